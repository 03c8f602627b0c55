/*
 * Drives the control screen for a Klipper printer and the WebRTC link behind it. Dialogs, strings,
 * colours and drawables are built lazily and cached for the activity's lifetime, and user actions
 * go through `viewModel`. Incoming MQTT messages steer the handshake: an `SDP` command goes to
 * `sendCreateAnswer`, and a `PWD` result either re-prompts for the password or calls
 * `WebRtcManager.onPasswordVerified`. Local ICE candidates are held in `pendingLocalCandidates`
 * while `canSendOfferCandidates` is false and are sent directly once it is true. MQTT messages are
 * only seen after `onServiceConnected` has attached `mqttOnReadListener`.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.dialog.CloseDialog
import com.dorritro.creatbotmoblie.klipper.dialog.InputPasswordDialog
import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.HomeViewModel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements `WebRrcCallback` so the activity itself can be registered through
 * `viewModel.setWebRtcCallback(this)`.
 */
class KlipperPrinterControlActivity : BaseActivity(), WebRrcCallback {

    private val homeModel: HomeViewModel by viewModels()

    private val preheatKlipperDao by lazy {
        KlipperManager.createPreheatKlipperDao()
    }


    /**
     * `lazy` caches the first `viewModel.device` it reads, so a device later replaced on the view
     * model is not seen here.
     */
    private val device: WrapperDevice by lazy {
        viewModel.device
    }

    /**
     * Both buttons only dismiss, so this dialog just informs and triggers no printer action.
     */
    private val stopDialog: TipsDialog by lazy {
        TipsDialog(this, getResString(R.string.device_stop_tip), null, null, object : TipsDialog.OnClickListener {
            override fun onLeftClick(dialog: TipsDialog) {
                dialog.dismiss()
            }

            override fun onRightClick(dialog: TipsDialog) {
                dialog.dismiss()
            }
        })
    }

    /**
     * The page is made visible, autoplay is allowed and the guide is shown only when
     * `UIUtils.isServerActivity` accepts this activity. Otherwise the WebView keeps its current
     * visibility after loading.
     */
    private val webViewClient by lazy {
        object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (view != null && UIUtils.isServerActivity(this@KlipperPrinterControlActivity)) {
                    view.visibility = View.VISIBLE
                    view.settings.mediaPlaybackRequiresUserGesture = false
                    GuideManager.showGuide(this@KlipperPrinterControlActivity, view)
                }
            }
        }
    }

    private val webChromeClient by lazy {
        WebChromeClient()
    }



    /**
     * Status and button texts are resolved once on first use and reused for every loading dialog.
     */
    private val msgStop by lazy {
        getResString(R.string.msg_stop)
    }

    private val msgPause by lazy {
        getResString(R.string.msg_pause)
    }

    private val msgRestart by lazy {
        getResString(R.string.msg_restart)
    }

    private val cancel by lazy {
        getResString(R.string.cancel)
    }
    private val pause by lazy {
        getResString(R.string.pause)
    }
    private val resume by lazy {
        getResString(R.string.continue_text)
    }

    private val tipPrintStats by lazy {
        getResString(R.string.tip_print_stats)
    }

    /**
     * The right button does not dismiss the dialog. It shows the restart loader and asks the view
     * model to restart the firmware, leaving the dialog beneath the loader.
     */
    private val shutdownDialog: CloseDialog by lazy {
        val dialog = CloseDialog(this, getResString(R.string.restart_firmware_tip), null, getResString(R.string.restart_firmware), object : CloseDialog.OnClickListener {
            override fun onLeftClick(dialog: CloseDialog) {
                dialog.dismiss()
            }

            override fun onRightClick(dialog: CloseDialog) {
                showLoadDialog(msgRestart, true, true, false)
                viewModel.restartFirmware()
            }
        })
        dialog
    }

    /**
     * When `getStatus()` equals `PRINT_STATUS_6`, standby is toggled and the dialog closes. For
     * any other status the toggle runs behind the restart loader and the dialog stays open.
     */
    private val standbyDialog: TipsDialog by lazy {
        TipsDialog(this, getResString(R.string.standby_mode_exit), null, null, object : TipsDialog.OnClickListener {
            override fun onLeftClick(dialog: TipsDialog) {
                dialog.dismiss()
            }

            override fun onRightClick(dialog: TipsDialog) {
                val status = getStatus()
                if (status == PRINT_STATUS_6) {
                    viewModel.standbyOnOff()
                    dialog.dismiss()
                } else {
                    showLoadDialog(msgRestart, true, true, false)
                    viewModel.standbyOnOff()
                }
            }
        })
    }

    /**
     * Both buttons end the activity, so a connection error offers no retry from here.
     */
    private val errorDialog: TipsDialog by lazy {
        TipsDialog(this, getResString(R.string.connected_error), null, null, object : TipsDialog.OnClickListener {
            override fun onLeftClick(dialog: TipsDialog) {
                dialog.dismiss()
                finish()
            }

            override fun onRightClick(dialog: TipsDialog) {
                dialog.dismiss()
                finish()
            }
        })
    }

    private var baseInfo = PrintBaseInfo()
    /**
     * Pixel height read once from the `d245_dp` dimension resource.
     */
    private val videoHeight by lazy {
        resources.getDimensionPixelSize(R.dimen.d245_dp)
    }

    /**
     * Icon pairs for pen 1, pen 2, bed, fan and disk file, one drawable for each state. Each
     * drawable is loaded once on first access.
     */
    private val pen1Off by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_pen1_off)
    }
    private val pen2Off by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_pen2_off)
    }
    private val bedOff by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_hotbed_off)
    }
    private val windOff by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_fan_off)
    }
    private val pen1 by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_pen1_33)
    }
    private val pen2 by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_pen2_33)
    }
    private val bed by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_hotbed_33)
    }
    private val wind by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_fan)
    }
    private val diskFileOff by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_disk_file_off)
    }
    private val diskFile by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_disk_file_33)
    }

    /**
     * White default text, red temperature highlight and grey disabled text colours.
     */
    private val defColor by lazy {
        ContextCompat.getColor(this, R.color.color_ffffff)
    }
    private val tempColor by lazy {
        ContextCompat.getColor(this, R.color.color_ff6a6a)
    }
    private val disableColor by lazy {
        ContextCompat.getColor(this, R.color.color_C3C1C7)
    }

    /**
     * Maps the keyboard's type code to the matching heater setter. For example, "210" with
     * `TYPE_BED` calls `setBedTemperature(210)`. An empty entry is sent as 0, and type codes other
     * than the three shown are ignored.
     */
    private val tempKeyboardListener by lazy {
        object : TemperatureKeyboard.OnClickListener {
            override fun onDone(value: String, type: Int) {
                val progress = if (value.isNullOrEmpty()) {
                    0
                } else {
                    value.toInt()
                }
                LogUtils.logGGQ("type = $type, progress = $progress")
                when (type) {
                    PanelUtils.TYPE_PEN_1 -> {
                        viewModel.setExtTemperature1(progress)
                    }

                    PanelUtils.TYPE_PEN_2 -> {
                        viewModel.setExtTemperature2(progress)
                    }

                    PanelUtils.TYPE_BED -> {
                        viewModel.setBedTemperature(progress)
                    }
                }
            }
        }
    }

    private val preheatList: MutableList<PreheatItem> = mutableListOf()

    /**
     * A newly created surface needs the video track attached again, so `surfaceCreated` reattaches
     * it. Size changes and destruction need no action here.
     */
    private val surfaceHolderCallback by lazy {
        object : SurfaceHolder.Callback {

            override fun surfaceCreated(holder: SurfaceHolder) {
                reattachVideoTrackIfNeeded()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        }
    }

    /**
     * Print stats are refreshed only when the files screen returns `RESULT_OK` with a
     * `bundle_data` extra of true. A missing extra defaults to false.
     */
    private val gcodeFilesLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let {
                    if (it.getBooleanExtra("bundle_data", false)) {
                        viewModel.getPrintStats()
                    }
                }
            }
        }

    /**
     * Acts only on `RESULT_OK` with a `result` bundle whose `is_control` is true, and only for a
     * remote connection. A missing bundle counts as false.
     */
    private val settingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // 从设置页面返回
            if (it.resultCode == Activity.RESULT_OK) {
                val result = it.data?.getBundleExtra("result")
                val isControl = result?.getBoolean("is_control") ?: false
                LogUtils.logGGQ("从设置页面返回：$isControl")

                if (isControl) {
                    // 从设置页面返回后控制已开启
                    if (viewModel.isRemote()) {
                        // 设置WebRTC回调
                        viewModel.setWebRtcCallback(this)
                        
                        // 检查WebRTC是否已经连接
                        if (WebRtcManager.getInstance.isChannelOpen) {
                            LogUtils.logGGQ("onResume: WebRTC已连接，主动刷新数据和视频")
                            // 重新确保视频正常显示
                            reattachVideoTrackIfNeeded()
                            // 主动获取一次所有数据
                            viewModel.initData()
                            viewModel.getPrintStats()
                            viewModel.getWebcamsList()
                        } else {
                            LogUtils.logGGQ("onResume: WebRTC未连接，等待连接完成")
                            showLoad(getResString(R.string.control_loading))
                        }
                    }
                }
            }
        }

    /**
     * Observer for the peer connection, whose callbacks may arrive off the main thread. That is
     * why the flag is an `AtomicBoolean` and the queue is a `LinkedBlockingQueue`.
     */
    private val peerConnectionObserverAdapter by lazy {
        object : PeerConnectionObserverAdapter() {
            override fun onIceCandidate(iceCandidate: IceCandidate) {
                // While the flag is false, candidates only accumulate in the queue. This observer
                // never sends them later.
                if (!canSendOfferCandidates.get()) {
                    // 保存候选人，等待发送offer
                    pendingLocalCandidates.offer(iceCandidate)
                    LogUtils.logGGQ("WEBRTC ====================== candidate onLocalIceCandidate 暂存: ${iceCandidate.sdp}")
                } else {
                    // 发送ice candidate
                    LogUtils.logGGQ("WEBRTC ====================== candidate onLocalIceCandidate 发送: ${iceCandidate.sdp}")
                    // Once sending is allowed, each new candidate goes straight to the view model,
                    // addressed with the cached `device`.
                    viewModel.sendAnswerCandidate(iceCandidate, device)
                }
            }

            override fun onAddStream(mediaStream: MediaStream) {
            }
        }
    }

    // 需要发送的candidate集合
    private val pendingLocalCandidates = LinkedBlockingQueue<IceCandidate>()

    // 是否可以发送candidate
    private val canSendOfferCandidates = AtomicBoolean(false)

    // MQTT
    private var isMqttBound = false

    /**
     * Stays null until the MQTT service connects.
     */
    protected var mqttService: MqttService? = null

    /**
     * Casts the binder to `MqttService.MyBinder`, so a binder of any other type would throw. The
     * read listener is attached before `isMqttBound` is set and before the ok listener is
     * notified.
     */
    private val mqttServiceConnection = object : ServiceConnection{
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            mqttService = (iBinder as MqttService.MyBinder).getService()
            mqttService?.setOnReadListener(mqttOnReadListener)
            isMqttBound = true

            onServiceOkListener?.onMqttOk()
        }

        // Only clears the bound flag, and `mqttService` keeps its last reference.
        override fun onServiceDisconnected(componentName: ComponentName) {
            isMqttBound = false
        }
    }
    /**
     * While this is null, the safe call in `onServiceConnected` skips the notification.
     */
    private var onServiceOkListener: BaseV3ServiceActivity.OnServiceOkListener?=null

    private val serviceOkListener by lazy {
        object : BaseV3ServiceActivity.OnServiceOkListener {
            override fun onMqttOk() {
                LogUtils.logGGQ("onMqttOk: isMqttBound = $isMqttBound")
            }
        }
    }

    /**
     * Empty payloads are skipped and parse errors are caught and logged. A message without `cmd`,
     * or with a command other than `SDP` or `PWD`, is ignored. For `PWD`, `INCORRECT` re-prompts
     * for the password, `OK` unlocks WebRTC with the device version, any other non-empty text is
     * shown as a toast, and an empty result does nothing.
     */
    private val mqttOnReadListener = object : MqttService.OnReadListener {
        override fun onRead(data: String) {
            LogUtils.logGGQ("WebRTC MQTT消息 onRead ：$data")
            if (!TextUtils.isEmpty(data)) {
                try {
                    val jsonObject = JSONObject.parseObject(data)
                    if (jsonObject != null && jsonObject.containsKey("cmd")) {
                        val cmd = jsonObject.getString("cmd")
                        if (cmd == "SDP") {
                            sendCreateAnswer(jsonObject)
                        } else if (cmd == "PWD") {
                            // 密码校验结果
                            val result = jsonObject.getString("data")
                            if (result == "INCORRECT") {
                                showVerifyPwdDialog()
                            } else if (result == "OK") {
                                LogUtils.logGGQ("发送 onOffer 密码校验成功")
                                WebRtcManager.getInstance.onPasswordVerified(device.version)
                            } else if (UIUtils.isNotEmpty(result)) {
                                viewModel.defUI.onToast(result)
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.logGGQ("WebRTC MQTT消息 onRead 异常" + e.message)
                }
            }
        }

        override fun onClose() {
            LogUtils.logGGQ("WebRTC MQTT消息 onClose")
        }
    }

    /**
     * Cancelling leaves the activity. Confirming closes the dialog and shows the control loader.
     */
    private val verifyPwdDialog: InputPasswordDialog by lazy {
        InputPasswordDialog(this, object : InputPasswordDialog.OnClickListener {
            override fun onLeftClick(dialog: InputPasswordDialog) {
                dialog.dismiss()
                finish()
            }

            override fun onRightClick(dialog: InputPasswordDialog) {
                dialog.dismiss()
                showLoad(getResString(R.string.control_loading))
            }
        })
    }

    /**
     * Pen indicators for no pen, pen 1 and pen 2, plus the light on and off icons, each loaded
     * once.
     */
    private val iconPenNone by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_pen_none)
    }
    private val iconPen1 by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_pen1)
    }
    private val iconPen2 by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_pen2)
    }
    private val icLightOn by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_light_on)
    }
    private val icLightOff by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_light_off)
    }
}
