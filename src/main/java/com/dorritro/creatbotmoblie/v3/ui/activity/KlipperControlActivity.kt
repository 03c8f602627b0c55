/*
 * Controls a Klipper printer from one screen, either directly or remotely through WebRTC data
 * channels whose session is negotiated over MQTT. A bound MQTT service feeds messages to
 * mqttOnReadListener. An "SDP" command leads to sendCreateAnswer. A "PWD" command either opens a
 * password dialog or is handed to homeMqttRead. G-code goes through the view model, using the HTTP
 * data channel when isRemote is set. Files reassembled by DataChannelFileProcessor are processed
 * on the IO dispatcher, while their errors are reported on the main thread. The activity can also
 * lay a full-screen view over itself through the window manager.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControlBinding
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketClient
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.ui.fragment.KlipperControlFragment
import com.dorritro.creatbotmoblie.v3.utils.DataChannelFileProcessor
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import com.dorritro.creatbotmoblie.v3.widget.dialog.TempKeyboardDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.VideoTrack

class KlipperControlActivity : BaseActivity(), WebSocketListener {

    lateinit var binding: ActivityKlipperControlBinding
    /**
     * Coroutines launched here run on the main thread unless a dispatcher is given; the file
     * handlers below pass their own dispatcher.
     */
    val uiScope = CoroutineScope(Dispatchers.Main + Job())
    val viewModel: KlipperControlViewModel by viewModels()
    val deviceDao: KDeviceDao by lazy { createDeviceDao() }
    private val controlDialog by lazy {
        // The first access must come after item is set, because item!! throws otherwise. The
        // fragment receives the channel references held at that moment, not later reassignments.
        KlipperControlFragment(item!!, viewModel, httpDataChannel, wsDataChannel)
    }

    val colorTempActive by lazy { createColorTempActive() }
    val colorTempNormal by lazy { createColorTempNormal() }
    val onColor = UIUtils.getColor(R.color.black_666)
    val offColor = UIUtils.getColor(R.color.text_gray)

    val keyboardDialog: TempKeyboardDialog by lazy {
        TempKeyboardDialog(this, KlipperKeyboardListener(this), viewModel)
    }

    private var isFlipHorizontal: Boolean = false
    private var isFlipVertical: Boolean = false
    private var isRemote: Boolean = false
    private var item: DeviceItem? = null
    private val videoHeight by lazy { createVideoHeight() }
    private var isClickable = false
    private var isStandbyDialog: Boolean = false
    private var fullView: View? = null
    private val webViewClient by lazy { KlipperWebViewClient(this) }
    private val webChromeClient by lazy { KlipperWebChromeClient(this) }

    private var baseInfo = PrintBaseInfo()
    private val eglBaseContext by lazy { createEglBaseContext() }
    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var peerConnection: PeerConnection? = null
    private var videoTrack: VideoTrack? = null
    private var localSdp: SessionDescription? = null
    private var rotation = 0
    var httpDataChannel: DataChannel? = null
    var wsDataChannel: DataChannel? = null
    private var isMqttBound: Boolean = false
    protected var mqttService: MqttService? = null
    private var onServiceOkListener: BaseV3ServiceActivity.OnServiceOkListener? = null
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
                    val jsonObject = JSONObject(data)
                    if (jsonObject.has("cmd")) {
                        val cmd = jsonObject.getString("cmd")
                        if ("SDP" == cmd) {
                            // An SDP offer is ignored until a device item is known, because
                            // answering depends on it.
                            item ?: return
                            this@KlipperControlActivity.sendCreateAnswer(jsonObject)
                        } else if ("PWD" == cmd) {
                            // A "PWD" reply of "OK" needs no action. "INCORRECT" asks for the
                            // password again, and any other value goes to homeMqttRead.
                            if (jsonObject.getString("data") != "OK") {
                                if (jsonObject.getString("data") == "INCORRECT") {
                                    showVerifyPwdDialog().show(supportFragmentManager, "verify_pwd_dialog")
                                } else {
                                    // Passed through uiScope so that homeMqttRead runs on the main
                                    // thread.
                                    uiScope.launch(Dispatchers.Main) {
                                        homeMqttRead(this@KlipperControlActivity, jsonObject)
                                    }
                                }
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
    private val serviceOkListener by lazy { KlipperServiceOkListener(this) }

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
        setListener(object : DataChannelFileProcessor.FileCompletionListener {
            override fun onFileComplete(fileId: String, content: List<String>) {
                // The assembled lines are processed on the IO dispatcher, so a large file does not
                // block the main thread.
                uiScope.launch(Dispatchers.IO) {
                    handleFileComplete(content, fileId, this@KlipperControlActivity)
                }
            }

            override fun onFileError(fileId: String, errorMessage: String) {
                // Errors are reported on the main thread, where UI feedback can be shown.
                uiScope.launch(Dispatchers.Main) {
                    handleFileError(fileId, errorMessage)
                }
            }
        })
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

}
