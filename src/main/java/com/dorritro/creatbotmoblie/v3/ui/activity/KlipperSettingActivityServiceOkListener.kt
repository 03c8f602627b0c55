/*
 * Reacts to the activity's service connections. UDP and DTLS readiness do nothing. MQTT readiness
 * sends a password check built as {cmd: "PWD", data: {username, password}}, where the password is
 * the current item's pwd. It is passed to sendKlipperData with a listener that only logs whether
 * the subscription succeeded.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

class KlipperSettingActivityServiceOkListener(private val activity: KlipperSettingActivity) :
    BaseV3ServiceActivity.OnServiceOkListener {
    override fun onUdpOk() {
    }

    override fun onDtlsOk() {
    }

    override fun onMqttOk() {
        // Nothing is sent when the activity has no item.
        activity.item?.let { item ->
            JSONObject().apply {
                val dataObj = JSONObject()
                this["cmd"] = "PWD"
                dataObj["username"] = "_SUPER_USER_"
                dataObj["password"] = item.pwd
                this["data"] = dataObj
            }.let { jsonObject ->
                activity.mqttService?.sendKlipperData(
                    activity.item,
                    jsonObject,
                    object : MqttService.OnTopicKlipperListener {

                        override fun onSubscribeTopic(isSuccess: Boolean) {
                            LogUtils.logGGQ("校验密码：${isSuccess}")
                        }
                    })
            }
        }
    }
}
