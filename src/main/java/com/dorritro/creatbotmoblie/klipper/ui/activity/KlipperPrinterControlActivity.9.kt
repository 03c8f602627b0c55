/*
 * Runs a printer control screen that opens a WebRTC video session with the printer, using MQTT to
 * carry the signalling messages, and shows the light and filament chamber state on screen.
 * MqttService is bound only for a logged-in user. Confirming the password dialog calls
 * WebRtcManager.requestVideo with this activity as the callback, and onOffer then publishes the
 * SDP offer. Local ICE candidates wait in pendingLocalCandidates until canSendOfferCandidates is
 * opened. Replies from the printer go through sendCreateAnswer, which sets the remote SDP, flushes
 * the queued candidates or adds remote candidates. Every send goes through the nullable
 * mqttService, so it is silently skipped while the service is not bound.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.os.IBinder
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControl2Binding
import com.dorritro.creatbotmoblie.klipper.data.FilamentChamber
import com.dorritro.creatbotmoblie.klipper.dialog.InputPasswordDialog
import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.service.BaseService
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.webrtc.IceCandidate
import org.webrtc.VideoTrack

class KlipperPrinterControlActivity : BaseActivity(), WebRrcCallback {

    override val layoutId: Int
        get() = R.layout.activity_klipper_control2

    override fun hasNetworkMonitor(): Boolean {
        return true
    }

    /**
     * Nullable binding: every view update goes through binding?.let, so an update that arrives
     * before the binding is set changes nothing on screen.
     */
    var binding: ActivityKlipperControl2Binding? = null

    /**
     * Mirrors the last value passed to setLedLight.
     */
    private var isLedLighting = false

    protected var mqttService: MqttService? = null
    /**
     * Set to true only in onServiceConnected and cleared in unbindService, so the connection is
     * unbound at most once per bind.
     */
    private var isMqttBound = false

    private var onServiceOkListener: BaseV3ServiceActivity.OnServiceOkListener? = null

    /**
     * Main-thread scope with a plain Job rather than a SupervisorJob, so under coroutine rules an
     * uncaught failure in one child cancels the whole scope.
     */
    internal val uiScope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Thread-safe queue of local ICE candidates held back until the offer has gone out.
     * sendPendingLocalCandidates drains it, and a plain "answer" clears it.
     */
    internal val pendingLocalCandidates = LinkedBlockingQueue<IceCandidate>()
    /**
     * Gate for sending candidates. sendPendingLocalCandidates opens it, and a plain "answer"
     * closes it again.
     */
    internal val canSendOfferCandidates = AtomicBoolean(false)

    /**
     * This lazily created listener is the one onServiceConnected calls, not the one stored by
     * setOnServiceOkListener.
     */
    private val serviceOkListener by lazy {
        object : BaseV3ServiceActivity.OnServiceOkListener {
            override fun onServiceOk() {
            }
        }
    }

    /**
     * Created once with the device password. Confirming it asks WebRtcManager for video, and any
     * exception from that request is logged and swallowed.
     */
    private val verifyPwdDialog by lazy {
        InputPasswordDialog(this, device.pwd).apply {
            setOnClickListener(object : InputPasswordDialog.OnClickListener() {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onConfirm(password: String) {
                    super.onConfirm(password)
                    try {
                        WebRtcManager.getInstance.requestVideo(device, this@KlipperPrinterControlActivity)
                    } catch (e: Exception) {
                        LogUtils.logQ("requestVideo:$e")
                    }
                }
            })
        }
    }

    private val iconPenNone: Drawable by lazy { resources.getDrawable(R.drawable.icon_pen_non) }
    private val iconPen1: Drawable by lazy { resources.getDrawable(R.drawable.icon_pen_1) }
    private val iconPen2: Drawable by lazy { resources.getDrawable(R.drawable.icon_pen_2) }

    /**
     * Holds a resource id (Int), not a Drawable, because setLedLight passes it to
     * setImageResource.
     */
    private val icLightOn by lazy { R.drawable.icon_light_on }

    private val icLightOff by lazy { R.drawable.icon_light_off }

    fun setOnServiceOkListener(onServiceOkListener: BaseV3ServiceActivity.OnServiceOkListener?) {
        this.onServiceOkListener = onServiceOkListener
    }

    /**
     * Keeps both light icons, web and svr, showing the same on/off state.
     */
    private fun setLedLight(isLight: Boolean) {
        isLedLighting = isLight
        binding?.let { binding ->
            if (isLight) {
                binding.ivWebLight.setImageResource(icLightOn)
                binding.ivSvrLight.setImageResource(icLightOn)
            } else {
                binding.ivWebLight.setImageResource(icLightOff)
                binding.ivSvrLight.setImageResource(icLightOff)
            }
        }
    }

    /**
     * true shows the testing view and hides free; false does the reverse.
     */
    private fun setTestingView(isValue: Boolean) {
        if (isValue) {
            binding?.let { binding ->
                binding.free.toGone()
                binding.testing.toVisible()
            }
        } else {
            binding?.let { binding ->
                binding.testing.toGone()
                binding.free.toVisible()
            }
        }
    }

    /**
     * Chamber fields are read only when isChamber() holds. A missing extruder counts as no
     * filament detected. With a turn-off schedule, the set duration and the remaining time are
     * pushed along with the target. Otherwise the countdown is reset with "0" and an empty target.
     */
    private fun setFilamentChamberData(status: FilamentChamber.Status) {
        val heater_filament_chamber = status.heater_filament_chamber
        if (status.isChamber()) {
            val f1 = status.extruder?.filament_detected ?: false
            val f2 = status.extruder1?.filament_detected ?: false
            val autoTurnoff = heater_filament_chamber.auto_turnoff
            setFilamentDetected(f1)
            setFilamentDetected1(f2)
            setHeaterFilamentChamberTarget(heater_filament_chamber.target)
            setHeaterFilamentChamberTemperature(heater_filament_chamber.temperature)
            if (heater_filament_chamber.isTurnoff()) {
                val setDuration = autoTurnoff.set_duration
                val remainingTime = autoTurnoff.remaining_time
                autoTurnoffSetDuration(setDuration)
                autoTurnoffRemainingTime(remainingTime, heater_filament_chamber.target)
            } else {
                autoTurnoffRemainingTime("0", "")
            }
            // Only the chamber branch switches to the testing view; the else branch never switches
            // back to free.
            setTestingView(true)
        } else {
            autoTurnoffRemainingTime("0", "")
        }
        //灯
        val variables = status.save_variables?.variables
        // A missing variables object counts as 0. For example, interior_lighting 0.5 turns the
        // light on, while 0 or null turns it off.
        val isLight = (variables?.interior_lighting ?: 0f) > 0f
        setLedLight(isLight)
        LogUtils.logQ("是否开灯：$isLight")
    }

    /**
     * The offer type follows the device version: 3.1 or higher gives "offer_trickle", and 3.0
     * gives "offer". Only the trickle type later flushes the queued candidates.
     */
    override fun onOffer(description: String?, iceServers: IceServers?) {
        val offerType = if (device.version >= 3.1f) {
            "offer_trickle"
        } else {
            "offer"
        }
        LogUtils.logQ("发送 onOffer $offerType")
        val json = JSONObject().apply {
            this["ver"] =  device.version
            this["cmd"] = "SDP"
            this["imei"] = device.imei
            this["uuid"] = device.uuid
            this["data"] = JSONObject().apply {
                this["type"] = offerType
                // A null description is sent as an empty SDP string.
                this["sdp"] = description ?: ""
                // ice_servers is included only for a non-empty list. The log prints the username
                // of the second entry, or an empty string if there are fewer than two entries.
                if (iceServers?.iceServers?.isNotEmpty() == true) {
                    this["ice_servers"] = iceServers.iceServers
                    val turnUsername = iceServers.iceServers?.getOrNull(1)?.username ?: ""
                    LogUtils.logQ("WebRTC MQTT send ice_servers TURN username=$turnUsername")
                }
                this["cameras"] = "Camera"
            }
        }
        LogUtils.logQ("WebRTC FLOW send $offerType, candidateGate=${canSendOfferCandidates.get()}, pendingCandidates=${pendingLocalCandidates.size}")
        // Once a trickle offer has been published, the candidate gate opens and the queue is
        // flushed. After a plain offer the gate stays closed, so candidates stay queued until the
        // answer clears them.
        mqttService?.sendKlipperData(device.device, json, object : MqttService.OnTopicKlipperListener {
            override fun onSubscribeTopic(isSuccess: Boolean) {
                LogUtils.logQ("发送MQTT=WebRTC createOffer : $isSuccess")
                if (isSuccess && device.version >= 3.1f && offerType == "offer_trickle") {
                    LogUtils.logQ("WebRTC FLOW offer_trickle published, flush pending candidates")
                    sendPendingLocalCandidates()
                }
            }
        })
    }

    /**
     * Sends the PWD command again with the stored device password. Unlike the SDP messages, it
     * carries no ver, imei or uuid fields, and its result is only logged.
     */
    override fun onSwitchCandidate() {
        LogUtils.logQ("WebRTC FLOW region switch, resend PWD verify")
        val json = JSONObject().apply {
            this["cmd"] = "PWD"
            this["data"] = JSONObject().apply {
                this["username"] = "_SUPER_USER_"
                this["password"] = device.pwd
            }
        }
        mqttService?.sendKlipperData(device.device, json, object : MqttService.OnTopicKlipperListener {
            override fun onSubscribeTopic(isSuccess: Boolean) {
                LogUtils.logQ("switchCandidate verify : $isSuccess")
            }
        })
    }

    /**
     * The gate is opened before draining, so it already reads true while the queue empties. poll
     * returns null on an empty queue, which ends the loop, and a second call then only sets the
     * flag again.
     */
    fun sendPendingLocalCandidates() {
        LogUtils.logQ("WebRTC FLOW enable candidate sending, pendingCandidates=${pendingLocalCandidates.size}")
        canSendOfferCandidates.set(true)
        while (true) {
            val candidate = pendingLocalCandidates.poll() ?: break
            sendOfferIceCandidate(candidate)
        }
        LogUtils.logQ("WebRTC FLOW pending candidates flushed, candidateGate=${canSendOfferCandidates.get()}, pendingCandidates=${pendingLocalCandidates.size}")
    }

    /**
     * Publishes each candidate as its own "offer_candidate" SDP message, carrying its mid and
     * m-line index. The method does not check canSendOfferCandidates itself.
     */
    fun sendOfferIceCandidate(iceCandidate: IceCandidate) {
        LogUtils.logQ("发送 sendOfferIceCandidate")
        LogUtils.logQ("WebRTC FLOW send offer_candidate, mid=${iceCandidate.sdpMid}, index=${iceCandidate.sdpMLineIndex}, adapter=${iceCandidate.adapterType.name}")
        val json = JSONObject().apply {
            this["ver"] = device.version
            this["cmd"] = "SDP"
            this["imei"] = device.imei
            this["uuid"] = device.uuid
            this["data"] = JSONObject().apply {
                this["type"] = "offer_candidate"
                this["sdp"] = iceCandidate.sdp
                this["sdp_mid"] = iceCandidate.sdpMid
                //是当前候选（candidate）是来自哪个媒体行（m= 行）
                this["sdp_mline_index"] = iceCandidate.sdpMLineIndex
                this["cameras"] = "Camera"
            }
        }
        LogUtils.logWebRTC("sendOfferIceCandidate")
        mqttService?.sendKlipperData(device.device, json, object : MqttService.OnTopicKlipperListener {
            override fun onSubscribeTopic(isSuccess: Boolean) {
                LogUtils.logQ("sendOfferIceCandidate : $isSuccess")
            }
        })
    }

    /**
     * A missing or blank sdp returns without adding anything. A missing mid defaults to "0" and a
     * missing index to 0, so a payload with only sdp becomes IceCandidate("0", 0, sdp). Parsing
     * errors are logged, not thrown.
     */
    fun handleAnswerIceCandidate(jsonData: JSONObject) {
        try {
            val sdpCandidate = jsonData.getString("sdp").takeIf { !it.isNullOrBlank() } ?: return
            val sdpMid = jsonData.getString("sdp_mid") ?: "0"
            val sdpMLineIndex = jsonData.getInteger("sdp_mline_index") ?: 0
            val candidate = IceCandidate(sdpMid, sdpMLineIndex, sdpCandidate)
            WebRtcManager.getInstance.addIceCandidate(candidate)
        } catch (e: Exception) {
            LogUtils.logGGQ("handleAnswerIceCandidate 异常：${e.message}")
        }
    }

    /**
     * Casts the binder to BaseService.LocalBinder. On disconnect only mqttService is cleared, so
     * isMqttBound stays true and unbindService still unbinds.
     */
    private val mqttServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val binder = service as BaseService.LocalBinder
            mqttService = binder.service as MqttService
            isMqttBound = true
            //请求界面打开
            serviceOkListener.onServiceOk()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mqttService = null
        }
    }

    /**
     * Binds only for a logged-in user. Otherwise mqttService stays null and every MQTT send is
     * skipped.
     */
    private fun initService() {
        if (UserUtils.isLogin()) {
            bindService(
                Intent(
                    this@KlipperPrinterControlActivity, MqttService::class.java
                ), mqttServiceConnection, BIND_AUTO_CREATE
            )
        }
    }

    private fun unbindService() {
        if (isMqttBound) {
            unbindService(mqttServiceConnection)
            isMqttBound = false
        }
    }

    /**
     * Dispatches on data.type. "answer" drops the queued candidates and sets the remote SDP.
     * "answer_trickle" sets the remote SDP and then flushes the queue. "answer_candidate" adds a
     * remote candidate. "error" shows the message. Any other type is ignored.
     */
    private fun sendCreateAnswer(jsonObject: JSONObject) {
        //解析 SDP 答复
        val jsonData = jsonObject.getJSONObject("data")
        val type = jsonData.getString("type")
        LogUtils.logQ("发送 sendCreateAnswer：$jsonData")
        when (type) {
            "answer" -> {
                LogUtils.logQ("WebRTC answer")
                // The gate is closed and the queue emptied before the remote SDP is set, so in the
                // non-trickle flow the candidates gathered so far are discarded, not sent.
                canSendOfferCandidates.set(false)
                pendingLocalCandidates.clear()
                val sdp = jsonData.getString("sdp")
                WebRtcManager.getInstance.createAnswer(sdp!!)
            }

            "answer_trickle" -> {
                LogUtils.logQ("WebRTC answer_trickle")
                val answerSdp = jsonData.getString("sdp")
                LogUtils.logQ("WebRTC FLOW answer_trickle received, set remote answer and flush candidates")
                WebRtcManager.getInstance.createAnswer(answerSdp!!)
                // Flushing comes after createAnswer, so the local candidates are sent once the
                // remote answer has been handed to WebRtcManager.
                sendPendingLocalCandidates()
            }

            "answer_candidate" -> {
                LogUtils.logQ("WebRTC FLOW answer_candidate received")
                this.handleAnswerIceCandidate(jsonData)
            }

            "error" -> {
                // An empty error message shows neither the tip nor the dialog.
                val message = jsonData.getString("message")
                if (UIUtils.isNotEmpty(message)) {
                    showTipError(message)
                    showErrorDialog(message)
                }
            }
        }
    }

    /**
     * Only the confirm button leads on to onFinish; an empty or null message shows no dialog.
     */
    internal fun showErrorDialog(message: String?) {
        if (UIUtils.isNotEmpty(message)) {
            TipsDialog(this, content = message!!, listener = object : TipsDialog.OnClickListener {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onConfirm() {
                    super.onConfirm()
                    onFinish()
                }
            }).show()
        }
    }

    /**
     * The dialog is a single lazily built instance, so this check keeps it from being shown twice.
     */
    private fun showVerifyPwdDialog() {
        if (!verifyPwdDialog.isShowing) {
            verifyPwdDialog.show()
        }
    }

    /**
     * 重新附加视频轨道
     */
    internal fun reattachVideoTrackIfNeeded() {
        // The track is fetched inside the coroutine on the main thread, so it is the manager's
        // track when the coroutine runs, not when this was called.
        try {
            uiScope.launch(Dispatchers.Main) {
                handleVideoTrack(WebRtcManager.getInstance.getVideoTrack())
            }
        } catch (e: Exception) {
            LogUtils.logQ("重新附加视频轨道异常: ${e.message}")
        }
    }

    /**
     * 统一的视频轨道处理函数
     */
    internal fun handleVideoTrack(track: VideoTrack?) {
        // A null track does nothing, and a non-null track is only logged. The outer try covers
        // only the launch call; the inner try covers reading the track's id and state.
        try {
            uiScope.launch(Dispatchers.Main) {
                track?.let {
                    try {
                        LogUtils.logQ("处理视频轨道: ${track.id()}, ${track.state().name}")
                    } catch (e: Exception) {
                        LogUtils.logQ("添加视频轨道异常: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.logQ("处理视频轨道异常: ${e.message}")
        }
    }
}
