/*
 * Reacts to service readiness. Once MQTT is ready, it sends a PWD command with the device's stored
 * password under the super-user name. DTLS and UDP readiness do nothing.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity

class ServiceOkListener(private val activity: KlipperControlActivity) : BaseV3ServiceActivity.OnServiceOkListener{
    override fun onMqttOk() {
        // Nothing is sent when the activity has no device item.
        activity.item?.let {
            activity.mqttService?.sendKlipperData(activity.item, JSONObject().apply {
                put("cmd", "PWD")
                put("data", JSONObject().apply {
                    put("username", "_SUPER_USER_")
                    put("password", it.pwd)
                })
            }, PasswordVerifyTopicListener())
        }
    }

    override fun onDtlsOk() {

    }

    override fun onUdpOk() {

    }
}
