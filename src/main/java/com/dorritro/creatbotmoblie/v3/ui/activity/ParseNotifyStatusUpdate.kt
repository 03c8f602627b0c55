/*
 * Reads the filament-sensor enabled flags for two extruders from a status-update notification,
 * posts each to its own view model LiveData, and broadcasts it as a MessageEvent on the default
 * EventBus.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.v3.data.FilamentSwitchSensor
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.jsonrpc.MessageEvent
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

fun KlipperSettingActivity.parseNotifyStatusUpdate(response: JsonRpcNotification) {
    val gson = Gson()
    // The first positional parameter goes through Gson into text and is reparsed by fastjson2; an
    // empty list makes first() throw.
    val json = gson.toJson(response.positionalParams.first())
    val job = JSONObject.parseObject(json)

    job?.let {
        LogUtils.logGGQ("监听数据：设置页面=》$job")
        // The key contains a space. If the object or its enabled flag is missing, the result is
        // null and this sensor is skipped, so nothing is posted for it.
        val jobLen1 = job!!.getJSONObject("filament_switch_sensor extruder")
        val isHavingLen1 = jobLen1?.getBoolean("enabled")
        isHavingLen1?.let {
            val data = FilamentSwitchSensor()
            data.filament_switch_sensor = "extruder"
            data.enabled = isHavingLen1
            LogUtils.logGGQ("耗材检测==喷头1=》$isHavingLen1")
            viewModel.filamentSwitchSensorExtruderData.postValue(data)
            // Event codes differ per extruder: 4098 here and 4099 for extruder1. The event's name
            // and value carry the sensor and its flag.
            val event = MessageEvent(4098)
            event.name = data.filament_switch_sensor
            event.value = isHavingLen1
            EventBus.getDefault().post(event)
        }
        val jobLen2 = job!!.getJSONObject("filament_switch_sensor extruder1")
        val isHavingLen2 = jobLen2?.getBoolean("enabled")
        isHavingLen2?.let {
            val data = FilamentSwitchSensor()
            data.filament_switch_sensor = "extruder1"
            data.enabled = isHavingLen2
            LogUtils.logGGQ("耗材检测==喷头2=》$isHavingLen2")
            viewModel.filamentSwitchSensorExtruder1Data.postValue(data)
            val event = MessageEvent(4099)
            event.name = data.filament_switch_sensor
            event.value = isHavingLen2
            EventBus.getDefault().post(event)
        }

    }
}
