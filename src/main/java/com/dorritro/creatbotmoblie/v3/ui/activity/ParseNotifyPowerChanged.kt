/*
 * Turns a power-changed notification into a NotifyPowerChanged object and posts it to the view
 * model's powerChangedData LiveData.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.v3.data.NotifyPowerChanged
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.google.gson.Gson

fun KlipperSettingActivity.parseNotifyPowerChanged(response: JsonRpcNotification) {
    val gson = Gson()
    // Gson turns the first positional parameter back into JSON text so fastjson2 can reparse it as
    // a JSONObject; first() throws if the parameter list is empty.
    val json = gson.toJson(response.positionalParams.first())
    val job = JSONObject.parseObject(json)

    job?.let {
        // A missing or null key leaves that field at its NotifyPowerChanged default, so a partial
        // payload gives a partly filled object.
        val data = NotifyPowerChanged()
        if(job!!.containsKey("locked_while_printing")) {
            val res = job!!.getBoolean("locked_while_printing")
            res?.let {
                data.locked_while_printing = res
            }
        }
        if(job!!.containsKey("type")) {
            val res = job!!.getString("type")
            res?.let {
                data.type = res
            }
        }
        if(job!!.containsKey("device")) {
            val res = job!!.getString("device")
            res?.let {
                data.device = res
            }
        }
        if(job!!.containsKey("status")) {
            val res = job!!.getString("status")
            res?.let {
                data.status = res
            }
        }
        LogUtils.logGGQ("电源控制===》》》$data")
        //收到通知,更新状态
        val liveData: MutableLiveData<NotifyPowerChanged> = viewModel.powerChangedData
        // postValue hands the value to the main thread, so this works from any thread; quick
        // successive posts may collapse into the last one.
        liveData.postValue(data)

    }
}
