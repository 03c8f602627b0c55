/*
 * Posts a power action for the device named Printer to the device_power endpoint, then waits six
 * seconds whatever the outcome before updating the UI on the main thread. On success it hands the
 * result to DevicePowerResult; on error it closes the indicator, logs and toasts the message,
 * and calls initData.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.jsonrpc.PowerState
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend inline fun KlipperViewModel.devicePowerRequest(state:PowerState){
    // The map is serialized with GsonUtils into a JSON object holding the device and action keys,
    // and the action is the name of the given PowerState.
    val params = WeakHashMap<String, String>()
    params["device"] = "Printer"
    params["action"] = state.name.toString()

    when (val result =
        HttpUtils.post("${wrapperDevice.httpUrl}/machine/device_power/device", GsonUtils.toJson(params))) {
        is HttpResult.Success -> {
            // Both branches wait the same six seconds, so the indicator stays up for that long
            // whether the request succeeded or failed.
            delay(6000L)
            withContext(Dispatchers.Main) {
                DevicePowerResult(this@devicePowerRequest, result)(this)
            }
        }
        is HttpResult.Error -> {
            delay(6000L)
            withContext(Dispatchers.Main) {
                // Dismissing the dialog comes before the toast, and initData runs last.
                defUI.onDismissIndicatorDialog()
                val errorMsg = result.message
                LogUtils.logGGQ("待机设置失败：$errorMsg")
                defUI.onToast(errorMsg)
                initData()
            }
        }
    }    }
