/*
 * Optionally suspends, then sends the bytes as one binary DataChannel message. The send happens
 * only if the manager still reports the HTTP channel open.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import java.nio.ByteBuffer

import kotlinx.coroutines.delay

import org.webrtc.DataChannel

/**
 * 延迟一定时间后安全地发送 HTTP DataChannel 消息。
 * 若通道在延迟结束时已不可用，则静默放弃。
 */
internal suspend fun delayedHttpSend(
    delayTime: Long,
    manager: WebRtcManager,
    channel: DataChannel,
    data: ByteArray
) {
    // Zero or negative delays send immediately without suspending.
    if (delayTime > 0) delay(delayTime)
    if (manager.isHttpChannelOpen()) {
        channel.send(DataChannel.Buffer(ByteBuffer.wrap(data), true))
    }
}
