/*
 * Receives the MQTT topic subscription result and only logs whether it succeeded, taking no other
 * action.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

class SwitchCandidateTopicListener : MqttService.OnTopicKlipperListener {
    override fun onSubscribeTopic(isSuccess: Boolean) {
        LogUtils.logQ("发送MQTT=重发密码校验：" + isSuccess)
    }
}
