/*
 * Optionally suspends, then logs and sends the bytes as one binary message. The send happens only
 * if the manager still reports the WS channel open.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import com.dorritro.creatbotmoblie.v3.utils.LogUtils

import java.nio.ByteBuffer

import kotlinx.coroutines.delay

import org.webrtc.DataChannel

/**
 * 延迟一定时间后安全地发送 WS DataChannel 消息。
 * 若通道在延迟结束时已不可用，则静默放弃。
 */
internal suspend fun delayedWsSend(
    delayTime: Long,
    manager: WebRtcManager,
    channel: DataChannel,
    data: ByteArray
) {
    if (delayTime > 0) delay(delayTime)
    // The open check runs after the delay, so a channel closed while waiting gets neither the log
    // line nor the send.
    if (manager.isWsChannelOpen()) {
        LogUtils.logGGQ("注册objects事件")
        channel.send(DataChannel.Buffer(ByteBuffer.wrap(data), true))
    }
}
