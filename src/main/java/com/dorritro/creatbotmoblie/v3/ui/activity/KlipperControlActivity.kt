/*
 * Controls a Klipper printer from one screen, either directly or remotely through WebRTC data
 * channels whose session is negotiated over MQTT. A bound MQTT service feeds messages to
 * mqttOnReadListener. An "SDP" command leads to sendCreateAnswer. A "PWD" command either opens a
 * password dialog or is shown as a toast (showMqttToast). G-code goes through the view model,
 * using the HTTP data channel when isRemote is set. Files reassembled by DataChannelFileProcessor
 * are processed on the IO dispatcher, while their errors are reported on the main thread. The
 * activity can also lay a full-screen view over itself through the window manager.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.Base64
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.webkit.WebChromeClient
import androidx.activity.viewModels
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControlBinding
import com.dorritro.creatbotmoblie.dialog.AlertTipDialog
import com.dorritro.creatbotmoblie.dialog.ErrorDialog
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.dialog.VerifyPasswordDialog
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperSpeedActivity
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.data.GcodeByte
import com.dorritro.creatbotmoblie.v3.data.GcodeResult
import com.dorritro.creatbotmoblie.v3.data.GcodeStore
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.data.MachineDevices
import com.dorritro.creatbotmoblie.v3.data.NotifyPowerChanged
import com.dorritro.creatbotmoblie.v3.data.PenComsResult
import com.dorritro.creatbotmoblie.v3.data.PrinterObjects
import com.dorritro.creatbotmoblie.v3.data.SendAction
import com.dorritro.creatbotmoblie.v3.data.ServerInfo
import com.dorritro.creatbotmoblie.v3.data.Webcam
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcResponse
import com.dorritro.creatbotmoblie.v3.jsonrpc.MessageEvent
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketClient
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.ui.fragment.KlipperControlFragment
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.DataChannelFileProcessor
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRTCFileUploader
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import com.dorritro.creatbotmoblie.v3.widget.dialog.TempKeyboardDialog
import com.dorritro.creatbotmoblie.v3.widget.rtc.SdpObserverAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.thetransactioncompany.jsonrpc2.JSONRPC2Message
import com.thetransactioncompany.jsonrpc2.JSONRPC2Notification
import java.net.HttpURLConnection
import java.nio.ByteBuffer
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.bzcoder.easyglide.EasyGlide
import okhttp3.OkHttpClient
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RendererCommon
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack
import unnamed.TurnCredentialGenerator

class KlipperControlActivity : BaseActivity(), WebSocketListener {

    /**
     * Nullable, so every view update below is written as binding?.… and does nothing while it is
     * null.
     * All the wiring in initView runs inside binding?.run, so if this is still null when initView
     * runs, no listener is attached.
     * Set to null in onSafeDestroy, so every handler reaches views through safe calls.
     */
    var binding: ActivityKlipperControlBinding? = null
    /**
     * Coroutines launched here run on the main thread unless a dispatcher is given; the file
     * handlers below pass their own dispatcher.
     * Combines Main with its own Job, so launches default to the UI thread, and cancelling that
     * Job cancels every coroutine started here; launch(Dispatchers.IO) overrides only the
     * dispatcher.
     * Cancelled in onSafeDestroy. Because the Job is a plain Job and not a SupervisorJob, an
     * exception in one launched coroutine cancels the whole scope.
     */
    internal val uiScope = CoroutineScope(Dispatchers.Main + Job())
    val viewModel: KlipperControlViewModel by viewModels()
    val deviceDao: KDeviceDao by lazy { DeviceDaoProvider() }
    private val controlDialog by lazy {
        // The first access must come after item is set, because item!! throws otherwise. The
        // fragment receives the channel references held at that moment, not later reassignments.
        KlipperControlFragment(item!!, viewModel, httpDataChannel, wsDataChannel)
    }

    val colorTempActive by lazy { ColorTempActiveProvider() }
    val colorTempNormal by lazy { ColorTempNormalProvider() }
    val onColor = UIUtils.getColor(R.color.black_666)
    val offColor = UIUtils.getColor(R.color.text_gray)

    val keyboardDialog: TempKeyboardDialog by lazy {
        TempKeyboardDialog(this, KeyboardItemClickListener(this), viewModel)
    }

    internal var isFlipHorizontal: Boolean = false
    internal var isFlipVertical: Boolean = false
    /**
     * Activity-level connection flag, false by default; only set to true for devices that are not
     * locally online and whose own isRemote is true.
     * Chooses the transport: true sends requests over httpDataChannel, false calls item.httpUrl
     * directly with HttpUtils.
     * Decides how onDeviceStop delivers the emergency stop: true sends it through httpDataChannel,
     * false posts it to item's httpUrl.
     * When true, server info requests travel over httpDataChannel and the lighter
     * serverReadyRemote path runs instead of serverReady.
     * Chooses which button set the orientation handlers toggle: the Svr buttons when true, the Web
     * buttons otherwise.
     */
    internal var isRemote: Boolean = false
    /**
     * Device parsed from the intent; stays null if the extra is missing or unparsable, in which
     * case the screen finishes.
     * Device being controlled. Its printState picks pause or resume, its httpUrl picks the command
     * payload, and it is passed to child screens as JSON under "myParam".
     * Read by the offer callback and chgWifiPwd; while null, no offer is forwarded and wifiId is
     * sent as null.
     */
    internal var item: DeviceItem? = null
    // 16:9 video area across the screen width
    private val videoHeight by lazy { resources.displayMetrics.widthPixels * 9 / 16 }
    /**
     * Checked together with item by the control, temperature, disk, cooldown and device-stop
     * handlers; while it is false, those taps are ignored.
     * Becomes true in onOpen and false in onClosed.
     * Set true by either ready method and set false only by cleanupWsChannel; the dialog's cancel
     * listener reads it.
     */
    private var isClickable = false
    /**
     * Stops standby dialogs from stacking. It is set after the dialog is shown and cleared only
     * when the user presses OK.
     */
    internal var isStandbyDialog: Boolean = false
    private var fullView: View? = null
    private val webViewClient by lazy { KlipperWebViewClient(this) }
    private val webChromeClient by lazy { WebChromeClient() }

    /**
     * Posted to viewModel.baseInfoData each time the keyboard dialog opens, so the dialog gets the
     * value held at that moment.
     */
    private var baseInfo = PrintBaseInfo()
    /**
     * Created on first access, which happens on the IO coroutine in initRTC; the encoder and
     * decoder factories share this single EGL context.
     */
    private val eglBaseContext by lazy { EglBaseContextProvider() }
    private var peerConnectionFactory: PeerConnectionFactory? = null
    /**
     * Null until a peer connection is assigned, so every WebRTC call here goes through a safe call
     * and silently does nothing without one.
     */
    internal var peerConnection: PeerConnection? = null
    internal var videoTrack: VideoTrack? = null
    internal var localSdp: SessionDescription? = null
    internal var rotation = 0
    // Data channel used to tunnel HTTP requests when connected remotely
    /**
     * Carries the serialized request built in showRemoteFirmwareRestartDialog.
     * Handed to the view-model so that follow-up requests, such as file metadata and object
     * queries, go out on the same channel whose replies are parsed here.
     */
    internal var httpDataChannel: DataChannel? = null
    /**
     * Channel that carries JSON-RPC requests such as the object subscription. A request is written
     * to it only while its state is OPEN.
     */
    internal var wsDataChannel: DataChannel? = null
    /**
     * Set only in onServiceConnected, not when bindService is called.
     */
    private var isMqttBound: Boolean = false
    internal var mqttService: MqttService? = null
    private var onServiceOkListener: BaseV3ServiceActivity.OnServiceOkListener? = null
    /**
     * Assigned inside the IO coroutine in createSocket, so it stays null until that coroutine has
     * run.
     */
    private var wsManager: WebSocketClient? = null

    /**
     * Ordered delivery with up to three retransmissions, so a lost request message is resent
     * before the channel gives up on it.
     */
    private val httpDataChannelConfig = DataChannel.Init().apply {
        ordered = true
        maxRetransmits = 3
    }

    /**
     * Ordered, but with zero retransmissions, so a lost message on this channel is dropped rather
     * than resent.
     */
    private val wsDataChannelConfig = DataChannel.Init().apply {
        ordered = true
        maxRetransmits = 0
    }

    private val mqttServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // The listener is attached before isMqttBound and onMqttOk are signalled, so messages
            // are handled as soon as callers learn the service is ready.
            mqttService = (iBinder as MqttService.MyBinder).getService()
            mqttService?.setOnReadListener(mqttOnReadListener)
            isMqttBound = true
            onServiceOkListener?.onMqttOk()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Only the flag is cleared here; mqttService keeps its last reference.
            isMqttBound = false
        }
    }

    private val mqttOnReadListener = object : MqttService.OnReadListener {
        override fun onRead(data: String) {
            LogUtils.logGGQ("WebRTC MQTT消息 onRead ：${data}")
            // Empty payloads are skipped, and malformed JSON or a missing "data" key falls into
            // the catch below and is only logged.
            if (!TextUtils.isEmpty(data)) {
                try {
                    val jsonObject = org.json.JSONObject(data)
                    if (jsonObject.has("cmd")) {
                        val cmd = jsonObject.getString("cmd")
                        if ("SDP" == cmd) {
                            // An SDP offer is ignored until a device item is known, because
                            // answering depends on it.
                            item ?: return
                            this@KlipperControlActivity.sendCreateAnswer(jsonObject)
                        } else if ("PWD" == cmd) {
                            // A "PWD" reply of "OK" starts the connection (initRTC). "INCORRECT"
                            // asks for the password again, and any other value is shown as a toast.
                            if (jsonObject.getString("data") != "OK") {
                                if (jsonObject.getString("data") == "INCORRECT") {
                                    showVerifyPwdDialog().show(supportFragmentManager, "verify_pwd_dialog")
                                } else {
                                    // Passed through uiScope so that showMqttToast runs on the main
                                    // thread.
                                    uiScope.launch(Dispatchers.Main) {
                                        showMqttToast(jsonObject)
                                    }
                                }
                            } else {
                                initRTC(WebRtcUtils.getCloudbotIceServers())
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.logGGQ("WebRTC MQTT消息 onRead 异常${e.message}")
                }
            }
        }

        override fun onClose() {
            LogUtils.logGGQ("WebRTC MQTT消息 onClose")
        }
    }

    private val requestUtils: RequestUtils by lazy { RequestUtils(this) }
    private val socketErrorDialog by lazy {
        TipDialog().apply {
            setTip(getResString(R.string.tip_device_offline))
            setConfirm(getResString(R.string.exit))
            // Confirming the offline tip leaves the screen through onFinish.
            setOnOkClickListener { onFinish() }
        }
    }
    /**
     * Lazy, so onResume registers the same listener instance every time.
     */
    private val serviceOkListener by lazy { ServiceOkListener(this) }

    val dataChannelDialog by lazy {
        TipDialog().apply {
            setSingleButton(true)
            setTip(getResString(R.string.socket_disconnected))
            setOnOkClickListener {
                // Clearing both the local and the application-wide HTTP channel before finishing
                // means nothing keeps using the disconnected channel.
                isClickable = false
                httpDataChannel = null
                MyApplication.shared().setHttpDataChannel(null)
                onFinish()
            }
        }
    }

    private val fileProcessor = DataChannelFileProcessor().apply {
        listener = object : DataChannelFileProcessor.FileCompletionListener {
            override fun onFileComplete(fileId: String, content: List<String>) {
                // The assembled lines are processed on the IO dispatcher, so a large file does not
                // block the main thread.
                uiScope.launch(Dispatchers.IO) {
                    FileCompleteHandler(content, fileId, this@KlipperControlActivity).run()
                }
            }

            override fun onFileError(fileId: String, errorMessage: String) {
                // Errors are reported on the main thread, where UI feedback can be shown.
                uiScope.launch(Dispatchers.Main) {
                    logFileParseError(fileId, errorMessage)
                }
            }
        }
    }

    /**
     * Does nothing when no device item is set. In remote mode httpDataChannel may still be null
     * and is passed as it is.
     */
    fun sendGcode(json: com.alibaba.fastjson2.JSONObject) {
        item ?: return
        if (isRemote) {
            viewModel.sendGcodeScriptRemote(item!!, json, httpDataChannel)
        } else {
            viewModel.sendGcodeScript(item!!, json)
        }
    }

    fun setFullView(view: View) {
        // The view is added straight to the window manager as an application window, so it covers
        // the activity content instead of joining its layout.
        val params = WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION)
        windowManager.addView(view, params)
        // These flags hide the status and navigation bars while keeping the layout stable, so the
        // added view fills the screen.
        view.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LOW_PROFILE)
        // Only the latest view is tracked. A second setFullView before exitFullView leaves the
        // earlier view attached with no reference to remove it.
        fullView = view
    }

    fun exitFullView() {
        // Does nothing when no full-screen view is showing, so extra calls are harmless.
        fullView?.let {
            windowManager.removeView(it)
            fullView = null
        }
    }


    /*
     * Drives the printer control screen. initView wires each control in the bound layout to a dialog,
     * a child activity or a print command, and sets up a WebView and a WebRTC renderer for the camera
     * view, each with full-screen toggles. Most actions do nothing unless item is non-null and
     * isClickable is true. Pause, resume and stop go through KlipperConnection.sendMessage, with a
     * payload that depends on whether the device's httpUrl is empty. The emergency stop in
     * onDeviceStop goes either as a JSON envelope over httpDataChannel when isRemote is set, or as a
     * direct HTTP POST.
     */
    /**
     * The opt-in covers the GlobalScope launches in the pause, resume and stop confirm handlers;
     * super.initView runs before any view wiring.
     */
    @OptIn(DelicateCoroutinesApi::class)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding?.run {
            iTitle.ivBack.setOnClickListener {
                onFinish()
            }
            iTitle.settings.toVisible()
            iTitle.settings.setOnClickListener {
                // The settings screen receives the device as JSON, along with isConnect set to
                // true.
                val intent = Intent(this@KlipperControlActivity, KlipperSettingActivity::class.java)
                intent.putExtra("myParam", JSON.toJSONString(item))
                intent.putExtra("isConnect", true)
                startActivity(intent)
            }

            iTitle.tvRight.toVisible()
            iTitle.tvRight.setOnClickListener {
                onDeviceStop()
            }

            // Seeds the progress label with "0" through the print_progress format string.
            binding?.printProgressText?.text = getString(R.string.print_progress, "0")

            // With a wide viewport and overview mode together, the WebView zooms out so the page's
            // full width fits the view.
            webView.settings.loadWithOverviewMode = true
            webView.settings.useWideViewPort = true

            // Transparent background lets the layout behind show through until the page paints.
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = webViewClient
            webView.webChromeClient = webChromeClient

            // Each video view has three buttons: Full enters full screen, while Small and Back
            // both exit it.
            ibtnWebFull.setOnClickListener {
                enterFullScreen()
            }
            ibtnWebSmall.setOnClickListener {
                exitFullScreen()
            }
            ibtnWebBack.setOnClickListener {
                exitFullScreen()
            }

            // The renderer is initialised with the shared EGL context and no event listener,
            // unmirrored, and letterboxed by aspect-fit scaling.
            svrRemoteRenderer.init(eglBaseContext, null)
            svrRemoteRenderer.setMirror(false)
            svrRemoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)

            // Surface lifecycle callbacks: a destroyed surface is detached from the video track.
            svrRemoteRenderer.holder.addCallback(RemoteSurfaceCallback(this, this@KlipperControlActivity))
            ibtnSvrFull.setOnClickListener {
                enterFullScreen()
            }
            ibtnSvrSmall.setOnClickListener {
                exitFullScreen()
            }
            ibtnSvrBack.setOnClickListener {
                exitFullScreen()
            }

            // Opens the shared control dialog with disableControlData set to false; the cooldown
            // row opens the same dialog with true. The isAdded check keeps a second tap from
            // adding the fragment twice.
            btnControl.setOnClickListener {
                if (item != null && isClickable) {
                    if (!controlDialog.isAdded) {
                        controlDialog.show(supportFragmentManager, controlDialog.tag)
                        viewModel.disableControlData.postValue(false)
                    }
                }
            }

            // setTag picks which of the four temperature fields the keyboard dialog edits; tapping
            // temp3a, for example, sets tag 3 before showing it.
            temp1a.setOnClickListener {
                if (item != null && isClickable) {
                    if (!keyboardDialog.isAdded) {
                        keyboardDialog.setTag(1)
                        keyboardDialog.show(supportFragmentManager, keyboardDialog.tag)
                        viewModel.baseInfoData.postValue(baseInfo)
                    }
                }
            }
            temp2a.setOnClickListener {
                if (item != null && isClickable) {
                    if (!keyboardDialog.isAdded) {
                        keyboardDialog.setTag(2)
                        keyboardDialog.show(supportFragmentManager, keyboardDialog.tag)
                        viewModel.baseInfoData.postValue(baseInfo)
                    }
                }
            }
            temp3a.setOnClickListener {
                if (item != null && isClickable) {
                    if (!keyboardDialog.isAdded) {
                        keyboardDialog.setTag(3)
                        keyboardDialog.show(supportFragmentManager, keyboardDialog.tag)
                        viewModel.baseInfoData.postValue(baseInfo)
                    }
                }
            }
            temp4a.setOnClickListener {
                if (item != null && isClickable) {
                    if (!keyboardDialog.isAdded) {
                        keyboardDialog.setTag(4)
                        keyboardDialog.show(supportFragmentManager, keyboardDialog.tag)
                        viewModel.baseInfoData.postValue(baseInfo)
                    }
                }
            }

            // Opens the file browser at the "gcodes" root, titled with the print string and with
            // page_next false; a null httpUrl is sent as "".
            diskBtn.setOnClickListener {
                if (item != null && isClickable) {
                    val intent = Intent(this@KlipperControlActivity, KlipperGcodeFileActivity::class.java)
                    val httpUrl: String = item?.httpUrl ?: ""
                    val path = "gcodes"
                    val title = getResString(R.string.print)
                    val next = false
                    intent.putExtra("http_url", httpUrl)
                    intent.putExtra("http_path", path)
                    intent.putExtra("dir_name", title)
                    intent.putExtra("page_next", next)
                    intent.putExtra("myParam", JSON.toJSONString(item))
                    startActivity(intent)
                }
            }

            // Acts as a toggle: printState "printing" asks to pause, "paused" asks to resume, and
            // any other state, including null, does nothing.
            pause.setOnClickListener {
                if (item?.printState == "printing") {
                    // Confirming sends SendAction.pause through PauseDialogListener.
                    AlertTipDialog(this@KlipperControlActivity, getResString(R.string.msg_pause), PauseDialogListener(this@KlipperControlActivity)).show()
                } else if (item?.printState == "paused") {
                    // Same flow as pause, but sends SendAction.resume after the restart
                    // confirmation.
                    AlertTipDialog(this@KlipperControlActivity, getResString(R.string.msg_restart), ResumeDialogListener(this@KlipperControlActivity)).show()
                }
            }

            // Unlike pause, stop is not gated on printState or isClickable; only item is checked
            // to be non-null.
            stop.setOnClickListener {
                if (item != null) {
                    AlertTipDialog(this@KlipperControlActivity, getResString(R.string.msg_stop), CancelDialogListener(this@KlipperControlActivity)).show()
                }
            }

            // Power has no item or isClickable check here; showPowerStandby handles it.
            power.setOnClickListener {
                showPowerStandby()
            }

            // Print speed and both nozzle-output rows all open KlipperSpeedActivity with the same
            // device JSON, with no isClickable check. That screen reads the device from the
            // app-scoped KlipperViewModel, so it is handed over there first.
            llPrintSpeed.setOnClickListener {
                val intent = Intent(this@KlipperControlActivity, KlipperSpeedActivity::class.java)
                intent.putExtra("myParam", JSON.toJSONString(item))
                handSpeedDevice()
                startActivity(intent)
            }
            llNozzle1Out.setOnClickListener {
                val intent = Intent(this@KlipperControlActivity, KlipperSpeedActivity::class.java)
                intent.putExtra("myParam", JSON.toJSONString(item))
                handSpeedDevice()
                startActivity(intent)
            }
            llNozzle2Out.setOnClickListener {
                val intent = Intent(this@KlipperControlActivity, KlipperSpeedActivity::class.java)
                intent.putExtra("myParam", JSON.toJSONString(item))
                handSpeedDevice()
                startActivity(intent)
            }
            // Opens the same control dialog as btnControl, but posts true to disableControlData.
            llCooldownSpeed.setOnClickListener {
                if (item != null && isClickable) {
                    if (!controlDialog.isAdded) {
                        controlDialog.show(supportFragmentManager, controlDialog.tag)
                        viewModel.disableControlData.postValue(true)
                    }
                }
            }

        }

    }

    private fun handSpeedDevice() {
        item?.let { AppScope.getAppScopeViewModel(KlipperViewModel::class.java).wrapperDevice = WrapperDevice.formDevice(it) }
    }

    /**
     * Passes the device on to viewModel.getWebcamsList.
     */
    private fun playVideo(device: DeviceItem?) {
        viewModel.getWebcamsList(device)
    }

    /**
     * Shows a confirmation TipDialog; on OK it shows the progress dialog and sends the emergency
     * stop by one of two routes chosen by isRemote.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun onDeviceStop() {
        if (item != null && isClickable) {
            val dialog = TipDialog()
            dialog.setTip(getResString(R.string.device_stop_tip))
            dialog.setOnOkClickListener {
                viewModel.defUI.onShowDialog()
                if (isRemote) {
                    // Remote devices get the request tunnelled through the WebRTC data channel
                    val postObj = com.alibaba.fastjson2.JSONObject()
                    postObj["method"] = "POST"
                    postObj["path"] = "/printer/emergency_stop"
                    postObj["id"] = WebRtcUtils.IdConstant.EMERGENCY_STOP
                    val headers = com.alibaba.fastjson2.JSONObject()
                    headers["Content-Type"] = "application/json"
                    postObj["headers"] = headers
                    val data = postObj.toString().toByteArray()
                    sendData(httpDataChannel, data)
                } else {
                    // Local route: a JSON-RPC body with method printer.emergency_stop is posted to
                    // httpUrl plus "/printer/emergency_stop". item!! relies on the item != null
                    // check made before the dialog was built.
                    val request = JsonRpcRequest()
                    request.method = "printer.emergency_stop"
                    request.id = 10099
                    HttpUtils.post(item!!.httpUrl + "/printer/emergency_stop", request.toString(), StopResultCallback(this))
                }
            }
            // When item is null or isClickable is false, nothing is shown and the tap has no
            // effect.
            dialog.show(this.supportFragmentManager, "device_stop_dialog")
        }
    }

    /**
     * The color argument is ignored; the bars get a transparent navigation bar, a dark status-bar
     * font and automatic dark-mode handling.
     */
    override fun setBarMode(color: Int) {
        ImmersionBar.with(this)
            .transparentNavigationBar()
            .statusBarDarkFont(true)
            .autoDarkModeEnable(true)
            .init()
    }


    /*
     * Drives a printer control screen: it reads a device description from the launching intent,
     * decides between a local and a remote connection, subscribes to the screen's view-model streams
     * and then starts the first requests. Each observer turns one stream (server info, printer state,
     * heater readings, fan, progress, power, webcam, thumbnails) into view updates and short sneaker
     * messages. The activity keeps shared state in item, whose printState and klipperState the
     * observers overwrite, and in isRemote, which picks the video view. Observers are attached before
     * any request is sent, and every view access goes through the nullable binding.
     */
    override fun initData(savedInstanceState: Bundle?) {

        // All observers are bound to this activity as lifecycle owner, so they only deliver while
        // it is active.
        viewModel.apply {
            defUI.showDialog.observe(this@KlipperControlActivity) {
                showLoading()
            }
            defUI.dismissDialog.observe(this@KlipperControlActivity) {
                dismissLoading()
            }
            defUI.toastEvent.observe(this@KlipperControlActivity) {
                showToast(it)
            }

            // The launch on Dispatchers.Main is posted, not run inline, so setServerInfoUI below
            // runs before dismissDefUi starts.
            serverInfoData.observe(this@KlipperControlActivity) {
                uiScope.launch(Dispatchers.Main){
                    dismissDefUi()
                }
                if (it != null) {
                    setServerInfoUI(it)
                }
            }
            // Only logs ICE gathering progress for the WebRTC connection; no UI changes.
            onIceGatheringChangeState.observe(this@KlipperControlActivity) {
                if (it != null) {
                    LogUtils.logGGQ("===远程WebRTC==ICE搜集=>>>:" + it?.name)
                    if (it == PeerConnection.IceGatheringState.COMPLETE) {
                        LogUtils.logGGQ("===远程WebRTC==ICE搜集完成=>>>:" + it?.name)
                    }
                }
            }

            sendGcodeResult.observe(this@KlipperControlActivity) {
                if (!TextUtils.isEmpty(it.message)) {
                    // Matches exactly the two spellings "Unauthorized" and "unauthorized"; any
                    // other non-empty message, including other capitalisations, is shown as a
                    // warning instead.
                    if (TextUtils.equals(
                            "Unauthorized",
                            it.message
                        ) || TextUtils.equals("unauthorized", it.message)
                    ) {
                        MyUtils.showAccountInvalid(this@KlipperControlActivity)
                    } else {
                        showSneakerWarn(it.message)
                    }
                }
            }
            // Records the reported state on the device and shows state_message as an error for any
            // state other than exactly "ready"; a null state is ignored.
            printerInfo.observe(this@KlipperControlActivity) {
                if (it.state != null) {
                    item?.klipperState = it.state
                    LogUtils.logGGQ("状态=printerInfo=》" + it.state)
                    if (!TextUtils.equals(it.state, "ready")) {
                        showSneakerError(it.state_message)
                    }
                }
            }

            // Receives both direct posts and the printStats value re-posted by the printerObjects
            // observer, so the paused, cancelled and complete messages follow each objects update.
            printStats.observe(this@KlipperControlActivity) {
                if (it.filename != null) {
                    binding?.tvFileName?.text = String.format("%s", it.filename)
                }
                LogUtils.logGGQ("状态=printStats=》" + (it?.state))
                // String?.equals is null-safe: a null stats object or state matches none of the
                // branches and only the filename/log steps take effect.
                if (it?.state.equals("paused")) {
                    showSneakerInfo(getResString(R.string.print_state_paused))//暂停
                } else if (it?.state.equals("cancelled")) {
                    showSneakerInfo(getResString(R.string.print_state_cancelled))//取消
                } else if (it?.state.equals("complete")) {
                    // With a filename the message is prefixed with the name in 【】 brackets, e.g.
                    // 【part.gcode】 followed by the complete text.
                    if (UIUtils.isNotEmpty(it?.filename)) {
                        showSneakerInfo("【${it.filename}】" + getResString(R.string.print_state_complete))//完成
                    } else {
                        showSneakerInfo(getResString(R.string.print_state_complete))//完成
                    }
                } else if (it?.state.equals("standby")) {
                    LogUtils.logGGQ("待机状态：" + it)
                    item?.apply {
                        // Inside item?.apply this isRemote is the DeviceItem's own flag, not the
                        // activity field, so it decides whether the remote renderer or the web
                        // view is made visible in standby.
                        if (isRemote) {
                            binding?.apply { svrRemoteRenderer?.toVisible() }
                        } else {
                            binding?.apply { webView?.toVisible() }
                        }
                    }

                }
            }

            // Power changes are handed to updatePowerChanged inside a posted main-thread coroutine
            // rather than handled here.
            powerChangedData.observe(this@KlipperControlActivity) {
                LogUtils.logGGQ("电源状态：" + (it.status))
                uiScope.launch(Dispatchers.Main){
                    updatePowerVisibility(it)
                }
            }

            // Only successful results change anything; the button swaps between pause and continue
            // and item.printState is set locally so it matches without waiting for the next status
            // report.
            actionResult.observe(this@KlipperControlActivity) {
                if (it.action == SendAction.pause) {//暂停操作
                    if (it.result) {
                        binding?.apply {
                            pauseImage.setImageResource(R.drawable.control_continue)
                            pauseText.setText(R.string.continue_text)
                        }
                        item?.printState = "paused"
                    }
                } else if (it.action == SendAction.resume) {//恢复操作
                    if (it.result) {
                        binding?.apply {
                            pauseImage.setImageResource(R.drawable.control_pause)
                            pauseText.setText(R.string.pause)
                        }
                        item?.printState = "printing"
                    }
                } else if (it.action == SendAction.cancel) {
                    // A successful cancel switches the screen from the printing layout back to the
                    // idle controls and bed temperature panel.
                    if (it.result) {//取消操作
                        binding?.apply {
                            progressLayout?.toGone()//隐藏进度
                            printInfoLayout?.toGone()//隐藏打印信息
                            btnControl.toVisible()//显示控制
                            hotDiskLayout.toVisible()//显示温盘
                        }
                        item?.printState = "cancelled"

                    }
                }
            }

            // Each heater block is handled independently; any of extruder, extruder1, heater_bed
            // or heater_generic_chamber may be absent in a given update and its views then keep
            // their last values.
            printerObjects.observe(this@KlipperControlActivity) {
                if (it.status != null) {
                    if (it.status?.extruder != null) {
                        binding?.apply {
                            temp1Current.text =
                                UIUtils.getTemperature(it.status?.extruder?.temperature)
                            temp1Target.text = UIUtils.getTemperature(it.status?.extruder?.target)
                            // The target is parsed as a float; null or unparsable gives 0, so e.g.
                            // "210" colours the current reading as active and "0" or "abc" as
                            // normal.
                            if ((it.status?.extruder?.target?.toFloatOrNull() ?: 0f)  > 0f) {
                                temp1Current.setTextColor(colorTempActive)
                            } else {
                                temp1Current.setTextColor(colorTempNormal)
                            }
                        }
                        // Only the two extruder temperatures are re-posted to the view model for
                        // other observers; bed and chamber readings are shown here only.
                        if (it.status?.extruder?.temperature != null)
                            viewModel.pen1TempData.postValue(it.status?.extruder?.temperature)
                    }

                    if (it.status?.extruder1 != null) {
                        binding?.apply {
                            temp2Current.text =
                                UIUtils.getTemperature(it.status?.extruder1?.temperature)
                            temp2Target.text =
                                UIUtils.getTemperature(it.status?.extruder1?.target)
                            if ((it.status?.extruder1?.target?.toFloatOrNull() ?: 0f) > 0f) {
                                temp2Current.setTextColor(colorTempActive)
                            } else {
                                temp2Current.setTextColor(colorTempNormal)
                            }
                        }
                        if (it.status?.extruder1?.temperature != null)
                            viewModel.pen2TempData.postValue(it.status?.extruder1?.temperature)
                    }

                    if (it.status?.heater_bed != null) {
                        binding?.apply {
                            temp3Current.text =
                                UIUtils.getTemperature(it.status?.heater_bed?.temperature)
                            temp3Target.text =
                                UIUtils.getTemperature(it.status?.heater_bed?.target)
                            if ((it.status?.heater_bed?.target?.toFloatOrNull() ?: 0f) > 0f) {
                                temp3Current.setTextColor(colorTempActive)
                            } else {
                                temp3Current.setTextColor(colorTempNormal)
                            }
                        }
                    }
                    if (it.status?.heater_generic_chamber != null) {
                        binding?.apply {
                            temp4Current.text =
                                UIUtils.getTemperature(it.status?.heater_generic_chamber?.temperature)
                            temp4Target.text =
                                UIUtils.getTemperature(it.status?.heater_generic_chamber?.target)
                            if ((it.status?.heater_generic_chamber?.target?.toFloatOrNull()
                                    ?: 0f) > 0f
                            ) {
                                temp4Current.setTextColor(colorTempActive)
                            } else {
                                temp4Current.setTextColor(colorTempNormal)
                            }
                        }
                    }

                    // The single extrude factor percentage is written to both nozzle output
                    // labels.
                    if (it.status?.gcode_move != null) {
                        binding?.apply {
                            var of = UIUtils.getExtrudeFactorPercentage(
                                it.status?.gcode_move?.extrude_factor
                            )
                            tvNozzle1Out.text = of
                            tvNozzle2Out.text = of
                            var ps = UIUtils.getPrintSpeed(it.status?.gcode_move?.speed_factor)
                            tvPrintSpeed.text = ps
                        }
                    }
                    if (it.status?.fan != null) {
                        // The formatted fan speed gets a "%" suffix here; the raw fan object is
                        // also re-posted to fanData.
                        var mx = UIUtils.getFanSpeed(it.status?.fan?.speed)
                        binding?.tvCooldownSpeed?.text = mx + "%"
                        viewModel.fanData.postValue(it.status?.fan)//风扇
                    }
                    // The air filter fan is not shown here, only forwarded to genericFanData.
                    if (it.status?.fanGenericAirFilterFan != null) {
                        viewModel.genericFanData.postValue(it.status?.fanGenericAirFilterFan)//风扇
                    }
                    // The print state drives the layout: printing and paused keep the progress
                    // view via updatePrintingUI, while cancelled, complete, standby and error
                    // return to the controls via updateControlUI.
                    if (it.status?.printStats != null) {
                        item?.printState = it.status?.printStats?.state
                        LogUtils.logGGQ("klipper状态==>》" + item?.klipperState)
                        LogUtils.logGGQ("打印机状态==>》" + (it.status?.printStats?.state))
                        // The pause button is reset on every printing or paused report, so it
                        // reflects the printer even if no actionResult arrived.
                        if (it.status?.printStats?.state.equals("printing")) {//打印中
                            updatePrintingUI(it.status)
                            binding?.apply { pauseImage.setImageResource(R.drawable.control_pause) }
                            binding?.apply { pauseText.setText(R.string.pause) }
                        } else if (it.status?.printStats?.state.equals("paused")) {//暂停中
                            updatePrintingUI(it.status)
                            binding?.apply { pauseImage.setImageResource(R.drawable.control_continue) }
                            binding?.apply { pauseText.setText(R.string.continue_text) }
                        } else if (it.status?.printStats?.state.equals("cancelled")) {//取消
                            updateControlUI(it.status)
                        } else if (it.status?.printStats?.state.equals("complete")) {//完成
                            updateControlUI(it.status)
                        } else if (it.status?.printStats?.state.equals("standby")) {//待机
                            updateControlUI(it.status)
                        } else if (it.status?.printStats?.state.equals("error")) {//错误
                            updateControlUI(it.status)
                            // Only the error state also surfaces the printer's message.
                            showSneakerError(it.status?.printStats?.message)
                        }
                        // postValue delivers to the printStats observer above on a later
                        // main-thread pass, after this observer has returned.
                        viewModel.printStats.postValue(it.status?.printStats)
                    }
                }
            }


            // A non-null value replaces the generic file icon with a loaded thumbnail, using the
            // gcode thumbnail drawable while loading or on failure; null changes nothing.
            fileMetadata.observe(this@KlipperControlActivity) {
                it?.let {
                    binding?.apply {
                        ivIcon.toGone()
                        ivThumbnail.toVisible()
                        EasyGlide.loadImage(
                            ivThumbnail,
                            this@KlipperControlActivity,
                            it,
                            R.drawable.ic_gcode_thumbnail
                        )
                    }
                }
            }
            // Webcam settings are passed to showWebcam in a posted main-thread coroutine.
            webcamData.observe(this@KlipperControlActivity) {
                uiScope.launch(Dispatchers.Main){
                    applyWebcam(it)
                }
            }

            // Progress is preferably computed from the file position within the gcode byte range,
            // falling back to the reported progress fraction, then to 0.
            virtualSdcardData.observe(this@KlipperControlActivity) {
                if (it != null) {
                    // Both strings are parsed leniently; unparsable values become null and fall
                    // through to the next source.
                    val value: Int? = it.file_position?.toIntOrNull()
                    val progress: Double? = it.progress?.toDoubleOrNull()
                    val gcodeByte = viewModel.gcodeByteData.value
                    val endByte = gcodeByte?.run { gcode_start_byte }
                    // Example: position 1500, start byte 500, end byte 2500 gives
                    // (1500-500)/(2500-500) = 0.5; a position before the start byte is clamped to
                    // 0.
                    val current = if (gcodeByte != null && value != null) value.minus(gcodeByte.gcode_start_byte)
                        .coerceAtLeast(0).toDouble() / gcodeByte.gcode_end_byte.minus(gcodeByte.gcode_start_byte) else null
                    // Without byte-range data current is null, so e.g. progress "0.37" gives per =
                    // 37.0, shown as "37.00".
                    val per = (current ?: progress ?: 0.0) * 100
                    val proStr = "%.2f".format(per)
                    binding?.printProgressText?.text =
                        getString(com.dorritro.creatbotmoblie.R.string.print_progress, proStr)
                    // The bar takes the truncated integer, so 49.99 shows as 49.
                    val pro = per.toInt()
                    binding?.printProgress?.progress = pro
                    LogUtils.logGGQ("打印进度条：$pro")
                }
            }

            // Only a true value acts; false or null leaves the power view and sneaker as they are.
            devicePowerData.observe(this@KlipperControlActivity) {
                if (it != null && it) {
                    hideSneaker()
                    binding?.apply {
                        power.toGone()
                    }
                    // Shows the video view matching the connection type, then server info is
                    // requested again now that the device has power.
                    if (isRemote) {
                        showSvrView()
                    } else {
                        showWebView()
                    }
                    getServerInfo()
                }
            }

        }

        // The intent extra "model" carries the device as JSON; a missing extra skips parsing and
        // leaves item null.
        intent?.getStringExtra("model")?.apply {
            try {
                item = JSON.parseObject(this, DeviceItem::class.java)
                item?.apply {
                    // A locally online device is always treated as local, whatever its stored
                    // remote flag says.
                    if (isLocalOnline) {//设备在线，且是局域网，直接连接本地
                        // Here this is the DeviceItem, so it is the item's own isRemote that is
                        // cleared; the activity flag keeps its default false.
                        this.isRemote = false
                    } else {
                        // Explicitly qualified to set the activity field from the device's stored
                        // flag.
                        this@KlipperControlActivity.isRemote = item?.isRemote == true
                    }
                    showLoad(null)
                    // Reads the item's flag after the branch above, so locally online devices log
                    // as local.
                    if (item?.isRemote == true) {
                        LogUtils.logGGQ("远程设备")
                    } else {
                        LogUtils.logGGQ("本地设备")
                    }
                }
            } catch (e: Exception) {
                // Parse failures are only printed; item stays null and the screen finishes below.
                e.printStackTrace()
            }
        }


        // onFinishBack does not stop this method, but item is null so the setup block below is
        // skipped.
        if (item == null) onFinishBack()

        item?.apply {
            LogUtils.logGGQ("====getBaseInfo=设备====>>${this}")
            getBaseInfo()
            // Uses the activity-level flag: remote devices first get the remote server and then
            // start the service, local devices query server info directly.
            if (this@KlipperControlActivity.isRemote) {
                serverReadyRemote()//获取远程服务器
                initService()//启动服务
            } else {
                getServerInfo()//获取klipper服务信息
            }

            // The title prefers the device nickname and falls back to its name.
            if (UIUtils.isNotEmpty(item?.nickname)){
                binding?.apply {
                    iTitle.tvTitle.text = item?.nickname.toString()
                }
            }else{
                binding?.apply {
                    iTitle.tvTitle.text = item?.name.toString()
                }
            }

        }

    }

    /*
     * Runs a device-control screen that streams live video from a device over WebRTC and drives
     * account and device actions around it. initRTC (run once the password check over MQTT says OK)
     * builds a peer connection on an IO coroutine, and createOffer makes its data channels and the
     * offer with the current item. The reply comes back through sendCreateAnswer: an answer goes to
     * createAnswer, and an error opens a dialog. Connection events go to RtcPeerConnectionObserver,
     * which attaches a remote video track to the renderer on the main thread.
     * Beside this, the screen binds the MQTT service for logged-in users, posts Wi-Fi password
     * changes, and shows error dialogs that can restart firmware over HTTP or over the data channel.
     */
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
            val observer = RtcPeerConnectionObserver(this@KlipperControlActivity)

            // Returns null if the factory could not build a connection, and then the let block
            // skips both the data channels and the offer.
            peerConnection = peerConnectionFactory?.createPeerConnection(rtcConfig, observer)

            peerConnection?.let {
                // createOffer makes the data channels, then the offer, and sends it.
                item?.let { device -> createOffer(JSONObject(), device) }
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
            isMqttBound = bindService(
                Intent(this, MqttService::class.java),
                mqttServiceConnection,
                BIND_AUTO_CREATE
            )
        }
    }


    fun setOnServiceOkListener(onServiceOkListener: BaseV3ServiceActivity.OnServiceOkListener?) {
        this.onServiceOkListener = onServiceOkListener
    }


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
                        viewModel.defUI.onShowDialog()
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
        val map = mutableMapOf<String, String?>().apply {
            this["userId"] = UserUtils.getUuid()
            this["terminalID"] = MyPhoneUtils.getDeviceId(MyApplication.getContext())
            this["wifiId"] = item?.imei
            this["wifiPwd"] = newPwd
        }
        requestUtils.post(Constant.ROOT, "chgWifiPwd", map, object : RequestUtils.OnListener {
            override fun onSuccess(res: String) {
                LogUtils.logGGQ("验证密码结果：$res")
                uiScope.launch(Dispatchers.Main) {
                    ChgWifiPwdOnSuccess(this@KlipperControlActivity, res, newPwd).run()
                }
            }

            override fun onFail(res: String) {
                uiScope.launch(Dispatchers.Main) {
                    ChgWifiPwdOnFail(this@KlipperControlActivity, res).run()
                }
            }

            override fun onNetErrorAck() {
                uiScope.launch(Dispatchers.Main) {
                    ChgWifiPwdOnNetErrorAck(this@KlipperControlActivity).run()
                }
            }

        })
    }

    /**
     * Expects a "data" object whose "type" picks the branch; org.json's getJSONObject and
     * getString throw JSONException if a key is missing, and any type other than answer or error
     * is ignored.
     */
    private fun sendCreateAnswer(jsonObject: org.json.JSONObject) {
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
            viewModel.defUI.onDismissDialog()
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
            viewModel.defUI.onDismissDialog()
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
            viewModel.defUI.onDismissDialog()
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
                viewModel.defUI.onShowDialog()

                // Success refreshes server info after ten seconds, failure dismisses the dialog.
                HttpUtils.post(
                    "${device.httpUrl}/printer/firmware_restart",
                    printer.toString(),
                    FirmwareRestartCallback(this@KlipperControlActivity, device))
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
            viewModel.defUI.onDismissDialog()
            if (UIUtils.isDialogFragmentShowing(this@KlipperControlActivity)) {
                return@launch
            }
            val errorDialog = ErrorDialog()
            errorDialog.setTip(error)
            errorDialog.setConfirm(getResString(R.string.restart_firmware))
            errorDialog.setOnOkClickListener {
                // 给设备重启固件
                viewModel.defUI.onShowDialog()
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

    /*
     * Drives a Klipper printer control screen. It reaches the printer either directly over HTTP or,
     * when remote, over a WebRTC link whose signalling goes through MQTT. In remote mode createOffer
     * opens "http" and "websocket" data channels, builds an SDP offer, keeps it in localSdp and sends
     * it as a version 3 "SDP" command keyed by the device imei and uuid. sendCompleteLocalSdpToRemote
     * sends the offer again once ICE candidates appear in it. Server status then goes from
     * getServerInfo into setServerInfoUI, which picks the next step from the klippy connection flag
     * and the state string.
     */
    /**
     * The channels must exist before createOffer runs, because an offer only negotiates data
     * channels that are already created. With a null peerConnection both channels stay null and
     * the setup functions receive null.
     */
    private fun createDataChannels() {
        try {
            val httpChannel = peerConnection?.createDataChannel("http", httpDataChannelConfig)
            setupHttpDataChannel(httpChannel)
            httpDataChannel = httpChannel

            val wsChannel = peerConnection?.createDataChannel("websocket", wsDataChannelConfig)
            setupWsDataChannel(wsChannel)
            wsDataChannel = wsChannel
        } catch (e: Exception) {
            LogUtils.logGGQ("WebRTC: Error creating data channels: ${e.message}")


        }
    }
    /**
     * Fills the caller's json object in place rather than a copy.
     */
    private fun createOffer(json: JSONObject,device: DeviceItem) {
        createDataChannels()
        peerConnection?.createOffer(object : SdpObserverAdapter("createOffer") {
            override fun onCreateSuccess(sdp: SessionDescription?) {
                super.onCreateSuccess(sdp)
                // Only an OFFER-typed description is used; any other result is ignored.
                sdp?.takeIf { it.type == SessionDescription.Type.OFFER }?.let { offer ->
                    localSdp = sdp
                    // Setting the local description starts ICE gathering. Its outcome is only
                    // observed through the logging adapter.
                    peerConnection?.setLocalDescription(SdpObserverAdapter("setLocalDescription"), offer)
                    LogUtils.logGGQ("===远程WebRTC==createOffer=>>>:${offer.description}")
                    json.put("ver",3)
                    json.put("cmd","SDP")
                    json.put("imei",device.imei)
                    json.put("uuid",device.uuid)
                    val data=JSONObject()
                    data.put("type","offer")
                    data.put("sdp", offer.description)
                    data.put("cameras","Camera")
                    json.put("data",data)


                    // This first send carries the SDP as it was created, which may not yet hold
                    // any candidates.
                    mqttService?.sendKlipperData(item,json,CreateOfferTopicListener())

                }
            }
        }, WebRtcUtils.buildConstraints())
    }


    // Sends the local SDP to the remote side once ICE gathering has added candidates to it
    fun sendCompleteLocalSdpToRemote() {
        val pc = peerConnection ?: return
        // Prefers the connection's current local description, which picks up gathered candidates,
        // and falls back to the stored offer.
        val localSdpToSend = pc.localDescription ?: localSdp ?: return
        // An SDP with no "a=candidate:" line gives the remote nothing to connect to, so nothing is
        // sent.
        if (!localSdpToSend.description.contains("a=candidate:")) {
            LogUtils.logGGQ("搜集ICE ===远程WebRTC==ICE搜集完成但无候选连接可能失败=")
            return
        }
        LogUtils.logGGQ("搜集ICE 收集结束:${TimeUtils.getNowString()}")
        // Nothing is sent when item is null. The message has the same shape as the one built in
        // createOffer.
        item?.let {
            val json=JSONObject()
            json.put("ver",3)
            json.put("cmd","SDP")
            json.put("imei",it.imei)
            json.put("uuid",it.uuid)

            val data=JSONObject()
            data.put("type","offer")
            data.put("sdp", localSdpToSend.description)
            data.put("cameras","Camera")
            json.put("data",data)

            LogUtils.logGGQ("===远程WebRTC==ICE 搜集 SDP："+localSdpToSend.description)

            mqttService?.sendKlipperData(item,json,SendCompleteLocalSdpTopicListener())
        }

    }



    /**
     * Answer handling runs on the IO dispatcher but stays a child of uiScope's Job.
     */
    private fun createAnswer(sdp:String){
        uiScope.launch(Dispatchers.IO) {
            CreateAnswerTask(sdp,this@KlipperControlActivity).run()

        }
    }


    /**
     * Diagnostic only: it logs the connection state and the remote SDP and swallows any exception.
     */
    fun onRemoteDescriptionSet() {
        try {
            val connectionState = peerConnection?.connectionState()
            LogUtils.logGGQ("WebRTC: Connection state after setting remote description: $connectionState")
            if (connectionState != null) {
                LogUtils.logGGQ("WebRTC 正在建立连接...")
                LogUtils.logGGQ("详情：${peerConnection?.remoteDescription?.description}")
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("WebRTC: Error after setting remote description: ${e.message}")
        }
    }
    /**
     * A successful result with an empty or "FULL" stream_url leaves the web view unchanged. A
     * failed result shows the webcam error with a -501 suffix and the loading state.
     */
    fun setWebcam(webcams: Webcam){
        if (webcams.isSuccess){
            if (StringUtils.isEmpty(webcams.stream_url)){
                return
            }
            if (webcams.stream_url=="FULL") {
                return
            }
            var videoUrl=webcams.stream_url
            // A path starting with "/" is relative to the device, so it is appended to item's
            // httpUrl.
            if (webcams.stream_url.startsWith("/")){
                videoUrl=item?.httpUrl+webcams.stream_url
            }
            LogUtils.logGGQ("videoUrl："+videoUrl)
            // The flip flags are applied as 180-degree rotations before the stream loads.
            binding?.webView?.let {
                it.rotationX=if (isFlipVertical) 180f else 0f
                it.rotationY=if (isFlipHorizontal) 180f else 0f
                it.loadUrl(videoUrl)
            }
        }else{
            showSneakerError(getResString(R.string.webcam_error)+"-501")
            showLoad("onReceivedError")
        }
    }
    /**
     * Does nothing when item is null.
     */
    private fun getServerInfo() {
        item?.let {
            if (isRemote){
                viewModel.getServerInfoRemote(it,httpDataChannel )
            }else{
                viewModel.getServerInfo(it)
            }

        }
    }

    /**
     * Requires a non-null item; the !! operators throw otherwise.
     */
    private fun serverReady() {
        playVideo(item)
        getDeviceModel(item!!)
        getPreheatList(item!!)
        viewModel.printerInfo(item!!)
        createSocket(item!!)
    }
    private fun getBaseInfo(){
        uiScope.launch(Dispatchers.Main) {
            baseInfo= PrintUtils.getBaseInfo(item!!.model,item)
            getDeviceModel(item!!)

        }
        LogUtils.logGGQ("serverReadyRemote："+baseInfo)
    }
    /**
     * The remote ready path loads only the model and preheat data, with no video, printer info or
     * socket.
     */
    private fun serverReadyRemote() {

        getDeviceModel(item!!)
        getPreheatList(item!!)

    }

    /**
     * Chooses the reaction from two inputs: isKlippy_connected first, then klippy_state.
     */
    private fun setServerInfoUI(info: ServerInfo){
        LogUtils.logGGQ("klipper状态===>>>："+info)
        // A 401 arrives as "unauthorized" with klippy_connected false; it still takes the login
        // branch below.
        if (info.isKlippy_connected || "unauthorized" == info.klippy_state){
            // The ready work runs on the main thread and ends by showing the UI icons.
            if ("ready"== info.klippy_state){
                uiScope.launch(Dispatchers.Main) {
                    hideSneaker()
                    if (isRemote){
                        serverReadyRemote()
                    }else{
                        serverReady()
                    }
                    showUIIcon(true)

                }

            }else if ("unauthorized"==info.klippy_state){
                getDeviceModel(item!!)
                showSneakerError(info.klippy_state)
                if (!isRemote){
                    // Gson turns this map into a JSON body with a single password field.
                    val map= WeakHashMap<String,Any?>()
                    map["password"]=item!!.pwd
                    HttpUtils.post(item!!.httpUrl+"/access/super_login", Gson().toJson(map), object :
                        HttpUtils.ResultCallback {
                        override fun onSuccess(result: String) {
                            LogUtils.logGGQ("认证结果："+result)
                            getServerInfo()
                        }
                        override fun onFailure(code: Int, message: String) {
                            LogUtils.logGGQ("认证失败："+message)
                            showSneakerError(message)
                        }
                    })
                }

            }else if ("shutdown"==info.klippy_state){
                showFirmwareRestartDialog(item!!,getResString(R.string.restart_firmware_tip))
            }
            else if ("disconnected"==info.klippy_state){

            }else if ("error"==info.klippy_state){
                uiScope.launch(Dispatchers.Main) {
                    showErrorDialog(getResString(R.string.connected_error)) }
            }
        }else {
            if ("error"==info.klippy_state){
                uiScope.launch(Dispatchers.Main) {
                    showErrorDialog(getResString(R.string.connected_error)) }
            }
            else if ("disconnected"==info.klippy_state){
                uiScope.launch(Dispatchers.Main) {
                    showPowerStandby()
                }

            }
        }
    }


    /*
     * Drives the control screen for a Klipper printer. It reaches the printer in one of two ways,
     * chosen by isRemote: over a WebRTC data channel, by sending JSON request envelopes on
     * httpDataChannel, or over direct HTTP calls through HttpUtils against item.httpUrl. View changes
     * made from callbacks are launched on the main dispatcher through uiScope. Preheat presets are
     * read from, or seeded into, a DAO row keyed by the user uuid joined with the device imei, and are
     * then handed to NewPreheatViewModel. baseInfo is lateinit and must be assigned before
     * getDeviceModel runs.
     */
    private fun showUIIcon(isActive: Boolean) {
        uiScope.launch(Dispatchers.Main) {
            if (isActive) {
                binding?.hotDiskLayout?.toVisible()
            } else {
                binding?.hotDiskLayout?.toGone()
            }
        }
    }

    /**
     * 显示待机状态
     */
    private fun showPowerStandby() {
        LogUtils.logGGQ("进入待机状态===>>")
        // Shows the power overlay and hides the video renderer, the web view and the loading
        // indicator.
        uiScope.launch(Dispatchers.Main) {
            binding?.power?.toVisible()
            binding?.svrRemoteRenderer?.toGone()
            binding?.webView?.toGone()
            binding?.loading?.toGone()
        }

        // While a standby dialog is already open, repeated calls only refresh the overlay.
        if (!isStandbyDialog) {
            val tipDialog = TipDialog()
            tipDialog.setTip(getResString(R.string.standby_mode_exit))
            tipDialog.setOnOkClickListener {

                // Clearing the flag here lets a later standby event show a new dialog. The loading
                // view stays visible until a later step hides it.
                uiScope.launch(Dispatchers.Main) {
                    isStandbyDialog = false
                    binding?.power?.toGone()
                    binding?.loading?.toVisible()
                }

                // Remote mode hands the power command to the view model along with the data
                // channel, so no result callback is registered here.
                if (isRemote) {
                    viewModel.setDevicePowerRemote(item, httpDataChannel)
                } else {
                    // Success waits for the printer to start, then posts devicePowerData, whose
                    // observer asks for server info again.
                    viewModel.setDevicePower(item, StandbyResultCallback(this))
                }
            }
            tipDialog.show(supportFragmentManager, "device_standby_dialog")
            isStandbyDialog = true
        }
    }


    /**
     * 显示klipper异常,需要重启klipper
     */
    private fun showKlipperError(item: DeviceItem) {
        // Builds a GET /printer/info envelope with a JSON content-type header and a fixed id from
        // WebRtcUtils.IdConstant. It is serialized by fastjson2 and sent as bytes, and no reply is
        // handled in this method.
        if (isRemote) {
            val jsonObject = JSONObject()
            jsonObject["method"] = "GET"
            jsonObject["path"] = "/printer/info"
            jsonObject["id"] = WebRtcUtils.IdConstant.PRINTER_INFO2
            val headersJson = JSONObject()
            headersJson["Content-Type"] = "application/json"
            jsonObject["headers"] = headersJson
            sendData(httpDataChannel, jsonObject.toString().toByteArray())
        } else {
            // The local path starts video playback first, then queries /printer/info to build the
            // restart prompt.
            playVideo(item)
            val url = item.httpUrl + "/printer/info"
            HttpUtils.get(url, object : HttpUtils.ResultGetCallback {
                override fun onSuccess(result: HttpUtils.ResultResponse?) {
                    uiScope.launch(Dispatchers.Main) {
                        binding?.loading?.toGone()
                    }
                    if (result != null) {
                        LogUtils.logGGQ("返回数据info：" + result.result)
                        val obj = result.result
                        if (obj != null) {
                            var message = getResString(R.string.restart_firmware_tip)
                            val tip = obj.getString("state_message")
                            if (UIUtils.isNotEmpty(tip)) {
                                // Keeps only the first line of state_message. For example, "MCU
                                // error\ndetails" becomes "MCU error". The default restart tip
                                // stays if the text is empty or starts with a newline.
                                val tipMessage = tip!!.substringBefore("\n")
                                if (UIUtils.isNotEmpty(tipMessage)) {
                                    message = tipMessage
                                }
                            }
                            // The dialog opens only when both result and result.result are
                            // non-null; otherwise only the loading view is hidden.
                            showFirmwareRestartDialog(item, message)
                        }
                    }
                }

                // A failed info request is still treated as a Klipper fault, so the restart dialog
                // opens with the default tip.
                override fun onFailure(code: Int, message: String?) {
                    LogUtils.logGGQ("返回数据info fail：$message")
                    // 状态获取失败，可能是klipper异常，需要重启固件
                    showFirmwareRestartDialog(item, getResString(R.string.restart_firmware_tip))
                }
            })
        }
    }

    /**
     * klipper重启
     */
    private fun restartKlipper(item: DeviceItem?, jsonRpc: JsonRpcRequest) {
        // A null item or an empty httpUrl does nothing at all: no loading view and no request.
        item?.let {
            if (it.httpUrl.isNotEmpty()) {
                showLoading()
                HttpUtils.post(it.httpUrl + "/printer/firmware_restart", jsonRpc.toString(), object : HttpUtils.ResultPostCallback {
                    override fun onSuccess(isOk: Boolean) {
                        LogUtils.logGGQ("重启固件=成功=》$isOk")
                        // After a successful restart, server info is fetched again to refresh
                        // state.
                        getServerInfo()
                    }

                    override fun onFailure(code: Int, message: String?) {
                        LogUtils.logGGQ("重启固件=失败=》$message")
                        // 固件重启失败
                    }
                })
            }
        }
    }

    /**
     * 获取打印机预热预设值列表
     */
    private fun getPreheatList(item: DeviceItem) {
        val preheatList = mutableListOf<PreheatItem>()
        // The key is the plain concatenation of uuid and imei, so each user keeps separate presets
        // for each device.
        val uuidAndImei = UserUtils.getUuid() + item.imei
        // The DAO work runs on the IO dispatcher, and each view model update switches to Main.
        uiScope.launch(Dispatchers.IO) {
            val dao = viewModel.preheatKlipperDao
            val klipperItem = dao.getPreheatKlipperByUuidImei(uuidAndImei)
            // A stored row is pushed to the view model even when its preheatJson is empty; in that
            // case the seeded default row replaces it just after.
            klipperItem?.let {
                withContext(Dispatchers.Main) {
                    LogUtils.logGGQ("获取预热预设值列表==2=》$it")
                    applyPreheatRotation(it)
                }
            }
            // With no row or an empty JSON, four defaults with indices 0 to 3 are written to the
            // DAO, so the next call finds a stored list.
            if (klipperItem == null || !UIUtils.isNotEmpty(klipperItem.preheatJson)) {
                // 获取默认的
                preheatList.clear()
                preheatList.add(ConvertUtils.getDefaultPreheatItem("PLA", 0))
                preheatList.add(ConvertUtils.getDefaultPreheatItem("PETG", 1))
                preheatList.add(ConvertUtils.getDefaultPreheatItem("ABS", 2))
                preheatList.add(ConvertUtils.getDefaultPreheatItem("PC", 3))
                val preheatKlipperItem = PreheatKlipperItem(uuidAndImei, Gson().toJson(preheatList), false)
                dao.insertPreheatKlipper(preheatKlipperItem)
                withContext(Dispatchers.Main) {
                    LogUtils.logGGQ("获取默认的预热预设值列表==2=》$preheatKlipperItem")
                    applyPreheatRotation(preheatKlipperItem)
                    updatePreheatDialog(preheatKlipperItem, preheatList)
                }
            } else {
                withContext(Dispatchers.Main) {
                    LogUtils.logGGQ("获取预热预设值列表==3=》$klipperItem")
                    klipperItem.let {
                        // The TypeToken keeps the generic List<PreheatItem> type for Gson. An
                        // invalid JSON string would throw inside the coroutine.
                        restorePreheatList(klipperItem, preheatList)
                    }
                }
            }


        }


    }

    /**
     * 获取设备型号
     */
    private fun getDeviceModel(item: DeviceItem) {
        LogUtils.logGGQ("设备型号：" + item.model)
        LogUtils.logGGQ("设备型号：" + baseInfo)
        // Only a penCount of exactly 2 shows the second nozzle views; any other count hides them.
        if (baseInfo.penCount == 2) {
            binding?.temp2a?.toVisible()
            binding?.llNozzle2Out?.toVisible()
        } else {
            binding?.temp2a?.toGone()
            binding?.llNozzle2Out?.toGone()
        }
        // A bedMax or windMax of 0 hides the matching temperature row, and any other value shows
        // it.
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

    /**
     * 更新控制UI
     */
    private fun updateControlUI(status: PrinterObjects.Status) {
       // These views are changed directly rather than through uiScope, so callers must already be
       // on the main thread.
       binding?.progressLayout?.toGone()
        binding?.btnControl?.toVisible()
        binding?.hotDiskLayout?.toVisible()
    }

    /*
     * Runs a printer control screen over a WebSocket. createSocket builds an OkHttp client on the IO
     * dispatcher and registers the activity as listener, so onOpen, onNotification, onClosed and
     * onFailure receive the connection events. Notifications are routed by method name: status and
     * power updates go to background jobs on uiScope, and a ready notice hides the error banners and
     * reruns the ready routine. A closed connection shows a reconnect dialog that calls createSocket
     * again for the current item. binding, uiScope and the data channels are shared by every handler
     * and are torn down in onSafeDestroy, so all view access goes through the nullable binding.
     */
// Printer control screen: WebSocket setup and callbacks, the notification handlers,
// the file-name lookup and the sneaker status helpers.
// Members used here that are declared elsewhere in the class:
//   val viewModel: KlipperControlViewModel
//   private fun unbindService()
//   private fun getServerInfo()
//   private fun serverReady()
//   private fun serverReadyRemote()
//   private fun showUIIcon(isActive: Boolean)
//   private fun cleanupWebRTC()
    /**
     * Switches the screen to print progress: hides the banners, swaps the control button and hot
     * disk layout for the progress layout, and asks the view model for file metadata and virtual
     * sdcard data.
     */
    private fun updatePrintingUI(status: PrinterObjects.Status) {
        hideSneaker()
        binding?.btnControl?.toGone()
        binding?.hotDiskLayout?.toGone()
        binding?.progressLayout?.toVisible()
        binding?.tvFileName?.text = status.printStats.filename.toString()

        viewModel.getFileMetadata(item, status.printStats.filename)
        val formattedTime =
            com.dorritro.creatbotmoblie.util.UIUtils.getKlipperFormatterTime(status.printStats.total_duration)
        binding?.tvPrintTime?.text = formattedTime

        viewModel.getVirtualSdcard(item)
        val formattedTime1 =
            com.dorritro.creatbotmoblie.util.UIUtils.getKlipperFormatterTime(status.printStats.total_duration)
        // This text first shows the formatted duration. It is replaced by the third toolhead
        // coordinate when at least three exist, so a position of [10.0, 20.0, 1.2, 0.0] shows
        // "z:1.2".
        binding?.printProgressTime?.text = "z:$formattedTime1"
        val position = status.toolhead?.position
        if (!position.isNullOrEmpty() && position.size >= 3) {
            val heightValue = position[2]
            binding?.printProgressTime?.text = "z:$heightValue"
        }
    }

    private fun createSocket(device: DeviceItem) {
        LogUtils.logGGQ("创建Socket")
        // With an empty socketUrl no client is built, and wsManager keeps its previous value.
        if (device.socketUrl.isEmpty()) return
        uiScope.launch(Dispatchers.IO) {
            // Pings every 30 seconds so a silent peer is detected, and lets OkHttp retry failed
            // connection attempts.
            val client: OkHttpClient = OkHttpClient().newBuilder()
                .pingInterval(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true) //设置连接失败重新连接
                .build()
            // A later ready state builds a new client; the previous one is closed first, silently,
            // so notifications are not received twice.
            wsManager?.setWsStatusListener(null)
            wsManager?.stopConnect()
            wsManager = WebSocketClient.Builder(this@KlipperControlActivity)
                .device(device)
                .needReconnect(true)
                .client(client)
                .build()

            // The listener is set before startConnect so the first callbacks reach this activity.
            wsManager?.setWsStatusListener(this@KlipperControlActivity)
            wsManager?.startConnect()
        }
    }

    override fun onSafeDestroy() {
        super.onSafeDestroy()

        // The socket is stopped first so no callbacks arrive during teardown. The renderer is
        // released while binding is still set, and the scope is cancelled last.
        wsManager?.stopConnect()
        httpDataChannel?.close()
        wsDataChannel?.close()
        httpDataChannel = null
        wsDataChannel = null
        unbindService()
        cleanupWebRTC()
        binding?.svrRemoteRenderer?.release()
        binding = null
        uiScope.cancel()
    }

    override fun setContentLayout() {
        binding = ActivityKlipperControlBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
    }

    private fun onFinishBack() {
        showToast(getResString(R.string.http_data_error))
        onFinish()
    }

    /**
     * Enables interaction and, when a device is given, requests its power status.
     */
    override fun onOpen(device: DeviceItem?, response: Response?) {
        isClickable = true
        device?.let {
            LogUtils.logGGQ("连接成功:${it.imei} - ${response?.message}")
            viewModel.getDevicePowerStatus(it)

        }
    }

    override fun onNotification(device: DeviceItem?, notification: JsonRpcNotification?) {
        // Calls with a null device or notification are ignored, and unknown methods match no
        // branch.
        if (device == null || notification == null) return
        LogUtils.logGGQ("监听方法：${notification.method}")
        when (notification.method) {
            "notify_status_update" -> parasNotifyStatusUpdate(device, notification)
            "notify_klippy_ready" -> hideSneaker()
            "notify_klippy_shutdown" -> if (item != null) {
                getServerInfo()
            }

            "notify_klippy_disconnected" -> if (item != null) {
                getServerInfo()
            }

            "notify_gcode_response" -> parasNotifyGcodeResponse(notification)
            "notify_power_changed" -> parasNotifyPowerChanged(notification)

        }
    }

    private fun parasNotifyGcodeResponse(notification: JsonRpcNotification) {
        val params = notification.positionalParams
        if (params?.isEmpty() == true) return
    }

    private fun parasNotifyWebcamsChanged(notification: JsonRpcNotification) {
        val params = notification.positionalParams
        if (params.isNullOrEmpty()) return
        uiScope.launch(Dispatchers.IO) {
            parasNotifyWebcamsChangedJob(notification, this@KlipperControlActivity)
        }
    }

    /**
     * Empty or missing params are ignored. Otherwise parsing runs on the IO dispatcher, and the
     * activity is passed to the job.
     */
    private fun parasNotifyPowerChanged(notification: JsonRpcNotification) {
        val params = notification.positionalParams
        if (params.isNullOrEmpty()) return
        uiScope.launch(Dispatchers.IO) {
            parasNotifyPowerChangedJob(notification)
        }
    }

    /**
     * Same pattern as the power handler, with the device also passed to the job.
     */
    private fun parasNotifyStatusUpdate(device: DeviceItem, notification: JsonRpcNotification) {
        val params = notification.positionalParams
        if (params.isNullOrEmpty()) return
        uiScope.launch(Dispatchers.IO) {
            parasNotifyStatusUpdateJob(notification, this@KlipperControlActivity, device)
        }
    }

    internal fun getFileName(device: DeviceItem) {
        // The remote lookup goes over httpDataChannel on the caller's thread. The local lookup is
        // launched on the IO dispatcher.
        if (isRemote) viewModel?.getFileNameRemote(device, httpDataChannel)
        else {
            uiScope.launch(Dispatchers.IO) {
                viewModel?.getFileName(device)
            }
        }
    }

    override fun onClosed(device: DeviceItem?, code: Int, reason: String?) {
        // Disables interaction and offers the offline dialog on the main thread, while the
        // screen can still show it.
        isClickable = false
        runOnUiThread {
            if (!isDestroyed && !supportFragmentManager.isStateSaved && !socketErrorDialog.isAdded) {
                socketErrorDialog.show(supportFragmentManager, "socket_error_dialog")
            }
        }
    }

    override fun onFailure(device: DeviceItem?, t: Throwable?, response: Response?) {
        // A failure shows the error banner, not the reconnect dialog.
        showSocketDialog(getResString(R.string.connected_failed))
    }

    override fun onPrinterObjects(objects: List<String>?) {
        objects?.let {
            // Queries the reported object names for the current item.
            viewModel?.queryPrinterObjects(item!!, it)
        }
    }

    internal fun showSocketDialog(msg: String) {
        showSneakerError(msg)
    }

    internal fun hideSneaker() {
        // Runs on the main thread: clears all three banners and dismisses open dialog fragments,
        // then shows the UI icons. The ready routine is left to setServerInfoUI, so repeated
        // calls do not open more sockets.
        uiScope.launch(Dispatchers.Main) {
            binding?.errorControl?.toGone()
            binding?.infoControl?.toGone()
            binding?.otherControl?.toGone()
            UIUtils.dismissAllDialogFragments(this@KlipperControlActivity)
            showUIIcon(true)
        }
    }

    internal fun showSneakerError(msg: String?) {
        // A null or empty message leaves the banner unchanged.
        if (!msg.isNullOrEmpty() && !TextUtils.isEmpty(msg)) {
            LogUtils.logGGQ("errorControl====>>$msg")
            uiScope.launch(Dispatchers.Main) {
                binding?.let {
                    it.errorControl.toVisible()
                    it.errorControl.text = msg
                    // Tapping the banner hides it again.
                    it.errorControl.setOnClickListener { view -> it.errorControl.toGone() }
                }
            }
        }
    }


    /*
     * Drives a printer control screen over two WebRTC data channels, one for HTTP-style JSON requests
     * and one for WebSocket traffic from the printer host. Callers pass each channel to
     * setupHttpDataChannel or setupWsDataChannel, whose observers call the matching ready or cleanup
     * method when the channel opens or closes. The ready methods publish the HTTP channel, fetch
     * server info and send the first GET requests. Incoming WebSocket messages are either dispatched
     * as JSON-RPC notifications by method name or checked as plain responses for a 503 error. The
     * isClickable flag and the item field tie these paths together, while onResume and onPause attach
     * and detach the MQTT service listener.
     */
    override fun onResume() {
        super.onResume()
        // Registered on every resume and cleared in onPause, so the service is only picked up
        // while the screen is in front.
        setOnServiceOkListener(this.serviceOkListener)
        mqttService?.setOnReadListener(mqttOnReadListener)
        item?.let { currentItem ->
            getPreheatList(currentItem)
        }
        // 获取设备最新数据
        item?.let { deviceItem ->
            uiScope.launch(Dispatchers.IO) {
                // The database lookup runs on the IO dispatcher; if no row matches the uuid and
                // imei, item keeps its old value.
                val deviceEntity = deviceDao.getDeviceByUuidAndImei(
                    deviceItem.uuid,
                    deviceItem.imei
                )
                deviceEntity?.let {
                    // The refresh is asynchronous, so getPreheatList above has already run with
                    // the previous item. The row keeps the way this screen reaches the printer,
                    // which the settings and speed screens are handed with it.
                    it.isRemote = deviceItem.isRemote
                    it.isLocalOnline = deviceItem.isLocalOnline
                    it.isRemoteOnline = deviceItem.isRemoteOnline
                    withContext(Dispatchers.Main) {
                        item = deviceEntity
                        LogUtils.logGGQ("Device data refreshed")
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The read listener is detached through the stored service before the service callback
        // itself is removed.
        mqttService?.setOnReadListener(null)
        setOnServiceOkListener(null)
    }

    /**
     * A null channel registers nothing; OPEN leads to onHttpChannelReady, CLOSED to
     * cleanupHttpChannel, and other states and incoming messages are ignored.
     */
    fun setupHttpDataChannel(channel: DataChannel?) {
        // OPEN leads to onHttpChannelReady, CLOSED to cleanupHttpChannel, and every message to
        // handleHttpChannelResponse.
        channel?.registerObserver(HttpChannelObserver(channel, this))
    }

    fun setupWsDataChannel(channel: DataChannel?) {
        // Every WebSocket message goes to handleWsChannelResponse on whatever thread the
        // channel calls back on.
        channel?.registerObserver(WsChannelObserver(channel, this))
    }

    fun onHttpChannelReady() {
        LogUtils.logGGQ("WebRTC HTTP DataChannel is ready")
        // Makes the open channel reachable through MyApplication.shared().
        MyApplication.shared().httpDataChannel = httpDataChannel
        getServerInfo()
        isClickable = true

        // The envelope names an HTTP method, a path, a request id and headers, and is sent as
        // UTF-8 JSON bytes.
        val requestBody = JSONObject().apply {
            put("method", "GET")
            put("path", "/machine/device_power/devices")
            put("id", WebRtcUtils.IdConstant.MACHINE_DEVICES)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
        }
        sendData(httpDataChannel, requestBody.toString().toByteArray(Charsets.UTF_8), 1000)
        // The webcam list is requested with the current item, which may still be null here.
        viewModel.getWebcamsListRemote(item, httpDataChannel)
    }

    fun onWsChannelReady() {
        LogUtils.logGGQ("WebRTC WebSocket DataChannel is ready")
        showUIIcon(true)
        isClickable = true
        val requestBody = JSONObject().apply {
            put("method", "GET")
            put("path", "/printer/objects/list")
            put("id", WebRtcUtils.IdConstant.PRINTER_OBJECTS_LIST)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
        }
        // The object-list request goes out over httpDataChannel with the same envelope shape as
        // the device-power request.
        sendData(httpDataChannel, requestBody.toString().toByteArray(Charsets.UTF_8), 1000)
    }

    /**
     * Returns early on null or empty text; otherwise it shows the info banner on the Main
     * dispatcher, and tapping the banner hides it again.
     */
    fun showSneakerInfo(msg: String?) {
        if (msg.isNullOrEmpty()) return
        uiScope.launch(Dispatchers.Main) {
            binding?.let {
                it.infoControl.toVisible()
                it.infoControl.text = msg
                it.infoControl.setOnClickListener { infoTv ->
                    infoTv.toGone()
                }
            }
        }
    }

    /**
     * Same as showSneakerInfo, but it uses the otherControl view.
     */
    private fun showSneakerWarn(msg: String?) {
        if (msg.isNullOrEmpty()) return
        uiScope.launch(Dispatchers.Main) {
            binding?.let {
                it.otherControl.toVisible()
                it.otherControl.text = msg
                it.otherControl.setOnClickListener { warnTv ->
                    warnTv.toGone()
                }
            }
        }
    }


    /**
     * Only logs, so isClickable and httpDataChannel keep their values after the HTTP channel
     * closes.
     */
    fun cleanupHttpChannel() {
        LogUtils.logGGQ("WebRTC Cleaning up HTTP DataChannel")
    }

    /**
     * Resets isClickable and the WebSocket reference but leaves httpDataChannel in place.
     */
    fun cleanupWsChannel() {
        LogUtils.logGGQ("WebRTC Cleaning up WebSocket DataChannel")
        isClickable = false
        wsDataChannel = null
    }

    fun handleWsChannelResponse(buffer: DataChannel.Buffer) {
        // Every message is dropped while item is null, which lets the status-update branch use
        // item!!.
        if (item == null) return
        try {
            // Copies the remaining bytes, which moves the buffer's position, so the buffer cannot
            // be read a second time.
            val bytes = ByteArray(buffer.data.remaining()).also { buffer.data.get(it) }
            val message = String(bytes, Charsets.UTF_8)
            LogUtils.logGGQ("返回数据 ==WS==>$message")
            // A null parse result returns here; malformed JSON throws and is caught at the end.
            val jsonObject = JSONObject.parseObject(message) ?: return

            // The jsonrpc key separates JSON-RPC traffic from HTTP-style replies; only
            // notifications are handled, and any other parsed JSON-RPC message is ignored.
            if (jsonObject.containsKey("jsonrpc")) {
                when (val jsonRpcMessage = JSONRPC2Message.parse(message)) {
                    is JSONRPC2Notification -> {
                        val rpcNotification = JsonRpcNotification().apply {
                            method = jsonRpcMessage.method
                            namedParams = jsonRpcMessage.namedParams
                            positionalParams = jsonRpcMessage.positionalParams
                        }
                        LogUtils.logGGQ("监听方法：${rpcNotification.method}")
                        when (rpcNotification.method) {
                            "notify_status_update" -> {
                                parasNotifyStatusUpdate(item!!, rpcNotification)
                            }

                            "notify_klippy_ready" -> {
                                LogUtils.logGGQ("notify_klippy_ready...")
                                hideSneaker()
                            }

                            "notify_klippy_shutdown" -> {
                                if (item != null) {
                                    // The restart-firmware dialog is shown only while a device
                                    // item is set.
                                    showRemoteFirmwareRestartDialog(getResString(R.string.restart_firmware_tip))
                                }
                            }

                            "notify_klippy_disconnected" -> {
                                // Shows the connection-failed dialog first, then asks for server
                                // info again.
                                showSocketDialog(getResString(R.string.connected_failed))
                                if (item != null) {
                                    getServerInfo()
                                }
                            }

                            "notify_gcode_response" -> {
                                parasNotifyGcodeResponse(rpcNotification)
                            }

                            "notify_power_changed" -> {
                                parasNotifyPowerChanged(rpcNotification)
                            }

                            "notify_webcams_changed" -> {
                                parasNotifyWebcamsChanged(rpcNotification)
                            }
                        }
                        // After the handlers above, the ready, shutdown and disconnected methods
                        // are also broadcast with the device imei; for example,
                        // notify_klippy_disconnected shows the dialog, calls getServerInfo, then
                        // posts state "shutdown".
                        if (TextUtils.equals("notify_klippy_ready", rpcNotification.method)) {
                            EventBus.getDefault().post(MessageEvent(4097).apply {
                                this.imei = item?.imei
                                this.state = "ready"
                            })
                        } else if (TextUtils.equals("notify_klippy_shutdown", rpcNotification.method) ||
                            TextUtils.equals("notify_klippy_disconnected", rpcNotification.method)
                        ) {
                            EventBus.getDefault().post(MessageEvent(4097).apply {
                                this.imei = item?.imei
                                this.state = "shutdown"
                            })
                        } else if (TextUtils.equals("notify_service_state_changed", rpcNotification.method)){
                            LogUtils.logGGQ("klipper->${rpcNotification.method}")
                        }
                    }
                }
            } else {
                LogUtils.logGGQ("message===》 :$message")
                // Reads body.error.code; if either body or error is missing, the code is null and
                // is only logged, while a code of 503 switches to the power-standby display.
                val error = jsonObject.getJSONObject("body")?.getJSONObject("error")
                val errorCode = error?.getInteger("code")

                // 名称：HTTP503异常处理
                if (errorCode != null && errorCode == 503) showPowerStandby() else LogUtils.logGGQ("返回数据 ==HTTP==code=>$errorCode")
            }
        } catch (e: Exception) {
            // Any exception from decoding, parsing or a handler is logged and swallowed, so the
            // channel observer keeps receiving later messages.
            LogUtils.logGGQ("返回数据 ==WS==error>$e")
        }
    }

    /*
     * Turns each reply that arrives on the HTTP data channel into a UI effect: the raw bytes are
     * decoded to JSON, and the numeric id selects a branch. That branch parses the body's result and
     * then posts to a view-model LiveData, sends a numbered EventBus event, shows a dialog, or hands
     * the raw text to fileProcessor. Replies without an id are either upload acknowledgements matched
     * by fileId or bare errors checked for code 503. Some branches issue follow-up requests. Print
     * stats trigger a metadata request whose reply comes back through FILE_METADATA. An object list
     * triggers an HTTP query and, one second later, a JSON-RPC subscription on the WebSocket data
     * channel. Dialog changes are launched on uiScope's main dispatcher, while data reaches observers
     * through postValue.
     */
    /**
     * Decodes one data-channel message and dispatches it on its "id" field, or on "fileId" when
     * there is no id. Every failure, from parsing through the synchronous part of a branch, ends
     * in the outer catch and is only logged. Exceptions thrown inside launched coroutines are
     * outside this try.
     */
    fun handleHttpChannelResponse(buffer: DataChannel.Buffer) {
        try {
            // Copies only the bytes between the buffer's position and its limit. Reading them
            // advances the ByteBuffer's position, so the same buffer cannot be read a second time.
            val data = ByteArray(buffer.data.remaining()).apply { buffer.data.get(this) }
            val jsonString = String(data)
            // Text that is not JSON makes parseObject throw, which ends in the outer catch. A null
            // result skips all handling below.
            val jsonObject = JSONObject.parseObject(jsonString)
            LogUtils.logGGQ("返回数据 ==HTTP==>$jsonString")
            jsonObject?.let{
                // Three routes: a reply with an id goes to the when; an upload acknowledgement
                // carries fileId; anything else is checked as a bare error.
                if(jsonObject.containsKey("id")){
                    val id = jsonObject.getInteger("id")
                    LogUtils.logGGQ("返回数据 ==HTTP=id=>${id}")
                    when(id){
                        WebRtcUtils.IdConstant.PRINTER_INFO->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                // Only a body.result object is forwarded; a reply with no body or
                                // no result does nothing.
                                viewModel.parasInfoData(result)
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_INFO2->{
                            // The dialog is dismissed on the main dispatcher because this handler
                            // does UI work. The launch does not wait, so the parsing below
                            // continues at once.
                            uiScope.launch(Dispatchers.Main) {
                                viewModel.defUI.onDismissDialog()
                            }
                            LogUtils.logGGQ("打印机状态2====>${jsonString}")
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                // Starts from the string resource and replaces it with the first
                                // line of state_message when that line is non-empty. For example,
                                // "Shutdown\nRestart" becomes "Shutdown", while "\nRestart" keeps
                                // the resource text.
                                var fileName = getResString(R.string.restart_firmware_tip)
                                val stateMessage = result.getString("state_message")
                                if (UIUtils.isNotEmpty(stateMessage)){
                                    val message = stateMessage.substringBefore("\n")
                                    if (UIUtils.isNotEmpty(message)){
                                        fileName = message
                                    }
                                }
                                showRemoteFirmwareRestartDialog(fileName)
                            }
                        }

                        WebRtcUtils.IdConstant.PRINTER_PRINT_STATS->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")

                            result?.let{
                                // The fastjson2 object is serialized back to text so that Gson can
                                // map it onto PrinterObjects.
                                val printerObjects = Gson().fromJson(result.toJSONString(), PrinterObjects::class.java)
                                printerObjects?.let {
                                    val printStats = it.getStatus()?.getPrintStats()
                                    printStats?.let{
                                        viewModel.printStats.postValue(printStats)
                                        // Requests metadata for the file being printed. Its reply
                                        // comes back through FILE_METADATA, which posts the
                                        // thumbnail URL and the gcode byte range.
                                        viewModel.getFileMetadataRemote(item, printStats.filename,httpDataChannel)
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_LIST->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            val objects = result?.getJSONArray("objects")
                            objects?.let{
                                if(!objects.isEmpty()){
                                    // Only the names returned by ConvertUtils.filterPrinterObjects
                                    // are queried and subscribed. When none remain, neither
                                    // request is sent.
                                    val printerObjects = ConvertUtils.filterPrinterObjects(objects)
                                    if(printerObjects.isNotEmpty()) {
                                        // Queries the current values of the filtered objects over
                                        // the HTTP channel. The WebSocket subscription below is
                                        // built from the same names.
                                        viewModel.queryPrinterObjectsRemote(item!!, printerObjects, httpDataChannel)
                                        //WebSocket
                                        val params = HashMap<String, Any?>()
                                        // A new map that shadows the JSONArray of the same name.
                                        // Each object name maps to null, so the subscription asks
                                        // for every field of that object.
                                        val objects = HashMap<String, Any?>()
                                        // Only the names are used; the index from withIndex is
                                        // ignored.
                                        for ((key, value) in printerObjects.withIndex()) {
                                            objects[value] = null
                                        }
                                        params["objects"] = objects
                                        // The OBJECTS_SUBSCRIBE id lets the reply on the WebSocket
                                        // channel be matched to this request.
                                        val jsonRpcRequest = JsonRpcRequest().apply {
                                            method = "printer.objects.subscribe"
                                            namedParams = params
                                            setId(WebRtcUtils.IdConstant.OBJECTS_SUBSCRIBE)
                                        }
                                        // 延迟 1 秒后，仅在 WebSocket 通道已打开时发送订阅请求
                                        uiScope.launch(Dispatchers.IO) {
                                            // Waits one second before sending. If the WebSocket
                                            // channel is still not OPEN after that, the request is
                                            // dropped with no retry.
                                            delay(1000)
                                            try {
                                                if (wsDataChannel?.state() == DataChannel.State.OPEN) {
                                                    // Sent as UTF-8 bytes in a buffer flagged binary.
                                                    val requestData = jsonRpcRequest.toString().toByteArray(Charsets.UTF_8)
                                                    wsDataChannel?.send(DataChannel.Buffer(ByteBuffer.wrap(requestData), true))
                                                    LogUtils.logGGQ("WebRTC 发送 Ws request: $jsonRpcRequest")
                                                }
                                            } catch (e: Exception) {
                                                // A send failure is only logged, and nothing else
                                                // reacts to it.
                                                LogUtils.logGGQ("WebRTC Error sending Ws request: ${e.message}")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.WEBCAMS_LIST->{
                            LogUtils.logGGQ("远程摄像头详情 ==ID==>${id}-${jsonString}")
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                val webcams = result.getJSONArray("webcams")
                                if (!webcams.isNullOrEmpty()) {
                                    // Only the first webcam in the list is used. It is
                                    // round-tripped through Gson so that the map entry becomes a
                                    // Webcam object.
                                    val webCamData = Gson().fromJson(Gson().toJson(webcams[0]),Webcam::class.java)
                                    webCamData?.let {
                                        viewModel.webcamData.postValue(it)
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.CHANGE_PASSWORD->{
                            LogUtils.logGGQ("远程修改密码结果 ==ID==>${id}-${jsonString}")
                            // Event 4113 carries the whole reply text, so its receiver does its
                            // own parsing.
                            EventBusUtils.sendEvent(Event(4113, jsonString))
                        }
                        WebRtcUtils.IdConstant.EMERGENCY_STOP->{
                            LogUtils.logGGQ("返回数据紧急停止 ==ID==>${id}-${jsonString}")
                            // The result is read as a string. A null result does nothing, and "ok"
                            // leaves any dialog open. Any other value dismisses the dialog and
                            // shows the full reply as an error.
                            val result = jsonObject.getJSONObject("body")?.getString("result")
                            result?.let {
                                if("ok" != it) {
                                    uiScope.launch(Dispatchers.Main) {
                                        viewModel.defUI.onDismissDialog()
                                        showSneakerError(jsonString)
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.FIRMWARE_RESTART->{
                            // The dialog is dismissed whatever the reply says, before the result
                            // is read.
                            uiScope.launch(Dispatchers.Main) {
                                viewModel.defUI.onDismissDialog()
                            }
                            val result = jsonObject.getJSONObject("body")?.getString("result")
                            val flag = result?.let {
                                "ok" == it
                            } ?: false
                        }
                        WebRtcUtils.IdConstant.DEVICE_POWER->{
                            LogUtils.logGGQ("打印机电源状态====>$jsonString")
                            // Waits 15 seconds off the main thread, then switches to Main and
                            // calls showPowerStandby once.
                            uiScope.launch(Dispatchers.IO) {
                                while(true) {
                                    delay(15000)
                                    withContext(Dispatchers.Main) {
                                        showPowerStandby()
                                    }
                                    break
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.MACHINE_DEVICES->{
                            //电源设备状态
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                // Only the first device is used. Its fields are copied into a
                                // NotifyPowerChanged, so observers of getPowerChangedData handle
                                // this query reply the same way as a power-change notification.
                                val machineDevices = Gson().fromJson(it.toString(),MachineDevices::class.java)
                                machineDevices?.let{md->
                                    if(md.getDevices().isNotEmpty()){
                                        val device = md.getDevices().first()
                                        val notifyPowerChanged = NotifyPowerChanged()
                                        notifyPowerChanged.setLocked_while_printing(device.isLocked_while_printing())
                                        notifyPowerChanged.setDevice(device.getDevice())
                                        notifyPowerChanged.setType(device.getType())
                                        notifyPowerChanged.setStatus(device.getStatus())
                                        viewModel.powerChangedData.postValue(notifyPowerChanged)
                                    }
                                }

                            }
                        }

                        WebRtcUtils.IdConstant.SERVER_INFO->{
                            LogUtils.logGGQ("SERVER_INFO:${jsonObject}")
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                // A missing klippy_connected counts as false and a missing
                                // klippy_state as "error", so a partial reply reads as
                                // disconnected.
                                val klippyConnected = it.getBoolean("klippy_connected") ?: false
                                val klippyState = it.getString("klippy_state") ?: "error"
                                val serverInfo = ServerInfo();serverInfo.setKlippy_connected(klippyConnected);serverInfo.setKlippy_state(klippyState)
                                viewModel.parasServerData(serverInfo)
                            }
                        }

                        WebRtcUtils.IdConstant.GCODE->{
                            // getInteger gives a nullable value. A missing status therefore
                            // compares unequal to 200 and takes the failure path.
                            val code = jsonObject.getInteger("status")
                            if (code != HttpURLConnection.HTTP_OK) {
                                LogUtils.logGGQ("GCODE 失败"+jsonString)
                                val body = jsonObject.getJSONObject("body")
                                val error = body?.getJSONObject("error")
                                // A failure is reported only when body.error exists. A successful
                                // gcode reply posts nothing from here.
                                error?.let { err->
                                    val msg = err.getString("message")
                                    // The same PenComsResult type used for the pen commands
                                    // carries the failure to getSendGcodeResult, and the message
                                    // is also shown as a toast.
                                    val pcr = PenComsResult()
                                    pcr.setResult(false)
                                    pcr.setMessage(msg)
                                    viewModel.sendGcodeResult.postValue(pcr)
                                    viewModel.defUI.onToast(msg)
                                }
                            }
                        }

                        WebRtcUtils.IdConstant.GCODE_STORE->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                // Gson maps the re-serialized result onto GcodeStore, and a null
                                // mapping posts nothing.
                                val gcodeStore = Gson().fromJson(result.toJSONString(), GcodeStore::class.java)
                                gcodeStore?.let{
                                    viewModel.gcodeStoreData.postValue(gcodeStore)
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.FILE_METADATA->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let {
                                // The directory part for the thumbnail path gets a trailing slash
                                // only when it is non-empty. A reply without "filename"
                                // contributes an empty string.
                                val filenames = if (it.containsKey("filename")) {
                                    val path = ConvertUtils.getGcodeThumbnailPath(it.getString("filename"))
                                    if (path.isNotEmpty()) {
                                        "$path/"
                                    } else {
                                        path
                                    }
                                } else {
                                    ""
                                }
                                // print_start_time is appended to the URL as "?=<value>", so the
                                // same thumbnail path yields a different URL for each print start.
                                // A missing value leaves "?=" with nothing after it.
                                val suffix = if (it.containsKey("print_start_time")) it.getString("print_start_time") else ""
                                if (it.containsKey("thumbnails")) {
                                    val thumbnails = it.getJSONArray("thumbnails")
                                    if (!thumbnails.isNullOrEmpty()) {
                                        // The last thumbnail entry is used. With three thumbnails,
                                        // that is index 2.
                                        val relativePath = thumbnails.getJSONObject(thumbnails.size - 1)
                                            .getString("relative_path")
                                        if (UIUtils.isNotEmpty(relativePath)) {
                                            val url =
                                                item?.httpUrl + "/server/files/gcodes/" + filenames + relativePath + "?=$suffix"
                                            viewModel.fileMetadata.postValue(url)
                                            LogUtils.logGGQ("返回文件媒体图标：${url}")
                                        }
                                    }
                                }
                                if (it.containsKey("gcode_start_byte") && it.containsKey("gcode_end_byte")) {
                                    // Both values are read as strings and parsed to Int. Text such
                                    // as "12.0", or a number beyond the Int range, becomes null,
                                    // and then no GcodeByte is posted.
                                    val gcodeStartByte = it.getString("gcode_start_byte")?.toIntOrNull()
                                    val gcodeEndByte = it.getString("gcode_end_byte")?.toIntOrNull()
                                    if (gcodeStartByte != null && gcodeEndByte != null) {
                                        val gByte = GcodeByte(gcodeStartByte,gcodeEndByte)
                                        viewModel.gcodeByteData.postValue(gByte)
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PEN_T0->{
                            // The result starts as false. It becomes true only on "ok"; any other
                            // string adds the failure message, and a missing result posts false
                            // with no message.
                            val pcr = PenComsResult()
                            pcr.setName("T0")
                            pcr.setIdConstant(id)
                            pcr.setResult(false)
                            val result = jsonObject.getJSONObject("body")?.getString("result")
                            result?.let {
                                if("ok" == result) {
                                    pcr.setResult(true)
                                }else {
                                    pcr.setMessage("操作失败")
                                }
                            }
                            viewModel.penComsResultData.postValue(pcr)
                        }
                        WebRtcUtils.IdConstant.PEN_T1->{
                            // Same handling as T0, with the name "T1" so that observers can tell
                            // the two extruders apart.
                            val pcr = PenComsResult()
                            pcr.setName("T1")
                            pcr.setIdConstant(id)
                            pcr.setResult(false)
                            val result = jsonObject.getJSONObject("body")?.getString("result")
                            result?.let {
                                if("ok" == result) {
                                    pcr.setResult(true)
                                }else {
                                    pcr.setMessage("操作失败")
                                }
                            }
                            viewModel.penComsResultData.postValue(pcr)
                        }
                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_LIST2->{
                            val objects = jsonObject.getJSONObject("body")?.getJSONObject("result")?.getJSONArray("objects")
                            // A missing body, result or objects array posts null, so observers of
                            // getObjectsData must accept null.
                            viewModel.objectsData.postValue(objects)
                        }
                        WebRtcUtils.IdConstant.PRINTER_FILAMENT_EXTRUDER->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                if(result.containsKey("status")){
                                    val status = result.getJSONObject("status")
                                    status?.let{
                                        //挤出机检测
                                        if(status.containsKey("filament_switch_sensor extruder")){
                                            val extruder = status.getJSONObject("filament_switch_sensor extruder")
                                            extruder?.let{
                                                if(extruder.containsKey("enabled")){
                                                    val open = extruder.getBoolean("enabled")
                                                    EventBusUtils.sendEvent(Event(4098, open!!))
                                                }
                                            }
                                        }
                                        //挤出机1检测
                                        if(status.containsKey("filament_switch_sensor extruder1")){
                                            val extruder1 = status.getJSONObject("filament_switch_sensor extruder1")
                                            extruder1?.let{
                                                if(extruder1.containsKey("enabled")){
                                                    val open = extruder1.getBoolean("enabled")
                                                    EventBusUtils.sendEvent(Event(4099, open!!))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PRINT_START->{
                            LogUtils.logGGQ("返回数据打印文件====>${jsonString}")
                            // Always sends event 4102 with one of three texts: the result string;
                            // "code message" built from body.error, such as "400 File not found";
                            // or "status body" taken from the body when it has neither key.
                            val result = jsonObject.getJSONObject("body")
                            result?.let{
                                if(it.containsKey("result")){
                                    val result = it.getString("result")
                                    EventBusUtils.sendEvent(Event(4102, result))
                                }else if(it.containsKey("error")){
                                    val error = it.getJSONObject("error")
                                    error?.let{
                                        val code = error.getString("code")
                                        val message = error.getString("message")
                                        val postMsg = "$code $message"
                                        EventBusUtils.sendEvent(Event(4102, postMsg))
                                    }
                                }else {
                                    val status = it.getString("status")
                                    val body = it.getString("body")
                                    val postMsg = "$status $body"
                                    EventBusUtils.sendEvent(Event(4102, postMsg))
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.SERVER_FILES->{
                            LogUtils.logGGQ("返回数据文件====>${jsonString}")
                            try{
                                // A reply with a body is forwarded whole as event 4101. One
                                // without a body is treated as file-transfer content for
                                // fileProcessor.
                                if(jsonObject.containsKey("body")) {
                                    EventBusUtils.sendEvent(Event(4101, jsonString))
                                }else{
                                    fileProcessor.processMessage(jsonString)
                                }
                            }catch (e:Exception){
                                LogUtils.logGGQ("返回数据异常 ==Gcode宏指令==ID==>${id}")
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_GCODE_SCRIPT->{
                            val gcodeResult = GcodeResult()
                            // The result is "ok" or not. When result is missing, setResult is
                            // never called and the GcodeResult is posted in its default state.
                            val result = jsonObject.getJSONObject("body")?.getString("result")
                            result?.let{
                                gcodeResult.setResult(it=="ok")
                            }
                            viewModel.sendConsoleData.postValue(gcodeResult)
                        }
                        // Config-file replies skip any parsing here and go straight to
                        // fileProcessor.
                        WebRtcUtils.IdConstant.PRINTER_QUERY_CONFIGFILE->{
                            try{
                                fileProcessor.processMessage(jsonString)
                            }catch (e:Exception){
                                LogUtils.logGGQ("返回数据异常 ==Gcode宏指令==ID==>${id}")
                            }
                        }
                        // Object-query replies also go straight to fileProcessor, and its failures
                        // are only logged.
                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_QUERY->{
                            try{
                                fileProcessor.processMessage(jsonString)
                            }catch (e:Exception){
                                LogUtils.logGGQ("返回数据异常 ==ID==>${id}")
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_PRINT_CANCEL->{
                            LogUtils.logGGQ("打印停止:"+jsonString)
                            val body = jsonObject.getJSONObject("body")
                            body?.let{
                                // Cancel, resume and pause all post to getActionResult, and the
                                // action field tells observers which command the result belongs
                                // to. Only cancel shows the whole body as a toast when result is
                                // missing.
                                val result = it.getString("result")
                                result?.let {
                                    val gcodeResult = GcodeResult()
                                    gcodeResult.action = SendAction.cancel
                                    gcodeResult.setResult("ok"==it)
                                    viewModel.actionResult.postValue(gcodeResult)
                                }?:let{
                                    viewModel.defUI.onToast(body.toString())
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_PRINT_RESUME->{
                            LogUtils.logGGQ("打印暂停")
                            val body = jsonObject.getJSONObject("body")
                            body?.let{
                                // Without a result string the resume reply posts nothing.
                                val result = it.getString("result")
                                result?.let {
                                    val gcodeResult = GcodeResult()
                                    gcodeResult.action = SendAction.resume
                                    gcodeResult.setResult("ok"==it)
                                    viewModel.actionResult.postValue(gcodeResult)
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_PRINT_PAUSE->{
                            val body = jsonObject.getJSONObject("body")
                            body?.let{
                                // Without a result string the pause reply posts nothing and shows
                                // no toast.
                                val result = it.getString("result")
                                result?.let {
                                    val gcodeResult = GcodeResult()
                                    gcodeResult.action = SendAction.pause
                                    gcodeResult.setResult("ok"==it)
                                    viewModel.actionResult.postValue(gcodeResult)
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_QUERY_SPEED->{
                            LogUtils.logGGQ("速度设置====>"+jsonString)
                            // Event 4104 carries the raw speed-query reply for its receiver to
                            // parse.
                            EventBusUtils.sendEvent(Event(4104, jsonString))
                        }

                        else->{
                            // Ids without a branch are only logged.
                            LogUtils.logGGQ("==========>>>$id")
                        }
                    }
                }else if(jsonObject.containsKey("fileId")){
                    // An acknowledgement is forwarded as event 4103 only when its fileId equals
                    // WebRTCFileUploader.uploadId; any other fileId is only logged.
                    val fileId = jsonObject.getString("fileId")
                    LogUtils.logGGQ("返回数据 ==HTTP=fileId=>${fileId}")
                    if(WebRTCFileUploader.uploadId != fileId){
                        LogUtils.logGGQ("返回数据 ==HTTP=文件=>${fileId}")
                    }else{
                        //上传文件返回的ID
                        EventBusUtils.sendEvent(Event(4103, jsonString))
                    }
                }else{
                    LogUtils.logGGQ("返回数据 ==其他==")
                    // A reply with neither id nor fileId counts only when body.error.code is 503,
                    // which shows the power-standby screen. Any other code, or no error at all, is
                    // just logged.
                    val body = jsonObject.getJSONObject("body")
                    val err = body?.getJSONObject("error")
                    val code = err?.getInteger("code")
                    if(code != null && code == 503){
                        showPowerStandby()
                    }else{
                        LogUtils.logGGQ("返回数据 ==HTTP==code=>${code}")
                    }
                }
            }
        } catch (e: Exception) {
            // Catches malformed JSON and failures inside the synchronous part of any branch, such
            // as a failed Gson mapping. Each one is only logged, and the message is dropped.
            LogUtils.logGGQ("返回数据 ==HTTP==error>${e}")
        }
    }

    /*
     * Runs a printer control screen that switches among power, loading, web and stream panels, and
     * holds a WebRTC peer connection, its factory and two data channels. Outgoing bytes go through
     * sendData, which queues work on the IO dispatcher inside uiScope. Orientation changes toggle the
     * title bar and one of two button sets, chosen by isRemote. onDestroy tears down WebRTC first,
     * then cancels uiScope.
     */
    private fun getKlipperState() {
        // Returns without doing anything when no device is set; the local copy gives the call a
        // non-null value.
        val item = item ?: return
        showKlipperError(item)
    }


    override fun onClosing(device: DeviceItem, code: Int, reason: String) {

    }

    override fun onResponse(device: DeviceItem, response: JsonRpcResponse) {

    }

    /**
     * Tries the standard alphabet first. On IllegalArgumentException it retries with the URL-safe
     * alphabet, which uses '-' and '_' in place of '+' and '/'. A failure in the second decode
     * reaches the caller.
     */
    fun decodeBase64(data: String): ByteArray {
        return try {
            // 标准Base64解码
            Base64.decode(data, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            // 如果标准解码失败，尝试URL安全的Base64
            Base64.decode(data, Base64.URL_SAFE or Base64.NO_WRAP)
        }
    }

    override fun onReconnect(device: DeviceItem) {

    }

    override fun onRequest(device: DeviceItem,request: JsonRpcRequest) {

    }

    override fun onDestroy() {
        // WebRTC is released before the scope is cancelled and before super.onDestroy runs.
        cleanupWebRTC()
        uiScope.cancel()
        super.onDestroy()
    }

    private fun cleanupWebRTC() {
        // All teardown steps share one try, so an exception in any step skips the later steps and
        // is only printed.
        try {
            // The connection is closed before it is disposed. The nulled fields make a second call
            // skip those steps.
            peerConnection?.close()
            peerConnection?.dispose()
            peerConnection = null

            peerConnectionFactory?.dispose()
            peerConnectionFactory = null

           httpDataChannel?.close()
            wsDataChannel?.close()
            httpDataChannel = null
            wsDataChannel = null

            binding?.svrRemoteRenderer?.release()
            WebRtcManager.getInstance.cleanup()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each show method hides the other panels and shows a single one, so power, loading, rlSvr and
     * rlWeb end with only the chosen one visible.
     */
    fun showWebView(){
        binding?.power?.toGone()
        binding?.loading?.toGone()
        binding?.rlSvr?.toGone()
        binding?.rlWeb?.toVisible()
    }

    fun showSvrView(){
        binding?.power?.toGone()
        binding?.loading?.toGone()
        binding?.rlWeb?.toGone()
        binding?.rlSvr?.toVisible()
    }

    fun showLoad(loadText:String?){
        binding?.rlSvr?.toGone()
        binding?.rlWeb?.toGone()
        binding?.power?.toGone()
        binding?.loading?.toVisible()
        // A null loadText falls back to the control_loading string; an empty string is shown as it
        // is.
        binding?.loadingText?.text = loadText ?: getResString(R.string.control_loading)
    }



    /**
     * The parameter shadows the field of the same name, so any channel can be passed. A null
     * channel or null data returns without launching. The catch covers only the launch itself, not
     * errors thrown later inside sendDataAction.
     */
    fun sendData(httpDataChannel: DataChannel?, data: ByteArray?,delayTime:Long? = null){
        try {
            if (httpDataChannel == null || data == null) return
            uiScope.launch(Dispatchers.IO) {
                sendDataAction(httpDataChannel,delayTime,data)
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("sendData error:${e.message}")
        }
    }

    /**
     * 页面等配置变动 包含屏幕旋转
     * @param newConfig Configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.logGGQ("屏幕旋转：onConfigurationChanged ${newConfig.orientation}")
        // Any other orientation value leaves the UI unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> updateUIForLandscape()
            Configuration.ORIENTATION_PORTRAIT -> updateUIForPortrait()
        }
    }

    /**
     * 横屏
     */
    private fun updateUIForLandscape() {
        // Landscape hides the title and swaps the full button for the small and back buttons.
        binding?.iTitle?.layoutTitle?.toGone()
        if (isRemote){
            binding?.ibtnSvrFull?.toGone()
            binding?.ibtnSvrSmall?.toVisible()
            binding?.ibtnSvrBack?.toVisible()
        }else{
            binding?.ibtnWebFull?.toGone()
            binding?.ibtnWebSmall?.toVisible()
            binding?.ibtnWebBack?.toVisible()
        }
    }

    /**
     * 竖屏
     */
    private fun updateUIForPortrait() {
        // Portrait restores the title and the full button and hides the small and back buttons.
        binding?.iTitle?.layoutTitle?.toVisible()
        if (isRemote){
            binding?.ibtnSvrSmall?.toGone()
            binding?.ibtnSvrFull?.toVisible()
            binding?.ibtnSvrBack?.toGone()
        }else{
            binding?.ibtnWebSmall?.toGone()
            binding?.ibtnWebFull?.toVisible()
            binding?.ibtnWebBack?.toGone()
        }
    }


    /**
     * 进入全屏模式 横屏
     */
    private fun enterFullScreen() {
        // Forces landscape and makes videoLayout fill its parent both ways.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        binding?.videoLayout?.setLayoutParams(layoutParams)
    }

    /**
     * 退出全屏模式 竖屏
     */
    private fun exitFullScreen() {
        // Forces portrait and gives videoLayout full width with the height from getVideoHeight.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            videoHeight
        )

        binding?.videoLayout?.setLayoutParams(layoutParams)
    }

    fun sendIceCandidateToRemote(iceCandidate: IceCandidate?) {
    }

    /**
     * Layout resource inflated for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_klipper_control
    }
}
