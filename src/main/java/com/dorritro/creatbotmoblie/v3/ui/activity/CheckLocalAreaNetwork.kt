/*
 * Probes a URL over HTTP and returns whether the request succeeded within five seconds, to judge
 * whether the device shares the local network.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * 校验是否在同一局域网中
 */
suspend fun isLocalAreaNetwork(httpUrl: String): Boolean {
    LogUtils.logGGQ("校验是否在同一局域网：$httpUrl")
    // On timeout this yields null, which the return turns into false, so failure and timeout look
    // alike.
    val result= withTimeoutOrNull(5000L){
        suspendCancellableCoroutine { continuation ->
            HttpUtils.getString(httpUrl, object : HttpUtils.StringCallback {
                override fun onResult(isSuccess: Boolean, result: String?) {
                    continuation.resume(isSuccess)
                }
            })
        }
    }
    if(result==null){
        LogUtils.logGGQ("校验是否在同一局域网 超时(5s)")
    }
    return result ?: false
}
