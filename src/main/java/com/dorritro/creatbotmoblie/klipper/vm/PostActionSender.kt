/*
 * Sends a print pause, resume or cancel command as a JSON-RPC body posted to the device's HTTP
 * address. It then passes the outcome to the success or error handler on the main dispatcher.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.data.SendAction
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun postAction(
    action: SendAction,
    viewModel: KlipperViewModel,
) {
    val jsonRpcRequest = JsonRpcRequest()
    val path: String
    // Only pause and resume are matched by name; every other SendAction value is sent as a cancel.
    when (action) {
        SendAction.pause -> {
            jsonRpcRequest.method = "printer.print.pause"
            jsonRpcRequest.id = 401
            path = "/printer/print/pause"
        }

        SendAction.resume -> {
            jsonRpcRequest.method = "printer.print.resume"
            jsonRpcRequest.id = 402
            path = "/printer/print/resume"
        }

        else -> {
            jsonRpcRequest.method = "printer.print.cancel"
            jsonRpcRequest.id = 403
            path = "/printer/print/cancel"
        }
    }
    // Example: for resume the URL is the device's httpUrl followed by /printer/print/resume.
    val url = viewModel.wrapperDevice.httpUrl + path
    // The post is made in the caller's context. Each handler is switched to Dispatchers.Main
    // because it dismisses the view model's dialog.
    when (val result = HttpUtils.post(url, jsonRpcRequest.toString())) {
        is HttpResult.Success -> withContext(Dispatchers.Main) {
            handlePostActionSuccess(result, viewModel, action)
        }

        is HttpResult.Error -> withContext(Dispatchers.Main) {
            handlePostActionError(result, viewModel)
        }
    }
}
