/*
 * Turns the callback-based HTTP POST into a suspending call on the IO dispatcher. It returns the
 * response body on success and null on any failure.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

suspend fun AddDeviceScanActivity.httpPostAwait(url: String, body: String): String? =
    withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<String?> { cont ->
            HttpUtils.post(url, body, object : HttpUtils.ResultCallback {
                override fun onSuccess(result: String) {
                    cont.resume(result)
                }

                override fun onFailure(code: Int, msg: String) {
                    // The error code and message are discarded, so callers cannot tell one kind of
                    // failure from another.
                    cont.resume(null)
                }
            })
        }
    }
