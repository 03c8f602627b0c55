/*
 * Measures how fast each remote line answers: the CN TURN server, the global TURN server and the
 * Cloudflare edge. A probe is one STUN binding request over UDP (TURN servers answer it too), or a
 * TCP connect for TCP and TLS URLs, timed from send to answer. The three lines are probed in
 * parallel with a short timeout. The last results are kept (and saved, so they survive a restart)
 * and the preferred region and the better alternative are read from them.
 */
package com.dorritro.creatbotmoblie.util.rtc

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.dorritro.creatbotmoblie.v3.utils.LineSelect
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.security.SecureRandom
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object TurnSpeedTester {

    enum class Region { CN, GLOBAL }

    enum class Line { CN, GLOBAL, CLOUDFLARE }

    /**
     * A line that has not answered within this time counts as unreachable. UDP requests are
     * resent every RETRANSMIT_MS inside that window.
     */
    private const val PROBE_TIMEOUT_MS = 1500
    private const val RETRANSMIT_MS = 500
    /**
     * betterAlternative probes again when the kept results are older than this.
     */
    private const val RESULT_MAX_AGE_MS = 60_000L

    private const val PREFS_NAME = "turn_speed_tester"
    private const val KEY_RESULTS = "last_rtts"

    private const val STUN_BINDING_REQUEST = 0x0001
    private const val STUN_MAGIC_COOKIE = 0x2112A442

    private var prefs: SharedPreferences? = null
    private val random = SecureRandom()

    @Volatile
    private var lastResults: Map<Line, Int?> = emptyMap()
    /**
     * nowMs of the last probe in this process; null means the results (if any) were loaded from
     * the saved copy and count as stale.
     */
    @Volatile
    private var lastProbeAt: Long? = null

    /**
     * Called on every app start: keeps the context and reads the saved results, no network.
     */
    fun init(context: Context) {
        val sp = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs = sp
        lastResults = decode(sp.getString(KEY_RESULTS, "") ?: "")
    }

    /**
     * The region whose TURN server answered faster in the last probe; null when neither answered
     * or nothing was probed yet.
     */
    fun preferredRegion(): Region? {
        val cn = lastResults[Line.CN]
        val global = lastResults[Line.GLOBAL]
        return when {
            cn == null && global == null -> null
            global == null -> Region.CN
            cn == null -> Region.GLOBAL
            cn <= global -> Region.CN
            else -> Region.GLOBAL
        }
    }

    /**
     * The other region when it answered and is faster than the current one (or the current one did
     * not answer); null otherwise. Stale results are measured again first, except on the main
     * thread, which never waits for the network.
     */
    fun betterAlternative(current: Region): Region? {
        val stale = lastProbeAt?.let { nowMs() - it > RESULT_MAX_AGE_MS } ?: true
        if (stale && Looper.myLooper() != Looper.getMainLooper()) {
            probeLinesParallel(LineSelect.cfProbeTarget())
        }
        val other = if (current == Region.CN) Region.GLOBAL else Region.CN
        val currentRtt = lastResults[lineOf(current)]
        val otherRtt = lastResults[lineOf(other)] ?: return null
        return if (currentRtt == null || otherRtt < currentRtt) other else null
    }

    /**
     * Probes the three lines at once and returns the RTT in ms per line, null for a line that did
     * not answer or has no host. Blocks for at most about PROBE_TIMEOUT_MS, so it must not run on
     * the main thread. cfTarget is the Cloudflare STUN/TURN URL to probe.
     */
    fun probeLinesParallel(cfTarget: String?): Map<Line, Int?> {
        val ice = WebRtcUtils.getCloudbotIceServers().iceServers
        val targets = linkedMapOf(
            Line.CN to ice?.getOrNull(1)?.urls?.firstOrNull(),
            Line.GLOBAL to ice?.getOrNull(2)?.urls?.firstOrNull(),
            Line.CLOUDFLARE to cfTarget
        )
        val pool = Executors.newFixedThreadPool(targets.size) { runnable ->
            Thread(runnable, "turn-speed-probe").apply { isDaemon = true }
        }
        val results = LinkedHashMap<Line, Int?>()
        try {
            val futures = targets.mapValues { (_, url) -> pool.submit(Callable<Int?> { url?.let { probe(it) } }) }
            val deadline = nowMs() + PROBE_TIMEOUT_MS + 500
            for ((line, future) in futures) {
                val wait = (deadline - nowMs()).coerceAtLeast(1L)
                results[line] = try {
                    future.get(wait, TimeUnit.MILLISECONDS)
                } catch (e: Exception) {
                    null
                }
            }
        } finally {
            pool.shutdownNow()
        }
        LogUtils.logWebRTC("turn speed probe: $results")
        record(results)
        return results
    }

    /**
     * Monotonic time in ms, from System.nanoTime: the probes time real network answers.
     */
    private fun nowMs(): Long = System.nanoTime() / 1_000_000

    private fun lineOf(region: Region): Line = when (region) {
        Region.CN -> Line.CN
        Region.GLOBAL -> Line.GLOBAL
    }

    private fun record(results: Map<Line, Int?>) {
        lastResults = results
        lastProbeAt = nowMs()
        prefs?.edit()?.putString(KEY_RESULTS, encode(results))?.apply()
    }

    /**
     * "CN=80;GLOBAL=;CLOUDFLARE=120": an empty value is an unreachable line.
     */
    private fun encode(results: Map<Line, Int?>): String =
        results.entries.joinToString(";") { "${it.key.name}=${it.value ?: ""}" }

    private fun decode(text: String): Map<Line, Int?> {
        val out = LinkedHashMap<Line, Int?>()
        text.split(";").forEach { part ->
            val name = part.substringBefore("=", "")
            val line = Line.values().firstOrNull { it.name == name } ?: return@forEach
            out[line] = part.substringAfter("=", "").toIntOrNull()
        }
        return out
    }

    /**
     * One line's RTT in ms, or null. URL forms: stun:host[:port], turn:host[:port][?transport=udp|tcp],
     * turns:host[:port]; an IPv6 host is written in brackets.
     */
    private fun probe(url: String): Int? {
        return try {
            val scheme = url.substringBefore(":").lowercase()
            val rest = url.substringAfter(":")
            val hostPort = rest.substringBefore("?")
            val transport = rest.substringAfter("?", "").split("&")
                .firstOrNull { it.startsWith("transport=", ignoreCase = true) }
                ?.substringAfter("=")?.lowercase()
            val secure = scheme == "turns" || scheme == "stuns"
            val (host, port) = splitHostPort(hostPort, if (secure) 5349 else 3478)
            if (host.isEmpty()) return null
            val address = InetAddress.getByName(host)
            if (secure || transport == "tcp") tcpConnectRtt(address, port) else stunBindingRtt(address, port)
        } catch (e: Exception) {
            LogUtils.logWebRTC("turn speed probe $url failed: ${e.message}")
            null
        }
    }

    private fun splitHostPort(hostPort: String, defaultPort: Int): Pair<String, Int> {
        if (hostPort.startsWith("[")) {
            val host = hostPort.substring(1, hostPort.indexOf(']').takeIf { it > 0 } ?: hostPort.length)
            val port = hostPort.substringAfter("]:", "").toIntOrNull() ?: defaultPort
            return Pair(host, port)
        }
        val colon = hostPort.lastIndexOf(':')
        if (colon < 0 || hostPort.indexOf(':') != colon) return Pair(hostPort, defaultPort)
        return Pair(hostPort.substring(0, colon), hostPort.substring(colon + 1).toIntOrNull() ?: defaultPort)
    }

    private fun tcpConnectRtt(address: InetAddress, port: Int): Int? {
        Socket().use { socket ->
            val start = nowMs()
            socket.connect(InetSocketAddress(address, port), PROBE_TIMEOUT_MS)
            return (nowMs() - start).toInt()
        }
    }

    /**
     * Sends a STUN binding request (RFC 5389 header, no attributes) and waits for the response
     * with the same transaction id; a success or an error response both show the server is there.
     * Each resend gets a new transaction id, so the RTT is timed from the send it answers.
     */
    private fun stunBindingRtt(address: InetAddress, port: Int): Int? {
        DatagramSocket().use { socket ->
            socket.connect(address, port)
            val sent = HashMap<String, Long>()
            val buffer = ByteArray(1500)
            val deadline = nowMs() + PROBE_TIMEOUT_MS
            while (nowMs() < deadline && !Thread.currentThread().isInterrupted) {
                val transactionId = ByteArray(12).also { random.nextBytes(it) }
                val request = bindingRequest(transactionId)
                sent[transactionId.toKey()] = nowMs()
                socket.send(DatagramPacket(request, request.size))
                val resendAt = minOf(nowMs() + RETRANSMIT_MS, deadline)
                while (true) {
                    val wait = resendAt - nowMs()
                    if (wait <= 0) break
                    socket.soTimeout = wait.toInt()
                    val packet = DatagramPacket(buffer, buffer.size)
                    try {
                        socket.receive(packet)
                    } catch (e: SocketTimeoutException) {
                        break
                    }
                    val sentAt = matchResponse(packet.data, packet.length, sent) ?: continue
                    return (nowMs() - sentAt).toInt()
                }
            }
            return null
        }
    }

    private fun bindingRequest(transactionId: ByteArray): ByteArray {
        val out = ByteArray(20)
        out[0] = (STUN_BINDING_REQUEST shr 8).toByte()
        out[1] = STUN_BINDING_REQUEST.toByte()
        // bytes 2-3: message length 0
        out[4] = (STUN_MAGIC_COOKIE ushr 24).toByte()
        out[5] = (STUN_MAGIC_COOKIE ushr 16).toByte()
        out[6] = (STUN_MAGIC_COOKIE ushr 8).toByte()
        out[7] = STUN_MAGIC_COOKIE.toByte()
        System.arraycopy(transactionId, 0, out, 8, 12)
        return out
    }

    /**
     * The send time of the request this datagram answers, or null when it is no binding response
     * to one of ours.
     */
    private fun matchResponse(data: ByteArray, length: Int, sent: Map<String, Long>): Long? {
        if (length < 20) return null
        val type = ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)
        // Binding method with the success (0x0101) or error (0x0111) response class.
        if (type != 0x0101 && type != 0x0111) return null
        val cookie = ((data[4].toInt() and 0xFF) shl 24) or ((data[5].toInt() and 0xFF) shl 16) or
            ((data[6].toInt() and 0xFF) shl 8) or (data[7].toInt() and 0xFF)
        if (cookie != STUN_MAGIC_COOKIE) return null
        return sent[data.copyOfRange(8, 20).toKey()]
    }

    private fun ByteArray.toKey(): String = joinToString("") { "%02x".format(it) }
}
