/*
 * Shared WebRTC helpers for the remote connection: the ids of the request envelopes sent on the
 * "http" data channel (the printer echoes the id in its reply, which is how replies are routed),
 * the offer constraints, the app's own ICE list (STUN, CN TURN, global TURN) and the peer
 * configurations built from an ICE list. The ICE hosts are plain statics, so a setting read at
 * start can point them elsewhere.
 */
package com.dorritro.creatbotmoblie.v3.utils

import com.dorritro.creatbotmoblie.util.rtc.TurnSpeedTester
import com.dorritro.creatbotmoblie.v3.data.IceServers
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import unnamed.TurnCredentialGenerator

object WebRtcUtils {

    /**
     * Envelope ids. Each request kind has its own id, and the reply handlers switch on it, so the
     * values must stay distinct. 401-403 are the print actions and 999 is the JSON-RPC id of the
     * object subscription sent on the "websocket" channel.
     */
    object IdConstant {
        const val PRINTER_OBJECTS_LIST = 1000
        const val MACHINE_DEVICES = 1001
        const val PRINTER_INFO = 1002
        const val SERVER_INFO = 1003
        const val PRINTER_INFO2 = 1004
        const val PRINTER_OBJECTS_QUERY = 1005
        const val PRINTER_PRINT_STATS = 1006
        const val PRINTER_OBJECTS_LIST2 = 1007
        const val GCODE = 1008
        const val FILE_METADATA = 1009
        const val GCODE_STORE = 1011
        const val PRINTER_GCODE_SCRIPT = 1012
        const val PRINTER_FILAMENT_EXTRUDER = 1013
        const val PRINTER_QUERY_CONFIGFILE = 1014
        const val SERVER_FILES = 1015
        const val PRINT_START = 1016
        const val DEVICE_POWER = 1017
        const val DEVICE_POWER_OFF = 1018
        const val PRINTER_OBJECTS_QUERY_SPEED = 1019
        const val CHANGE_PASSWORD = 1020
        const val WEBCAMS_LIST = 1021
        const val PEN_T0 = 1022
        const val PEN_T1 = 1023
        const val PRINTER_PRINT_PAUSE = 401
        const val PRINTER_PRINT_RESUME = 402
        const val PRINTER_PRINT_CANCEL = 403
        const val OBJECTS_SUBSCRIBE = 999
        const val EMERGENCY_STOP = 1999
        const val FIRMWARE_RESTART = 90090
    }

    /**
     * The app's ICE hosts: [0] STUN, [1] CN TURN, [2] global TURN.
     */
    @JvmField
    var STUN_URL = "stun:stun.vendor.example:3478"
    @JvmField
    var TURN_CN_URL = "turn:turn-cn.vendor.example:3478"
    @JvmField
    var TURN_GLOBAL_URL = "turn:turn.vendor.example:3478"

    /**
     * TURN entries of the app's list carry credentials made with this secret, so the copy sent to
     * the printer is usable on every TURN entry; the local peer and the printer's entry 1 get
     * their own credentials in WebRtcManager.
     */
    private const val TURN_SECRET = "TURN_SHARED_SECRET"
    private const val TURN_USER = "cloudbot"

    /**
     * The offer asks to receive video only; no local media is attached.
     */
    fun buildConstraints(): MediaConstraints {
        return MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"))
        }
    }

    fun getCloudbotIceServers(): IceServers {
        val (username, password) = TurnCredentialGenerator.generateTurnCredentials(TURN_SECRET, TURN_USER)
        return IceServers().also {
            it.iceServers = listOf(
                IceServers.IceServer(listOf(STUN_URL), null, null),
                IceServers.IceServer(listOf(TURN_CN_URL), username, password),
                IceServers.IceServer(listOf(TURN_GLOBAL_URL), username, password)
            )
        }
    }

    /**
     * Builds the local peer's configuration from the app's list. The region keeps the entries of
     * that line, as the list sent to the printer is trimmed: CN keeps [0, 1], GLOBAL drops entry
     * 1, null keeps all. TURN entries use the given credentials (an empty one keeps the entry's
     * own); STUN entries carry none. forceRelay allows relayed candidates only, so a fixed line
     * really goes through its TURN server.
     */
    fun createRTCConfiguration(
        iceServers: IceServers,
        username: String,
        password: String,
        region: TurnSpeedTester.Region? = null,
        forceRelay: Boolean = false
    ): PeerConnection.RTCConfiguration {
        val list = iceServers.iceServers ?: emptyList()
        val picked = when (region) {
            TurnSpeedTester.Region.CN -> list.take(2)
            TurnSpeedTester.Region.GLOBAL -> if (list.size <= 2) list else list.filterIndexed { index, _ -> index != 1 }
            null -> list
        }
        val servers = picked.mapNotNull { server ->
            val urls = server.urls?.filter { it.isNotBlank() }
            if (urls.isNullOrEmpty()) return@mapNotNull null
            val builder = PeerConnection.IceServer.builder(urls)
            if (urls.any { isTurnUrl(it) }) {
                builder.setUsername(username.ifEmpty { server.username ?: "" })
                builder.setPassword(password.ifEmpty { server.credential ?: "" })
            }
            builder.createIceServer()
        }
        LogUtils.logWebRTC("WebRTC rtc config: region=$region, forceRelay=$forceRelay, servers=${servers.size}")
        return PeerConnection.RTCConfiguration(servers).apply {
            if (forceRelay) iceTransportsType = PeerConnection.IceTransportsType.RELAY
        }
    }

    /**
     * Builds the configuration from a Cloudflare list, whose entries carry their own credentials.
     */
    fun createCFRTCConfiguration(iceServers: IceServers): PeerConnection.RTCConfiguration {
        val servers = (iceServers.iceServers ?: emptyList()).mapNotNull { server ->
            val urls = server.urls?.filter { it.isNotBlank() }
            if (urls.isNullOrEmpty()) return@mapNotNull null
            PeerConnection.IceServer.builder(urls)
                .setUsername(server.username ?: "")
                .setPassword(server.credential ?: "")
                .createIceServer()
        }
        LogUtils.logWebRTC("WebRTC cf rtc config: servers=${servers.size}")
        return PeerConnection.RTCConfiguration(servers)
    }

    private fun isTurnUrl(url: String): Boolean =
        url.startsWith("turn:", ignoreCase = true) || url.startsWith("turns:", ignoreCase = true)
}
