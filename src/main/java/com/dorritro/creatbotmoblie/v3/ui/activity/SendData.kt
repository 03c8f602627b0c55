/*
 * Sends bytes as one binary message over a WebRTC data channel, optionally after waiting first.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import java.nio.ByteBuffer
import kotlinx.coroutines.delay
import org.webrtc.DataChannel

internal suspend fun sendDataAction(httpDataChannel : DataChannel, delayTime : Long?, data: ByteArray) {
    // The open check runs before and after the delay, since the channel may close during the wait.
    if (httpDataChannel.state() != DataChannel.State.OPEN) return
    // Optional wait before sending
    delayTime?.let {
        delay(it)
        if (httpDataChannel.state() != DataChannel.State.OPEN) return
    }
    httpDataChannel.send(DataChannel.Buffer(ByteBuffer.wrap(data), true))
}
