/*
 * Starts a print of one stored G-code file. It builds a JSON-RPC body and posts it with the file
 * name in the query string. It then switches to the main dispatcher and hands the result to
 * PrintGcodeSuccess or PrintGcodeError; a result that is neither type is dropped silently.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import android.net.Uri
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.data.GcodeFile
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PrintGcodeRequest(
    private val dirName: String,
    private val file: GcodeFile.GcodeFiles,
    private val viewModel: KlipperViewModel
) {
    suspend operator fun invoke()  {
        val jsonRpcRequest = JsonRpcRequest()
        val path = "$dirName/${file.filename}"
        // Every occurrence of "gcodes/" is removed, so dirName "gcodes/sub" and filename "a.gcode"
        // give "sub/a.gcode".
        val fileName = path.replace("gcodes/", "")
        // The file name is passed only as a query parameter; the named params stay empty
        jsonRpcRequest.namedParams = HashMap<String, Any>()
        jsonRpcRequest.method = "printer.print.start"
        jsonRpcRequest.id = 400
        val url = viewModel.wrapperDevice.httpUrl + "/printer/print/start?filename=" + Uri.encode(fileName, "/")
        val res = HttpUtils.post(url, jsonRpcRequest.toString())
        if (res is HttpResult.Success) {
            withContext(Dispatchers.Main) {
                PrintGcodeSuccess(res, viewModel)()
            }
        } else if (res is HttpResult.Error) {
            withContext(Dispatchers.Main) {
                PrintGcodeError(res, viewModel)()
            }
        }
    }
}
