/*
 * Turns a power-change JSON-RPC notification into a NotifyPowerChanged object and posts it to the
 * activity's view model. The first positional parameter is serialized with Gson and then re-parsed
 * with fastjson2 so that each field can be read by key. Any field that is absent or null keeps the
 * default from NotifyPowerChanged.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.v3.data.NotifyPowerChanged
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.google.gson.Gson

internal fun KlipperControlActivity.parasNotifyPowerChangedJob(notification: JsonRpcNotification) {

    // first() throws NoSuchElementException when the notification has no positional parameters.
    val jsonString = Gson().toJson(notification.positionalParams.first())
    val jsonObject = JSONObject.parseObject(jsonString)
    // If parsing yields null, nothing is posted.
    jsonObject?.let { json ->
        val notificationObj = NotifyPowerChanged()
        if (json.containsKey("locked_while_printing")) {
            val locked_while_printing = json.getBoolean("locked_while_printing")
            locked_while_printing?.let { status ->
                notificationObj.locked_while_printing = status
            }
        }
        if (json.containsKey("type")) {
            val type = json.getString("type")
            type?.let { data ->
                notificationObj.type = data
            }
        }
        if (json.containsKey("device")) {
            val device = json.getString("device")
            device?.let { data ->
                notificationObj.device = data
            }
        }
        if (json.containsKey("status")) {
            val status = json.getString("status")
            status?.let { data ->
                notificationObj.status = data
            }
        }
        // postValue delivers the object to observers later, on the main thread.
        viewModel.powerChangedData.postValue(notificationObj)
    }
}
