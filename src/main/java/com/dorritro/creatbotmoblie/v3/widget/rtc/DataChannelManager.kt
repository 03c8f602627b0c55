/*
 * Holds two WebRTC data channels, one for HTTP traffic and one for WebSocket traffic, in a
 * process-wide object. Other code registers them with the setters, sends binary payloads through
 * sendHttpData or sendWsData, and releases them with closeAllChannels. Each send launches an IO
 * coroutine that optionally waits, reads the current channel under the lock, requires it to be
 * non-null and OPEN, then sends the bytes as a binary buffer. Failures are only logged and nothing
 * is returned to the caller, so the availability checks are the only up-front way to know a send
 * can succeed.
 */
package com.dorritro.creatbotmoblie.v3.widget.rtc

import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.DataChannel

// RTC DataChannel管理器（单例对象）
object DataChannelManager {
    // 同时持有HTTP和WebSocket的DataChannel，@Volatile保证多线程可见性
    @Volatile private var httpDataChannel: DataChannel? = null
    @Volatile private var wsDataChannel: DataChannel? = null

    // 线程安全锁，确保多线程下DataChannel的读写一致性
    private val lock = Any()

    // IO线程池作用域，用于发送数据
    private val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * 设置HTTP通道的DataChannel
     * @param channel HTTP通道的DataChannel实例
     */
    fun setHttpDataChannel(channel: DataChannel?) {
        // Passing null only drops the reference and does not close the old channel; taking the
        // lock means a replacement happens wholly before or wholly after closeAllChannels.
        synchronized(lock) {
            httpDataChannel = channel
        }
    }

    /**
     * 设置WebSocket通道的DataChannel
     * @param channel WebSocket通道的DataChannel实例
     */
    fun setWsDataChannel(channel: DataChannel?) {
        synchronized(lock) {
            wsDataChannel = channel
        }
    }

    /**
     * 获取HTTP通道的DataChannel
     * @return HTTP通道的DataChannel实例（可能为null）
     */
    fun getHttpDataChannel(): DataChannel? {
        synchronized(lock) {
            return httpDataChannel
        }
    }

    /**
     * 获取WebSocket通道的DataChannel
     * @return WebSocket通道的DataChannel实例（可能为null）
     */
    fun getWsDataChannel(): DataChannel? {
        synchronized(lock) {
            return wsDataChannel
        }
    }

    /**
     * 通过HTTP通道发送数据
     * 支持延迟发送，自动进行DataChannel状态校验
     * @param data 要发送的字节数组
     * @param delayTime 发送延迟时间（毫秒），null或0表示立即发送
     */
    fun sendHttpData(data: ByteArray, delayTime: Long?=null) {
        // 校验数据非空
        if (data.isEmpty()) {
            // Empty payloads are rejected on the caller's thread, before any coroutine is started.
            LogUtils.logGGQ("sendHttpData error: 发送的数据为空")
            return
        }

        // 启动协程执行发送任务
        ioScope.launch {
            // Catching here keeps a failing send from reaching ioScope's Job, which would
            // otherwise be cancelled and stop every later launch with it.
            try {
                // 延迟处理：如果指定了延迟时间且大于0，则等待指定时间后发送
                delayTime?.let {
                    // Null, zero and negative delays all send without waiting; delay suspends the
                    // coroutine rather than blocking an IO thread.
                    if (it > 0) {
                        kotlinx.coroutines.delay(it)
                    }
                }

                // 获取HTTP通道的DataChannel
                val currentChannel = getHttpDataChannel()

                // 校验DataChannel是否已初始化
                if (currentChannel == null) {
                    // The channel is read after the delay, so a delayed send goes to whichever
                    // channel is registered when it wakes, and is dropped here if closeAllChannels
                    // ran meanwhile.
                    LogUtils.logGGQ("sendHttpData error: HTTP DataChannel未初始化")
                    return@launch
                }

                // 校验DataChannel状态是否为OPEN（可正常发送数据）
                if (currentChannel.state() != DataChannel.State.OPEN) {
                    LogUtils.logGGQ("sendHttpData error: HTTP DataChannel状态异常，当前状态: ${currentChannel.state()}")
                    return@launch
                }

                // 创建DataChannel Buffer（true表示二进制数据）并发送
                val buffer = DataChannel.Buffer(ByteBuffer.wrap(data), true)
                // ByteBuffer.wrap shares the caller's array, so changes to it before this runs
                // change what is sent; the Boolean result of send is not checked, so the log below
                // follows any send that did not throw.
                currentChannel.send(buffer)

                // 打印发送日志
                val channelType = "HTTP"
                LogUtils.logGGQ("${channelType}数据发送成功，长度: ${data.size} bytes")
            } catch (e: Exception) {
                // 捕获发送过程中的异常
                LogUtils.logGGQ("sendHttpData 异常: ${e.message}")
            }
        }
    }

    /**
     * 通过WebSocket通道发送数据
     * 支持延迟发送，自动进行DataChannel状态校验
     * @param data 要发送的字节数组
     * @param delayTime 发送延迟时间（毫秒），null或0表示立即发送
     */
    fun sendWsData(data: ByteArray, delayTime: Long?=null) {
        // 校验数据非空
        if (data.isEmpty()) {
            LogUtils.logGGQ("sendWsData error: 发送的数据为空")
            return
        }

        // 启动协程执行发送任务
        ioScope.launch {
            // Same steps as sendHttpData; only the channel that is read and the log text differ.
            try {
                // 延迟处理：如果指定了延迟时间且大于0，则等待指定时间后发送
                delayTime?.let {
                    if (it > 0) {
                        kotlinx.coroutines.delay(it)
                    }
                }

                // 获取WebSocket通道的DataChannel
                val currentChannel = getWsDataChannel()

                // 校验DataChannel是否已初始化
                if (currentChannel == null) {
                    LogUtils.logGGQ("sendWsData error: WebSocket DataChannel未初始化")
                    return@launch
                }

                // 校验DataChannel状态是否为OPEN（可正常发送数据）
                if (currentChannel.state() != DataChannel.State.OPEN) {
                    LogUtils.logGGQ("sendWsData error: WebSocket DataChannel状态异常，当前状态: ${currentChannel.state()}")
                    return@launch
                }

                // 创建DataChannel Buffer（true表示二进制数据）并发送
                val buffer = DataChannel.Buffer(ByteBuffer.wrap(data), true)
                currentChannel.send(buffer)

                // 打印发送日志
                val channelType = "WebSocket"
                LogUtils.logGGQ("${channelType}数据发送成功，长度: ${data.size} bytes")
            } catch (e: Exception) {
                // 捕获发送过程中的异常
                LogUtils.logGGQ("sendWsData 异常: ${e.message}")
            }
        }
    }

    /**
     * 关闭所有DataChannel，释放资源
     * 同时将HTTP和WebSocket的DataChannel都重置为null
     */
    fun closeAllChannels() {
        synchronized(lock) {
            // If closing the HTTP channel throws, the WebSocket close is skipped, but finally
            // still clears both references.
            try {
                // 关闭HTTP通道的DataChannel
                httpDataChannel?.close()
                // 关闭WebSocket通道的DataChannel
                wsDataChannel?.close()
                LogUtils.logGGQ("所有DataChannel已关闭")
            } catch (e: Exception) {
                LogUtils.logGGQ("关闭DataChannel异常: ${e.message}")
            } finally {
                // 无论是否异常，都重置引用为null
                httpDataChannel = null
                wsDataChannel = null
            }
        }
    }

    /**
     * 检查HTTP通道的DataChannel是否可用
     * @return true=可用（已初始化且状态为OPEN），false=不可用
     */
    fun isHttpChannelAvailable(): Boolean {
        val channel = getHttpDataChannel()
        // A null channel yields null, which is not OPEN, so the result is false; the state can
        // change right after this returns, which is why each send checks again.
        return channel?.state() == DataChannel.State.OPEN
    }

    /**
     * 检查WebSocket通道的DataChannel是否可用
     * @return true=可用（已初始化且状态为OPEN），false=不可用
     */
    fun isWsChannelAvailable(): Boolean {
        val channel = getWsDataChannel()
        return channel?.state() == DataChannel.State.OPEN
    }
}
