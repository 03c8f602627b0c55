/*
 * Handles the MQTT topic result for sending the complete local SDP and only logs the success flag.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

class SendCompleteLocalSdpTopicListener : MqttService.OnTopicKlipperListener {
    override fun onSubscribeTopic(success: Boolean) {
        LogUtils.logGGQ("WebRTC createOffer : $success")
    }
}
