/*
 * Result callback for the offer-candidate MQTT send. It only logs whether the send succeeded and
 * never retries.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

internal class OfferIceCandidateTopicListener : MqttService.OnTopicKlipperListener {
    override fun onSubscribeTopic(isSuccess: Boolean) {
        LogUtils.logGGQ("发送MQTT=WebRTC offer_candidate : $isSuccess")
    }
}
