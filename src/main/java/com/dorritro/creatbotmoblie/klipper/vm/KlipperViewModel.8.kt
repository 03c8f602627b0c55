/*
 * Sends Klipper G-code scripts to a printer by one of two routes, chosen per call by isRemote().
 * In remote mode each script JSON is wrapped in an envelope that carries the method, the path
 * /printer/gcode/script, an id and a JSON content-type header. Each envelope is then sent as bytes
 * through sendRemoteData, one after another. In local mode the scripts go through sendGcodeScript
 * inside jobScope, with batch calls running concurrently and the loading UI toggled on the main
 * dispatcher.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.ServerGcodeStore
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Klipper 设备控制 ViewModel
 *
 * 本地模式：通过 HTTP POST 直接发送 G-code
 * 远程模式：将请求封装为 JSON，通过 sendRemoteData 发送
 */
class KlipperViewModel : BaseViewModel() {

    /**
     * Supplies httpUrl for every local-mode request; reading it before assignment throws
     * UninitializedPropertyAccessException, so it must be set before any local call.
     */
    private lateinit var wrapperDevice: WrapperDevice
    val gcodeStoreData = MutableLiveData<ServerGcodeStore.Result>()
    /**
     * Pushes the four tuning scripts: speed factor, extrusion factor, pressure advance and
     * smoothing time. In the remote branch every envelope carries the same id 10021, so the four
     * cannot be told apart by id.
     */
    fun sendZoomData(
        speedFactor: JSONObject,
        extrudeFactor: JSONObject,
        pressureAdvance: JSONObject,
        smoothTime: JSONObject
    ) {
        if (isRemote()) {
            getDefUI().onShowDialog()
            val sendSpeedGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10021)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", speedFactor)
            }
            // The remote sends are issued in argument order, with no wait between them.
            sendRemoteData(sendSpeedGcode.toString().toByteArray())
            val sendFlowGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10021)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", extrudeFactor)
            }
            sendRemoteData(sendFlowGcode.toString().toByteArray())
            val sendKGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10021)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", pressureAdvance)
            }
            sendRemoteData(sendKGcode.toString().toByteArray())
            val sendShapingGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10021)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", smoothTime)
            }
            sendRemoteData(sendShapingGcode.toString().toByteArray())
        } else jobScope({
            withContext(Dispatchers.Main){
                getDefUI().showLoading()
            }
            // coroutineScope returns only after all four async requests finish; if any of them
            // throws, its siblings are cancelled and the exception propagates out of this block.
            coroutineScope {
                val r1 = async { sendGcodeScript(speedFactor.toJSONString()) }
                val r2 = async { sendGcodeScript(extrudeFactor.toJSONString()) }
                val r3 = async { sendGcodeScript(pressureAdvance.toJSONString()) }
                val r4 = async { sendGcodeScript(smoothTime.toJSONString()) }
                // The returned HttpResult values are not inspected; only a thrown exception keeps
                // the success state below from showing.
                awaitAll(r1, r2, r3, r4)
            }
            withContext(Dispatchers.Main){
                // The success state stays visible for 500 ms before the dialog is dismissed, and
                // all of this runs on the main dispatcher.
                getDefUI().showLoading(state = ResultState.Success)
                delay(500)
                getDefUI().onDismissDialog()
            }
        }, {
            // Receives the failure from the local branch and only dismisses the dialog.
            getDefUI().onDismissDialog()
        })
    }

    /**
     * Posts the raw script JSON to /printer/gcode/script appended to wrapperDevice.httpUrl, and
     * returns the result from HttpUtils unchanged.
     */
    private suspend fun sendGcodeScript(script: String): HttpResult<String> {
        val mUrl = wrapperDevice.httpUrl + "/printer/gcode/script"
        return HttpUtils.post(mUrl, script)
    }
    /**
     * Follows the same two-mode flow as sendZoomData, here for the printer limits: max velocity,
     * max acceleration, square corner velocity and minimum cruise ratio. Its remote envelopes all
     * use id 10022.
     */
    fun sendPrinterData(maxVelocity: JSONObject, maxAccel: JSONObject, squareCornerVelocity: JSONObject, minimumCruiseRatio: JSONObject) {
        if (isRemote()) {
            getDefUI().onShowDialog()
            val sendSpeedGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10022)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", maxVelocity)
            }
            sendRemoteData(sendSpeedGcode.toString().toByteArray())
            val sendAccelGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10022)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", maxAccel)
            }
            sendRemoteData(sendAccelGcode.toString().toByteArray())
            val sendJerkGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10022)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", squareCornerVelocity)
            }
            sendRemoteData(sendJerkGcode.toString().toByteArray())
            val sendMinimumCruiseRatioGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10022)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", minimumCruiseRatio)
            }
            sendRemoteData(sendMinimumCruiseRatioGcode.toString().toByteArray())
        } else jobScope({
            withContext(Dispatchers.Main){
                getDefUI().showLoading()
            }
            coroutineScope{
                val r1 = async { sendGcodeScript(maxVelocity.toJSONString()) }
                val r2 = async { sendGcodeScript(maxAccel.toJSONString()) }
                val r3 = async { sendGcodeScript(squareCornerVelocity.toJSONString()) }
                // The minimum cruise ratio is posted only when is_resonance_supported is exactly
                // the string "true". A null printerData, or a value such as "false" or "TRUE",
                // yields a locally built HttpResult.Success and no request is made. The remote
                // branch sends this script unconditionally.
                val r4 = async {
                    if ((getPrinterInfo().configData.printerData?.is_resonance_supported == "true") == true) sendGcodeScript(
                        minimumCruiseRatio.toJSONString()) else HttpResult.Success("Send success")
                }
                awaitAll(r1, r2, r3, r4)
            }
            withContext(Dispatchers.Main){
                getDefUI().showLoading(state = ResultState.Success)
                delay(500)
                getDefUI().onDismissDialog()
            }
        }, {
            getDefUI().onDismissDialog()
        })
    }

    /**
     * Sends a single G-code script. cmdId (default 1012) is used only in the remote envelope. The
     * callback m is invoked only in local mode, where it receives the HttpResult on the main
     * dispatcher.
     */
    fun sendGcodeCmd(
        script: JSONObject,
        m: (HttpResult<String>) -> Unit = { _ -> },
        cmdId: Int = 1012
    ) {
        if (isRemote()) {
            val sendSpeedGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", cmdId)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", script)
            }
            sendRemoteData(sendSpeedGcode.toString().toByteArray())
        } else {
            jobScope({
                val result = sendGcodeScript(script.toJSONString())
                withContext(Dispatchers.Main){
                    m(result)
                }
            }, {
                // A failure goes to onError when the lambda object passed as m also implements
                // RequestCallback; otherwise it is rethrown from this handler, so the default
                // no-op callback does not swallow errors.
                if (m is RequestCallback<*>) {
                    (m as RequestCallback<String>?)!!.onError(it)
                } else {
                    throw it
                }
            })
        }
    }

}
