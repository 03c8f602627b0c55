/*
 * Listens for the result of an MQTT topic subscription and only logs whether it succeeded.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

class CreateOfferTopicListener : MqttService.OnTopicKlipperListener {
    override fun onSubscribeTopic(isSuccess: Boolean) {
        LogUtils.logGGQ("WebRTC createOffer : $isSuccess")

    }

}
