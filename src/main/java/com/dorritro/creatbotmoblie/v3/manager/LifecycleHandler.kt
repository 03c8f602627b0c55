/*
 * A main-looper Handler that forwards each Message to an optional callback and ties its queue to a
 * LifecycleOwner. Constructing it registers it as an observer. On destroy it drops every pending
 * message and Runnable and unregisters itself, so no callback runs after the owner is gone.
 */
package com.dorritro.creatbotmoblie.v3.manager

import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

open class LifecycleHandler(
    private val lifecycleOwner: LifecycleOwner,
    private val callBack: HandleMessageCallback? = null
) :
    Handler(Looper.getMainLooper()), DefaultLifecycleObserver {

    init {
        // 注册生命周期观察，销毁时自动移除
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // 移除所有Callback和消息，
        // 主要是clearAllMessages()，而Callback是指Handler传的Runnable
        removeCallbacksAndMessages(null)
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        callBack?.call(msg)
    }

    interface HandleMessageCallback {
        fun call(msg: Message)
    }


}
