/*
 * A Handler on the main looper that forwards each delivered Message to an optional callback, so
 * work sent from any thread is handled on the UI thread. Nothing clears its queue automatically;
 * the owner must call clear.
 */
package com.dorritro.creatbotmoblie.v3.manager

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Handler 在Android中定义在消息发送和处理使用----主要是安卓 UI 更新必须在主线程上执行
 *
 */
open class JobHandler(private val callBack: HandleMessageCallback? = null) : Handler(Looper.getMainLooper()){

    init {
        // 移除所有Callback和消息，
        // 主要是clearAllMessages()，而Callback是指Handler传的Runnable
        removeCallbacksAndMessages(null)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        callBack?.call(msg)
    }

    interface HandleMessageCallback {
        fun call(msg: Message)
    }

    fun clear(){
        removeCallbacksAndMessages(null)
    }


}
