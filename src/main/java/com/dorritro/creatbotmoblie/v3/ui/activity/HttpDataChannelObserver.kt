/*
 * Forwards the WebRTC HTTP data channel's events to KlipperSettingActivity. An OPEN state signals
 * that the channel is ready, a CLOSED state triggers cleanup, and each incoming buffer goes to the
 * activity's HTTP response handler. Buffered-amount changes are only logged.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import org.webrtc.DataChannel

class HttpDataChannelObserver(
    private val channel: DataChannel,
    private val activity: KlipperSettingActivity
) : DataChannel.Observer {
    override fun onBufferedAmountChange(previousAmount: Long) {
        LogUtils.logGGQ("WebRTC HTTP Channel onBufferedAmountChange: $previousAmount")
    }

    override fun onStateChange() {
        LogUtils.logGGQ("WebRTC HTTP Channel State: ${channel.state().name}")
        // Connecting and closing states are ignored, so only OPEN and CLOSED reach the activity.
        when (channel.state()) {
            DataChannel.State.OPEN -> activity.onHttpChannelReady()
            DataChannel.State.CLOSED -> activity.cleanupHttpChannel()
            else -> {}
        }
    }

    override fun onMessage(buffer: DataChannel.Buffer) {
        LogUtils.logGGQ("WebRTC HTTP Channel onMessage")
        activity.handleHttpChannelResponse(buffer)
    }
}
