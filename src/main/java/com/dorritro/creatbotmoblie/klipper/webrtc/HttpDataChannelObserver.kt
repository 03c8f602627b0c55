/*
 * Relays one HTTP DataChannel's events to WebRtcManager. Reaching OPEN marks the channel ready,
 * reaching CLOSED triggers cleanup, and each incoming buffer is logged and handed to the manager.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import com.dorritro.creatbotmoblie.v3.utils.LogUtils

import org.webrtc.DataChannel

// ========== HTTP DataChannel 观察者 ==========
class HttpDataChannelObserver(
    private val channel: DataChannel,
    private val manager: WebRtcManager
) : DataChannel.Observer {
    override fun onStateChange() {
        // Only OPEN and CLOSED act; CONNECTING and CLOSING are ignored.
        when (channel.state()) {
            DataChannel.State.OPEN -> manager.onHttpChannelReady()
            DataChannel.State.CLOSED -> manager.cleanupHttpChannel()
            else -> {}
        }
    }

    /**
     * Buffered-amount changes are not tracked.
     */
    override fun onBufferedAmountChange(previousAmount: Long) {}

    override fun onMessage(buffer: DataChannel.Buffer) {
        LogUtils.logWebRTC("WebRTC HTTP Channel onMessage")
        manager.handleHttpChannelResponse(buffer)
    }
}
