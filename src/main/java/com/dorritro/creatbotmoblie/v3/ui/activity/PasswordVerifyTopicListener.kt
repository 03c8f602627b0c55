/*
 * Handles the MQTT password-verification result and only logs whether it succeeded.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

class PasswordVerifyTopicListener : MqttService.OnTopicKlipperListener{
    override fun onSubscribeTopic(success: Boolean) {
        LogUtils.logGGQ("校验密码：$success")
    }
}
