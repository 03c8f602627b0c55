/*
 * Forwards the WebRTC WS data channel's events to KlipperSettingActivity, mirroring the HTTP
 * observer. OPEN marks the channel ready, CLOSED triggers cleanup, and each message buffer goes to
 * the WS response handler. Buffered-amount changes are only logged.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import org.webrtc.DataChannel

class WsDataChannelObserver(
    private val channel: DataChannel,
    private val activity: KlipperSettingActivity
) : DataChannel.Observer {
    override fun onBufferedAmountChange(previousAmount: Long) {
        LogUtils.logGGQ("WebRTC HTTP Channel setupWsDataChannel: $previousAmount")
    }

    override fun onStateChange() {
        LogUtils.logGGQ("WebRTC WS Channel State: ${channel.state().name}")
        // Intermediate states fall through to the empty branch and are not reported.
        when (channel.state()) {
            DataChannel.State.OPEN -> activity.onWsChannelReady()
            DataChannel.State.CLOSED -> activity.cleanupWsChannel()
            else -> {}
        }
    }

    override fun onMessage(buffer: DataChannel.Buffer) {
        LogUtils.logGGQ("WebRTC WS Channel onMessage")
        activity.handleWsChannelResponse(buffer)
    }
}
