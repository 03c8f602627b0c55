/*
 * Observes the whole process (ProcessLifecycleOwner): onStart means the app came to the
 * foreground, onStop that it went to the background, and the callback hears each.
 */
package com.dorritro.creatbotmoblie.v3.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ForebackLifeObserver(private val callback: Callback) : DefaultLifecycleObserver {

    interface Callback {
        fun onForeground()
        fun onBackstage()
    }

    override fun onStart(owner: LifecycleOwner) {
        callback.onForeground()
    }

    override fun onStop(owner: LifecycleOwner) {
        callback.onBackstage()
    }
}
