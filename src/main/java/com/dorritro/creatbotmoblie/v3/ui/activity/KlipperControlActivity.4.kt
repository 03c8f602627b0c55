/*
 * Runs a device-control screen that streams live video from a device over WebRTC and drives
 * account and device actions around it. initRTC builds a peer connection on an IO coroutine and
 * creates an offer, which is handed to createOffer with the current item. The reply comes back
 * through sendCreateAnswer: an answer goes to createAnswer, and an error opens a dialog. When
 * onAddTrack delivers a remote video track, it is attached to the renderer on the main thread.
 * Beside this, the screen binds the MQTT service for logged-in users, posts Wi-Fi password
 * changes, and shows error dialogs that can restart firmware over HTTP or over the data channel.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControlBinding
import com.dorritro.creatbotmoblie.dialog.ErrorDialog
import com.dorritro.creatbotmoblie.dialog.VerifyPasswordDialog
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack
import unnamed.TurnCredentialGenerator

/**
 * State is shared through fields that callbacks on WebRTC, network and main threads all read and
 * write, so UI work is always pushed onto uiScope with Dispatchers.Main.
 */
class KlipperControlActivity : BaseActivity(), WebSocketListener {

    private var binding: ActivityKlipperControlBinding? = null
    /**
     * Combines Main with its own Job, so launches default to the UI thread, and cancelling that
     * Job cancels every coroutine started here; launch(Dispatchers.IO) overrides only the
     * dispatcher.
     */
    val uiScope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Read by the offer callback and chgWifiPwd; while null, no offer is forwarded and wifiId is
     * sent as null.
     */
    var item: DeviceItem? = null // 当前使用设备信息

    private var peerConnectionFactory: PeerConnectionFactory? = null
    var peerConnection: PeerConnection? = null
    var videoTrack: VideoTrack? = null
    /**
     * Created on first access, which happens on the IO coroutine in initRTC; the encoder and
     * decoder factories share this single EGL context.
     */
    private val eglBaseContext by lazy {
        EglBase.create().eglBaseContext
    }
    /**
     * Carries the serialized request built in showRemoteFirmwareRestartDialog.
     */
    var httpDataChannel: DataChannel? = null // 数据通道，用于发送数据

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.logGGQ("=====onNewIntent=>>>")
    }

    /**
     * Every call builds a new factory and peer connection and overwrites the fields, so calling it
     * twice replaces the earlier connection without closing it here.
     */
    private fun initRTC(iceServer: IceServers) {
        uiScope.launch(Dispatchers.IO) {
            // The two true flags on DefaultVideoEncoderFactory turn on the Intel VP8 encoder and
            // H.264 High profile; TURN credentials are generated here and passed with iceServer
            // into WebRtcUtils.createRTCConfiguration.
            val peerConnectionFactoryOptions = PeerConnectionFactory.Options()

            // 视频编码工厂
            val videoEncoderFactory = DefaultVideoEncoderFactory(
                eglBaseContext,
                true,
                true
            )
            // 视频解码工厂
            val videoDecoderFactory = DefaultVideoDecoderFactory(eglBaseContext)

            // 对等通道工厂（RTC 连接的核心管理器）
            peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(peerConnectionFactoryOptions)
                .setVideoEncoderFactory(videoEncoderFactory)
                .setVideoDecoderFactory(videoDecoderFactory)
                .createPeerConnectionFactory()

            // 实现自动生成TURN认证信息。
            val (username, password) = TurnCredentialGenerator.generateTurnCredentials(
                "TURN_REST_SECRET",
                "device123"
            )

            // 生成 RTC 配置
            val rtcConfig = WebRtcUtils.createRTCConfiguration(
                iceServer, username, password
            )
            // RTC 连接事件的监听器
            val observer = object : PeerConnection.Observer {
                // Apart from logging ICE connection state, only onAddTrack acts; the other
                // callbacks are left empty.
                override fun onSignalingChange(state: PeerConnection.SignalingState?) {
                }

                override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
                    LogUtils.logGGQ("onIceConnectionChange：$state")
                }

                override fun onIceConnectionReceivingChange(receiving: Boolean) {
                }

                override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
                }

                override fun onIceCandidate(candidate: IceCandidate?) {
                }

                override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
                }

                override fun onAddStream(stream: MediaStream?) {
                }

                override fun onRemoveStream(stream: MediaStream?) {
                }

                override fun onDataChannel(dataChannel: DataChannel?) {
                }

                override fun onRenegotiationNeeded() {
                }

                // Runs on a WebRTC thread, so the track is stored in the field and the view work
                // is deferred to reattachVideoTrackIfNeeded.
                override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
                    // 收到远端视频轨道后挂到渲染器上
                    val track = receiver?.track()
                    if (track is VideoTrack) {
                        videoTrack = track
                        reattachVideoTrackIfNeeded()
                    }
                }
            }

            // Returns null if the factory could not build a connection, and then the let block
            // skips both the data channels and the offer.
            peerConnection = peerConnectionFactory?.createPeerConnection(rtcConfig, observer)

            // createDataChannels runs before createOffer so that the channels are included in the
            // offer's SDP.
            peerConnection?.let {
                // 初始化 PeerConnection 后
                createDataChannels()

                // 创建Offer（包含数据通道描述）
                val sdpObserver = object : SdpObserver {
                    override fun onCreateSuccess(sdp: SessionDescription?) {
                        // The same observer is passed to setLocalDescription, so its result lands
                        // in the empty onSetSuccess or onSetFailure.
                        it.setLocalDescription(this, sdp)
                        // Packs the SDP type in canonical form, for example "offer", together with
                        // the SDP text into the object that createOffer sends.
                        val json = com.alibaba.fastjson2.JSONObject()
                        json.put("type", sdp?.type?.canonicalForm())
                        json.put("sdp", sdp?.description)
                        item?.let { device -> createOffer(json, device) }
                    }

                    override fun onSetSuccess() {
                    }

                    override fun onCreateFailure(error: String?) {
                        LogUtils.logGGQ("createOffer：$error")
                    }

                    override fun onSetFailure(error: String?) {
                    }
                }
                it.createOffer(
                    sdpObserver,
                    WebRtcUtils.buildConstraints()
                )
            }
        }
    }

    /**
     * Safe to call from both onAddTrack and any later point where the binding becomes available,
     * because it does nothing until both the track and the renderer exist.
     */
    internal fun reattachVideoTrackIfNeeded() {
        uiScope.launch(Dispatchers.Main) {
            if (videoTrack != null && binding?.svrRemoteRenderer != null) {
                binding?.svrRemoteRenderer?.let {
                    // Removing the sink before adding it means repeated calls leave the renderer
                    // attached only once; the loading view is then hidden and the renderer shown.
                    videoTrack?.removeSink(it)
                    videoTrack?.addSink(it)
                    it.setEnableHardwareScaler(true)
                    it.requestLayout()
                    binding?.loading?.toGone()
                    it.toVisible()
                }
            }
        }
    }

    /**
     * The service is bound only for logged-in users, so isMqttBound stays false otherwise and
     * unbindService becomes a no-op.
     */
    private fun initService() {
        if (UserUtils.isLogin()) {
            bindService(
                Intent(this, MqttService::class.java),
                mqttServiceConnection,
                BIND_AUTO_CREATE
            )
        }
    }

    /**
     * Set only in onServiceConnected, not when bindService is called.
     */
    private var isMqttBound = false // 标记服务已成功绑定

    /**
     * Stored only; nothing shown here calls it.
     */
    private var onServiceOkListener: BaseV3ServiceActivity.OnServiceOkListener? = null

    // MQTT服务连接实例
    private val mqttServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isMqttBound = true  // 更新服务绑定标记
            LogUtils.logGGQ("onServiceConnected")
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            isMqttBound = false  // 重置服务绑定标记
            LogUtils.logGGQ("onServiceDisconnected，服务断开")
        }
    }

    fun setOnServiceOkListener(onServiceOkListener: BaseV3ServiceActivity.OnServiceOkListener?) {
        this.onServiceOkListener = onServiceOkListener
    }

    private val requestUtils by lazy { RequestUtils(this) }

    /**
     * Returns the dialog without showing it, so the caller must show it; a null password does
     * nothing, and cancel ends the screen through onFinish.
     */
    fun showVerifyPwdDialog(): VerifyPasswordDialog {
        val verifyPwdDialog = VerifyPasswordDialog()
        verifyPwdDialog.setOnOkClickListener(object : VerifyPasswordDialog.OnOkClickListener {
            override fun onOk(pwd: String?) {
                if (pwd != null) {
                    uiScope.launch(Dispatchers.Main) {
                        viewModel.getDefUI().onShowDialog()
                    }

                    // The loading UI is posted to the main thread, while the request itself starts
                    // right away on the calling thread.
                    chgWifiPwd(pwd)
                }
            }

            override fun onCancel() {
                onFinish()
            }

        })
        return verifyPwdDialog
    }

    /**
     * All three outcomes dismiss the loading UI, and only onFail also shows the server's message
     * in an error dialog.
     */
    fun chgWifiPwd(newPwd: String) {
        // Identifies the user, this phone and the device, where item's imei is the wifiId,
        // alongside the new password.
        val map = mutableMapOf<String, Any?>().apply {
            this["userId"] = UserUtils.getUuid()
            this["terminalID"] = MyPhoneUtils.getDeviceId(MyApplication.getContext())
            this["wifiId"] = item?.imei
            this["wifiPwd"] = newPwd
        }
        requestUtils.post(Constant.ROOT, "chgWifiPwd", map, object : RequestUtils.OnListener {
            override fun onSuccess(res: String) {
                LogUtils.logGGQ("验证密码结果：$res")
                uiScope.launch(Dispatchers.Main) {
                    viewModel.getDefUI().onDismissDialog()
                }
            }

            override fun onFail(res: String) {
                uiScope.launch(Dispatchers.Main) {
                    viewModel.getDefUI().onDismissDialog()
                    showErrorDialog(res)
                }
            }

            override fun onNetErrorAck() {
                uiScope.launch(Dispatchers.Main) {
                    viewModel.getDefUI().onDismissDialog()
                }
            }

        })
    }

    /**
     * Expects a "data" object whose "type" picks the branch; org.json's getJSONObject and
     * getString throw JSONException if a key is missing, and any type other than answer or error
     * is ignored.
     */
    private fun sendCreateAnswer(jsonObject: JSONObject) {
        val json = jsonObject.getJSONObject("data")
        val type = json.getString("type")
        LogUtils.logGGQ("sendCreateAnswer：$json")
        if (type == "answer") {
            LogUtils.logGGQ("WebRTC answer")
            val sdp = json.getString("sdp")
            createAnswer(sdp)
            return
        }
        if (type == "error") {
            val error = json.getString("message")
            // An empty error message shows nothing, so the screen stays open.
            if (UIUtils.isNotEmpty(error)) {
                showTimeoutDuringDialog(error)
            }
        }
    }

    /**
     * Does nothing if any dialog fragment is already showing, which keeps the error dialogs here,
     * all tagged "device_error_dialog", from stacking.
     */
    private fun showErrorDialog(error: String) {
        uiScope.launch(Dispatchers.Main) {
            viewModel.getDefUI().onDismissDialog()
            if (UIUtils.isDialogFragmentShowing(this@KlipperControlActivity)) {
                return@launch
            }
            val errorDialog = ErrorDialog()
            errorDialog.setTip(error)
            errorDialog.show(
                this@KlipperControlActivity.supportFragmentManager,
                "device_error_dialog"
            )
        }
    }

    /**
     * Same as showErrorDialog, except that confirming ends the screen through onFinish.
     */
    private fun showTimeoutDuringDialog(error: String) {
        uiScope.launch(Dispatchers.Main) {
            viewModel.getDefUI().onDismissDialog()
            if (UIUtils.isDialogFragmentShowing(this@KlipperControlActivity)) {
                return@launch
            }
            val errorDialog = ErrorDialog()
            errorDialog.setTip(error)
            errorDialog.setOnOkClickListener {
                onFinish()
            }
            errorDialog.show(
                this@KlipperControlActivity.supportFragmentManager,
                "device_error_dialog"
            )
        }
    }

    /**
     * Confirming sends a JSON-RPC firmware_restart request with id 90090 to the device's HTTP URL,
     * shows the loading UI, and dismisses it on every outcome without checking the response.
     */
    private fun showFirmwareRestartDialog(device: DeviceItem, error: String) {
        uiScope.launch(Dispatchers.Main) {
            viewModel.getDefUI().onDismissDialog()
            if (UIUtils.isDialogFragmentShowing(this@KlipperControlActivity)) {
                return@launch
            }
            val errorDialog = ErrorDialog()
            errorDialog.setTip(error)
            errorDialog.setConfirm(getResString(R.string.restart_firmware))
            errorDialog.setOnOkClickListener {
                // 给设备重启固件
                val printer = JsonRpcRequest()
                printer.setMethod("printer.firmware_restart")
                printer.setId(90090)
                viewModel.getDefUI().onShowDialog()

                HttpUtils.post(
                    "${device.getHttpUrl()}/printer/firmware_restart",
                    printer.toString(),
                    object : HttpUtils.ResultPostCallback {
                        override fun onSuccess(res: String?) {
                            uiScope.launch(Dispatchers.Main) {
                                viewModel.getDefUI().onDismissDialog()
                            }
                        }

                        override fun onFail(error: String?) {
                            uiScope.launch(Dispatchers.Main) {
                                viewModel.getDefUI().onDismissDialog()
                            }
                        }

                        override fun onNetErrorAck() {
                            uiScope.launch(Dispatchers.Main) {
                                viewModel.getDefUI().onDismissDialog()
                            }

                        }

                    })
            }
            errorDialog.show(
                this@KlipperControlActivity.supportFragmentManager,
                "device_error_dialog"
            )
        }

    }

    /**
     * Does the same job as showFirmwareRestartDialog for devices reached over WebRTC: the request
     * is described as an HTTP-style JSON object and written to httpDataChannel instead of being
     * sent over HTTP.
     */
    private fun showRemoteFirmwareRestartDialog(error: String) {
        uiScope.launch(Dispatchers.Main) {
            viewModel.getDefUI().onDismissDialog()
            if (UIUtils.isDialogFragmentShowing(this@KlipperControlActivity)) {
                return@launch
            }
            val errorDialog = ErrorDialog()
            errorDialog.setTip(error)
            errorDialog.setConfirm(getResString(R.string.restart_firmware))
            errorDialog.setOnOkClickListener {
                // 给设备重启固件
                viewModel.getDefUI().onShowDialog()
                val request = com.alibaba.fastjson2.JSONObject().apply {
                    put("method", "POST")
                    put("path", "/printer/firmware_restart")
                    put("id", WebRtcUtils.IdConstant.FIRMWARE_RESTART)
                    put("headers", com.alibaba.fastjson2.JSONObject().apply {
                        put("Content-Type", "application/json")
                    })
                }
                // The request is serialized to UTF-8 bytes because the data channel carries raw
                // bytes; no code shown here dismisses the loading UI shown before it.
                val data = request.toString().toByteArray(Charsets.UTF_8)
                sendData(httpDataChannel, data, 3000)
            }
            errorDialog.show(
                this@KlipperControlActivity.supportFragmentManager,
                "device_error_dialog"
            )
        }

    }

    /**
     * The flag check matters because Android's unbindService throws IllegalArgumentException for a
     * connection that is not bound, and clearing the flag makes a second call harmless.
     */
    private fun unbindService() {
        if (isMqttBound) {
            unbindService(mqttServiceConnection)
            isMqttBound = false
        }
    }

}
