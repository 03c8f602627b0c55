/*
 * The user's choice of remote line (AUTO, CN, DORRITRO = the global line, CLOUDFLARE) and what AUTO
 * last resolved to, both kept in MMKV. refreshAutoPickAsync probes the three lines in the
 * background and records the fastest one as the auto pick. It also holds the Cloudflare ICE cache
 * (a user and a device list fetched together, valid for ApiContents.iceTTL) and a short cooldown
 * after a failed Cloudflare fetch.
 */
package com.dorritro.creatbotmoblie.v3.utils

import com.dorritro.creatbotmoblie.klipper.http.ApiContents
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.rtc.TurnSpeedTester
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object LineSelect {

    enum class Mode { AUTO, CN, DORRITRO, CLOUDFLARE }

    private const val KEY_MODE = "line_select_mode"
    private const val KEY_AUTO_PICK = "line_select_auto_pick"

    /**
     * Cached Cloudflare credentials are not used in the last 10 minutes of their lifetime, so a
     * connection never starts on credentials about to expire.
     */
    private const val CF_EXPIRY_MARGIN_MS = 10 * 60 * 1000L
    /**
     * After a failed Cloudflare fetch no new fetch is tried for this long.
     */
    private const val CF_FAIL_COOLDOWN_MS = 5 * 60 * 1000L

    /**
     * Probed for the Cloudflare line while no Cloudflare ICE is cached.
     */
    @JvmField
    var CF_STUN_URL = "stun:stun.cloudflare.com:3478"

    private val kv: MMKV get() = MMKV.defaultMMKV()
    private val gson = Gson()
    private val picking = AtomicBoolean(false)

    @Volatile
    private var cfLoaded = false
    @Volatile
    private var cfUser: IceServers? = null
    @Volatile
    private var cfDevice: IceServers? = null
    @Volatile
    private var cfCachedAt = 0L
    @Volatile
    private var cfFailAt = 0L

    /**
     * What is saved together in UserUtils' iceServersJson.
     */
    private class CfPair(var user: IceServers? = null, var device: IceServers? = null)

    fun mode(): Mode = parseMode(kv.decodeString(KEY_MODE, Mode.AUTO.name)) ?: Mode.AUTO

    fun saveMode(mode: Mode) {
        kv.encode(KEY_MODE, mode.name)
    }

    fun isAuto(): Boolean = mode() == Mode.AUTO

    /**
     * The saved mode, with AUTO replaced by the line the last auto pick chose. AUTO stays AUTO
     * until a pick has found a reachable line.
     */
    fun effectiveMode(): Mode {
        val mode = mode()
        if (mode != Mode.AUTO) return mode
        return parseMode(kv.decodeString(KEY_AUTO_PICK, "")) ?: Mode.AUTO
    }

    /**
     * Probes the three lines on a background thread and saves the fastest reachable one as the
     * auto pick (none reachable clears it). A call while a probe is running is dropped.
     */
    fun refreshAutoPickAsync() {
        if (!picking.compareAndSet(false, true)) return
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val rtts = TurnSpeedTester.probeLinesParallel(cfProbeTarget())
                val best = rtts.entries.filter { it.value != null }.minByOrNull { it.value!! }
                val pick = when (best?.key) {
                    TurnSpeedTester.Line.CN -> Mode.CN
                    TurnSpeedTester.Line.GLOBAL -> Mode.DORRITRO
                    TurnSpeedTester.Line.CLOUDFLARE -> Mode.CLOUDFLARE
                    null -> null
                }
                kv.encode(KEY_AUTO_PICK, pick?.name ?: "")
                LogUtils.logWebRTC("line auto pick: $pick, rtts=$rtts")
            } catch (e: Exception) {
                LogUtils.logWebRTC("line auto pick failed: ${e.message}")
            } finally {
                picking.set(false)
            }
        }
    }

    fun cacheCf(user: IceServers, device: IceServers) {
        cfUser = user
        cfDevice = device
        cfCachedAt = System.currentTimeMillis()
        cfLoaded = true
        UserUtils.setIceServersJson(gson.toJson(CfPair(user, device)))
        UserUtils.setIceServersTime(cfCachedAt)
    }

    fun cfUserIce(): IceServers? {
        loadCf()
        return cfUser
    }

    fun cfDeviceIce(): IceServers? {
        loadCf()
        return cfDevice
    }

    /**
     * True while the cached pair is younger than the ICE TTL (less the margin).
     */
    fun cfCacheFresh(): Boolean {
        loadCf()
        if (cfCachedAt <= 0L || cfUser == null) return false
        val age = System.currentTimeMillis() - cfCachedAt
        return age >= 0 && age < ApiContents.iceTTL * 1000L - CF_EXPIRY_MARGIN_MS
    }

    fun markCfOk() {
        cfFailAt = 0L
    }

    fun markCfFail() {
        cfFailAt = System.currentTimeMillis()
    }

    fun cfInFailCooldown(): Boolean =
        cfFailAt > 0L && System.currentTimeMillis() - cfFailAt < CF_FAIL_COOLDOWN_MS

    /**
     * The Cloudflare URL to time: the first STUN URL of the cached user ICE, else its first UDP
     * TURN URL, else CF_STUN_URL.
     */
    fun cfProbeTarget(): String? {
        val urls = cfUserIce()?.iceServers?.flatMap { it.urls ?: emptyList() } ?: emptyList()
        return urls.firstOrNull { it.startsWith("stun:", ignoreCase = true) }
            ?: urls.firstOrNull { it.startsWith("turn:", ignoreCase = true) && !it.contains("transport=tcp", ignoreCase = true) }
            ?: CF_STUN_URL
    }

    /**
     * Reads the saved pair once per process.
     */
    private fun loadCf() {
        if (cfLoaded) return
        synchronized(this) {
            if (cfLoaded) return
            try {
                val json = UserUtils.getIceServersJson()
                if (!json.isNullOrEmpty()) {
                    val pair = gson.fromJson(json, CfPair::class.java)
                    cfUser = pair?.user
                    cfDevice = pair?.device
                    cfCachedAt = UserUtils.getIceServersTime()
                }
            } catch (e: Exception) {
                LogUtils.logWebRTC("cf ice cache unreadable: ${e.message}")
            }
            cfLoaded = true
        }
    }

    private fun parseMode(name: String?): Mode? = Mode.values().firstOrNull { it.name == name }
}
