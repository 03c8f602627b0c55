/*
 * Discovers printers on the local network by sending two kinds of multicast probes every few
 * seconds and turning the replies into DeviceItem callbacks. startDiscovery binds two datagram
 * channels on the shared Netty event loop group, one for the framed SCA JSON probe and one for the
 * SSDP M-SEARCH probes, then starts a coroutine that repeats sendData. Replies arrive on Netty
 * threads, are parsed by handleUdpMessage or handleDtlsMessage, and are pushed into deviceChannel
 * from coroutines in serviceScope. One collector started by launchFlow filters that stream, either
 * against compareDevices or by deduplicating IMEIs in discoveredDevices, and calls the listener on
 * the main dispatcher. onCreate starts the collector and the sockets; onDestroy cancels the scope,
 * closes the sockets and closes the channel.
 */
package com.dorritro.creatbotmoblie.v3.widget.asocket

import androidx.lifecycle.LifecycleOwner
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import io.netty.bootstrap.Bootstrap
import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelOption
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.DatagramPacket
import io.netty.channel.socket.nio.NioDatagramChannel
import io.netty.util.CharsetUtil
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn

/**
 * 多播设备搜索类
 * @property listener SocketListener 回调
 * @property isCompare Boolean 是否筛选
 * @property discoveredDevices MutableSet<String> 已经回调设备的imei
 * @property compareDevices MutableSet<String> 需要筛选的设备列表
 * @property udpChannel Channel? udp socket通道
 * @property dtlsChannel Channel? dtls socket通道
 * @property CHANNEL_CAPACITY Int 发送通道容积
 * @property DELAY_SEND_TIME Long 限制发送时长
 * @property deviceChannel Channel<Pair<SocketType, DeviceItem>> 回调通道
 * @property deviceFlow Flow<Pair<SocketType, DeviceItem>> 回调流
 * @property sendJob Job? 发送任务
 * @property isSendActive Boolean 发送状态
 * @property eventLoopGroup NioEventLoopGroup 发送线程池
 * @property sca String
 * @property msg1 String
 * @property msg2 String
 * @in
 * NettyDiscoverer(_listener,_compare)  设备搜索构造
 * startDiscovery()                     启动搜索
 * onCreate(owner)                      lifecycleOwner的onCreate回调
 * onDestroy(owner)                     lifecycleOwner的onDestroy回调
 * refresh()                            刷新搜索
 * launchSendJob()                      启动发送任务
 * cancelSendJob()                      取消发送任务
 * sendData()                           发送数据
 * clearDiscoveredDevices()             清空已回调设备
 * setCompareDevices(list)              设置设备筛选列表，筛选时仅在列表里面才会回调
 * addCompareDevice(imei)               增加需要筛选设备imei
 * removeCompareDevice(imei)            移除需要筛选设备imei
 * isInCompareList(device)              判断当前设备是否在筛选列表中
 * log(s)                               日志输出
 * startUdpMulticast()                  启动UDP通道
 * startDtlsMulticast()                 启动DLTS通道
 * handleUdpMessage(packet)             解析UDP回调
 * handleDtlsMessage(packet)            解析DLTS回调
 * handleNotifyMessage(result,packet)   解析Notify回调
 * handleHttpOkMessage(result,packet)   解析Http回调
 * sendSCA()                            sca方式搜索
 * sendSSDP()                           SSDP方式搜索
 * startDiscovery()                     启动搜索
 * stopDiscovery()                      停止搜索
 * launchFlow()                         启动流，用于防抖筛选等动作
 * closeFlow()                          关闭流
 */
class NettyDiscoverer(val listener: SocketListener, private val isCompare: Boolean) :
    BaseSocket() {
    /**
     * Taken from NettyManager on first use; this class closes only its own channels and never
     * shuts the group down.
     */
    private val eventLoopGroup: NioEventLoopGroup by lazy {
        NettyManager.eventLoopGroup
    }
    /**
     * Null until startUdpMulticast binds it and again after stopDiscovery; sendSCA writes nothing
     * while it is null.
     */
    private var udpChannel: Channel? = null
    /**
     * Same lifecycle as udpChannel; sendSCA uses udpChannel and sendSSDP uses this one, so which
     * socket a reply reaches decides which parser handles it.
     */
    private var dtlsChannel: Channel? = null

    /**
     * IMEIs already passed to the listener in non-compare mode; emptied by every sendData, so a
     * device that keeps answering is reported at most once per probe round.
     */
    private val discoveredDevices = mutableSetOf<String>()
    /**
     * Used only when isCompare is true; while it is empty every device is filtered out.
     */
    private val compareDevices = mutableSetOf<String>()
    /**
     * Handlers send from their own coroutines, so a full buffer suspends those coroutines rather
     * than a Netty I/O thread.
     */
    private val deviceChannel =
        kotlinx.coroutines.channels.Channel<Pair<SocketType, DeviceItem>>(CHANNEL_CAPACITY)
    /**
     * receiveAsFlow hands each element to just one collector; once closeFlow has closed the
     * channel, the flow completes and this instance delivers nothing more.
     */
    private val deviceFlow: Flow<Pair<SocketType, DeviceItem>> =
        deviceChannel.receiveAsFlow().buffer(CHANNEL_CAPACITY).flowOn(Dispatchers.IO)
    /**
     * Both are written only by launchSendJob and cancelSendJob; the loop checks the flag as well
     * as isActive, so clearing it stops the loop at its next check.
     */
    private var sendJob: Job? = null
    private var isSendActive = false

    //sca广播消息
    private val sca: String by lazy {
        // Built once on first use; sendSCA hex-encodes this text and wraps it in a length-prefixed
        // frame.
        val json = com.alibaba.fastjson2.JSONObject()
        json["cmd"] = "SCA"
        json["ver"] = 1
        json.toString()
    }

    //DTLS广播消息第一条
    private val msg1: String by lazy {
        "M-SEARCH * HTTP/1.1\r\n" +
                "Host: 239.255.255.250:1900\r\n" +
                "Man: \"ssdp:discover\"\r\n" +
                "Mx: 2\r\n" +
                "ST: urn:dorritro-com:device:3dprinter:1\r\n\r\n"
    }

    //DTLS广播消息第二条
    private val msg2: String by lazy {
        "M-SEARCH * HTTP/1.1\r\n" +
                "Host: 239.255.255.250:1900\r\n" +
                "Man: \"ssdp:discover\"\r\n" +
                "Mx: 2\r\n" +
                "ST: urn:dorritro-com:device:3dprinter:2\r\n\r\n"
    }

    /**
     * Sends one probe round immediately, outside the timer, and through sendData also empties
     * discoveredDevices, so known devices may be reported again.
     */
    fun refresh() {
        sendData()
    }

    //启动广播发送任务
    private fun launchSendJob() {
        // Cancelling first keeps a single loop alive, so repeated startDiscovery calls do not
        // multiply the probe rate.
        cancelSendJob()
        isSendActive = true
        // The first round goes out right away, then one round every DELAY_SEND_TIME (5000 ms).
        sendJob = serviceScope.launch {
            while (isActive && isSendActive) {
                try {
                    sendData()
                    delay(DELAY_SEND_TIME)
                } catch (e: Exception) {
                    // delay throws CancellationException when the job is cancelled and this catch
                    // receives it too; isActive is then false, so the guarded delay is skipped and
                    // the while condition ends the loop.
                    log("定时搜索异常：${e.message}")
                    // 发生异常时也继续循环
                    if (isActive && isSendActive) {
                        delay(DELAY_SEND_TIME)
                    }
                }
            }
        }
    }

    /**
     * The flag is cleared before cancelling so the loop condition fails even if cancellation has
     * not yet been observed.
     */
    private fun cancelSendJob() {
        isSendActive = false
        sendJob?.cancel()
        sendJob = null
    }

    /**
     * 发送广播
     */
    fun sendData() {
        // Clearing before probing means replies to this round are deduplicated only among
        // themselves, not against earlier rounds.
        clearDiscoveredDevices()
        sendSCA()
        sendSSDP()
    }

    /**
     * 清空设备信息
     */
    fun clearDiscoveredDevices() {
        if (discoveredDevices.isNotEmpty()) {
            discoveredDevices.clear()
        }
    }

    /**
     * Replaces the whole set; passing an empty list leaves it empty, which in compare mode
     * suppresses every device.
     */
    fun setCompareDevices(list: List<String>) {
        compareDevices.clear()
        if (list.isNotEmpty()) {
            compareDevices.addAll(list)
        }
    }

    fun addCompareDevice(imei: String) {
        compareDevices.add(imei)
    }

    fun removeCompareDevice(imei: String) {
        compareDevices.remove(imei)
    }

    private fun isInCompareList(device: DeviceItem): Boolean {
        // An empty set returns false, so compare mode with nothing registered reports no devices.
        if (compareDevices.isEmpty()) {
            return false
        }
        // Matches on imei, which holds the ACK's imei for SCA replies, the USN for NOTIFY replies
        // and the uuid for HTTP OK replies.
        return compareDevices.contains(device.imei)
    }

    /**
     * 日志
     * @param s String
     */
    private fun log(s: String) {
        LogUtils.logGGQ("搜索设备=>${s}")
    }

    /**
     * 启动UDP通道
     * @return Unit
     */
    private fun startUdpMulticast() {
        try {
            // SO_REUSEADDR and SO_BROADCAST are set, and bind(0) takes a free ephemeral port;
            // nothing here joins a multicast group, so the socket receives datagrams addressed to
            // that port, such as answers to probes it sent.
            val bootstrap = Bootstrap()
            bootstrap.group(eventLoopGroup)
                .channel(NioDatagramChannel::class.java)
                .option(ChannelOption.SO_BROADCAST, true)
                .option(ChannelOption.SO_REUSEADDR, true)
                .handler(object : SimpleChannelInboundHandler<DatagramPacket>() {
                    override fun channelRead0(ctx: ChannelHandlerContext, msg: DatagramPacket) {
                        handleUdpMessage(msg)
                    }

                    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
                        log("UDP 通道异常：${cause.message}")
                    }
                })
            // sync blocks until the bind completes; a failure is logged and rethrown so
            // startDiscovery can roll back both channels.
            udpChannel = bootstrap.bind(0).sync().channel()
            log("UDP 多播监听启动成功")
        } catch (e: Exception) {
            log("启动 UDP 多播监听失败：${e.message}")
            throw e
        }
    }

    /**
     * 启动DTLS协议
     * @return Unit
     */
    private fun startDtlsMulticast() {
        try {
            // Same setup as the UDP channel but a separate ephemeral port, keeping SSDP replies
            // apart from SCA replies.
            val bootstrap = Bootstrap()
            bootstrap.group(eventLoopGroup)
                .channel(NioDatagramChannel::class.java)
                .option(ChannelOption.SO_BROADCAST, true)
                .option(ChannelOption.SO_REUSEADDR, true)
                .handler(object : SimpleChannelInboundHandler<DatagramPacket>() {
                    override fun channelRead0(ctx: ChannelHandlerContext, msg: DatagramPacket) {
                        handleDtlsMessage(msg)
                    }

                    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
                        log("DTLS 通道异常：${cause.message}")
                    }
                })
            // As with the UDP channel, a bind failure is rethrown to startDiscovery.
            dtlsChannel = bootstrap.bind(0).sync().channel()
            log("DTLS 多播监听启动成功")
        } catch (e: Exception) {
            log("启动 DTLS 多播监听失败：${e.message}")
            throw e
        }
    }

    /**
     * 解析UDP信息
     * @param packet DatagramPacket
     * @return Unit
     */
    private fun handleUdpMessage(packet: DatagramPacket) {
        try {
            // Skips 3 leading bytes and 1 trailing byte, the same head and tail sendSCA wraps
            // around its payload; a 20-byte packet decodes bytes 3 to 18, and a packet under 4
            // bytes gives a negative length that throws and is logged by the outer catch.
            val receivedData = ByteBufUtil.getBytes(packet.content())
            val received = String(
                receivedData,
                3,
                receivedData.size - 4,
                CharsetUtil.UTF_8
            )
            // An empty result means no usable JSON was found and the packet is dropped.
            val data = ConvertUtils.extractValidJson(received)
            if (data.length > 0) {
                val jsonObject = com.alibaba.fastjson2.JSONObject.parseObject(data)

                if (jsonObject != null && jsonObject.containsKey("cmd")) {
                    val cmd = jsonObject.getString("cmd")
                    // Only ACK replies carrying both data and imei become devices; the data text
                    // becomes the name with commas removed, so "F430," becomes "F430".
                    if ("ACK" == cmd && jsonObject.containsKey("data") && jsonObject.containsKey("imei")) {
                        // Host and port come from the datagram's sender, not from the payload.
                        val senderAddress: InetSocketAddress = packet.sender()
                        val devicePort = senderAddress.port
                        val ip = senderAddress.address.hostAddress
                        val imei = jsonObject.getString("imei")
                        val deviceItem = DeviceItem()
                        deviceItem.imei = imei
                        val name = jsonObject.getString("data")
                        deviceItem.name = name.replace(",", "")
                        deviceItem.uuid = UserUtils.getUuid()
                        deviceItem.host = ip ?: ""
                        deviceItem.port = devicePort
                        deviceItem.klipper = false
                        deviceItem.remote = false
                        // The version tells the three reply kinds apart: 1 for SCA, a header value
                        // or 2.1 for NOTIFY, and 3 for HTTP OK.
                        deviceItem.version = 1f
                        // A coroutine per reply keeps the Netty thread from suspending; delivery
                        // order between concurrent replies is not fixed.
                        serviceScope.launch {
                            deviceChannel.send(Pair(SocketType.UDP, deviceItem))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            log("处理 UDP 消息异常：${e.message}")
        }
    }

    /**
     * 解析DTLS协议
     * @param packet DatagramPacket
     * @return Unit
     */
    private fun handleDtlsMessage(packet: DatagramPacket) {
        try {
            // The whole datagram is decoded as UTF-8 and routed by its start line; anything that
            // is neither NOTIFY nor 200 OK is ignored.
            val received = packet.content().toString(CharsetUtil.UTF_8)
            if (received.startsWith("NOTIFY * HTTP/1.1")) {
                handleNotifyMessage(received, packet)
            } else if (received.startsWith("HTTP/1.1 200 OK")) {
                handleHttpOkMessage(received, packet)
            }
        } catch (e: Exception) {
            log("处理 DTLS 消息异常：${e.message}")
        }
    }

    /**
     * 处理Notify
     * @param result String
     * @param packet DatagramPacket
     * @return Unit
     */
    private fun handleNotifyMessage(result: String, packet: DatagramPacket) {
        // deviceName is read from the DevName-dorritro-com entry of the parsed headers and version
        // from DevProtocolVer-dorritro-com.
        val headersMap = ConvertUtils.parseSSDPMessage(result)
        val deviceName = headersMap["DevName-dorritro-com"]
        val usn = headersMap["USN"]
        val version = headersMap["DevProtocolVer-dorritro-com"]

        // Only the ST/NT target ending in :1, the one msg1 searches for, is accepted here; name,
        // USN and version must all be non-empty.
        if ("urn:dorritro-com:device:3dprinter:1" == headersMap["NT"]) {
            if (!deviceName.isNullOrEmpty()
                && !usn.isNullOrEmpty() && !version.isNullOrEmpty()
            ) {
                val senderAddress = packet.sender()
                val devicePort = senderAddress.port
                val ip = senderAddress.address.hostAddress
                val deviceItem = DeviceItem()
                deviceItem.name = deviceName
                deviceItem.model = headersMap["DevModel-dorritro-com"] ?: ""
                // The USN becomes the key used for deduplication and for the compare list.
                deviceItem.imei = usn
                deviceItem.uuid = UserUtils.getUuid()
                deviceItem.host = ip ?: ""
                deviceItem.port = devicePort
                deviceItem.klipper = false
                deviceItem.remote = false
                // toFloatOrNull turns "2.5" into 2.5f and any non-numeric text into null, which
                // falls back to 2.1f.
                deviceItem.version = version.toFloatOrNull() ?: 2.1f
                serviceScope.launch {
                    deviceChannel.send(Pair(SocketType.DTLS, deviceItem))
                }

            }
        }
    }

    /**
     * 处理HTTP
     * @param result String
     * @param packet DatagramPacket
     * @return Unit
     */
    private fun handleHttpOkMessage(result: String, packet: DatagramPacket) {
        // The USN is split further by parseUSN; a device needs the urn ending in :2, the target
        // msg2 searches for, plus non-empty uuid, DEVICE-NAME and DEVICE-MODEL.
        val headers = ConvertUtils.parseSSDPMessage(result)
        val usn = headers["USN"]
        if (!usn.isNullOrEmpty()) {
            val headers2 = ConvertUtils.parseUSN(usn)
            val uuid = headers2["uuid"]
            val name = headers["DEVICE-NAME"]
            val model = headers["DEVICE-MODEL"]
            val location = headers["LOCATION"]
            if ("dorritro-com:device:3dprinter:2" == headers2["urn"]) {
                if (!uuid.isNullOrEmpty() && !name.isNullOrEmpty() && !model.isNullOrEmpty()) {
                    val senderAddress = packet.sender()
                    val devicePort = senderAddress.port
                    val ip = senderAddress.address.hostAddress
                    val deviceItem = DeviceItem()
                    deviceItem.name = name
                    deviceItem.model = model
                    deviceItem.imei = uuid
                    deviceItem.uuid = UserUtils.getUuid()
                    deviceItem.host = ip ?: ""
                    deviceItem.port = devicePort
                    // These replies are the only ones marked klipper and the only ones that keep a
                    // LOCATION value.
                    deviceItem.klipper = true
                    deviceItem.remote = false
                    deviceItem.location = location ?: ""
                    deviceItem.version = 3f
                    serviceScope.launch {
                        deviceChannel.send(Pair(SocketType.DTLS, deviceItem))
                    }
                }
            }
        }
    }

    /**
     * sca搜索
     * @return Unit
     */
    private fun sendSCA() {
        try {
            // Frame is "a0", a four-digit hex length, the hex payload and "a1"; a 21-character
            // payload gives length field "0015", and the length counts characters, which equals
            // bytes for ASCII text.
            val hexString: String = ConvertUtils.stringToHexString(sca)
            val sizeHex: String = String.format("%04x", sca.length)
            val message = "a0$sizeHex${hexString}a1"
            val messageBytes = ConvertUtils.hexString2Bytes(message)

            val address = InetAddress.getByName("234.5.6.7")
            val destination = InetSocketAddress(address, 15070) // 设置目标端口

            val packet = DatagramPacket(Unpooled.copiedBuffer(messageBytes), destination)

            // writeAndFlush is asynchronous, so the catch only sees errors raised while building
            // the packet.
            udpChannel?.writeAndFlush(packet)
        } catch (e: Exception) {
            log("UDP sendSCA 异常：${e.message}")
        }

    }

    /**
     * SSDP搜索
     * @return Unit
     */
    private fun sendSSDP() {
        try {
            // Both probes go to the standard SSDP group and port and differ only in the ST line,
            // :1 or :2, which is what the NOTIFY and HTTP OK handlers check for.
            val address = InetAddress.getByName("239.255.255.250")
            val remote = InetSocketAddress(address, 1900)

            // 发送第一个 SSDP 消息
            val data1 = msg1.toByteArray()
            val packet1 = DatagramPacket(Unpooled.copiedBuffer(data1), remote)
            dtlsChannel?.writeAndFlush(packet1)

            // 发送第二个 SSDP 消息
            val data2 = msg2.toByteArray()
            val packet2 = DatagramPacket(Unpooled.copiedBuffer(data2), remote)
            dtlsChannel?.writeAndFlush(packet2)
        } catch (e: Exception) {
            log("DTLS sendSSDP 异常：${e.message}")
        }
    }

    /**
     * 启动搜索
     * @return Unit
     */
    fun startDiscovery() {
        // Stopping first means repeated calls rebind fresh sockets; if the DTLS bind fails after
        // the UDP bind succeeded, the catch closes the UDP channel too.
        stopDiscovery()
        try {
            startUdpMulticast()
            startDtlsMulticast()
            launchSendJob()
            log("设备发现服务启动成功")
        } catch (e: Exception) {
            log("启动设备发现服务失败：${e.message}")
            stopDiscovery()
        }
    }

    /**
     * 停止搜索
     * @return Unit
     */
    fun stopDiscovery() {
        // The send loop is cancelled first so no probe is written to a closing channel;
        // awaitUninterruptibly blocks the caller until each close completes.
        log("停止设备发现服务...")
        cancelSendJob()
        udpChannel?.close()?.awaitUninterruptibly()
        dtlsChannel?.close()?.awaitUninterruptibly()
        udpChannel = null
        dtlsChannel = null
        log("设备发现服务已停止")
    }

    /**
     * 启动防抖
     * @return Unit
     */
    private fun launchFlow() {
        // Compare mode only filters by the list, with no deduplication or debounce, so a listed
        // device is reported on every reply it sends.
        if (isCompare) {
            serviceScope.launch {
                deviceFlow
                    .filter { (_, device) ->
                        isInCompareList(device)
                    }
                    .collect { (socketType, device) ->
                        try {
                            // The listener always runs on the main dispatcher; an exception from
                            // buildDevice or the listener is logged and collection continues.
                            withContext(Dispatchers.Main) {
                                // 将获取到的设备信息转换为 DeviceItem 实体类对象
                                val deviceItem = UserUtils.buildDevice(device)
                                // 触发回调
                                listener.onDiscoverDevice(socketType, deviceItem)
                            }
                        } catch (e: Exception) {
                            log("处理设备发现回调异常：${e.message}")
                        }
                    }
            }
        } else {
            serviceScope.launch {
                deviceFlow
                    .filter { (_, device) ->
                        val imei = device.imei
                        // Check-then-add lets the first reply for an IMEI in a round through and
                        // drops the rest until sendData clears the set.
                        val isDiscovered = discoveredDevices.contains(imei)
                        if (!isDiscovered) {
                            discoveredDevices.add(imei)
                        }
                        !isDiscovered
                    }
                    .collect { (socketType, device) ->
                        try {
                            withContext(Dispatchers.Main) {
                                // 将获取到的设备信息转换为 DeviceItem 实体类对象
                                val deviceItem = UserUtils.buildDevice(device)
                                // 触发回调
                                listener.onDiscoverDevice(socketType, deviceItem)
                            }
                        } catch (e: Exception) {
                            log("处理设备发现回调异常：${e.message}")
                        }
                    }
            }
        }
    }

    /**
     * 关闭防抖
     * @return Unit
     */
    private fun closeFlow() {
        // 关闭通道以停止Flow操作
        deviceChannel.close()
    }

    /**
     * The collector is launched before the sockets are bound and probing begins.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        clearDiscoveredDevices()
        launchFlow()
        startDiscovery()
    }

    /**
     * Cancelling the scope stops the send loop, pending send coroutines and the collector; the
     * separate try blocks make sure the sockets and channel are still closed if that step fails.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        clearDiscoveredDevices()
        try {
            serviceScope.cancel()
        } catch (e: Exception) {
            log("取消服务作用域异常：${e.message}")
        }
        try {
            stopDiscovery()
            closeFlow()
        } catch (e: Exception) {
            log("销毁资源异常：${e.message}")
        }
    }

    companion object {
        /**
         * BUFFERED selects the default buffer size of kotlinx.coroutines channels.
         */
        private const val CHANNEL_CAPACITY = kotlinx.coroutines.channels.Channel.BUFFERED
        /**
         * Pause between probe rounds, in milliseconds.
         */
        private const val DELAY_SEND_TIME = 5000L
    }
}
