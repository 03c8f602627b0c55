/*
 * Checks whether a printer on the local network is reachable, and finds its IP from its IMEI.
 * checkDeviceState first runs the system ping command and tries a TCP connect only when the ping
 * fails. discoverDeviceIp multicasts SSDP M-SEARCH requests and returns the sender address of the
 * first reply whose USN carries the wanted IMEI. All blocking work runs on Dispatchers.IO, and one
 * lazily created shared instance serves every caller.
 */
package com.dorritro.creatbotmoblie.v3.utils

import android.content.Context
import android.net.wifi.WifiManager
import com.dorritro.creatbotmoblie.MyApplication
import java.io.IOException
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceOnlineChecker private constructor() {
    companion object {
        /**
         * With SYNCHRONIZED lazy, the first access from any thread builds the single instance, and
         * every later read returns that same object.
         */
        val getInstance: DeviceOnlineChecker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceOnlineChecker()
        }
    }

    /**
     * 检查设备是否在线 (通过 Ping 和 TCP 端口检测)
     * @param imei 设备唯一标识 (暂时保留参数，逻辑基于 IP)
     * @param targetIp 设备 IP 地址
     * @param tcpPort 检测的 TCP 端口 (默认为 80)
     */
    suspend fun checkDeviceState(imei: String, targetIp: String, tcpPort: Int = 80): Boolean = withContext(Dispatchers.IO) {
        // An empty address returns false at once, without starting a process or opening a socket.
        if (targetIp.isEmpty()) return@withContext false

        // 1. 尝试 Ping
        val pingResult = ping(targetIp)
        // A successful ping returns early, so the TCP probe runs only for hosts that give no ping
        // reply. With the defaults, the worst case is about 3 s of ping wait plus 1 s of connect
        // timeout.
        if (pingResult) {
            return@withContext true
        }

        // 2. Ping 失败尝试 TCP 端口检测
        val tcpResult = checkTcpPort(targetIp, tcpPort)
        return@withContext tcpResult
    }

    /**
     * 使用 SSDP/UPnP M-SEARCH 方式发现局域网设备 IP。
     */
    suspend fun discoverDeviceIp(targetImei: String, timeoutMs: Int = 2500): String? = withContext(Dispatchers.IO) {
        var multicastLock: WifiManager.MulticastLock? = null
        var socket: MulticastSocket? = null
        try {
            val wifi = MyApplication.shared().getSystemService(Context.WIFI_SERVICE) as WifiManager
            multicastLock = wifi.createMulticastLock("ssdp_discover")
            // The lock is not reference-counted, so the single release in finally frees it fully.
            multicastLock.setReferenceCounted(false)
            multicastLock.acquire()

            // The unbound socket gets an ephemeral port, and unicast SSDP replies come back to
            // that port.
            socket = MulticastSocket()
            socket.reuseAddress = true
            val group = InetAddress.getByName("239.255.255.250")
            socket.joinGroup(group)

            // 依次使用多种 ST 发送搜索请求
            val stTargets = arrayOf(
                "urn:dorritro-com:device:3dprinter:1",
                "urn:dorritro-com:device:3dprinter:2"
            )
            // Both search targets are sent back to back before listening, so replies to either
            // type are gathered in one receive loop.
            for (st in stTargets) {
                val msearch = String.format(
                    "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nST: %s\r\nMX: 2\r\n\r\n",
                    st
                )
                val data = msearch.toByteArray(Charsets.UTF_8)
                val packet = DatagramPacket(data, data.size, group, 1900)
                socket.send(packet)
            }

            // Each receive blocks at most 300 ms inside the overall timeoutMs window. With 2500 ms
            // and no traffic, that gives about eight or nine attempts, and a timed-out receive
            // just loops back to the deadline check.
            val deadline = System.currentTimeMillis() + timeoutMs
            socket.soTimeout = 300
            // One buffer is reused for every reply. Only resp.length bytes are decoded, so stale
            // bytes from a longer earlier reply are never read.
            val buf = ByteArray(2048)
            while (System.currentTimeMillis() < deadline) {
                try {
                    val resp = DatagramPacket(buf, buf.size)
                    socket.receive(resp)
                    val msg = String(resp.data, 0, resp.length, Charsets.UTF_8)
                    // 从 USN 中解析 IMEI 并匹配 targetImei
                    val ip = resp.address.hostAddress ?: continue
                    val foundImei = parseSsdpImei(msg)
                    // Replies from other devices, or replies without a USN header, are skipped,
                    // and waiting goes on until the deadline.
                    if (foundImei != null && foundImei == targetImei) {
                        LogUtils.logGGQ("SSDP 发现设备: $foundImei @ $ip")
                        return@withContext ip
                    }
                } catch (e: SocketTimeoutException) {
                    // 忽略，继续等待
                }
            }
            return@withContext null
        } catch (e: Exception) {
            LogUtils.logGGQ("SSDP 发现设备失败: ${e.message}")
            return@withContext null
        } finally {
            // Each cleanup step is guarded on its own, so a failed release cannot stop the socket
            // from closing. This also runs after the in-loop return.
            try { multicastLock?.release() } catch (_: Exception) {}
            try { socket?.close() } catch (_: Exception) {}
        }
    }

    /**
     * Reads the first USN header, matched case-insensitively, up to the line end. For "USN:
     * uuid:ABC123::urn:x", the value after "uuid:" is cut at the next colon, which gives "ABC123".
     * Any other USN value is returned whole, so it must equal targetImei exactly.
     */
    private fun parseSsdpImei(msg: String): String? {
        // 从 USN 字段解析：USN: uuid:<imei>
        val usnRegex = Regex("(?i)USN:\\s*([^\\r\\n]+)")
        val m = usnRegex.find(msg)
        val usn = m?.groupValues?.get(1)?.trim() ?: return null
        // 形如 uuid:xxx 或 3dprinter:imei-xxx
        return if (usn.startsWith("uuid:", ignoreCase = true)) usn.substring("uuid:".length).substringBefore(":").trim() else usn.trim()
    }

    suspend fun ping(targetIp: String, timeout: Int = 2): Boolean = withContext(Dispatchers.IO) {
        try {
            // Android 下执行 ping 命令
            // -c 1 (发送1次), -W 超时秒数
            val p = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-W", timeout.toString(), targetIp))
            // Waits one second longer than ping's own -W limit (3 s for the default 2) before
            // killing the process and reporting false.
            val waitFor = p.waitFor(timeout + 1L, TimeUnit.SECONDS)
            if (!waitFor) {
                p.destroy()
                return@withContext false
            }
            // Exit code 0 means a reply arrived. No reply or an unresolvable host gives a nonzero
            // exit code, which yields false.
            return@withContext p.exitValue() == 0
        } catch (e: Exception) {
            LogUtils.logGGQ("Ping error for $targetIp: ${e.message}")
            return@withContext false
        }
    }

    /**
     * Returns true only when the TCP handshake finishes within timeout ms. A refused, timed-out or
     * unresolvable connection gives false, and the socket is closed on both outcomes.
     */
    suspend fun checkTcpPort(targetIp: String, port: Int = 80, timeout: Int = 1000): Boolean = withContext(Dispatchers.IO) {
        var socket: Socket? = null
        try {
            socket = Socket()
            socket.connect(InetSocketAddress(targetIp, port), timeout)
            return@withContext true
        } catch (e: Exception) {
            return@withContext false
        } finally {
            try {
                socket?.close()
            } catch (e: IOException) {
                LogUtils.logGGQ("Error closing socket for $targetIp:$port")
            }
        }
    }
}
