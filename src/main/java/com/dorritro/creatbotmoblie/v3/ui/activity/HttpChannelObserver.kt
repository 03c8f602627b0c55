/*
 * Observes the HTTP WebRTC data channel and passes its state changes and messages to the activity,
 * logging each event.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import org.webrtc.DataChannel

class HttpChannelObserver(private val channel: DataChannel, private val activity: KlipperControlActivity) : DataChannel.Observer {
    override fun onBufferedAmountChange(previousAmount: Long) {
        LogUtils.logGGQ("WebRTC HTTP Channel onBufferedAmountChange: $previousAmount")
    }

    override fun onStateChange() {
        LogUtils.logGGQ("WebRTC HTTP Channel State: ${channel.state().name}")
        // Only OPEN and CLOSED are acted on. OPEN tells the activity the channel is ready, and
        // CLOSED makes it clean the channel up. CONNECTING and CLOSING are ignored.
        when (channel.state()) {
            DataChannel.State.OPEN -> {
                activity.onHttpChannelReady()
            }

            DataChannel.State.CLOSED -> {
                activity.cleanupHttpChannel()
            }

            else -> {}
        }
    }

    override fun onMessage(buffer: DataChannel.Buffer) {
        LogUtils.logGGQ("WebRTC HTTP Channel onMessage")
        // Each incoming buffer goes to the activity as received, with no parsing here.
        activity.handleHttpChannelResponse(buffer)
    }


}
