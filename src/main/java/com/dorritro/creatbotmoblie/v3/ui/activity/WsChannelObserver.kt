/*
 * Observes the WS WebRTC data channel, relaying its open and close states and incoming messages to
 * the activity.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import org.webrtc.DataChannel

class WsChannelObserver(private val channel: DataChannel, private val activity: KlipperControlActivity) : DataChannel.Observer {
    override fun onBufferedAmountChange(previousAmount: Long) {
        LogUtils.logGGQ("WebRTC HTTP Channel setupWsDataChannel: $previousAmount")
    }

    override fun onStateChange() {
        LogUtils.logGGQ("WebRTC WS Channel State: ${channel.state().name}")
        // OPEN reports readiness and CLOSED triggers cleanup; CONNECTING and CLOSING cause no
        // action.
        when (channel.state()) {
            DataChannel.State.OPEN ->  activity.onWsChannelReady()
            DataChannel.State.CLOSED -> activity.cleanupWsChannel()
            else -> {}
        }
    }

    override fun onMessage(buffer: DataChannel.Buffer) {
        LogUtils.logGGQ("WebRTC WS Channel onMessage")
        // Buffers are handed to the activity unparsed.
        activity.handleWsChannelResponse(buffer)
    }
}
