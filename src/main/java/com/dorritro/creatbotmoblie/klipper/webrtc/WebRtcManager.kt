/*
 * Maintains one WebRTC peer connection to a printer that carries two data channels, "http" and
 * "websocket", and receives video, with signaling passed out through the callback.
 * createPeerConnection chooses a line, builds the local and printer ICE settings, creates both
 * channels and the offer. The offer reaches the callback only once the local description is set
 * and the password is verified: sendOfferIfReady posts WHAT_OFFER to jobHandler, which calls
 * sendCompleteLocalSdpToRemote. The printer's answer arrives through createAnswer, and remote
 * candidates wait in a queue until it is applied. The quality monitor, the failure switch, manual
 * switching and network changes all call resetPeerConnection and then rebuild from the stored
 * connection fields.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Message
import android.os.SystemClock
import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.util.rtc.TurnSpeedTester
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.manager.JobHandler
import com.dorritro.creatbotmoblie.v3.utils.LineSelect
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.dorritro.creatbotmoblie.v3.widget.asocket.BaseSocket
import com.dorritro.creatbotmoblie.v3.widget.rtc.PeerConnectionObserverAdapter
import com.dorritro.creatbotmoblie.v3.widget.rtc.SdpObserverAdapter
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import unnamed.TurnCredentialGenerator
import com.dorritro.creatbotmoblie.klipper.webrtc.ensureCfCredentials as loadCfCredentials
import com.dorritro.creatbotmoblie.klipper.webrtc.manualDeviceIce as fetchDeviceIce
import com.dorritro.creatbotmoblie.klipper.webrtc.manualUserIce as fetchUserIce
import com.dorritro.creatbotmoblie.klipper.webrtc.prefetchCfCredentials as fetchCfCredentials
import com.dorritro.creatbotmoblie.klipper.webrtc.probeAutoSwitchRtts as probeAllLineRtts

/**
 * The constructor is private, so the only instance comes from getInstance. Its init block
 * registers the network callback when that instance is first created.
 */
class WebRtcManager internal constructor() : BaseSocket() {
    
    companion object {
        /**
         * Message code used only between sendOfferIfReady and jobHandler. An offer check for an
         * offer not yet sent removes any WHAT_OFFER still pending before it can post a new one.
         */
        const val WHAT_OFFER = 1001011
        /**
         * Only attemptRegionSwitch reads this flag. Automatic re-probing, manual switching and the
         * failure switch ignore it.
         */
        var ENABLE_RUNTIME_SWITCH = true

        /**
         * The link is sampled once a second and counts as degraded at 500 ms RTT or more. It must
         * stay degraded for 10 s without a break, and quality-driven switches are at least 3
         * minutes apart.
         */
        private const val QUALITY_SAMPLE_INTERVAL_MS = 1000L
        private const val DEGRADE_RTT_MS = 500L
        private const val DEGRADE_HOLD_MS = 10000L
        private const val SWITCH_COOLDOWN_MS = 180000L
        /**
         * The failure switch runs at most twice until resetFailSwitch is called, with attempts at
         * least 30 s apart.
         */
        private const val MAX_FAIL_SWITCH = 2
        private const val FAIL_SWITCH_COOLDOWN_MS = 30000L

        /**
         * After a network change the rebuild starts 2 s later, and the channel is then polled for
         * the rest of the 15 s window, which is (15000 - 2000) / 1000 = 13 one-second checks.
         */
        private const val NETWORK_RECONNECT_DELAY_MS = 2000L
        private const val NETWORK_RECONNECT_WINDOW_MS = 15000L

        /**
         * The synchronized lazy lets concurrent first callers all receive the same instance.
         */
        private val instanceDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WebRtcManagerFactory.invoke() }
        val getInstance: WebRtcManager by instanceDelegate
    }

    private var wrapperDevice: WrapperDevice? = null

    @Volatile private var callback: WebRrcCallback? = null

    /**
     * jobHandler handles only WHAT_OFFER, so sendCompleteLocalSdpToRemote runs on its thread and
     * not on the WebRTC callback thread that set the local description.
     */
    private val jobHandler: JobHandler by lazy {
        JobHandler(JobMessageCallback(this))
    }

    /**
     * Created once on first access and shared by the encoder and decoder factories.
     */
    val eglBaseContext: EglBase.Context by lazy { EglBase.create().eglBaseContext }

    /**
     * The HTTP channel is ordered and retries a lost message up to three times.
     */
    private val httpDataChannelConfig = DataChannel.Init().apply {
        ordered = true
        maxRetransmits = 3
    }

    /**
     * The websocket channel is ordered with zero retransmits, so a lost message is not resent.
     */
    private val wsDataChannelConfig = DataChannel.Init().apply {
        ordered = true
        maxRetransmits = 0
    }

    /**
     * The offer asks to receive video and no audio. No local media is attached.
     */
    private val constraints by lazy {
        MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"))
        }
    }

    /**
     * Non-null means a connection exists. createPeerConnection returns at once while this is set,
     * so every rebuild path calls resetPeerConnection first.
     */
    internal var peerConnection: PeerConnection? = null

    var videoTrack: VideoTrack? = null

    private var localSdp: SessionDescription? = null
    private var httpDataChannel: DataChannel? = null
    private var wsDataChannel: DataChannel? = null
    /**
     * Set only when the printer's answer has been applied. Together with pc.remoteDescription it
     * decides whether a remote candidate is queued or applied.
     */
    internal var remoteDescriptionSet = false

    /**
     * FIFO queue of remote candidates that arrived before the answer. flushPendingIceCandidates
     * drains it.
     */
    val pendingIceCandidates: LinkedBlockingQueue<IceCandidate> = LinkedBlockingQueue()
    /**
     * The ICE list sent to the printer with the offer: the device credentials, trimmed for the
     * line mode. The local peer is configured from a separate copy.
     */
    var mIceServers: IceServers? = null

    /**
     * Snapshot of the last createPeerConnection arguments, which the switch and reconnect paths
     * need in order to rebuild. A rebuild is refused while any of them is null.
     */
    private var connectionImei: String? = null
    private var connectionVersion: Float = 0f
    private var originalIceServers: IceServers? = null
    private var connectionObserver: PeerConnectionObserverAdapter? = null
    private var connectionRegion: TurnSpeedTester.Region? = null
    private var connectionIsCf: Boolean = false
    /**
     * elapsedRealtime of the last quality-driven or auto switch. 0 means none since the last
     * non-forced connection.
     */
    private var lastSwitchAt: Long = 0L
    private var qualityMonitorJob: Job? = null
    private var failSwitchCount = 0
    @Volatile private var lastFailSwitchAt = 0L
    private var peerConnectionFactory: PeerConnectionFactory? = null

    /**
     * True for firmware 3.1 and above. The offer is then sent with its candidates removed and the
     * trickle option added.
     */
    private var useTrickleOffer = false
    
    /**
     * The offer gate: all three are reset for each new connection, and the offer goes out once,
     * when the first two are true.
     */
    private var localOfferReady = false
    private var passwordVerified = false
    private var offerSent = false

    /**
     * One-shot line override, read and cleared by the next createPeerConnection call.
     */
    private var pendingLineMode: LineSelect.Mode? = null

    fun setCallback(call: WebRrcCallback?) {
        callback = call
    }

    fun setDevice(device: WrapperDevice) {
        wrapperDevice = device
    }

    /**
     * Builds the factory on IO only the first time and keeps it across connections.
     * createPeerConnection needs it, because a null factory yields no connection. The callback
     * gets true or false, with the same iceServers either way.
     */
    suspend fun initialized(iceServers: IceServers) {
        withContext(Dispatchers.IO) {
            try {
                mIceServers = iceServers
                callback?.onShowDialog()
                if (peerConnectionFactory == null) {
                    val options = PeerConnectionFactory.Options()
                    val encoderFactory = DefaultVideoEncoderFactory(eglBaseContext, true, true)
                    val decoderFactory = DefaultVideoDecoderFactory(eglBaseContext)
                    peerConnectionFactory = PeerConnectionFactory.builder()
                        .setOptions(options)
                        .setVideoEncoderFactory(encoderFactory)
                        .setVideoDecoderFactory(decoderFactory)
                        .createPeerConnectionFactory()
                }
                callback?.initialized(true, iceServers)
            } catch (e: Exception) {
                callback?.initialized(false, iceServers)
            }
        }
    }

    /**
     * Both channels are created before createOffer so that the offer describes a data section. A
     * failure here is logged and the offer still proceeds.
     */
    private fun createDataChannels() {
        try {
            LogUtils.logGGQ("创建 createDataChannels ")
            httpDataChannel = peerConnection?.createDataChannel("http", httpDataChannelConfig).also { channel ->
                setupHttpDataChannel(channel)
            }
            wsDataChannel = peerConnection?.createDataChannel("websocket", wsDataChannelConfig).also { channel ->
                setupWsDataChannel(channel)
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("WebRTC: Error creating data channels: ${e.message}")
        }
    }

    /**
     * Dismisses the dialog opened in initialized. Both ready handlers do this, so whichever
     * channel opens first closes it.
     */
    fun onHttpChannelReady() {
        LogUtils.logWebRTC( "WebRTC HTTP DataChannel is ready")
        callback?.onDismissDialog()
        callback?.onHttpChannelReady()
    }

    fun onWsChannelReady() {
        LogUtils.logGGQ( "WebRTC WebSocket DataChannel is ready")
        callback?.onDismissDialog()
        callback?.onWsChannelReady()
    }

    internal fun cleanupHttpChannel() {
        LogUtils.logGGQ("WebRTC Cleaning up HTTP DataChannel")
        callback?.cleanupHttpChannel()
    }

    internal fun cleanupWsChannel() {
        LogUtils.logGGQ("WebRTC Cleaning up WebSocket DataChannel")
        callback?.cleanupWsChannel()
    }


    /**
     * Copies the remaining bytes out of the buffer and decodes them as UTF-8 before passing them
     * on. Decoding failures are only logged.
     */
    fun handleHttpChannelResponse(buffer: DataChannel.Buffer) {
        try {
            val byteArray = ByteArray(buffer.data.remaining())
            buffer.data.get(byteArray)
            val data = String(byteArray, Charsets.UTF_8)
            callback?.receiveHttpData(data)
        } catch (e: Exception){
            LogUtils.logGGQ("返回数据 ==HTTP==error>${e}")
        }
    }

    fun handleWsChannelResponse(buffer: DataChannel.Buffer){
        try {
            val byteArray = ByteArray(buffer.data.remaining())
            buffer.data.get(byteArray)
            val data = String(byteArray, Charsets.UTF_8)
            callback?.receiveWsData(data)
        } catch (e: Exception){
            LogUtils.logGGQ("返回数据 ==WS==error>${e}")
        }
    }

    /**
     * Unregistering first keeps repeated setup from stacking observers. Only OPEN and CLOSED are
     * acted on, and CONNECTING and CLOSING are ignored.
     */
    fun setupHttpDataChannel(dataChannel: DataChannel?) {
        dataChannel?.unregisterObserver()
        dataChannel?.registerObserver(object : DataChannel.Observer {
            override fun onBufferedAmountChange(previousAmount: Long) {}

            override fun onStateChange() {
                when (dataChannel?.state()) {
                    DataChannel.State.OPEN -> onHttpChannelReady()
                    DataChannel.State.CLOSED -> cleanupHttpChannel()
                    else -> {}
                }
            }

            override fun onMessage(buffer: DataChannel.Buffer) {
                handleHttpChannelResponse(buffer)
            }
        })
    }

    /**
     * Mirrors the HTTP setup for the websocket channel, routing its OPEN, CLOSED and message
     * events to the websocket handlers.
     */
    fun setupWsDataChannel(dataChannel: DataChannel?) {
        dataChannel?.unregisterObserver()
        dataChannel?.registerObserver(object : DataChannel.Observer {
            override fun onBufferedAmountChange(previousAmount: Long) {}

            override fun onStateChange() {
                when (dataChannel?.state()) {
                    DataChannel.State.OPEN -> onWsChannelReady()
                    DataChannel.State.CLOSED -> cleanupWsChannel()
                    else -> {}
                }
            }

            override fun onMessage(buffer: DataChannel.Buffer) {
                handleWsChannelResponse(buffer)
            }
        })
    }

    /**
     * Order of the work: pick the effective mode, build the credentials for the local peer and the
     * printer, store the connection snapshot, reset the offer gate, then create the channels and
     * the offer. The optional forcedRegion is how the switch paths pin a region. skipPasswordGate
     * pre-sets passwordVerified, and every rebuild in this class passes false.
     */
    fun createPeerConnection(
        observerAdapter: PeerConnectionObserverAdapter,
        version: Float,
        imei: String,
        iceServers: IceServers,
        forcedRegion: TurnSpeedTester.Region? = null,
        skipPasswordGate: Boolean = false
    ) {
        // The override is consumed before the early return, so a stale one can never apply to a
        // later call.
        val incoming = pendingLineMode
        pendingLineMode = null
        if (isChannelOpen() || peerConnection != null) {
            LogUtils.logGGQ("WebRTC PeerConnection已存在，跳过创建")
            return
        }
        val effectiveMode = incoming ?: LineSelect.effectiveMode()
        // CN maps to the CN region, and both the CLOUDFLARE mode and the other global mode map to
        // GLOBAL. AUTO leaves the region to forcedRegion or resolveRegion.
        var mqttRegion: TurnSpeedTester.Region? = when (effectiveMode) {
            LineSelect.Mode.CN -> TurnSpeedTester.Region.CN
            LineSelect.Mode.DORRITRO, LineSelect.Mode.CLOUDFLARE -> TurnSpeedTester.Region.GLOBAL
            LineSelect.Mode.AUTO -> null
        }
        val cfPreview = effectiveMode == LineSelect.Mode.CLOUDFLARE
        var mqttUser: IceServers? = null
        var mqttDevice: IceServers? = null
        // The CLOUDFLARE path is used only with a fresh cached user ICE. Otherwise this connection
        // uses the generated-credential path and a prefetch runs in the background for a later
        // build.
        if (cfPreview) {
            if (LineSelect.cfCacheFresh()) {
                mqttUser = LineSelect.cfUserIce()
                mqttDevice = LineSelect.cfDeviceIce()
                LogUtils.logGGQ("线路选择: Cloudflare, 缓存${if (mqttUser != null) "命中" else "缺失, 本次回落"}")
            } else {
                LogUtils.logGGQ("线路选择: Cloudflare, 无有效缓存, 本次回落 fallback.example 并异步预取")
                prefetchCfCredentials(imei)
            }
        }
        val peerIceServers: IceServers
        // The CLOUDFLARE branch yields an empty pair, which is never used because that branch
        // builds its configuration from the cached ICE.
        val (localUsername, localPassword) =
            if (cfPreview && mqttUser != null) {
                // The printer gets the device ICE when it is cached, or else the user ICE. The
                // local peer always uses the user ICE.
                val mqttIce = mqttDevice ?: mqttUser
                connectionIsCf = true
                mIceServers = trimForMode(mqttIce, effectiveMode)
                peerIceServers = mqttUser
                Pair("", "")
            } else {
                connectionIsCf = false
                // The local peer uses the user credentials; the device credentials go to the printer with the offer
                val localUserId = "user$imei"
                // The two user ids differ only in prefix, so the local side and the printer get
                // separate TURN credentials from the same generator.
                val mqttUserId = "device$imei"
                val localCredential = TurnCredentialGenerator.generateTurnCredentials(
                    "TURN_SHARED_SECRET",
                    localUserId
                )
                val mqttCredential = TurnCredentialGenerator.generateTurnCredentials(
                    "TURN_SHARED_SECRET",
                    mqttUserId
                )
                LogUtils.logWebRTC("WebRTC TURN credential route, localUserId=$localUserId, mqttUserId=$mqttUserId")
                LogUtils.logWebRTC("WebRTC TURN credential username, local=${localCredential.first}, mqtt=${mqttCredential.first}")

                peerIceServers = copyIceServers(iceServers)
                val mqttIceServers = copyIceServers(iceServers)
                // In the printer's copy only the TURN entry kept for the mode is overwritten with
                // device credentials; after trimming it sits at entry 1, which
                // sendCompleteLocalSdpToRemote reads. The local copy is left as
                // is, and its credentials are passed separately.
                val mqttTurnIndex = if (effectiveMode == LineSelect.Mode.DORRITRO && (mqttIceServers.iceServers?.size ?: 0) > 2) 2 else 1
                val mqttLocalTurnServer = mqttIceServers.iceServers?.getOrNull(mqttTurnIndex)
                mqttLocalTurnServer?.username = mqttCredential.first
                mqttLocalTurnServer?.credential = mqttCredential.second
                mIceServers = trimForMode(mqttIceServers, effectiveMode)
                localCredential
            }
        // Priority: a forced region, then the region implied by the mode, then resolveRegion from
        // the list size and the preferred region.
        val region = forcedRegion ?: mqttRegion ?: resolveRegion(iceServers)
        connectionObserver = observerAdapter
        originalIceServers = copyIceServers(iceServers)
        connectionImei = imei
        connectionVersion = version
        connectionRegion = region
        // A fresh connection clears the switch cooldown. Switch paths pass a region, so the time
        // they stamp survives.
        if (forcedRegion == null) lastSwitchAt = 0L
        val rtcConfig = if (cfPreview && mqttUser != null) {
            WebRtcUtils.createCFRTCConfiguration(peerIceServers)
        } else {
            WebRtcUtils.createRTCConfiguration(
                peerIceServers,
                localUsername,
                localPassword,
                region,
                !LineSelect.isAuto()
            )
        }
        // Example: version 3.0 sends the full SDP, while 3.1 sends the trickle SDP.
        useTrickleOffer = version >= 3.1f
        localSdp = null
        remoteDescriptionSet = false
        localOfferReady = false
        // Every rebuild path cleared it in resetPeerConnection and passes false, so a rebuilt
        // connection waits for onPasswordVerified again before its offer leaves; a first build
        // keeps a password check that was answered before it.
        passwordVerified = skipPasswordGate || passwordVerified
        offerSent = false
        // Drops an offer message still queued for the previous connection.
        jobHandler.removeMessages(WHAT_OFFER)
        pendingIceCandidates.clear()
        LogUtils.logGGQ("WebRTC FLOW create peer, version=$version, useTrickleOffer=$useTrickleOffer")

        val connection = peerConnectionFactory?.createPeerConnection(rtcConfig, observerAdapter)
        peerConnection = connection
        connection?.apply {
            createDataChannels()
            val webRtcManager = this@WebRtcManager
            this.createOffer(object : SdpObserverAdapter("createOffer") {
                override fun onCreateSuccess(sdp: SessionDescription?) {
                    super.onCreateSuccess(sdp)
                    LogUtils.logGGQ("WebRTC FLOW create offer success, hasSdp=${sdp != null}")
                    // Only an OFFER is stored and applied. Any other result is ignored, and the
                    // gate then never opens.
                    if (sdp != null && sdp.type == SessionDescription.Type.OFFER) {
                        webRtcManager.localSdp = sdp
                        this@apply.setLocalDescription(
                            object : SdpObserverAdapter("setLocalDescription") {
                                override fun onSetSuccess() {
                                    super.onSetSuccess()
                                    // Marks the offer ready only after setLocalDescription
                                    // succeeds, so the non-trickle path can read
                                    // connection.localDescription.
                                    webRtcManager.onLocalOfferReady(version)
                                }
                            },
                            sdp
                        )
                    }
                }

                override fun onCreateFailure(error: String?) {
                    super.onCreateFailure(error)
                    LogUtils.logGGQ("搜集ICE ICE SDP 创建 offer 设置失败:$error=>" + TimeUtils.getNowString())
                }
            }, constraints)
        }
        // No monitor runs when the factory was missing and no connection was made.
        if (peerConnection != null) startQualityMonitor()
    }

    /**
     * No prefetch during the failure cooldown. Otherwise the fetch runs in a new IO scope and this
     * method returns immediately.
     */
    private fun prefetchCfCredentials(imei: String) {
        if (LineSelect.cfInFailCooldown()) {
            LogUtils.logGGQ("CF 凭据拉取处于冷却期, 本次跳过预取")
            return
        }
        CoroutineScope(Dispatchers.IO).launch { fetchCfCredentials(imei) }
    }

    /**
     * Reports AUTO both when no connection exists and when the region is unknown. actualLineMode
     * returns null in those cases instead, which tells "nothing chosen" apart from a real line.
     */
    fun currentLineMode(): LineSelect.Mode = when {
        !isChannelOpen() && peerConnection == null -> LineSelect.Mode.AUTO
        connectionIsCf -> LineSelect.Mode.CLOUDFLARE
        connectionRegion == TurnSpeedTester.Region.CN -> LineSelect.Mode.CN
        connectionRegion == TurnSpeedTester.Region.GLOBAL -> LineSelect.Mode.DORRITRO
        else -> LineSelect.Mode.AUTO
    }

    fun actualLineMode(): LineSelect.Mode? = when {
        !isChannelOpen() && peerConnection == null -> null
        connectionIsCf -> LineSelect.Mode.CLOUDFLARE
        connectionRegion == TurnSpeedTester.Region.CN -> LineSelect.Mode.CN
        connectionRegion == TurnSpeedTester.Region.GLOBAL -> LineSelect.Mode.DORRITRO
        else -> null
    }

    /**
     * Returns true once a rebuild is scheduled, not when it succeeds. Firmware below 3.1 and a
     * missing snapshot return false. For CLOUDFLARE both credential sets are fetched on IO first;
     * on success they are cached and marked OK, otherwise a failure is marked. The rebuild runs
     * either way, and createPeerConnection then decides from the cache.
     */
    @Synchronized
    fun manualSwitchLine(): Boolean {
        if (!isChannelOpen() && peerConnection == null) return false
        if (connectionVersion < 3.1f) {
            LogUtils.logWebRTC("manual line switch skipped: firmware $connectionVersion < 3.1, 下次建连生效")
            return false
        }
        val observer = connectionObserver ?: return false
        val fullIce = originalIceServers ?: return false
        val imei = connectionImei ?: return false
        LogUtils.logWebRTC("manual line switch: mode=${LineSelect.mode()}, effective=${LineSelect.effectiveMode()}")
        when (LineSelect.effectiveMode()) {
            LineSelect.Mode.CLOUDFLARE -> CoroutineScope(Dispatchers.Main).launch {
                val cacheFresh = LineSelect.cfCacheFresh()
                val u = withContext(Dispatchers.IO) { fetchUserIce(cacheFresh, imei) }
                val d = withContext(Dispatchers.IO) { fetchDeviceIce(cacheFresh, imei) }
                if (u != null && d != null) {
                    LineSelect.cacheCf(u, d)
                    LineSelect.markCfOk()
                } else {
                    LineSelect.markCfFail()
                    LogUtils.logGGQ("CF 凭据获取失败, 本次切换回落 fallback.example")
                }
                rebuildForManualSwitch(observer, imei, fullIce)
            }
            else -> rebuildForManualSwitch(observer, imei, fullIce)
        }
        return true
    }

    /**
     * Stops the monitor, resets, and rebuilds with the region of the current effective mode.
     * Passing that region as forced keeps the switch cooldown.
     */
    private fun rebuildForManualSwitch(observer: PeerConnectionObserverAdapter, imei: String, fullIce: IceServers) {
        try {
            qualityMonitorJob?.cancel()
            qualityMonitorJob = null
            val target = when (LineSelect.effectiveMode()) {
                LineSelect.Mode.CN -> TurnSpeedTester.Region.CN
                LineSelect.Mode.DORRITRO, LineSelect.Mode.CLOUDFLARE -> TurnSpeedTester.Region.GLOBAL
                LineSelect.Mode.AUTO -> null
            }
            LogUtils.logWebRTC("manual line switch: rebuild, target=$target")
            resetPeerConnection()
            connectionRegion = target
            callback?.onSwitchCandidate()
            createPeerConnection(observer, connectionVersion, imei, copyIceServers(fullIce), target, false)
        } catch (e: Exception) {
            LogUtils.logWebRTC("manual line switch failed: ${e.message}")
        }
    }

    /**
     * List size stands for the routes available: more than 1 entry allows CN, more than 2 allows
     * GLOBAL. Examples: preferred CN with 3 entries gives CN; preferred GLOBAL with 2 entries
     * gives CN; 1 entry gives null.
     */
    private fun resolveRegion(iceServers: IceServers): TurnSpeedTester.Region? {
        val list = iceServers.iceServers
        val hasCloudIce = (list?.size ?: 0) > 1
        val hasCnIce = (list?.size ?: 0) > 2
        return when (TurnSpeedTester.preferredRegion()) {
            TurnSpeedTester.Region.CN -> when {
                hasCloudIce -> TurnSpeedTester.Region.CN
                hasCnIce -> TurnSpeedTester.Region.GLOBAL
                else -> null
            }
            TurnSpeedTester.Region.GLOBAL -> when {
                hasCnIce -> TurnSpeedTester.Region.GLOBAL
                hasCloudIce -> TurnSpeedTester.Region.CN
                else -> null
            }
            null -> null
        }
    }

    /**
     * Example with [s0, t1, t2]: CN keeps [s0, t1], GLOBAL drops index 1 to give [s0, t2], and
     * null keeps the list unchanged.
     */
    private fun trimIceServers(list: List<IceServers.IceServer>?, region: TurnSpeedTester.Region?): List<IceServers.IceServer>? =
        when (region) {
            TurnSpeedTester.Region.CN -> list?.take(2)
            TurnSpeedTester.Region.GLOBAL -> if ((list?.size ?: 0) <= 2) list else list?.filterIndexed { index, _ -> index != 1 }
            null -> list
        }

    /**
     * Example with [s0, t1, t2]: CN gives [s0, t1], the other global mode gives [s0, t2], and
     * CLOUDFLARE and AUTO keep all three. When nothing is removed the same instance comes back and
     * nothing is logged.
     */
    private fun trimForMode(iceServers: IceServers, mode: LineSelect.Mode): IceServers {
        val list = iceServers.iceServers ?: return iceServers
        val trimmed = when (mode) {
            LineSelect.Mode.CN -> if (list.size >= 2) list.take(2) else list
            LineSelect.Mode.CLOUDFLARE, LineSelect.Mode.AUTO -> list
            LineSelect.Mode.DORRITRO -> if (list.size > 2) listOf(list[0], list[2]) else list
        }
        if (trimmed.size == list.size) return iceServers
        LogUtils.logWebRTC("ice_servers for printer trimmed by line: $mode, ${list.size} -> ${trimmed.size}")
        return IceServers().also { it.iceServers = trimmed }
    }


    /**
     * Each sample waits a second and then reads the RTT of the nominated pair. Example at 600 ms
     * from t=0: the run starts at the 1 s sample, and a switch is allowed from about 11 s, if the
     * last switch was over 3 minutes ago.
     */
    private fun startQualityMonitor() {
        qualityMonitorJob?.cancel()
        qualityMonitorJob = serviceScope.launch {
            var degradedSince = 0L
            while (isActive) {
                delay(QUALITY_SAMPLE_INTERVAL_MS)
                // The timeout keeps a slow getStats from stalling the loop. A missing RTT counts
                // as healthy and ends the degraded run.
                val rttMs = withTimeoutOrNull(QUALITY_SAMPLE_INTERVAL_MS) {
                    currentPairRttMs()
                }
                if (rttMs == null || rttMs < DEGRADE_RTT_MS) {
                    degradedSince = 0L
                    continue
                }
                if (degradedSince == 0L) degradedSince = SystemClock.elapsedRealtime()
                val now = SystemClock.elapsedRealtime()
                if (now - degradedSince < DEGRADE_HOLD_MS) continue
                if (now - lastSwitchAt < SWITCH_COOLDOWN_MS) continue
                // AUTO mode re-probes every line. Fixed modes only change region, and a CLOUDFLARE
                // connection or an unknown region is never switched here.
                if (LineSelect.isAuto()) {
                    LogUtils.logWebRTC("auto line degraded: rtt=${rttMs}ms, re-probe three lines")
                    degradedSince = 0L
                    attemptAutoSwitch("degraded")
                    continue
                }
                val current = connectionRegion ?: continue
                if (connectionIsCf) continue
                val target = TurnSpeedTester.betterAlternative(current) ?: continue
                LogUtils.logWebRTC("WebRTC quality degraded, rtt=${rttMs}ms, current=$current, target=$target")
                degradedSince = 0L
                attemptRegionSwitch(target)
            }
        }
    }

    /**
     * Finds the first nominated candidate-pair in the stats report and converts its RTT from
     * seconds, for example 0.123 to 123 ms. Resolves to null when there is no connection, no
     * nominated pair, or no RTT field.
     */
    internal suspend fun currentPairRttMs(): Long? = suspendCancellableCoroutine { cont ->
        val pc = peerConnection
        if (pc == null) {
            cont.resume(null)
            return@suspendCancellableCoroutine
        }
        pc.getStats { report ->
            // RTT of the nominated candidate pair, reported in seconds
            val pair = report.statsMap.values.firstOrNull {
                it.type == "candidate-pair" && it.members["nominated"] == true
            }
            val rttSeconds = pair?.members?.get("currentRoundTripTime") as? Double
            cont.resume(rttSeconds?.let { (it * 1000).toLong() })
        }
    }

    /**
     * Usually called from inside the monitor coroutine. Cancelling qualityMonitorJob cancels that
     * caller, whose loop ends at its next isActive check or delay, while createPeerConnection
     * starts a fresh monitor.
     */
    @Synchronized
    private fun attemptRegionSwitch(target: TurnSpeedTester.Region) {
        if (!ENABLE_RUNTIME_SWITCH) return
        if (connectionVersion < 3.1f) {
            LogUtils.logWebRTC("WebRTC region switch skipped: firmware $connectionVersion < 3.1")
            return
        }
        val observer = connectionObserver ?: return
        val fullIce = originalIceServers ?: return
        val imei = connectionImei ?: return
        try {
            qualityMonitorJob?.cancel()
            qualityMonitorJob = null
            LogUtils.logWebRTC("WebRTC region switch: current=$connectionRegion, target=$target, rebuilding connection")
            resetPeerConnection()
            connectionRegion = target
            // Stamped before the rebuild, and kept because the rebuild passes a forced region.
            lastSwitchAt = SystemClock.elapsedRealtime()
            callback?.onSwitchCandidate()
            createPeerConnection(observer, connectionVersion, imei, copyIceServers(fullIce), target, false)
            LogUtils.logWebRTC("WebRTC region switch to $target: rebuild started")
        } catch (e: Exception) {
            LogUtils.logWebRTC("WebRTC region switch failed: ${e.message}")
        }
    }

    /**
     * The cooldown is stamped before probing, so a second trigger during the probe is dropped.
     * Other lines are ranked by probed RTT. Example: current CN with CN 80, GLOBAL 120 and
     * CLOUDFLARE 60 picks CLOUDFLARE if credentials are available, or else GLOBAL. With no ranked
     * line the connection is kept.
     */
    @Synchronized
    private fun attemptAutoSwitch(reason: String) {
        if (!LineSelect.isAuto()) return
        if (connectionVersion < 3.1f) {
            LogUtils.logWebRTC("auto switch skipped: firmware $connectionVersion < 3.1")
            return
        }
        val observer = connectionObserver ?: return
        val fullIce = originalIceServers ?: return
        val imei = connectionImei ?: return
        val now = SystemClock.elapsedRealtime()
        if (now - lastSwitchAt < SWITCH_COOLDOWN_MS) return
        lastSwitchAt = now

        serviceScope.launch {
            try {
                val rtts = withContext(Dispatchers.IO) { probeAllLineRtts() }
                val currentLine = when {
                    connectionIsCf -> TurnSpeedTester.Line.CLOUDFLARE
                    connectionRegion == TurnSpeedTester.Region.CN -> TurnSpeedTester.Line.CN
                    connectionRegion == TurnSpeedTester.Region.GLOBAL -> TurnSpeedTester.Line.GLOBAL
                    else -> null
                }
                val ranked = rtts.filterKeys { it != currentLine }.entries.sortedBy { it.value }
                if (ranked.isEmpty()) {
                    LogUtils.logWebRTC("auto switch($reason): no alternative line reachable, keep current")
                    return@launch
                }
                val target = ranked.firstOrNull { (line, _) ->
                    when (line) {
                        TurnSpeedTester.Line.CLOUDFLARE -> ensureCfCredentials(imei).also { ok ->
                            if (!ok) LogUtils.logWebRTC("auto switch: cf credentials unavailable, skip cloudflare")
                        }
                        else -> true
                    }
                }
                if (target == null) {
                    LogUtils.logWebRTC("auto switch($reason): no usable alternative line, keep current")
                    return@launch
                }
                val (lineTo, rtt) = target
                // Turns the chosen line into a mode, which rebuildWithMode hands to
                // createPeerConnection through pendingLineMode.
                val modeTo = when (lineTo) {
                    TurnSpeedTester.Line.CN -> LineSelect.Mode.CN
                    TurnSpeedTester.Line.GLOBAL -> LineSelect.Mode.DORRITRO
                    TurnSpeedTester.Line.CLOUDFLARE -> LineSelect.Mode.CLOUDFLARE
                }
                LogUtils.logWebRTC("auto switch($reason): $currentLine -> $lineTo (${rtt}ms)")
                rebuildWithMode(modeTo, observer, imei, fullIce)
            } catch (e: Exception) {
                LogUtils.logWebRTC("auto switch failed: ${e.message}")
            }
        }
    }

    /**
     * True from a fresh cache without any network call, and false without fetching during the
     * failure cooldown. Otherwise it succeeds only if loadCfCredentials fetches both credential sets.
     */
    private suspend fun ensureCfCredentials(imei: String): Boolean {
        if (LineSelect.cfCacheFresh() && LineSelect.cfUserIce() != null) return true
        if (LineSelect.cfInFailCooldown()) return false
        return withContext(Dispatchers.IO) { loadCfCredentials(imei) }
    }

    /**
     * pendingLineMode is set after the reset, because createPeerConnection clears it, and before
     * the rebuild, which then uses targetMode instead of LineSelect.effectiveMode().
     */
    @Synchronized
    private fun rebuildWithMode(targetMode: LineSelect.Mode, observer: PeerConnectionObserverAdapter, imei: String, fullIce: IceServers) {
        try {
            qualityMonitorJob?.cancel()
            qualityMonitorJob = null
            resetPeerConnection()
            pendingLineMode = targetMode
            val target = when (targetMode) {
                LineSelect.Mode.CN -> TurnSpeedTester.Region.CN
                LineSelect.Mode.DORRITRO, LineSelect.Mode.CLOUDFLARE -> TurnSpeedTester.Region.GLOBAL
                LineSelect.Mode.AUTO -> null
            }
            connectionRegion = target
            callback?.onSwitchCandidate()
            createPeerConnection(observer, connectionVersion, imei, copyIceServers(fullIce), target, false)
            LogUtils.logWebRTC("rebuild with mode($targetMode) started")
        } catch (e: Exception) {
            LogUtils.logWebRTC("rebuild with mode failed: ${e.message}")
        }
    }

    
    /**
     * The local offer and password verification can finish in either order. Both end in
     * sendOfferIfReady, and synchronization keeps the two from dispatching the offer twice.
     */
    @Synchronized
    internal fun onLocalOfferReady(version: Float) {
        localOfferReady = true
        LogUtils.logGGQ(
            "WebRTC FLOW local offer ready, version=$version, passwordVerified=$passwordVerified, offerSent=$offerSent"
        )
        sendOfferIfReady(version)
    }

    @Synchronized
    fun onPasswordVerified(version: Float) {
        passwordVerified = true
        LogUtils.logGGQ(
            "WebRTC FLOW password verified, version=$version, localOfferReady=$localOfferReady, offerSent=$offerSent"
        )
        sendOfferIfReady(version)
    }
    
    /**
     * offerSent is set before the post, so later calls skip. sendCompleteLocalSdpToRemote clears
     * it again when the SDP turns out empty, which lets a later trigger retry.
     */
    @Synchronized
    private fun sendOfferIfReady(version: Float) {
        LogUtils.logGGQ(
            "WebRTC FLOW check offer send, version=$version, localOfferReady=$localOfferReady, passwordVerified=$passwordVerified, localSdp=${localSdp != null}, offerSent=$offerSent"
        )
        
        // 如果已经发送过 offer，跳过
        if (offerSent) {
            LogUtils.logGGQ("WebRTC offer already sent, skip")
            return
        }
        jobHandler.removeMessages(WHAT_OFFER)

        // 等待两个条件都满足
        if (!passwordVerified) {
            LogUtils.logGGQ("WebRTC waiting for PWD OK before sending offer")
            return
        }
        
        if (!localOfferReady || localSdp == null) {
            LogUtils.logGGQ("WebRTC waiting for local SDP before sending offer")
            return
        }

        offerSent = true
        LogUtils.logGGQ("WebRTC FLOW dispatch offer message")
        jobHandler.sendEmptyMessage(WHAT_OFFER)
    }

    /**
     * Called after the answer is applied, so queued candidates can now be added. The connection
     * state is only logged.
     */
    internal fun onRemoteDescriptionSet() {
        try {
            flushPendingIceCandidates()
            peerConnection?.connectionState()?.name?.let { state ->
                LogUtils.logGGQ("WebRTC 检查连接状态..." + state)
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("WebRTC: Error after setting remote description: ${e.message}")
        }
    }

    /**
     * Applies the given SDP as the remote ANSWER on serviceScope. On success the flag is set
     * before the flush, because flushPendingIceCandidates refuses to run while it is false.
     */
    fun createAnswer(sdp: String) {
        serviceScope.launch {
            peerConnection?.setRemoteDescription(object : SdpObserverAdapter("setRemoteDescription") {
                override fun onSetSuccess() {
                    super.onSetSuccess()
                    remoteDescriptionSet = true
                    onRemoteDescriptionSet()
                }
            }, SessionDescription(SessionDescription.Type.ANSWER, sdp))
        }
    }

    /**
     * Deep copy with new server objects and url lists. Overwriting entry 1 credentials therefore
     * never changes originalIceServers or the caller's list. A null list becomes an empty one.
     */
    private fun copyIceServers(source: IceServers): IceServers {
        return IceServers().also { copy ->
            copy.iceServers = (source.iceServers ?: emptyList()).map { server ->
                IceServers.IceServer().also { out ->
                    out.urls = server.urls?.toList()
                    out.username = server.username
                    out.credential = server.credential
                }
            }
        }
    }

    
    /**
     * Marks the offer ready without waiting for setLocalDescription. Sending still needs the
     * password and a stored localSdp.
     */
    fun sendLocalSdpToRemote(version: Float) {
        localOfferReady = true
        sendOfferIfReady(version)
    }

    /**
     * Trickle mode sends the stored offer with its candidates removed and the trickle option
     * added. Otherwise it prefers the current local description, which can already hold gathered
     * candidates, and falls back to the stored offer. mIceServers goes along with the SDP.
     */
    internal fun sendCompleteLocalSdpToRemote() {
        val connection = peerConnection ?: return
        val sdp = if (useTrickleOffer) {
            localSdp?.description?.let(::prepareTrickleOfferSdp)
        } else {
            (connection.localDescription ?: localSdp)?.description
        }
        if (sdp.isNullOrBlank()) {
            offerSent = false
            LogUtils.logGGQ("WebRTC local SDP is empty, skip offer")
            return
        }
        // Entry 1 holds the device TURN credentials set in createPeerConnection. Its username is
        // only logged.
        val localTurnUsername = mIceServers?.iceServers?.getOrNull(1)?.username.orEmpty()
        LogUtils.logWebRTC("WebRTC MQTT offer ice_servers TURN username=$localTurnUsername")
        callback?.onOffer(sdp, mIceServers)
    }

    private fun prepareTrickleOfferSdp(sdp: String): String {
        return ensureTrickleOptionInSdp(removeIceCandidatesFromSdp(sdp))
    }

    /**
     * Keeps the SDP's own line separator. Example: the lines "a=mid:0", "a=candidate:1 ..." and
     * "a=end-of-candidates" reduce to "a=mid:0".
     */
    private fun removeIceCandidatesFromSdp(sdp: String): String {
        val lineSeparator = if ("\r\n" in sdp) "\r\n" else "\n"
        return sdp.split(lineSeparator)
            .filterNot { it.startsWith("a=candidate:") || it == "a=end-of-candidates" }
            .joinToString(lineSeparator)
    }

    /**
     * Line endings are normalized so "\r\n" and bare "\r" split alike, then the detected separator
     * is used for the output. Without any ice-options line, "a=ice-options:trickle" goes before
     * the first m= line, at session level. An existing line gains " trickle" unless it already has
     * that token, so "a=ice-options:ice2" becomes "a=ice-options:ice2 trickle".
     */
    private fun ensureTrickleOptionInSdp(sdp: String): String {
        val lineSeparator = if ("\r\n" in sdp) "\r\n" else "\n"
        val endsWithLineSeparator =
            sdp.endsWith("\r\n") || sdp.endsWith("\n") || sdp.endsWith("\r")
        val lines = sdp
            .replace("\r\n", "\n")
            .replace("\r", "\n")
            .split("\n")
            .toMutableList()

        val iceOptionsIndex =
            lines.indexOfFirst { it.startsWith("a=ice-options:", ignoreCase = true) }
        if (iceOptionsIndex < 0) {
            val firstMediaIndex = lines.indexOfFirst { it.startsWith("m=", ignoreCase = true) }
            val insertIndex = if (firstMediaIndex >= 0) firstMediaIndex else lines.size
            lines.add(insertIndex, "a=ice-options:trickle")
        } else {
            val tokens = lines[iceOptionsIndex].substringAfter(":", "").split(" ")
            if (tokens.none { it.equals("trickle", ignoreCase = true) }) {
                lines[iceOptionsIndex] = "${lines[iceOptionsIndex]} trickle"
            }
        }

        return lines.joinToString(lineSeparator).let {
            if (endsWithLineSeparator) it + lineSeparator else it
        }
    }
    
    /**
     * Requires both channels to be open. isConnectionEstablished accepts either one.
     */
    fun isChannelOpen(): Boolean = isHttpChannelOpen() && isWsChannelOpen()

    fun isHttpChannelOpen(): Boolean {
        return httpDataChannel?.state() == DataChannel.State.OPEN
    }

    fun isWsChannelOpen(): Boolean {
        return wsDataChannel?.state() == DataChannel.State.OPEN
    }

    private var networkReconnectJob: Job? = null
    /**
     * Blocks overlapping reconnects. Only the reconnect job changes it, and cleanup clears it.
     */
    @Volatile var isNetworkReconnecting = false
        private set
    @Volatile private var lastNetworkReconnectAt = 0L

    private fun isConnectionEstablished(): Boolean =
        isHttpChannelOpen() || isWsChannelOpen()

    /**
     * Runs once, when the singleton is created.
     */
    init {
        registerNetworkReconnectCallback()
    }

    /**
     * Listens to every internet-capable network. Gaining or losing one triggers a reconnect only
     * when a connection identity is stored and at least one channel is open, so a connection still
     * being set up is left alone. A registration failure is only logged.
     */
    private fun registerNetworkReconnectCallback() {
        try {
            val context = MyApplication.shared()
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            cm.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    if (connectionImei.isNullOrEmpty() || !isConnectionEstablished()) return
                    triggerNetworkReconnect()
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    if (connectionImei.isNullOrEmpty() || !isConnectionEstablished()) return
                    triggerNetworkReconnect()
                }
            })
        } catch (e: Throwable) {
            LogUtils.logWebRTC("registerNetworkReconnectCallback failed: ${e.message}")
        }
    }

    /**
     * lastNetworkReconnectAt is stamped before the callback and snapshot checks, so even an
     * attempt that bails blocks others for 30 s. Example: a loss followed by a new network a
     * second later rebuilds only once.
     */
    private fun triggerNetworkReconnect() {
        if (isNetworkReconnecting) return
        val now = System.currentTimeMillis()
        if (now - lastNetworkReconnectAt < 30_000L) return
        lastNetworkReconnectAt = now
        if (callback == null) return
        val observer = connectionObserver ?: return
        val fullIce = originalIceServers ?: return
        val imei = connectionImei ?: return
        isNetworkReconnecting = true
        LogUtils.logWebRTC("network switch detected, auto reconnecting...")
        networkReconnectJob?.cancel()
        networkReconnectJob = serviceScope.launch {
            try {
                delay(NETWORK_RECONNECT_DELAY_MS)
                rebuildForNetworkReconnect(observer, imei, fullIce)
                // Poll once per second for the rest of the reconnect window
                val deadline = (NETWORK_RECONNECT_WINDOW_MS - NETWORK_RECONNECT_DELAY_MS) / 1000
                for (i in 0 until deadline) {
                    delay(1000L)
                    // Succeeds as soon as the websocket channel is open, whether or not the HTTP
                    // channel is.
                    if (isChannelOpen() || isWsChannelOpen()) {
                        isNetworkReconnecting = false
                        LogUtils.logWebRTC("network reconnect success")
                        return@launch
                    }
                }
                isNetworkReconnecting = false
                LogUtils.logWebRTC("network reconnect timeout")
            } catch (e: Throwable) {
                isNetworkReconnecting = false
                LogUtils.logWebRTC("network reconnect error: ${e.message}")
            }
        }
    }

    /**
     * Keeps the current region. If that is null, createPeerConnection resolves it again and clears
     * the switch cooldown.
     */
    @Synchronized
    private fun rebuildForNetworkReconnect(observer: PeerConnectionObserverAdapter, imei: String, fullIce: IceServers) {
        try {
            qualityMonitorJob?.cancel()
            qualityMonitorJob = null
            LogUtils.logWebRTC("network switch: rebuild connection")
            resetPeerConnection()
            callback?.onSwitchCandidate()
            createPeerConnection(observer, connectionVersion, imei, copyIceServers(fullIce), connectionRegion, false)
            LogUtils.logWebRTC("network switch: rebuild started")
        } catch (e: Exception) {
            LogUtils.logWebRTC("network switch rebuild failed: ${e.message}")
        }
    }

    /**
     * Flips CN and GLOBAL, and sets pendingLineMode to match so the rebuild uses the new region's
     * mode. A CLOUDFLARE connection counts as GLOBAL, so it moves to CN. Example: two failures 30
     * s apart both switch, and a third returns false until resetFailSwitch. Returns true once the
     * rebuild has started.
     */
    @Synchronized
    fun autoSwitchOnFail(): Boolean {
        if (connectionVersion < 3.1f) return false
        val observer = connectionObserver ?: return false
        val fullIce = originalIceServers ?: return false
        val imei = connectionImei ?: return false
        val now = SystemClock.elapsedRealtime()
        if (now - lastFailSwitchAt < FAIL_SWITCH_COOLDOWN_MS) return false
        if (failSwitchCount >= MAX_FAIL_SWITCH) return false
        val current = connectionRegion ?: return false
        val target = when (current) {
            TurnSpeedTester.Region.CN -> TurnSpeedTester.Region.GLOBAL
            TurnSpeedTester.Region.GLOBAL -> TurnSpeedTester.Region.CN
        }
        lastFailSwitchAt = now
        failSwitchCount++
        LogUtils.logWebRTC("WebRTC connect failed, auto switch: current=$current, target=$target (attempt $failSwitchCount/$MAX_FAIL_SWITCH)")
        try {
            qualityMonitorJob?.cancel()
            qualityMonitorJob = null
            resetPeerConnection()
            connectionRegion = target
            pendingLineMode = when (target) {
                TurnSpeedTester.Region.CN -> LineSelect.Mode.CN
                TurnSpeedTester.Region.GLOBAL -> LineSelect.Mode.DORRITRO
            }
            callback?.onSwitchCandidate()
            createPeerConnection(observer, connectionVersion, imei, copyIceServers(fullIce), target, false)
            return true
        } catch (e: Exception) {
            LogUtils.logWebRTC("auto switch on fail error: ${e.message}")
            return false
        }
    }

    /**
     * Resets only the count. The 30 s spacing from lastFailSwitchAt still applies.
     */
    fun resetFailSwitch() {
        failSwitchCount = 0
    }

    /**
     * The connection identity is cleared immediately, so the network callback and the switch paths
     * bail from then on. Closing the video track, the channels and the connection happens later on
     * serviceScope. The factory is kept for reuse.
     */
    fun cleanup() {
        networkReconnectJob?.cancel()
        networkReconnectJob = null
        isNetworkReconnecting = false
        failSwitchCount = 0
        lastFailSwitchAt = 0L
        qualityMonitorJob?.cancel()
        qualityMonitorJob = null
        serviceScope.launch {
            try {
                videoTrack?.setEnabled(false)
                videoTrack = null
                LogUtils.logGGQ("WebRTC 清理 VideoTrack")
            } catch (e: Exception) {
                LogUtils.logGGQ("WebRTC 清理 VideoTrack 异常: ${e.message}")
            }
            closeChannel()
            try {
                val connection = peerConnection
                // Disposes only a connection that is not already CLOSED, then clears the offer
                // gate and the candidate queue.
                if (connection != null && connection.connectionState() != PeerConnection.PeerConnectionState.CLOSED) {
                    connection.dispose()
                }
                peerConnection = null
                localSdp = null
                remoteDescriptionSet = false
                useTrickleOffer = false
                localOfferReady = false
                passwordVerified = false
                offerSent = false
                pendingIceCandidates.clear()
            } catch (e: Exception) {
                LogUtils.logGGQ("WebRTC 关闭 PeerConnection 异常: ${e.message}")
            }
        }
        connectionImei = null
        originalIceServers = null
        connectionObserver = null
        connectionRegion = null
        connectionIsCf = false
        jobHandler.clear()
    }

    
    /**
     * Unregistering before close means this path does not run the cleanup callbacks from the
     * observers. Both fields are cleared even for channels already CLOSED.
     */
    fun closeChannel() {
        try {
            httpDataChannel?.let { channel ->
                if (channel.state() != DataChannel.State.CLOSED) {
                    LogUtils.logGGQ("WebRTC 关闭 HTTP DataChannel")
                    channel.unregisterObserver()
                    channel.close()
                }
            }
            httpDataChannel = null
        } catch (e: Exception) {
            LogUtils.logGGQ("WebRTC 关闭 HTTP DataChannel 异常: ${e.message}")
        }
        try {
            wsDataChannel?.let { channel ->
                if (channel.state() != DataChannel.State.CLOSED) {
                    LogUtils.logGGQ("WebRTC 关闭 WS DataChannel")
                    channel.unregisterObserver()
                    channel.close()
                }
            }
            wsDataChannel = null
        } catch (e: Exception) {
            LogUtils.logGGQ("WebRTC 关闭 WS DataChannel 异常: ${e.message}")
        }
    }

    
    fun getHttpDataChannel(): DataChannel? = httpDataChannel
    fun getWsDataChannel(): DataChannel? = wsDataChannel

    
    /**
     * The channel is captured at call time, and the send happens later on serviceScope after the
     * optional delay. It is sent only if the HTTP channel is open then, as a non-binary buffer.
     * With no channel the data is dropped.
     */
    fun sendData(data: ByteArray?, delayTime: Long = 0) {
        if (data == null) return
        val localDataChannel = httpDataChannel
        if (localDataChannel != null) {
            try {
                serviceScope.launch {
                    if (delayTime > 0) delay(delayTime)
                    if (isHttpChannelOpen()) {
                        localDataChannel.send(DataChannel.Buffer(ByteBuffer.wrap(data), false))
                    }
                }
            } catch (e: Exception) {
                LogUtils.logGGQ("sendData error:${e.message}")
            }
        }
    }

    
    /**
     * Same as sendData but on the websocket channel.
     */
    fun sendWsData(data: ByteArray?, delayTime: Long = 0) {
        if (data == null) return
        val localDataChannel = wsDataChannel
        if (localDataChannel != null) {
            try {
                serviceScope.launch {
                    if (delayTime > 0) delay(delayTime)
                    if (isWsChannelOpen()) {
                        localDataChannel.send(DataChannel.Buffer(ByteBuffer.wrap(data), false))
                    }
                }
            } catch (e: Exception) {
                LogUtils.logGGQ("sendData error:${e.message}")
            }
        }
    }

    /**
     * Drops the candidate when there is no connection or it is closed, and queues it until the
     * answer is applied. Otherwise it is added at once, and failures are only logged.
     */
    fun addIceCandidate(remoteCandidate: IceCandidate) {
        LogUtils.logQ("WebRTC FLOW add remote candidate, mid=${remoteCandidate.sdpMid}, index=${remoteCandidate.sdpMLineIndex}, remoteDescriptionSet=${remoteDescriptionSet}")
        val pc = peerConnection
        if (pc == null) {
            LogUtils.logQ("addIceCandidate PeerConnection 未初始化，丢弃 Candidate")
            return
        }

        val currentState = pc.signalingState()
        if (currentState == PeerConnection.SignalingState.CLOSED) {
            LogUtils.logQ("addIceCandidate: PeerConnection 已关闭，丢弃 Candidate")
            return
        }

        if (!remoteDescriptionSet || pc.remoteDescription == null) {
            LogUtils.logQ("addIceCandidate: RemoteDescription 未设置，暂存远端 Candidate")
            LogUtils.logQ("WebRTC FLOW save remote candidate pending, pendingRemoteCandidates=${pendingIceCandidates.size + 1}")
            pendingIceCandidates.offer(remoteCandidate)
            return
        }

        try {
            LogUtils.logQ("WebRTC FLOW apply remote candidate immediately")
            pc.addIceCandidate(remoteCandidate)
            LogUtils.logQ("addIceCandidate: 成功添加远端候选者，当前状态：$currentState")
        } catch (e: Exception) {
            LogUtils.logQ("addIceCandidate: 添加失败：${e.message}")
        }
    }

    
    /**
     * Closes without disposing, and clears every per-connection field, including passwordVerified.
     * The rebuilt offer therefore waits for the password again. The data channel fields are not
     * cleared here.
     */
    fun resetPeerConnection() {
        qualityMonitorJob?.cancel()
        qualityMonitorJob = null
        jobHandler.removeMessages(WHAT_OFFER)
        peerConnection?.close()
        peerConnection = null
        localSdp = null
        remoteDescriptionSet = false
        useTrickleOffer = false
        localOfferReady = false
        passwordVerified = false
        offerSent = false
        pendingIceCandidates.clear()
    }


    
    /**
     * Needs an applied answer and STABLE signaling, which an applied answer returns to. Without a
     * connection the queue is discarded. Candidates are polled in arrival order, and a failed one
     * is logged and dropped, not requeued.
     */
    fun flushPendingIceCandidates() {
        val pc = peerConnection
        val currentState = pc?.signalingState()
        if (pc == null) {
            LogUtils.logQ("flushPendingIceCandidates: PeerConnection 未初始化，清空队列")
            pendingIceCandidates.clear()
            return
        }

        if (!remoteDescriptionSet || pc.remoteDescription == null) {
            LogUtils.logQ("flushPendingIceCandidates: RemoteDescription 未设置，拒绝消费")
            return
        }

        if (currentState != PeerConnection.SignalingState.STABLE) {
            LogUtils.logQ("flushPendingIceCandidates: 非法状态 $currentState，拒绝消费")
            return
        }

        if (pendingIceCandidates.isEmpty()) {
            LogUtils.logQ("flushPendingIceCandidates: 队列为空，无需处理")
            return
        }

        val totalCandidates = pendingIceCandidates.size
        LogUtils.logQ("WebRTC FLOW flush remote candidates, total=$totalCandidates")
        LogUtils.logQ("flushPendingIceCandidates: 开始消费 $totalCandidates 个 Candidate")

        var success = 0
        while (!pendingIceCandidates.isEmpty()) {
            val candidate = pendingIceCandidates.poll() ?: break
            try {
                pc.addIceCandidate(candidate)
                success++
            } catch (e: Exception) {
                LogUtils.logQ("flushPendingIceCandidates: 消费失败")
            }
        }
        LogUtils.logQ("WebRTC FLOW remote candidates flushed, success=$success, remain=${pendingIceCandidates.size}")
    }
}
