/*
 * Logs each activity's lifecycle steps under its class name, so the app's screen flow can be
 * followed in the log.
 */
package com.dorritro.creatbotmoblie.v3.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

/**
 * Each step is logged through LogUtils.logGGQ with the activity's localClassName, its class name
 * relative to the app package.
 */
class AppLifeCycleCallBack : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LogUtils.logGGQ("onActivityCreated: ${activity.localClassName}")
    }

    override fun onActivityStarted(activity: Activity) {
        LogUtils.logGGQ("onActivityStarted: ${activity.localClassName}")
    }

    override fun onActivityResumed(activity: Activity) {
        LogUtils.logGGQ("onActivityResumed: ${activity.localClassName}")
    }

    override fun onActivityPaused(activity: Activity) {
        LogUtils.logGGQ("onActivityPaused: ${activity.localClassName}")
    }

    override fun onActivityStopped(activity: Activity) {
        LogUtils.logGGQ("onActivityStopped: ${activity.localClassName}")
    }

    /**
     * State saves are not logged, so this step never appears in the screen flow log.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * Destruction is logged like every other step except saving state, so the log shows when a
     * screen leaves the stack.
     */
    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.logGGQ("onActivityDestroyed: ${activity.localClassName}")
    }
}
