/*
 * Drives the control screen for a Klipper printer and the WebRTC link behind it. Dialogs, strings,
 * colours and drawables are built lazily and cached for the activity's lifetime, and user actions
 * go through `viewModel`, the app-scoped KlipperViewModel that also holds the device picked on the
 * list screen. Each control in the bound layout is wired to one of three actions: a G-code script
 * sent through the view model, a confirmation dialog, or another activity. The camera view can be
 * a WebView page or a WebRTC surface renderer, and each has its own full-screen, small and back
 * buttons. The temperature tiles open one keypad dialog per heater or fan type, passing it the
 * current base info and the preheat list. Pause, resume and cancel go through TipsDialog
 * confirmations answered by the lifted Pause/Resume/CancelConfirmListener.
 *
 * initData binds view-model LiveData streams to UI setters, then loads the device passed in the
 * intent and starts the connection. Server-info results decide how the Klipper state is reported.
 * Printer-object snapshots, temperature-only snapshots and aggregated status models each feed the
 * same setters for temperatures, fans, speed, progress and Z height. File metadata supplies both
 * the thumbnail and the byte range used for progress. Remote devices fetch ICE servers and go
 * through WebRTC, while local devices call initData directly and register a fallback reconnect
 * listener that switches to remote mode once Wi-Fi is gone and cellular is active.
 *
 * The state handlers (ready, startup, initializing, shutdown, unauthorized) dismiss or show dialogs
 * and ask the view model for fresh data. The setter methods write parsed status values into the
 * nullable view binding, and each one does nothing when the binding or its input is absent. A group
 * of show methods switch which of the loading, web, service and power panels is visible, and two
 * more swap between the idle control layout and the print progress layout. Tip messages go to three
 * labels that hide when tapped. Orientation changes run updateUIForLandscape or
 * updateUIForPortrait, which hide or restore the page around the video.
 *
 * Preheat items load from a database row keyed by device uuid plus imei, or fall back to four
 * defaults that are saved back. MqttService is bound only for a logged-in user; once it is bound
 * the lifted KlipperServiceOkListener sends the PWD check. Incoming MQTT messages steer the
 * handshake: an `SDP` command goes to `sendCreateAnswer`, and a `PWD` result either re-prompts for
 * the password or calls `WebRtcManager.onPasswordVerified`. onOffer then publishes the SDP offer.
 * Local ICE candidates (seen by the lifted KlipperPeerConnectionObserver) wait in
 * `pendingLocalCandidates` while `canSendOfferCandidates` is false and are sent directly once it is
 * true. Every send goes through the nullable mqttService, so it is silently skipped while the
 * service is not bound. onDestroy undoes callbacks, peer, web view, renderer, binding and
 * coroutines in order.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.SurfaceHolder
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControl2Binding
import com.dorritro.creatbotmoblie.klipper.data.FilamentChamber
import com.dorritro.creatbotmoblie.klipper.data.PowerChanged
import com.dorritro.creatbotmoblie.klipper.data.PrintStats
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.data.WebcamsList
import com.dorritro.creatbotmoblie.klipper.dialog.CloseDialog
import com.dorritro.creatbotmoblie.klipper.dialog.InputPasswordDialog
import com.dorritro.creatbotmoblie.klipper.dialog.TempKeyboardDialog
import com.dorritro.creatbotmoblie.klipper.dialog.TempType
import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.data.SendAction
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.HomeViewModel
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.kongqw.network.monitor.enums.NetworkState
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.bzcoder.easyglide.EasyGlide
import org.webrtc.IceCandidate
import org.webrtc.RendererCommon

/**
 * Implements `WebRrcCallback` so the activity itself can be registered through
 * `viewModel.setWebRtcCallback(this)`.
 */
class KlipperPrinterControlActivity : BaseActivity(), WebRrcCallback {

    override fun getLayoutId(): Int = R.layout.activity_klipper_control2

    override fun hasNetworkMonitor(): Boolean {
        return true
    }

    /**
     * Nullable binding: every view update goes through binding?.let, so an update that arrives
     * before the binding is set (or after onDestroy released it) changes nothing on screen.
     */
    var binding: ActivityKlipperControl2Binding? = null

    /**
     * Sets the level that both light buttons send. When it is false they send WHITE=1.0, and when
     * it is true they send WHITE=0.0. It mirrors the last value passed to setLedLight.
     */
    private var isLedLighting = false

    /**
     * The list screen and every sub-screen share this app-scoped view model, so the device picked
     * on the list (`klipperModel.device = ...`) is already set here.
     */
    internal val viewModel: KlipperViewModel by lazy { AppScope.getAppScopeViewModel(KlipperViewModel::class.java) }

    private val homeModel: HomeViewModel by viewModels()

    private val preheatKlipperDao by lazy(PreheatKlipperDaoProvider)

    /**
     * `lazy` caches the first `viewModel.device` it reads, so a device later replaced on the view
     * model is not seen here.
     */
    internal val device: WrapperDevice by lazy {
        viewModel.device
    }

    /**
     * One dialog instance is created lazily and reused, which is why the title's right button can
     * check isShowing before showing it. On confirm StopDialogListener asks the view model for the
     * emergency stop.
     */
    private val stopDialog: TipsDialog by lazy {
        TipsDialog(
            this,
            getResString(R.string.device_stop_tip),
            listener = StopDialogListener(this)
        )
    }
    private val webViewClient by lazy {
        object : WebViewClient() {
            /**
             * Runs after every page load, so the video controls are stripped again each time the
             * page reloads.
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                hideCustomPlayIcon(view, url)
            }
        }
    }

    /**
     * Runs a script that loops over every video element on the page. It removes the controls
     * attribute and replaces the poster. The null callback discards the script's result, and the
     * script only works because JavaScript is turned on in initView.
     */
    internal fun hideCustomPlayIcon(view: WebView?, url: String?) {
        // 通过 JS 操作 DOM，移除默认播放控件
        view?.evaluateJavascript(
            "(function() {\n" +
            "    // 获取页面中所有 video 元素\n" +
            "    var videos = document.querySelectorAll('video');\n" +
            "    for (var i = 0; i < videos.length; i++) {\n" +
            "        // 移除 controls 属性，隐藏默认播放控件\n" +
            "        videos[i].removeAttribute('controls');\n" +
            "        // 可选：设置 poster 为透明，消除加载时的默认占位图\n" +
            "        videos[i].poster = 'data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7';\n" +
            "    }\n" +
            "})();",
            null
        )
    }

    private val webChromeClient by lazy {
        object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                LogUtils.logGGQ("onReceivedTitle:" + title)
            }
        }
    }

    /**
     * Status and button texts are resolved once on first use and reused for every dialog.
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
     * Built only on the first call to getShutdownDialog. Confirming asks the view model for a
     * firmware restart (ShutdownDialogListener).
     */
    private val shutdownDialog = lazy {
        CloseDialog(
            this,
            getResString(R.string.restart_firmware_tip),
            confirmText = getResString(R.string.restart_firmware),
            listener = ShutdownDialogListener(this)
        )
    }

    /**
     * The dialog is built on the first getStandbyDialog call and then reused. Because of this, the
     * isShowing check in showPower is enough to keep it from being shown twice. Confirming powers
     * the printer on (StandbyDialogListener).
     */
    private val standbyDialogDelegate = lazy {
        TipsDialog(this, getResString(R.string.standby_mode_exit), listener = StandbyDialogListener(this))
    }

    /**
     * Confirming clears the view model's data and ends the activity (ErrorDialogOnClickListener).
     */
    private val errorDialogDelegate = lazy {
        TipsDialog(this, getResString(R.string.connected_error), listener = ErrorDialogOnClickListener(this))
    }

    /**
     * Replaced by getBaseInfo once the device model is known; until then the keypad sees zero
     * limits.
     */
    private var baseInfo = PrintBaseInfo()

    /**
     * Icon ids for pen 1, pen 2, bed, fan and disk file, one for each state, passed to
     * setImageResource.
     */
    private val pen1Off by lazy(Pen1OffDrawableProvider)
    private val pen2Off by lazy(Pen2OffDrawableProvider)
    private val bedOff by lazy(BedOffIconLazy)
    private val windOff by lazy { R.drawable.ic_temp_wind_off }
    private val pen1 by lazy(Pen1DrawableProvider)
    private val pen2 by lazy(Pen2DrawableProvider)
    private val bed by lazy(BedIconLazy)
    private val wind by lazy { R.drawable.ic_temp_wind }
    private val diskFileOff by lazy(DiskFileOffIconLazy)
    private val diskFile by lazy(DiskFileIconLazy)

    /**
     * Colour of a current-temperature reading while its heater has no target of more than 0.
     */
    val defColor by lazy(DefaultColorLazy)

    /**
     * Colour of a current-temperature reading while its heater has a target of more than 0.
     */
    val tempColor by lazy {
        ContextCompat.getColor(this, R.color.hot_red)
    }

    private val disableColor by lazy(DisabledColorLazy)

    /**
     * Maps the keyboard's target to the matching heater command. For example, 210 for
     * `TempType.Bed` sends `M140 S210`. Targets other than the three shown are ignored. A preheat
     * preset sets the nozzles and the bed from its values.
     */
    private val tempKeyboardListener by lazy {
        object : TempKeyboardDialog.OnClickListener {
            override fun onOKClick(tempType: TempType, temp: Int) {
                val progress = temp
                LogUtils.logGGQ("type = $tempType, progress = $progress")
                when (tempType) {
                    TempType.Pen1 -> {
                        viewModel.sendGcodeCmd(JSONObject().apply { put("script", "M104 T0 S$progress") })
                    }

                    TempType.Pen2 -> {
                        viewModel.sendGcodeCmd(JSONObject().apply { put("script", "M104 T1 S$progress") })
                    }

                    TempType.Bed -> {
                        viewModel.sendGcodeCmd(JSONObject().apply { put("script", "M140 S$progress") })
                    }

                    else -> {}
                }
            }

            override fun onPreheatClick(item: PreheatItem) {
                onOKClick(TempType.Pen1, item.prePent1)
                onOKClick(TempType.Pen2, item.prePent2)
                onOKClick(TempType.Bed, item.preHotBed)
            }
        }
    }

    internal val preheatList: MutableList<PreheatItem> = mutableListOf()

    /**
     * A newly created surface needs the video track attached again, so `surfaceCreated` reattaches
     * it. Size changes and destruction need no action here. releaseRenderer removes this instance
     * from the renderer holder.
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
     * Both launchers are registered while the activity is being constructed, because
     * `registerForActivityResult` must be called before the activity reaches STARTED.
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
                        if (WebRtcManager.getInstance.isChannelOpen()) {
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
     * why the flag is an `AtomicBoolean` and the queue is a `LinkedBlockingQueue`. Passed to
     * createOffer in initialized.
     */
    private val peerConnectionObserverAdapter by lazy {
        KlipperPeerConnectionObserver(this)
    }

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

    // MQTT
    /**
     * Set to true only in onServiceConnected and cleared in unbindService, so the connection is
     * unbound at most once per bind.
     */
    private var isMqttBound = false

    /**
     * Stays null until the MQTT service connects.
     */
    internal var mqttService: MqttService? = null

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

    /**
     * Sends the PWD check once MQTT is ready (KlipperServiceOkListener).
     */
    private val serviceOkListener by lazy {
        KlipperServiceOkListener(this)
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
                                // MQTT reads arrive on an io thread; the dialog needs the main one.
                                runOnUiThread { showVerifyPwdDialog() }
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
     * Cancelling leaves the activity. Confirming takes the typed password for the device, shows
     * the control loader and sends the PWD check again with it.
     */
    private val verifyPwdDialog: InputPasswordDialog by lazy {
        InputPasswordDialog(this, object : InputPasswordDialog.OnClickListener {
            override fun onCancel() {
                finish()
            }

            override fun onConfirm(input: String?) {
                device.device.pwd = input
                showLoad(getResString(R.string.control_loading))
                serviceOkListener.onMqttOk()
            }
        })
    }

    /**
     * Pen indicators for no pen, pen 1 and pen 2, each loaded once.
     */
    private val iconPenNone by lazy(PenNoneIconLazy)
    private val iconPen1 by lazy(Pen1IconLazy)
    private val iconPen2 by lazy(Pen2IconLazy)

    /**
     * Holds a resource id (Int), not a Drawable, because setLedLight passes it to
     * setImageResource.
     */
    private val icLightOn by lazy(LightOnIconLazy)

    private val icLightOff by lazy(LightOffIconLazy)

    /**
     * Main-thread scope with a plain Job rather than a SupervisorJob, so under coroutine rules an
     * uncaught failure in one child cancels the whole scope. onDestroy cancels it.
     */
    internal val uiScope = CoroutineScope(Dispatchers.Main + Job())

    private var isFlipHorizontal: Boolean = false
    private var isFlipVertical: Boolean = false
    private var videoUrl: String? = null

    /**
     * Kept so onDestroy can unregister the exact callback; stays null when registration was
     * skipped or failed.
     */
    private var localFallbackNetworkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Latches on the first switch so later onLost/onAvailable events cannot start WebRTC twice;
     * nothing shown resets it.
     */
    private var localFallbackSwitched = false

    /**
     * Applies a fixed ImmersionBar style: a transparent navigation bar and a dark status-bar font,
     * with auto dark mode turned on.
     */
    override fun setBarMode(color: Int) {
        ImmersionBar.with(this)
            .transparentNavigationBar()
            .statusBarDarkFont(true)
            .autoDarkModeEnable(true)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // If binding is still null at this point, none of the listeners below get attached.
        binding?.apply {
            iTitle.ivBack.setOnClickListener {
                onFinish()
            }
            // Shows the settings button and opens the settings screen with is_control set to true.
            iTitle.settings.toVisible()
            iTitle.settings.setOnClickListener {
                val intent = Intent(this@KlipperPrinterControlActivity, KlipperPrinterSettingActivity::class.java)
                intent.putExtra("is_control", true)
                settingLauncher.launch(intent)
            }
            iTitle.tvRight.setOnClickListener {
                if (stopDialog.isShowing.not()) stopDialog.show()
            }
            // JavaScript is needed for the video script. Mixed content lets http resources load
            // inside an https page. Wide viewport together with overview mode scales the page to
            // fit the view width.
            webView.settings.run {
                this.javaScriptEnabled = true
                this.javaScriptCanOpenWindowsAutomatically = true
                this.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                this.allowFileAccess = true
                this.allowContentAccess = true
                this.useWideViewPort = true
                this.loadWithOverviewMode = true
            }
            // The transparent background lets the layout behind the WebView show through until the
            // page draws.
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.webViewClient = webViewClient
            webView.webChromeClient = webChromeClient

            ibtnWebFull.setOnClickListener {
                enterFullScreen()
            }
            ibtnWebSmall.setOnClickListener {
                exitFullScreen()
            }
            ibtnWebBack.setOnClickListener {
                exitFullScreen()
            }

            // Before the renderer can draw frames, init must be given the shared EGL context from
            // the WebRtcManager singleton. Null is passed for the render events.
            svrRemoteRenderer.apply {
                init(WebRtcManager.getInstance.eglBaseContext, null)
                setMirror(false)
                setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
            }
            // Registers surfaceHolderCallback so this screen is told when the renderer's surface
            // changes.
            svrRemoteRenderer.holder.addCallback(surfaceHolderCallback)

            ibtnSvrFull.setOnClickListener {
                enterFullScreen()
            }
            ibtnSvrSmall.setOnClickListener {
                exitFullScreen()
            }
            ibtnSvrBack.setOnClickListener {
                exitFullScreen()
            }

            // Every tap builds a new TempKeyboardDialog, so each one sees the current baseInfo,
            // which may still hold the zero defaults, and the current preheatList. Each tile uses its own
            // fragment tag.
            temp1a.setOnClickListener {
                val dialog = TempKeyboardDialog(this@KlipperPrinterControlActivity, tempKeyboardListener)
                dialog.tempType = TempType.Pen1
                dialog.baseInfo = baseInfo
                dialog.setPreheatList(preheatList)
                dialog.show(supportFragmentManager, "dialog_temp1a")
            }
            temp2a.setOnClickListener {
                val dialog = TempKeyboardDialog(this@KlipperPrinterControlActivity, tempKeyboardListener)
                dialog.tempType = TempType.Pen2
                dialog.baseInfo = baseInfo
                dialog.setPreheatList(preheatList)
                dialog.show(supportFragmentManager, "dialog_temp2a")
            }
            temp3a.setOnClickListener {
                val dialog = TempKeyboardDialog(this@KlipperPrinterControlActivity, tempKeyboardListener)
                dialog.tempType = TempType.Bed
                dialog.baseInfo = baseInfo
                dialog.setPreheatList(preheatList)
                dialog.show(supportFragmentManager, "dialog_temp3a")
            }
            temp4a.setOnClickListener {
                val dialog = TempKeyboardDialog(this@KlipperPrinterControlActivity, tempKeyboardListener)
                dialog.tempType = TempType.Wind
                dialog.baseInfo = baseInfo
                dialog.setPreheatList(preheatList)
                dialog.show(supportFragmentManager, "dialog_temp4a")
            }

            // Opening files or the control page is gated by isPowerOff: while it returns true,
            // showPower runs instead.
            diskBtn.setOnClickListener {
                if (isPowerOff) {
                    showPower()
                } else {
                    val intent = Intent(this@KlipperPrinterControlActivity, GcodeFilesActivity::class.java)
                    // Opens the file browser on the gcodes directory.
                    intent.putExtra("dir_name", "gcodes")
                    gcodeFilesLauncher.launch(intent)
                }
            }
            testing.setOnClickListener {
                val intent = Intent()
                intent.setClass(this@KlipperPrinterControlActivity, ConsumablesManagerActivity::class.java)
                startActivity(intent)
            }
            llPrintSpeed.setOnClickListener {
                startActivity(Intent(this@KlipperPrinterControlActivity, KlipperSpeedActivity::class.java))
            }
            llNozzle1Out.setOnClickListener {
                startActivity(Intent(this@KlipperPrinterControlActivity, KlipperSpeedActivity::class.java))
            }
            llNozzle2Out.setOnClickListener {
                startActivity(Intent(this@KlipperPrinterControlActivity, KlipperSpeedActivity::class.java))
            }
            // Opens ControlPageActivity at page_index 3 with is_uncontrol set to true. btnControl
            // below opens the same activity with no extras.
            llCooldownSpeed.setOnClickListener {
                val intent = Intent(this@KlipperPrinterControlActivity, ControlPageActivity::class.java)
                intent.putExtra("page_index", 3)
                intent.putExtra("is_uncontrol", true)
                startActivity(intent)
            }
            btnControl.setOnClickListener {
                if (isPowerOff) {
                    showPower()
                } else {
                    startActivity(Intent(this@KlipperPrinterControlActivity, ControlPageActivity::class.java))
                }
            }
            // The label action depends on printState. For "printing" it asks to pause, and for
            // "paused" it asks to resume. For any other state the tap does nothing.
            pause.setOnClickListener {
                if (device.device.printState == "printing") {
                    val dialog = TipsDialog(
                        this@KlipperPrinterControlActivity,
                        msgPause,
                        listener = PauseConfirmListener(this@KlipperPrinterControlActivity)
                    )
                    dialog.show()
                } else if (device.device.printState == "paused") {
                    val dialog = TipsDialog(
                        this@KlipperPrinterControlActivity,
                        msgRestart,
                        listener = ResumeConfirmListener(this@KlipperPrinterControlActivity)
                    )
                    dialog.show()
                }
            }
            // The dialog always shows. On confirm, CancelConfirmListener posts the cancel.
            stop.setOnClickListener {
                val dialog = TipsDialog(
                    this@KlipperPrinterControlActivity,
                    msgStop,
                    listener = CancelConfirmListener(this@KlipperPrinterControlActivity)
                )
                dialog.show()
            }
            power.setOnClickListener {
                showPower()
            }
            llWebLight.setOnClickListener {
                // For example, with isLedLighting false the script becomes SET_LED
                // LED=Interior_lighting WHITE=1.0 SYNC=0 TRANSMIT=1.
                viewModel.sendGcodeCmd(JSONObject().apply { put("script", "SET_LED LED=Interior_lighting WHITE=${if (isLedLighting) 0.0 else 1.0} SYNC=0 TRANSMIT=1") })
            }
            // Sends the same toggle command as the WebView light button, for the WebRTC view.
            llSvrLight.setOnClickListener {
                viewModel.sendGcodeCmd(JSONObject().apply { put("script", "SET_LED LED=Interior_lighting WHITE=${if (isLedLighting) 0.0 else 1.0} SYNC=0 TRANSMIT=1") })
            }
        }
    }

    /**
     * Order matters: observers are attached first, then the device is read from the intent, then
     * the title and base info use device, and only then is the connection started.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // 清理可能残留的观察者，确保干净的状态
        viewModel.clearObserver(this)

        // 全局加载对话框监听
        viewModel.defUI.showDialog.observe(this) {
            showLoading()
        }

        viewModel.defUI.dismissDialog.observe(this) {
            dismissLoading()
        }

        viewModel.defUI.showIndicatorDialog.observe(this) {
            showIndicatorLoading()
        }

        viewModel.defUI.dismissIndicatorDialog.observe(this) {
            dismissIndicatorLoading()
        }

        viewModel.defUI.toastEvent.observe(this) { msg ->
            showToast(msg)
        }

        // The error payload is not used; both account events only open a dialog, wrapped in
        // runOnUiThread.
        homeModel.accountInvalidEvent.observe(this) { error ->
            runOnUiThread {
                MyUtils.showAccountInvalid(this)
            }
        }

        homeModel.accountLogoutEvent.observe(this) { error ->
            runOnUiThread {
                MyUtils.showGoLogin(this)
            }
        }

        //初始化全局服务
        initService()

        //电源状态
        viewModel.powerChanged.observe(this) {
            // Null emissions are ignored. Only "off" and "on" act; any other status is just
            // logged.
            it?.let {
                if ("off" == it.status) {
                    showPower()
                } else if ("on" == it.status) {
                    // Power coming back triggers a fresh printer-object fetch instead of a full
                    // reinit.
                    viewModel.getPrinterObjectsList()
                }
                LogUtils.logGGQ("电源状态 powerChanged ：${it.status}")
            }
        }

        /**
         * 用户登录后，请求传递超级指令
         */
        viewModel.superLoginData.observe(this) {
            it?.let {
                viewModel.initData()
            }
        }


        /**
         * 打印服务器状态
         */
        viewModel.serverInfoData.observe(this) {
            it?.let {
                val result = it.result

                result?.let { result ->
                    val klippyConnected = result.klippy_connected
                    val klippyState = result.klippy_state

                    LogUtils.logWebRTC("Klipper状态：$klippyConnected=$klippyState")
                    // While Klippy is connected, each known state maps to its own handler; an
                    // unrecognised state does nothing here.
                    if (klippyConnected) {
                        if ("ready" == klippyState) { //就绪
                            stateReady()
                        } else if ("startup" == klippyState) { //启动
                            stateStartup()
                        } else if ("error" == klippyState) { //错误
                            showTipError(getResString(R.string.socket_error))
                        } else if ("shutdown" == klippyState) { //关闭
                            stateShutdown()
                        } else if ("disconnected" == klippyState) { //连接断开
                            showTipError(getResString(R.string.socket_disconnected))
                        } else if ("unauthorized" == klippyState) { //未经授权
                            // Unauthorized shows the raw state string as the tip, not a localized
                            // resource.
                            stateUnauthorized()
                            showTipError(klippyState)
                        } else if ("initializing" == klippyState) {  //初始化
                            stateInitializing()
                        }
                    } else {

                        // When Klippy is not connected, "error" is reported with the disconnected
                        // text, and "disconnected" posts an "off" power event, which the
                        // powerChanged observer above turns into showPower().
                        if ("error" == klippyState) { //错误
                            showTipError(getResString(R.string.socket_disconnected))
                        } else if ("disconnected" == klippyState) { //连接断开
                            viewModel.powerChanged.postValue(PowerChanged().apply {
                                this.status = "off"
                            })
                        }

                        //重置页面数据
                        resetData()
                    }
                }
            }
        }

        /**
         * 打印状态
         */
        viewModel.printStatsData.observe(this) {
            it?.let {

                val state = it.state
                state?.let { state ->
                    LogUtils.logGGQ("打印机状态：$state")

                    // Clears any tip left by the previous state first; only paused, error and
                    // cancelled show a new one.
                    hideTips()
                    when (state) {
                        "standby" -> {
                            showControlUI()
                        }

                        "printing" -> {
                            showPrinterUI(state)
                        }

                        "paused" -> {
                            showPrinterUI(state)
                            showTipError(tipPrintStats + pause)
                        }

                        "complete" -> {
                            showControlUI()
                        }

                        "error" -> {
                            showControlUI()
                            showTipError(tipPrintStats + it.message)
                        }

                        "cancelled" -> {
                            showControlUI()
                            showTipError(tipPrintStats + cancel)
                        }

                        else -> {

                        }
                    }

                    // Stored for every non-null state, including ones the when does not match.
                    device.device.printState = state
                }
            }
        }

        /**
         * 视频流配置数据
         */
        viewModel.webcamsData.observe(this) {
            it?.let {
                // Remote devices play video over WebRTC, while LAN devices load it in a WebView.
                if (viewModel.isRemote()) {
                    //远程WebRTC
                    setWebRtcVideo(it)
                } else {
                    //局域网
                    setWebViewVideo(it)
                }
            }
        }

        /**
         * 相关数据
         * extruder-喷头温度
         * heater_bed-热床温度
         */
        viewModel.printerObjectsData.observe(this) {
            it?.let {
                val result = it.result
                result?.let { result1 ->
                    if (result1.status?.extruder != null) {
                        setExtruder(result1.status.extruder.temperature, result1.status.extruder.target)
                    }

                    if (result1.status?.extruder1 != null) {
                        setExtruder1(result1.status.extruder1.temperature, result1.status.extruder1.target)
                    }

                    if (result1.status?.heater_bed != null) {
                        setHeaterBed(result1.status.heater_bed.temperature, result1.status.heater_bed.target)
                    }

                    if (result1.status?.heater_generic_chamber != null) {
                        setHeaterGenericChamber(result1.status.heater_generic_chamber.temperature, result1.status.heater_generic_chamber.target)
                    }

                    // heater_chamber goes to the same chamber setter as heater_generic_chamber.
                    // When both are present, this later call's values are the ones left shown.
                    if (result1.status?.heater_chamber != null) {
                        setHeaterGenericChamber(result1.status.heater_chamber.temperature, result1.status.heater_chamber.target)
                    }

                    if (result1.status?.print_stats != null) {
                        // Reposting print_stats triggers the printStatsData observer, which
                        // switches the control or printing UI asynchronously. setPrintStats is
                        // also called directly for the immediate values.
                        viewModel.printStatsData.postValue(result1.status.print_stats)
                        setPrintStats(result1.status.print_stats)
                    }

                    //速度
                    if (result1.status?.gcode_move != null) {
                        LogUtils.logGGQ("gcode_move===>：${result1.status.gcode_move}")
                        setGcodeMove(result1.status.gcode_move.extrude_factor, result1.status.gcode_move.speed_factor)
                    }

                    //FAN风扇
                    if (result1.status?.fan != null) {
                        setFanSpeed(result1.status.fan.speed)
                    }

                    //FAN滤芯风扇
                    if (result1.status?.fanGenericAirFilterFan != null) {
                        setFanGenericAirSpeed(result1.status.fanGenericAirFilterFan.speed)
                    }

                    //当前文件信息获取
                    if (result1.status?.virtual_sdcard != null) {
                        val printPos = result1.status.virtual_sdcard.file_position?.toIntOrNull()

                        //真实进度
                        val progress = result1.status.virtual_sdcard.progress?.toDoubleOrNull()

                        // Uses the latest file metadata. Before it arrives, startPos and endPos
                        // are null and progress falls back to the raw virtual_sdcard value.
                        val metadata = viewModel.fileMetadataData.value
                        // 获取起始字节位置
                        val startPos = metadata?.result?.gcode_start_byte?.toIntOrNull()
                        // 可选：同时检查结束字节位置
                        val endPos = viewModel.fileMetadataData.value?.result?.gcode_end_byte?.toIntOrNull()

                        //UI+： 真实进度/有效进度
                        val printProgress = if ((startPos != null && endPos != null)
                            && (printPos != null)
                        ) {
                            // 有效打印内容长度 = 打印位置 - 起始位置
                            val effectiveContentLength = maxOf(0, printPos - startPos)
                            // 有效打印总长度 = 结束位置 - 起始位置
                            val effectiveTotalLength = endPos - startPos


                            val effectivePrintProgress = effectiveContentLength.toDouble() / effectiveTotalLength

                            effectivePrintProgress
                        } else if (startPos !== null && endPos != null) {
                            // Without a print position, the reported progress is used as well.
                            val originalPrintProgress = progress ?: 0.0

                            originalPrintProgress
                        } else {
                            // Without a byte range, the reported progress is used, or 0.0 if it
                            // does not parse.
                            progress ?: 0.0
                        }

                        setVirtualSdcard(printProgress)
                    }

                    //当前层信息获取
                    if (result1.status?.toolhead != null) {
                        // Index 2 of the toolhead position is read as the Z value. The size check
                        // keeps shorter arrays from throwing.
                        if (!result1.status.toolhead.position.isNullOrEmpty()) {
                            if (result1.status.toolhead.position!!.size >= 3) {
                                setToolheadZ(result1.status.toolhead.position!![2])
                            }
                        }
                    }
                }
            }
        }

        /**
         * WebRTC远程HTTP返回当前打印机温度数据。
         */
        viewModel.printerObjectsTempsData.observe(this) {
            // Temperature-only snapshot from the remote HTTP path. Each heater is applied only
            // when present, and heater_generic_chamber is not read here.
            it?.let {
                val result = it.result
                result?.let { result ->
                    result.status?.let { status ->
                        //喷头温度状态
                        status.extruder?.let { extruder ->
                            LogUtils.logWebRTC("WebTRC远程HTTP温度数据 extruder ：${extruder.temperature}")
                            setExtruder(extruder.temperature, extruder.target)
                        }

                        status.extruder1?.let { extruder1 ->
                            LogUtils.logWebRTC("WebTRC远程HTTP温度数据 extruder1 ：${extruder1.temperature}")
                            setExtruder1(extruder1.temperature, extruder1.target)
                        }

                        //热床温度状态
                        status.heater_bed?.let { heaterBed ->
                            LogUtils.logWebRTC("WebTRC远程HTTP温度数据 heater_bed ：${heaterBed.temperature}")
                            setHeaterBed(heaterBed.temperature, heaterBed.target)
                        }

                        //舱室温度状态
                        status.heater_chamber?.let { chamber ->
                            LogUtils.logWebRTC("WebTRC远程HTTP温度数据 heater_chamber ：${chamber.temperature}")
                            setHeaterGenericChamber(chamber.temperature, chamber.target)
                        }
                    }
                }
            }
        }

        /**
         * 文件信息
         */
        viewModel.fileMetadataData.observe(this) {
            it?.let {
                val result = it.result

                result?.let { result1 ->
                    val thumbnails = result1.thumbnails
                    thumbnails?.let { thumbnails1 ->
                        if (thumbnails1.isNotEmpty()) {
                            // The last thumbnail in the list is the one displayed.
                            val max = thumbnails1.last()
                            LogUtils.logGGQ("图片：${max}")

                            //拿到图片的路径
                            var path = ConvertUtils.getGcodeThumbnailPath(it.result?.filename)
                            // The trailing slash joins the folder part to relative_path. An empty
                            // folder adds nothing, so root-level files resolve directly under
                            // /server/files/gcodes/.
                            if (path.isNotEmpty()) {
                                path += "/"
                            }

                            // The timestamp query uses print_start_time, so each print start
                            // yields a distinct URL and a thumbnail cached by URL is not reused
                            // across prints.
                            val imgUrl = device.httpUrl + "/server/files/gcodes/" + path + max.relative_path +
                                "?timestamp=${it.result.print_start_time}"

                            // The URL is encoded before loading so that spaces or other special
                            // characters in file paths survive.
                            val encodedUrl = UIUtils.encodeUrl(imgUrl)

                            binding?.apply {
                                // The generic icon is swapped for the thumbnail view, and
                                // ic_gcode_thumbnail is the placeholder while loading.
                                ivIcon.toGone()
                                ivThumbnail.toVisible()

                                // 使用自定义Glide加载照片
                                EasyGlide.loadImage(
                                    ivThumbnail,
                                    this@KlipperPrinterControlActivity,
                                    encodedUrl,
                                    R.drawable.ic_gcode_thumbnail
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * 固件重启结果
         */
        viewModel.firmwareRestartData.observe(this) {
            it?.let {
                val result = it.result

                // A successful firmware restart reruns the full initData sequence.
                if (ResultData.isResultOk(result)) {
                    viewModel.initData()
                }
            }
        }

        /**
         * 执行结果返回
         */
        viewModel.gcodeResultData.observe(this) {
            it?.let {
                // On success, the action decides the UI: cancel returns to controls, resume shows
                // the printing UI (pause offered) and pause the paused one (resume offered), as
                // the state update that may come before this result does. On failure, only the
                // message is toasted.
                if (it.result) {
                    if (it.action == SendAction.cancel) {
                        showControlUI()
                    } else if (it.action == SendAction.resume) {
                        showPrinterUI("resume")
                    } else if (it.action == SendAction.pause) {
                        showPrinterUI("paused")
                    }

                    LogUtils.logGGQ("打印执行结果:${it.action.name}")
                } else {
                    showToast(it.message)
                }
            }
        }

        /**
         * Use the model of state status return.
         */
        viewModel.statusUpdateData.observe(this) { statusUpdate ->
            statusUpdate?.let { model ->

                // UI update according to the model.
                setExtruder(model.extruder, model.extruderTarget)
                // The aggregated model pushes every field through the same setters used by the raw
                // snapshots, so both paths produce the same display.
                setExtruder1(model.extruder1, model.extruder1Target)
                setHeaterBed(model.heaterBed, model.heaterBedTarget)
                setHeaterGenericChamber(model.heaterGenericChamber, model.heaterGenericChamberTarget)
                setPrintStats(model.printStats)
                setGcodeMove(model.extrudeFactor, model.speedFactor)
                setFanSpeed(model.fanSpeed)
                setFanGenericAirSpeed(model.fanGenericAirSpeed)
                setVirtualSdcard(model.progress)
                setToolheadZ(model.z)

                setFilamentDetected(model.filamentDetected)
                setFilamentDetected1(model.filamentDetected1)
                setHeaterFilamentChamberTemperature(model.temperature)
                setHeaterFilamentChamberTarget(model.target)

                // The auto-turnoff remaining time is passed together with model.target.
                autoTurnoffSetDuration(model.setDuration)
                autoTurnoffRemainingTime(model.remainingTime, model.target)

                //internal lighting
                setInteriorLighting(model.interiorLighting)
            }
        }

        //修该wifi密码，成功后，需要保存
        viewModel.chgWifiPwdData.observe(this) {
            it?.let {
                // On success, the new password is stored only when it is non-empty. On failure,
                // the verify-password dialog opens.
                if (it.isSuccess) {
                    if (it.newPwd?.isNotEmpty() == true) {
                        viewModel.updateDevicePwd(it.newPwd)
                    }
                } else {
                    //校验密码框
                    showVerifyPwdDialog()
                }
            }
        }


        /**
         * Filament Chamber
         */
        viewModel.filamentChamberData.observe(this) {
            // A null value hides the testing view and stops there.
            if (it == null) {
                setTestingView(false)
                return@observe
            }

            val result = it.result

            result?.status?.let {
                // Logging and applying the chamber data are wrapped together, so a failure in
                // either is only logged and the observer keeps running.
                try {
                    LogUtils.logQ("烘干数据：${GsonUtils.toJson(it)}")
                    setFilamentChamberData(it)
                } catch (e: Exception) {
                    LogUtils.logGGQ("Drying Error:${e.message}")
                }
            }
        }

        /**
         * internal lighting
         */
        viewModel.interiorLightingData.observe(this) {
            // Only true shows the lighting rows; false or null leaves them as they are.
            if (it == true) {
                binding?.apply {
                    llWebLight.toVisible()
                    llSvrLight.toVisible()
                }
            }
        }


        // 设备参数
        val intent = intent
        // The device arrives as a JSON string extra and is parsed into WrapperDevice.
        val wrapperDeviceJson = intent?.getStringExtra(
            "wrapper_device"
        )
        if (UIUtils.isNotEmpty(wrapperDeviceJson)) {
            try {
                val wrapperDevice = GsonUtils.fromJson(
                    wrapperDeviceJson,
                    WrapperDevice::class.java
                )
                // 只在有有效设备且ViewModel没有设备时才设置
                if (wrapperDevice != null && !viewModel.isDeviceInitialized()) {
                    viewModel.device = wrapperDevice
                }
            } catch (e: Exception) {
                // A parse failure is logged and the view model's device is left unchanged.
                LogUtils.logQ("WrapperDevice Error：${e.message}")
            }
        }

        //打印机名称
        binding?.iTitle?.tvTitle?.text = device.deviceName.toString()

        //初始化基本信息
        getBaseInfo()

        //如果是公网。
        if (viewModel.isRemote()) {
            //请求WebRTC参数
            viewModel.getIceServers {
                LogUtils.logWebRTC("请求IceServers结果：$it")
                viewModel.setWebRtcCallback(this)

                // The shared WebRtcManager is pointed at this device before its channel state is
                // checked.
                WebRtcManager.getInstance.setDevice(device)

                // With no open channel, stale view-model data is cleared, a loading view is shown
                // and a new WebRTC session starts.
                if (!WebRtcManager.getInstance.isChannelOpen()) {
                    //清数据，再init
                    clearViewModelData()

                    //显示页面
                    showLoad(getResString(R.string.control_loading))
                    viewModel.initWebRtc(it)
                } else {
                    LogUtils.logGGQ("WebRTC已初始化，直接使用现有连接")
                    // With an open channel, the connection is reused: initData runs, and print
                    // stats and webcams are requested explicitly.
                    viewModel.initData()
                    viewModel.getPrintStats()
                    viewModel.getWebcamsList()
                }
            }
        } else {
            //触发初始化，进行连接
            viewModel.initData()
            
            // 注册本地模式的降级重连监听
            registerLocalFallback()
        }
    }

    /**
     * 清除viewModel中LiveData数据缓存
     */
    private fun clearViewModelData() {
        // Nulling each cached LiveData value means the last server reply is not replayed to
        // observers that attach later.
        viewModel.serverInfoData.value = null
        viewModel.printStatsData.value = null
        viewModel.printerObjectsData.value = null
        viewModel.webcamsData.value = null
        viewModel.fileMetadataData.value = null
        viewModel.powerChanged.value = null
        viewModel.statusUpdateData.value = null
    }

    private fun getShutdownDialog() = shutdownDialog.value

    /**
     * Klipper http rpc interface state type
     */
    private fun stateShutdown() {
        // Hides the stop action while the printer is shut down and shows the dialog only once,
        // even if the shutdown state is reported again.
        setStopAction(false)
        showControlUI()
        if (!getShutdownDialog().isShowing) {
            getShutdownDialog().show()
        }
    }

    private fun setToolheadZ(toolheadZ: String?) {
        if (!toolheadZ.isNullOrEmpty()) {
            // Non-numeric text falls back to 0.0 and is shown to one decimal, e.g. "12.345"
            // becomes "12.3".
            val position = toolheadZ.toDoubleOrNull() ?: 0.0
            val positionZ = String.format("%.1f", position)
            binding?.let {
                it.printProgressTime.text = positionZ
            }
        }
    }

    private fun setFilamentDetected(filamentDetected: Boolean?) {
        if (filamentDetected == null) return
        binding?.let {
            if (filamentDetected) {
                it.ivPen1.background = iconPen1
            } else {
                it.ivPen1.background = iconPenNone
            }
        }
    }

    private fun setFilamentDetected1(filamentDetected: Boolean?) {
        if (filamentDetected == null) return
        binding?.let {
            if (filamentDetected) {
                it.ivPen2.background = iconPen2
            } else {
                it.ivPen2.background = iconPenNone
            }
        }
    }

    private fun setHeaterFilamentChamberTarget(target: String?) {
        if (UIUtils.isNotEmpty(target)) {
            // The raw target is parsed separately so that a missing or non-numeric value counts as
            // 0 and takes the idle branch.
            val currentTarget = UIUtils.getChamberTemperature(target)
            val targetTemp = target?.toFloatOrNull() ?: 0f
            binding?.let {
                it.tvChamberTarget.text = currentTarget
                // A positive target highlights the current chamber temperature. Zero means heating
                // is off, so the auto turn-off timer fields are reset to "--:--".
                if (targetTemp > 0.0f) {
                    it.tvChamberTemperature.setTextColor(tempColor)
                } else {
                    it.tvChamberTemperature.setTextColor(defColor)
                    it.tvSetTime.text = "--:--"
                    it.tvRemainingTime.text = "--:--"
                }
            }
            setTestingView(true)
        }
    }

    private fun setHeaterFilamentChamberTemperature(temperature: String?) {
        if (UIUtils.isNotEmpty(temperature)) {
            val currentTemp = UIUtils.getChamberTemperature(temperature)
            binding?.let {
                it.tvChamberTemperature.text = currentTemp
            }
            setTestingView(true)
        }
    }

    private fun autoTurnoffSetDuration(setDuration: String?) {
        if (UIUtils.isNotEmpty(setDuration)) {
            val setDurationTime = UIUtils.getFormatterTime(setDuration)
            binding?.tvSetTime?.text = setDurationTime
        }
    }


    private fun autoTurnoffRemainingTime(remainingTime: String?, target: String?) {
        if (UIUtils.isNotEmpty(remainingTime)) {
            // A remaining time of "0" means the timer has finished, so both timer fields are
            // cleared instead of showing a zero duration.
            if (remainingTime != "0") {
                val remainingTimeText = UIUtils.getFormatterTime(remainingTime)
                binding?.tvRemainingTime?.text = remainingTimeText
            } else {
                binding?.let {
                    it.tvSetTime.text = "--:--"
                    it.tvRemainingTime.text = "--:--"
                }
            }
        }
    }


    private fun setInteriorLighting(interiorLighting: Float?) {
        if (interiorLighting != null) {
            // Any brightness above zero counts as the light being on, e.g. 0.3 is on and 0.0 is
            // off.
            setLedLight(interiorLighting > 0.0f)
        }
    }

    private fun setVirtualSdcard(progress: Double?) {
        if (progress != null) {
            // The progress arrives as a fraction. For 0.4567, the text shows "45.67%" and the bar
            // gets 45 after truncation.
            val current = progress.times(100)
            val printProgress = String.format("%.2f", current)
            binding?.printProgressText?.text = getString(R.string.print_progress, printProgress)
            binding?.printProgress?.progress = current.toInt()
            binding?.printProgressText?.text = "${printProgress}%"
            binding?.printProgress?.progress = current.toInt()
        }
    }

    private fun setPrintStats(printStats: PrintStats.MyPrintStats?) {
        if (printStats != null) {
            val filename = printStats.filename
            if (UIUtils.isNotEmpty(filename)) {
                binding?.tvFileName?.text = filename
                // The non-empty check guards the non-null assertion. Each non-empty filename
                // triggers a metadata request.
                viewModel.getFileMetadata(filename!!)
            }
            val totalDuration = printStats.total_duration
            if (UIUtils.isNotEmpty(totalDuration)) {
                // Uses the formatter from the util package, not the v3 UIUtils imported above.
                val printTime = com.dorritro.creatbotmoblie.util.UIUtils.getKlipperFormatterTime(
                    totalDuration
                )
                binding?.tvPrintTime?.text = printTime
            }
        }
    }

    private fun setWebViewVideo(webcams: WebcamsList.Webcams) {
        isFlipHorizontal = webcams.flip_horizontal
        isFlipVertical = webcams.flip_vertical
        val rotation = webcams.rotation
        val streamUrl = webcams.stream_url
        if (!streamUrl.isNullOrEmpty()) {
            // The stream URL "FULL" leaves the WebView untouched.
            if (streamUrl == "FULL") return
            videoUrl = streamUrl
            // Relative paths are joined to the device's HTTP base, e.g. "/stream" becomes httpUrl
            // + "/stream". Absolute URLs are loaded as given.
            if (videoUrl?.startsWith("/") == true) {
                videoUrl = "${device.httpUrl}$streamUrl"
            }

            binding?.let {
                // Each flip flag maps to a 180-degree rotation of the WebView around one axis.
                val rotationX = if (isFlipVertical) 180f else 0f
                val rotationY = if (isFlipHorizontal) 180f else 0f
                it.webView.setRotationX(rotationX)
                it.webView.setRotationY(rotationY)
                it.webView.loadUrl(videoUrl ?: "")
            }
            showWebView()
        } else {
            showTipError(UIUtils.getString(R.string.webcam_error))
        }
    }

    private fun setWebRtcVideo(webcams: WebcamsList.Webcams) {
        isFlipHorizontal = webcams.flip_horizontal
        isFlipVertical = webcams.flip_vertical
        val rotation = webcams.rotation
        val streamUrl = webcams.stream_url
        LogUtils.logGGQ("摄像头详情数据：$isFlipHorizontal=$isFlipVertical")
        uiScope.launch(Dispatchers.Main) {
            binding?.let {
                it.svrRemoteRenderer.apply {
                    if (isFlipHorizontal) setMirror(true) else setMirror(false)
                    // A vertical flip is done as a 180-degree rotation, which also flips
                    // horizontally, so the mirror is inverted to cancel that. This overwrites
                    // isFlipHorizontal, e.g. horizontal=false and vertical=true leaves the mirror
                    // on and the field true.
                    if (isFlipVertical) {
                        binding?.svrRemoteRenderer?.rotate180()
                        isFlipHorizontal = if (isFlipHorizontal) {
                            setMirror(false)
                            false
                        } else {
                            setMirror(true)
                            true
                        }
                    } else {
                        binding?.svrRemoteRenderer?.resetRotation()
                    }
                    showSvrView()
                }
            }
        }
    }

    private fun stateReady() {
        // Every blocking dialog is closed first, so the ready state always ends on the plain
        // control UI.
        if (stopDialog.isShowing) stopDialog.dismiss()
        if (getStandbyDialog().isShowing) getStandbyDialog().dismiss()
        if (getShutdownDialog().isShowing) getShutdownDialog().dismiss()
        if (getErrorDialog().isShowing) getErrorDialog().dismiss()
        if (verifyPwdDialog.isShowing) verifyPwdDialog.dismiss()
        setStopAction(true)
        // Requests print stats, webcams and printer objects afresh each time the printer becomes
        // ready.
        viewModel.getPrintStats()
        viewModel.getWebcamsList()
        viewModel.getPrinterObjectsList()
        showControlUI()

    }


    private fun stateStartup() {
        viewModel.defUI.onShowIndicatorDialog()
        // Shows the progress indicator, then waits 6 s on the IO dispatcher before re-running
        // initData, giving the server time to finish starting up.
        launch(Dispatchers.IO) {
            delay(6000)
            viewModel.initData()
        }
    }


    private fun stateInitializing() {
        viewModel.defUI.onShowIndicatorDialog()
        launch(Dispatchers.IO) {
            delay(6000)
            viewModel.initData()
        }
    }

    private fun stateUnauthorized() {
        // An unauthorized reply is answered by logging in again rather than by showing an error.
        viewModel.superLogin()
    }


    private fun setStopAction(isAction: Boolean) {
        binding?.let {
            it.iTitle.apply {
                val stopAction = tvRight
                LogUtils.logGGQ("setStopAction：${isAction}")
                // The disk icon is reset only when the stop action becomes visible. Hiding the
                // action leaves the icon as it is.
                if (isAction) {
                    stopAction.toVisible()
                    binding?.diskIcon?.setImageResource(diskFile)
                } else {
                    stopAction.toGone()
                }
            }
        }
    }

    /**
     * The default text is resolved at each call. The power, web and service panels are hidden so
     * that only the spinner and its text remain.
     */
    fun showLoad(loadText:String = UIUtils.getString(R.string.control_loading)){
        binding?.let {
            it.power.toGone()
            it.rlWeb.toGone()
            it.rlSvr.toGone()
            it.loading.toVisible()
            it.loadingText.text = loadText
        }
    }

    /**
     * Only one of rlWeb and rlSvr is visible at a time, and showSvrView mirrors this method.
     */
    fun showWebView(){
        binding?.let {
            it.loading.toGone()
            it.power.toGone()
            it.rlSvr.toGone()
            it.rlWeb.toVisible()
        }
    }

    fun showSvrView(){
        binding?.let {
            it.loading.toGone()
            it.power.toGone()
            it.rlWeb.toGone()
            it.rlSvr.toVisible()
        }
    }

    /**
     * Resets the stop action, switches the temperature and disk icons to their off images, then
     * raises the shared standby dialog unless it is already showing.
     */
    fun showPower(){
        setStopAction(false)
        binding?.let {
            it.rlWeb.toGone()
            it.rlSvr.toGone()
            it.loading.toGone()
            it.power.toVisible()
            setTempImage(false)
            it.diskIcon.setImageResource(diskFileOff)
        }
        if (!getStandbyDialog().isShowing) {
            getStandbyDialog().show()
        }
    }

    /**
     * true selects the active icons and false the off icons for the two pen slots, the bed slot
     * and the wind slot.
     */
    private fun setTempImage(isValue:Boolean){
        binding?.let {
            if (isValue){
                it.temp1Icon.setImageResource(pen1)
                it.temp2Icon.setImageResource(pen2)
                it.temp3Icon.setImageResource(bed)
                it.temp4Icon.setImageResource(wind)
            }else{
                it.temp1Icon.setImageResource(pen1Off)
                it.temp2Icon.setImageResource(pen2Off)
                it.temp3Icon.setImageResource(bedOff)
                it.temp4Icon.setImageResource(windOff)
            }

        }
    }

    /**
     * Like showPower, this resets the stop action first. The error dialog is created on its first
     * use.
     */
    fun showError(){
        setStopAction(false)
        if (!getErrorDialog().isShowing) {
            getErrorDialog().show()
        }
    }

    fun showControlUI(){
        binding?.let {
            it.progressLayout.toGone()
            it.llControl.toVisible()
            it.hotDiskLayout.toVisible()
        }
    }

    /**
     * Only the exact string "paused" shows the resume image and text. Any other value, for example
     * "printing", shows pause.
     */
    fun showPrinterUI(stats:String){
        binding?.let {
            it.llControl.toGone()
            it.hotDiskLayout.toGone()
            it.progressLayout.toVisible()
            if (stats == "paused"){
                it.pauseImage.setImageResource(R.drawable.control_continue)
                it.pauseText.text = resume
            }else{
                it.pauseImage.setImageResource(R.drawable.control_pause)
                it.pauseText.text = pause
            }
        }
    }

    /**
     * A null or empty message is ignored. Tapping hides only this label, and llTips stays visible
     * until hideTips runs; the info and warn variants below behave the same way.
     */
    private fun showTipError(msg:String?){
        if (!msg.isNullOrEmpty()){
            uiScope.launch {
                binding?.let {
                    it.llTips.toVisible()
                    it.errorControl.text = msg
                    it.errorControl.toVisible()
                    it.errorControl.setOnClickListener { _ ->
                        it.errorControl.toGone()
                    }
                }
            }
        }
    }

    private fun showTipInfo(msg:String?){
        if (!msg.isNullOrEmpty()){
            uiScope.launch {
                binding?.let {
                    it.llTips.toVisible()
                    it.infoControl.text = msg
                    it.infoControl.toVisible()
                    it.infoControl.setOnClickListener { _ ->
                        it.infoControl.toGone()
                    }
                }
            }
        }
    }

    private fun showTipWarn(msg:String?){
        if (!msg.isNullOrEmpty()){
            uiScope.launch {
                binding?.let {
                    it.llTips.toVisible()
                    it.otherControl.text = msg
                    it.otherControl.toVisible()
                    it.otherControl.setOnClickListener { _ ->
                        it.otherControl.toGone()
                    }
                }
            }
        }
    }

    /**
     * Clears and hides all three labels and their container, undoing any of the showTip methods.
     */
    private fun hideTips(){
        uiScope.launch {
            binding?.let {
                it.llTips.toGone()
                it.otherControl.text = ""
                it.otherControl.toGone()
                it.infoControl.text = ""
                it.infoControl.toGone()
                it.errorControl.text = ""
                it.errorControl.toGone()
            }
        }
    }

    private fun getStandbyDialog() = standbyDialogDelegate.value

    private fun getErrorDialog() = errorDialogDelegate.value

    /**
     * baseInfo is assigned inside the launched block, so it is set only once that block runs, not
     * when getBaseInfo returns; getDeviceModel is called after the assignment.
     */
    private fun getBaseInfo(){
        uiScope.launch(Dispatchers.Main) {
            baseInfo = PrintUtils.getBaseInfo(device.model,device.device)
            getDeviceModel(device.device)
        }
    }

    /**
     * Only a penCount of exactly 2 shows the second nozzle's temperature row, output row and icon;
     * any other count hides all three. A bedMax or windMax of 0 hides the bed or chamber row.
     */
    private fun getDeviceModel(item: DeviceItem) {
        LogUtils.logGGQ("设备型号：" + baseInfo)
        if (baseInfo.penCount == 2) {
            binding?.temp2a?.toVisible()
            binding?.llNozzle2Out?.toVisible()
            binding?.ivPen2?.toVisible()
        } else {
            binding?.temp2a?.toGone()
            binding?.llNozzle2Out?.toGone()
            binding?.ivPen2?.toGone()
        }

        if (baseInfo.bedMax == 0) {
            binding?.temp3a?.toGone()
        } else {
            binding?.temp3a?.toVisible()
        }

        if (baseInfo.windMax == 0) {
            binding?.temp4a?.toGone()
        } else {
            binding?.temp4a?.toVisible()
        }

    }

    override fun setContentLayout() {
        binding = ActivityKlipperControl2Binding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    /**
     * 38.2% of the screen height in pixels, truncated. For example 2400 px gives 916.8, stored as
     * 916. Lazy, so it is measured once on first use and later rotations do not change it.
     */
    private val videoHeight by lazy {
        (resources.displayMetrics.heightPixels * 0.382).toInt()
    }

    //进入全屏显示
    private fun enterFullScreen() {
        // Sets the orientation first, then makes the video fill the parent. Hiding the title and
        // content is left to updateUIForLandscape when the configuration change arrives.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val params =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        binding?.videoLayout?.setLayoutParams(params)
    }

    /**
     * 退出全屏显示
     */
    private fun exitFullScreen() {
        // Returns the video to full width and the fixed videoHeight strip.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            videoHeight
        )
        binding?.videoLayout?.setLayoutParams(params)
    }

    //屏幕旋转
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.logGGQ("屏幕旋转：onConfigurationChanged " + newConfig.orientation)
        // Undefined or square orientations fall through to the empty branch and leave the UI as it
        // is.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE ->
                // 横屏时
                updateUIForLandscape()

            Configuration.ORIENTATION_PORTRAIT ->
                // 竖屏时
                updateUIForPortrait()

            else -> {}
        }
    }

    // 横屏时
    private fun updateUIForLandscape() {
        binding?.let { binding ->
            binding.iTitle.layoutTitle.toGone()
            binding.nsvContent.toGone()
            // Only one button set is swapped: the Svr buttons in remote mode, otherwise the Web
            // buttons. The other set keeps whatever visibility it had.
            if(viewModel.isRemote()){
                binding.ibtnSvrFull.toGone()
                binding.ibtnSvrSmall.toVisible()
                binding.ibtnSvrBack.toVisible()
            }else{
                binding.ibtnWebFull.toGone()
                binding.ibtnWebSmall.toVisible()
                binding.ibtnWebBack.toVisible()
            }
        }
    }

    // 竖屏时
    private fun updateUIForPortrait() {
        binding?.let { binding ->
            binding.iTitle.layoutTitle.toVisible()
            binding.nsvContent.toVisible()
            // Mirrors updateUIForLandscape, so the full-screen button appears again and the shrink
            // and back buttons disappear.
            if(viewModel.isRemote()){
                binding.ibtnSvrSmall.toGone()
                binding.ibtnSvrBack.toGone()
                binding.ibtnSvrFull.toVisible()
            }else{
                binding.ibtnWebSmall.toGone()
                binding.ibtnWebBack.toGone()
                binding.ibtnWebFull.toVisible()
            }
        }
    }

    /**
     * A null or empty temperature leaves the current text and pen1TempData unchanged. A null or
     * empty target leaves the target text and colour unchanged, so the two parts update
     * independently.
     */
    private fun setExtruder(temperature: String?, target: String?) {
        //更新温度图标
        if (!temperature.isNullOrEmpty()) {
            binding?.let {
                it.temp1Current.text = UIUtils.getTemperature(temperature)
                setTempImage(true)
            }
            // postValue, so this can be called off the main thread. Only the last value posted
            // before the main thread runs reaches observers.
            viewModel.pen1TempData.postValue(temperature)
        }
        if (!target.isNullOrEmpty()) {
            binding?.temp1Target?.text = UIUtils.getTemperature(target)
            // A target that converts to 210 turns the current reading red, and one that converts
            // to 0 sets it back to defColor.
            if (UIUtils.convertTemperature(target) > 0f) {
                binding?.temp1Current?.setTextColor(tempColor)
            } else {
                binding?.temp1Current?.setTextColor(defColor)
            }
        }
    }

    /**
     * Same steps as setExtruder, for the second nozzle, posting to pen2TempData.
     */
    private fun setExtruder1(temperature: String?, target: String?) {
        if (!temperature.isNullOrEmpty()) {
            binding?.let {
                it.temp2Current.text = UIUtils.getTemperature(temperature)
                setTempImage(true)
            }
            viewModel.pen2TempData.postValue(temperature)
        }
        if (!target.isNullOrEmpty()) {
            binding?.temp2Target?.text = UIUtils.getTemperature(target)
            if (UIUtils.convertTemperature(target) > 0f) {
                binding?.temp2Current?.setTextColor(tempColor)
            } else {
                binding?.temp2Current?.setTextColor(defColor)
            }
        }
    }

    /**
     * Bed readings only update views; nothing is posted to the viewModel.
     */
    private fun setHeaterBed(temperature: String?, target: String?) {
        if (!temperature.isNullOrEmpty()) {
            binding?.let {
                it.temp3Current.text = UIUtils.getTemperature(temperature)
                setTempImage(true)
            }
        }

        if (!target.isNullOrEmpty()) {
            binding?.temp3Target?.text = UIUtils.getTemperature(target)
            if (UIUtils.convertTemperature(target) > 0f) {
                binding?.temp3Current?.setTextColor(tempColor)
            } else {
                binding?.temp3Current?.setTextColor(defColor)
            }
        }
    }

    /**
     * Chamber readings, shown in the temp4 row that getDeviceModel hides when windMax is 0. Like
     * the bed, they only update views.
     */
    private fun setHeaterGenericChamber(temperature: String?, target: String?) {
        if (!temperature.isNullOrEmpty()) {
            binding?.let {
                it.temp4Current.text = UIUtils.getTemperature(temperature)
                setTempImage(true)
            }
        }

        if (!target.isNullOrEmpty()) {
            binding?.temp4Target?.text = UIUtils.getTemperature(target)
            if (UIUtils.convertTemperature(target) > 0f) {
                binding?.temp4Current?.setTextColor(tempColor)
            } else {
                binding?.temp4Current?.setTextColor(defColor)
            }

        }
    }

    //获取各项速度信息
    private fun setGcodeMove(extrude: String?, speed: String?) {
        if (binding != null) {
            if (!extrude.isNullOrEmpty()) {
                // A single extrude factor is written to both nozzle output rows, so they always
                // show the same percentage.
                val e = UIUtils.getPercent(extrude)
                binding?.tvNozzle1Out?.text = e
                binding?.tvNozzle2Out?.text = e
            }
            if (!speed.isNullOrEmpty()) {
                binding?.tvPrintSpeed?.text = UIUtils.getPercent(speed)
            }
        }
    }

    //冷却风扇
    private fun setFanSpeed(speed: String?) {
        if (!speed.isNullOrEmpty()) {
            // The percentage is scaled by the fan's max power, which falls back to 1f when the
            // LiveData holds null or its fanMaxPower is null.
            binding?.tvCooldownSpeed?.text = UIUtils.getPercentMaxPower(speed, viewModel.fanMaxPowerData.value?.fanMaxPower?:1f)
            // The unscaled speed string is posted, not the text shown on screen.
            viewModel.coolFanData.postValue(PrinterObjects.FanSpeed().apply { this.speed = speed })
        }
    }

    private fun setFanGenericAirSpeed(speed: String?) {
        if (!speed.isNullOrEmpty()) {
            // Unlike the cooling fan, the generic air fan only posts its value and updates no
            // view.
            viewModel.genericFanData.postValue(PrinterObjects.FanSpeed().apply { this.speed = speed })
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered again on every resume, before the preheat list and chamber
        // requests are made.
        setOnServiceOkListener(serviceOkListener)
        mqttService?.setOnReadListener(mqttOnReadListener)
        LogUtils.logGGQ("电源状态：" + viewModel.powerChanged.value?.status)
        getPreheatList()
        viewModel.getFilamentChamber()
    }

    /**
     * Detaching both listeners keeps service events from reaching a paused screen.
     */
    override fun onPause() {
        super.onPause()
        // 取消事件扫描
        mqttService?.setOnReadListener(null)
        setOnServiceOkListener(null)
    }

    /**
     * 从数据库加载预热列表
     * 如果数据库中没有记录，使用默认预热列表（PLA/PETG/ABS/PC）
     */
    private fun getPreheatList() {
        // The list fills asynchronously, so code reading it right after this call may see it
        // empty.
        preheatList.clear()
        // Plain concatenation: uuid "A1" and imei "99" give the key "A199".
        val key = device.uuid + device.imei
        uiScope.launch(Dispatchers.IO) {
            val row = preheatKlipperDao.getPreheatKlipperByUuidImei(key)
            // A row whose JSON is empty takes the default branch, the same as a missing row.
            if (row != null && UIUtils.isNotEmpty(row.preheatJson)) {
                // Parsing and list changes are posted to Main so the UI thread sees a complete
                // list.
                withContext(Dispatchers.Main) {
                    preheatList.clear()
                    loadPreheatItems(row)
                }
            } else {
                val pi = withContext(Dispatchers.Main) {
                    preheatList.clear()
                    // Defaults are indexed 0 to 3 in this order and stored with a false flag, so the
                    // next load reads them from the row.
                    preheatList.add(ConvertUtils.getDefaultPreheatItem("PLA", 0))
                    preheatList.add(ConvertUtils.getDefaultPreheatItem("PETG", 1))
                    preheatList.add(ConvertUtils.getDefaultPreheatItem("ABS", 2))
                    preheatList.add(ConvertUtils.getDefaultPreheatItem("PC", 3))
                    PreheatKlipperItem(key, Gson().toJson(preheatList), false)
                }
                preheatKlipperDao.insertPreheatKlipper(pi)
            }
        }
    }

    /**
     * 网络状态变化回调
     * - 无网络：显示错误提示
     * - 有网络（远程模式）：检查 WebRTC 通道是否打开，未打开则重新初始化
     */
    override fun onNetWorkChange(networkState: NetworkState) {
        super.onNetWorkChange(networkState)
        // With no network only the error view is shown; no reconnect is tried.
        if (networkState == NetworkState.NONE) {
            showError()
        } else {
            if (viewModel.isRemote()) {
                // Re-registered before any init so initialized() receives this attempt's result.
                viewModel.setWebRtcCallback(this)
                if (!WebRtcManager.getInstance.isChannelOpen()) {
                    clearViewModelData()
                    showLoad(getResString(R.string.control_loading))
                    // 通道未打开：尝试恢复已保存的 Ice 服务器配置
                    val serverList = WebRtcManager.getInstance.mIceServers
                    // Without saved ICE servers only the loading indicator is shown and no init is
                    // attempted.
                    if (serverList != null) {
                        viewModel.initWebRtc(serverList)
                    }
                } else {
                    // 通道已打开：直接重新拉取数据
                    viewModel.initData()
                    viewModel.getPrintStats()
                    viewModel.getWebcamsList()
                }
            } else {
                // Local mode only refetches base data; WebRTC is not involved.
                viewModel.initData()
            }
        }
    }

    /**
     * 注册本地直连失效回调：
     * 当本地 Wi-Fi 断连且手机开启蜂窝数据时，自动切换为远程 WebRTC 模式。
     */
    private fun registerLocalFallback() {
        // Only local sessions on a device reported online remotely can fall back, so the callback
        // is not registered otherwise.
        if (viewModel.isRemote()) return
        if (!device.isRemoteOnline) return
        try {
            val cm = MyApplication.shared()
                .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // Any internet-capable network matches, so both losing Wi-Fi and gaining cellular
            // trigger a check.
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            val cb = object : ConnectivityManager.NetworkCallback() {
                override fun onLost(network: Network) {
                    super.onLost(network)
                    trySwitchToRemoteFallback()
                }

                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    trySwitchToRemoteFallback()
                }
            }
            // Posting to the main looper keeps the callbacks on the thread that touches the UI and
            // the switch flag.
            cm.registerNetworkCallback(request, cb, Handler(Looper.getMainLooper()))
            localFallbackNetworkCallback = cb
        } catch (e: Throwable) {
            // Failure is only logged; the field stays null and onDestroy skips unregistering.
            LogUtils.logWebRTC("registerLocalFallback failed: ${e.message}")
        }
    }

    private fun trySwitchToRemoteFallback() {
        if (localFallbackSwitched || isFinishing || isDestroyed) return
        if (viewModel.isRemote() || !device.isRemoteOnline) return
        val cm = MyApplication.shared().getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Judged on the active network: if it is still Wi-Fi, local may work, so nothing happens.
        // Wi-Fi lost with cellular active makes the active network cellular and passes both
        // checks; with no cellular the flag stays false so a later event can retry.
        if (hasTransport(cm, NetworkCapabilities.TRANSPORT_WIFI)) return
        if (!hasTransport(cm, NetworkCapabilities.TRANSPORT_CELLULAR)) return

        // Set before any async work so events arriving during the switch are ignored.
        localFallbackSwitched = true
        LogUtils.logGGQ("本地直连断网, 自动降级远程: ${device.imei}")
        device.isLocalOnline = false
        viewModel.setWebRtcCallback(this)
        WebRtcManager.getInstance.setDevice(device)
        clearViewModelData()
        showLoad(getResString(R.string.control_loading))
        // Fresh ICE servers are requested here instead of reusing saved ones.
        viewModel.getIceServers { iceServers ->
            LogUtils.logWebRTC("降级远程 请求IceServers结果：$iceServers")
            viewModel.initWebRtc(iceServers)
        }
    }

    private fun hasTransport(cm: ConnectivityManager, transport: Int): Boolean {
        // Returns false when there is no active network or its capabilities are unknown.
        val activeNetwork = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(activeNetwork) ?: return false
        return caps.hasTransport(transport)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消本地直连失效回调
        localFallbackNetworkCallback?.let {
            // Unregister errors are swallowed; the field is nulled either way.
            try {
                val cm = MyApplication.shared().getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.unregisterNetworkCallback(it)
            } catch (_: Exception) {
            }
            localFallbackNetworkCallback = null
        }
        // Candidate state is cleared before the shared peer is reset.
        canSendOfferCandidates.set(false)
        pendingLocalCandidates.clear()
        // 退出时统一释放 WebRTC peer
        WebRtcManager.getInstance.resetPeerConnection()

        // 解绑 MQTT 服务
        unbindService()
        // 清除 ViewModel 数据
        viewModel.clearData()
        // The release helpers read binding, so binding is nulled only after them; cancelling
        // uiScope last also stops a pending preheat load.
        viewModel.clearObserver(this)
        // 释放 WebView
        releaseWebView()
        // 释放 SurfaceViewRenderer
        releaseRenderer()
        // 释放 ViewBinding
        binding = null
        // 取消所有协程
        uiScope.cancel()
    }

    /**
     * 重置所有温度数据为默认值
     */
    private fun resetData() {
        // Writes the same placeholder to the current and target fields of all four heaters; does
        // nothing once binding is null.
        binding?.run {
            temp1Current.text = UIUtils.getTemperature("")
            temp1Target.text = UIUtils.getTemperature("")
            temp2Current.text = UIUtils.getTemperature("")
            temp2Target.text = UIUtils.getTemperature("")
            temp3Current.text = UIUtils.getTemperature("")
            temp3Target.text = UIUtils.getTemperature("")
            temp4Current.text = UIUtils.getTemperature("")
            temp4Target.text = UIUtils.getTemperature("")
        }
    }

    /**
     * 释放 WebView 资源
     */
    private fun releaseWebView() {
        try {
            // Loading stops and content is cleared first; destroy comes last because the view is
            // unusable afterwards.
            binding?.webView?.run {
                removeAllViews()
                stopLoading()
                settings.javaScriptEnabled = false
                clearHistory()
                clearCache(true)
                clearFormData()
                loadUrl("about:blank")
                destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 释放 SurfaceViewRenderer 资源
     */
    private fun releaseRenderer() {
        try {
            // Returns early when binding is already released, leaving the shared video track
            // untouched.
            val dv = binding?.svrRemoteRenderer ?: return

            // 先从 videoTrack 中移除 sink
            try {
                // The sink is removed before the renderer is released so the track stops
                // delivering frames to it; clearing the shared track field also affects later
                // readers.
                val track = WebRtcManager.getInstance.videoTrack
                track?.removeSink(dv)
                WebRtcManager.getInstance.videoTrack = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 先清空画面并释放 renderer 内部资源，再移除 surface callback
            try {
                dv.clearImage()
                // Failures here are logged without rethrowing so the holder callback is still
                // removed.
                dv.release()
                LogUtils.logGGQ("SurfaceViewRenderer 释放成功")
            } catch (e: Exception) {
                LogUtils.logGGQ("SurfaceViewRenderer 释放异常: ${e.message}")
            }

            // 移除 surface callback 监听
            dv.holder.removeCallback(surfaceHolderCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 当前是否为关机状态 */
    private val isPowerOff: Boolean
        get() {
            // A missing value becomes "unknown", so only a status of exactly "off" counts as
            // powered off.
            val powerChanged = viewModel.powerChanged.value as PowerChanged?
            val status = powerChanged?.status ?: "unknown"
            return status == "off"
        }

    override fun initialized(isInit: Boolean, iceServers: IceServers?) {
        // A false flag does nothing, leaving any previous peer state as it is.
        if (isInit) {
            // Gate and queue are reset so candidates from an earlier peer never mix with the new
            // offer.
            canSendOfferCandidates.set(false)
            pendingLocalCandidates.clear()
            LogUtils.logQ("WebRTC FLOW init peer, reset candidate gate and queue")
            // Offer creation uses the device version and imei with the ICE servers given to this
            // callback.
            viewModel.createOffer(
                    peerConnectionObserverAdapter,
                    device.version,
                    device.imei,
                    iceServers!!
            )
        }
    }

    override fun onShowDialog() {
        // Runs the interface default first, then shows the activity's own loading indicator.
        super<WebRrcCallback>.onShowDialog()
        showLoading()
    }

    override fun onDismissDialog() {
        // Runs the interface default first, then hides the activity's loading indicator.
        super<WebRrcCallback>.onDismissDialog()
        dismissLoading()
    }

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
        mqttService?.sendKlipperData(device.device, json, SwitchCandidateTopicListener())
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
        mqttService?.sendKlipperData(device.device, json, OfferIceCandidateTopicListener())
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
     * Binds only for a logged-in user. Otherwise mqttService stays null and every MQTT send is
     * skipped.
     */
    private fun initService() {
        if (UserUtils.isLogin()) {
            isMqttBound = bindService(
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
                    uiScope.launch { showErrorDialog(message) }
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
                handleVideoTrack(WebRtcManager.getInstance.videoTrack)
            }
        } catch (e: Exception) {
            LogUtils.logQ("重新附加视频轨道异常: ${e.message}")
        }
    }
}
