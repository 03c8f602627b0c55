/*
 * When MQTT becomes ready, sends a PWD command to the device carrying a fixed user name and the
 * device's stored password, and MqttPasswordVerifyListener logs the result. DTLS and UDP readiness
 * are ignored. If mqttService is null, nothing is sent.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity

internal class KlipperServiceOkListener(
    private val activity: KlipperPrinterControlActivity
) : BaseV3ServiceActivity.OnServiceOkListener {
    override fun onDtlsOk() {
    }

    override fun onUdpOk() {
    }

    override fun onMqttOk() {
        val jsonObject = JSONObject()
        jsonObject.put("cmd", "PWD")
        val data = JSONObject()
        data.put("username", "_SUPER_USER_")
        data.put("password", activity.device.pwd)
        jsonObject.put("data", data)
        activity.mqttService?.sendKlipperData(
            activity.device.device,
            jsonObject,
            MqttPasswordVerifyListener()
        )
    }
}
