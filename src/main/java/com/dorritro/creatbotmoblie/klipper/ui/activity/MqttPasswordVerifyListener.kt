/*
 * Result callback for the password-check MQTT send. It logs the success flag and takes no further
 * action.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

internal class MqttPasswordVerifyListener : MqttService.OnTopicKlipperListener {
    override fun onSubscribeTopic(isSuccess: Boolean) {
        LogUtils.logGGQ("发送MQTT=校验密码：$isSuccess")
    }
}
