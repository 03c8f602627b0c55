/*
 * Sends a byte array as one binary message on a WebRTC data channel, optionally after a delay, and
 * sends nothing if the channel is not open.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import java.nio.ByteBuffer
import kotlinx.coroutines.delay
import org.webrtc.DataChannel

private suspend inline fun sendData(httpDataChannel: DataChannel, delayTime: Long? = null, data: ByteArray) {
    if (httpDataChannel.state() != DataChannel.State.OPEN) return
    if (delayTime != null) {
        delay(delayTime)
    }
    // The true flag marks the buffer as binary.
    httpDataChannel.send(DataChannel.Buffer(ByteBuffer.wrap(data), true))
}
