/*
 * Drives the settings screen for one printer, which arrives as JSON in the "myParam" intent extra.
 * Every printer request goes either over direct HTTP for a local device or over WebRTC data
 * channels for a remote one. initData parses the device, wires LiveData from
 * KlipperControlViewModel to the views and, for a connected remote device, binds the MQTT service,
 * which carries the SDP offer out and the answer back. Once the "http" data channel opens it is
 * published on MyApplication, and each reply on it is dispatched by its numeric "id" in
 * handleHttpChannelResponse. Server-info results end in setServerInfoUI, which enables or greys
 * out the actions that need a running printer, while device and preheat rows are read and written
 * in two local databases keyed by uuid and imei.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.alibaba.fastjson2.JSON
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.KDeviceDatabase
import com.dorritro.creatbotmoblie.data.db.KPreheatKlipperDatabase
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperSettingBinding
import com.dorritro.creatbotmoblie.dialog.DeleteDeviceDialog
import com.dorritro.creatbotmoblie.dialog.ErrorDialog
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.dialog.VerifyPasswordDialog
import com.dorritro.creatbotmoblie.dialog.WaitDialog
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperSpeedActivity
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.MyUtils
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
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.DataChannelFileProcessor
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRTCFileUploader
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import com.dorritro.creatbotmoblie.v3.widget.dialog.BottomTipDialog
import com.dorritro.creatbotmoblie.v3.widget.dialog.DeviceShutdownDialog
import com.dorritro.creatbotmoblie.v3.widget.rtc.SdpObserverAdapter
import com.google.gson.Gson
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.WeakHashMap
import kotlin.text.Charsets
import kotlin.text.substringBefore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import unnamed.TurnCredentialGenerator

class KlipperSettingActivity : BaseActivity() {

    /**
     * Null until setContentLayout inflates it, so every view access goes through binding?. and is
     * silently skipped before that.
     */
    internal var binding: ActivityKlipperSettingBinding? = null
    /**
     * Internal rather than private so DeviceShutdownDialog can be handed the same instance; every
     * result this screen reacts to arrives as LiveData on it, observed in initData.
     */
    internal val viewModel: KlipperControlViewModel by viewModels()

    /**
     * Parsed from the "myParam" extra in initData and later replaced by the database row with the
     * same uuid and imei in refreshDeviceNickname; most actions return early while it is null.
     */
    internal var item: DeviceItem? = null
    /**
     * Filled by getPreheatList; updatePreheatKlipper does nothing until it is set, so a rotate
     * toggle made before the load finishes is not saved.
     */
    internal var preheatKlipperItem: PreheatKlipperItem? = null
    internal var tipDialog: BottomTipDialog? = null

    /**
     * Label colours for enabled (onColor) and disabled (offColor) actions, applied in initData and
     * setServerInfoUI together with the clickable and focusable flags.
     */
    private val onColor = UIUtils.getColor(R.color.black_666)
    private val offColor = UIUtils.getColor(R.color.text_gray)

    internal val deviceDao by lazy {
        KDeviceDatabase.getDatabase().kDeviceDao()
    }

    private val preheatKlipperDao by lazy {
        KPreheatKlipperDatabase.getDatabase().preheatKlipperDao()
    }

    /**
     * Copied from item once in initData; true selects the MQTT and WebRTC path, false the direct
     * HTTP requests to item.httpUrl.
     */
    private var isRemote = false

    private var peerConnectionFactory: PeerConnectionFactory? = null
    internal var peerConnection: PeerConnection? = null
    /**
     * Lazy, so an EGL context is only created when initRTC builds the codec factories; the encoder
     * and decoder factories share it.
     */
    private val eglBaseContext: EglBase.Context by lazy {
        EglBaseContextProvider()
    }


    /**
     * The "http" channel carries request envelopes and the replies that handleHttpChannelResponse
     * matches by "id"; the "websocket" channel is used to send the objects subscription, and what
     * it receives is only logged.
     */
    internal var httpDataChannel: DataChannel? = null
    internal var wsDataChannel: DataChannel? = null

    /**
     * Ordered, with up to three retransmissions, so a request or reply is retried a few times
     * before it is dropped.
     */
    private val httpDataChannelConfig = DataChannel.Init().apply {
        ordered = true // 有序传递
        maxRetransmits = 3 // 允许最多3次重传
    }
    /**
     * Ordered but with no retransmission: a lost message on this channel is never resent.
     */
    private val wsDataChannelConfig = DataChannel.Init().apply {
        ordered = true // 有序传递
        maxRetransmits = 0 // 不重传
    }

    /**
     * Lazy, so the same dialog instance is reused each time the HTTP channel reports CLOSED;
     * confirming clears both the local and the application-wide channel reference before leaving,
     * so no later call picks up the closed channel.
     */
    private val dataChannelDialog by lazy {
        TipDialog().apply {
            setSingleButton(true)
            setTip(getResString(R.string.socket_disconnected))
            setOnOkClickListener {
                httpDataChannel = null
                MyApplication.shared().httpDataChannel = null
                onFinish()
            }
        }
    }

    /**
     * Puts the chunked config-file reply back together, for GcodeCmdActivity, which asks over this
     * screen's channel: as the control screen's FileCompleteHandler does, event 4100 carries its
     * "result".
     */
    private val fileProcessor = DataChannelFileProcessor().apply {
        listener = object : DataChannelFileProcessor.FileCompletionListener {
            override fun onFileComplete(fileId: String, content: List<String>) {
                val text = String(content.fold(ByteArray(0)) { bytes, chunk -> bytes + Base64.decode(chunk, Base64.NO_WRAP) }, Charsets.UTF_8)
                EventBusUtils.sendEvent(Event(4100, com.alibaba.fastjson2.JSONObject.parseObject(text)?.getJSONObject("result") ?: com.alibaba.fastjson2.JSONObject()))
            }

            override fun onFileError(fileId: String, errorMessage: String) {
                LogUtils.logGGQ("返回数据异常 ==ID==>$fileId $errorMessage")
            }
        }
    }

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the activity is started; a RESULT_OK from DeviceNicknameActivity reloads the row so the new
     * nickname shows.
     */
    private val addDeviceNicknameLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) { // 确保结果有效
                refreshDeviceNickname() // 调用刷新昵称的方法
            }
        }


    override fun getLayoutId(): Int = R.layout.activity_klipper_setting

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding?.apply {
            iTitle.apply {
                ivBack.setOnClickListener {
                    onFinish()
                }
                tvTitle.text = getResString(R.string.setting)
            }

            // Each entry reuses this activity's own launch intent: setClass and putExtra change it
            // in place, so extras already on it, such as isConnect, travel to the next screen too,
            // and "myParam" is overwritten with the current item.
            llPreheatSetting.setOnClickListener {
                if (item == null) return@setOnClickListener

                intent.apply {
                    setClass(this@KlipperSettingActivity, PreheatSettingActivity::class.java)
                    putExtra("myParam", JSON.toJSONString(item))
                }

                startActivity(intent)
            }

            llComsTesting.setOnClickListener {
                if (item == null) return@setOnClickListener

                intent.apply {
                    setClass(this@KlipperSettingActivity, ComsTestingActivity::class.java)
                    putExtra("myParam", JSON.toJSONString(item))
                }

                startActivity(intent)
            }

            llGcodeCmd.setOnClickListener {
                if (item == null) return@setOnClickListener

                intent.apply {
                    setClass(this@KlipperSettingActivity, GcodeCmdActivity::class.java)
                    putExtra("myParam", JSON.toJSONString(item))
                }

                startActivity(intent)
            }

            llSpeedSetting.setOnClickListener {
                if (item == null) return@setOnClickListener

                AppScope.getAppScopeViewModel(KlipperViewModel::class.java).wrapperDevice = WrapperDevice.formDevice(item)
                intent.apply {
                    setClass(this@KlipperSettingActivity, KlipperSpeedActivity::class.java)
                    putExtra("myParam", JSON.toJSONString(item))
                }

                startActivity(intent)
            }

            // Hidden until the remote data channel opens or server info reports the printer
            // connected; the click only acts for remote devices, and for a local device it does
            // nothing.
            llChangePassword.apply {
                toGone()
                setOnClickListener {
                    val device = item ?: return@setOnClickListener

                    if (device.isRemote) {
                        intent.apply {
                            setClass(
                                this@KlipperSettingActivity, ResetDevicePwdActivity::class.java
                            )
                            putExtra("myParam", JSON.toJSONString(item))
                        }
                        startActivity(intent)
                    }
                }
            }
            llDeviceNickname.setOnClickListener {
                addDeviceNickname()
            }
            llDeleteDevice.setOnClickListener {
                deleteDevice()
            }
            // The shutdown dialog is given the device, the shared view model and a listener bound
            // to this activity; nothing happens while item is null.
            llDeviceOff.setOnClickListener {
                val device = item ?: return@setOnClickListener
                DeviceShutdownDialog(
                    this@KlipperSettingActivity,
                    device,
                    KlipperSettingDeviceListener(this@KlipperSettingActivity),
                    viewModel
                ).show(supportFragmentManager, "device_shutdown_dialog")
            }
            // The printer counts as powered on only when the latest server info says connected and
            // the state is "ready". With no server info yet it counts as off, so the dialog offers
            // to leave standby and setDevicePower(false) asks for power on.
            llDeviceStandby.setOnClickListener {
                val isPowerOn = viewModel.serverInfoData.value?.run {
                    isKlippy_connected && klippy_state == "ready"
                } ?: false
                TipDialog().apply {
                    if (isPowerOn) {
                        setTip(getResString(R.string.standby_mode_enter))
                    } else {
                        setTip(getResString(R.string.standby_mode_exit))
                    }
                    setOnOkClickListener {
                        setDevicePower(isPowerOn)
                    }
                }.show(supportFragmentManager, "device_standby_dialog")
            }
        }
    }

    /**
     * The loading dialog shown first is closed by powerFailure or powerOffFailure, or on success
     * by setServerInfoUI once fresh server info arrives. Remote devices send through the
     * application-wide HTTP channel and get their reply in handleHttpChannelResponse, while local
     * devices get an HTTP callback here.
     */
    private fun setDevicePower(isPowerOn: Boolean) {
        val isRemote = item?.isRemote ?: false

        launch(Dispatchers.Main) {
            viewModel.defUI.onShowDialog()
        }

        if (isRemote) {
            if (isPowerOn) {
                viewModel.setDevicePowerRemoteOff(item, MyApplication.shared().httpDataChannel)
            } else {
                viewModel.setDevicePowerRemote(item, MyApplication.shared().httpDataChannel)
            }
        } else {
            if (isPowerOn) {
                // After a local power-off succeeds, powerOffSuccess waits before re-reading the
                // state; after a power-on succeeds, powerSuccess re-reads it at once.
                viewModel.setDevicePowerOff(item, object : HttpUtils.ResultPostCallback {
                    override fun onSuccess(isOk: Boolean) {
                        launch(Dispatchers.IO) {
                            powerOffSuccess()
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        launch(Dispatchers.Main) {
                            powerOffFailure()
                        }
                    }
                })
            } else {
                viewModel.setDevicePower(item, object : HttpUtils.ResultPostCallback {
                    override fun onSuccess(isOk: Boolean) {
                        launch(Dispatchers.IO) {
                            powerSuccess()
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        launch(Dispatchers.Main) {
                            powerFailure()
                        }
                    }
                })
            }
        }
    }

    /**
     * Failure path for power-on: hides the loading dialog left by setDevicePower and shows a
     * generic data error.
     */
    private fun powerFailure() {
        dismissLoading()
        showToast(getResString(R.string.http_data_error))
    }

    private suspend fun powerSuccess() {
        withContext(Dispatchers.Main) {
            setPowerOnUI()
        }
    }

    /**
     * Does not change power itself; it asks for server info again. For remote devices the reply
     * arrives in the SERVER_INFO branch of handleHttpChannelResponse and is handed to
     * viewModel.parasServerData.
     */
    internal fun setPowerOnUI() {
        item?.let { it ->
            if (it.isRemote) {
                viewModel.getServerInfoRemote(it, MyApplication.shared().httpDataChannel)
            } else {
                viewModel.getServerInfo(it)
            }
        }
    }

    /**
     * Failure path for power-off, identical to powerFailure.
     */
    private fun powerOffFailure() {
        dismissLoading()
        showToast(getResString(R.string.http_data_error))
    }

    /**
     * Waits 15000 ms (15 s) on the IO coroutine before the re-query is switched to the main
     * thread; the remote DEVICE_POWER and DEVICE_POWER_OFF replies use the same wait.
     */
    private suspend fun powerOffSuccess() {
        delay(15000)
        withContext(Dispatchers.Main) {
            setPowerOnUI()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Observers are registered before any request below is started, so replies that arrive
        // quickly still reach the views.
        viewModel.defUI.showDialog.observe(this) { showLoading() }
        viewModel.defUI.dismissDialog.observe(this) { dismissLoading() }
        viewModel.defUI.showIndicatorDialog.observe(this) { showIndicatorLoading() }
        viewModel.defUI.dismissIndicatorDialog.observe(this) { dismissIndicatorLoading() }
        viewModel.defUI.toastEvent.observe(this) { showToast(it) }
        viewModel.serverInfoData.observe(this) {
            it?.let { serverInfo -> setServerInfoUI(serverInfo) }
        }

        // Only a message of exactly "Unauthorized" (case-sensitive) shows the account-invalid
        // screen; any other message is ignored here.
        viewModel.sendGcodeResult.observe(this) {
            if (TextUtils.isEmpty(it.message)) return@observe
            if (TextUtils.equals("Unauthorized", it.message)) {
                MyUtils.showAccountInvalid(this)
            }
        }

        // A true power result closes the screen; false or null leaves it open.
        viewModel.devicePowerData.observe(this) {
            if (it != null && it) {
                onFinish()
            }
        }

        // A missing extra, or JSON that fastjson cannot parse, leaves item null, which ends in
        // onFinishBack just below.
        intent?.let { intent ->
            val myJson: String? = intent.getStringExtra("myParam")
            myJson?.let {
                try {
                    item = JSON.parseObject(myJson, DeviceItem::class.java)
                    isRemote = item?.isRemote ?: false
                    refreshDeviceNickname()
                    //item?.isKlipper 是克立伯设备，就隐藏设置屏幕旋转角度的按钮
                    item?.let {
                        // Screen-rotation controls are hidden for devices flagged isKlipper and
                        // shown for all others.
                        if (it.isKlipper) {
                            binding?.llScreenRotation?.toGone()
                            binding?.lineScreenRotation?.toGone()
                        } else {
                            binding?.llScreenRotation?.toVisible()
                            binding?.lineScreenRotation?.toVisible()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (item == null) {
            onFinishBack()
            return
        }
        // isConnect sets the starting state. True enables standby and either binds the MQTT
        // service (remote) or asks for server info (local). False disables the actions that need a
        // printer and shows an empty standby status.
        val isConnect = intent?.getBooleanExtra("isConnect", false) ?: false
        LogUtils.logGGQ("连接状态===》${isConnect}")
        if (isConnect) {
            binding?.tvDeviceStandby?.toGone()
            binding?.llDeviceStandby?.isClickable = true
            binding?.llDeviceStandby?.isFocusable = true
            //接收是否远程设备或近程设备
            LogUtils.logGGQ("是否远程设备：${item?.isRemote}")
            if (isRemote) {
                binding?.llChangePassword?.toVisible()
                initService()
            } else {
                //已经配对,获取服务器信息
                viewModel.getServerInfo(item!!)
            }
        } else {
            binding?.tvDeviceStandby?.toVisible()
            binding?.llDeviceStandby?.isClickable = false
            binding?.llDeviceStandby?.isFocusable = false
            binding?.tvDeviceStandby?.text = ""
            binding?.tvDeviceStandbyLable?.setTextColor(offColor)
            binding?.llComsTesting?.apply {
                isClickable = false
                isFocusable = false
            }
            binding?.tvComsTesting?.setTextColor(offColor)
            binding?.llSpeedSetting?.apply {
                isClickable = false
                isFocusable = false
            }
            binding?.tvSpeedSetting?.setTextColor(offColor)
            binding?.llGcodeCmd?.apply {
                isClickable = false
                isFocusable = false
            }
            binding?.tvGcodeCmd?.setTextColor(offColor)
            binding?.llChangePassword?.toGone()
        }

        // The ?: return at the end only runs when item is null, which the check above already
        // rules out, so getPreheatList always gets a device.
        binding?.apply {
            item?.let { device ->
                tvModel.text = ConvertUtils.getShowModel(PrintUtils.getDeviceModel(device))
                tvImei.text = "${device.imei}"
                // Each change of the rotate switch is saved to the preheat row through
                // updatePreheatKlipper.
                rotate.setOnCheckedChangeListener { compoundButton, isOn ->
                    updatePreheatKlipper(isOn)
                }
            } ?: return
        }

        // Loads or creates the preheat row whose key is the uuid followed directly by the imei.
        getPreheatList(item!!)

        val itemInfo = "${item?.imei}"
        LogUtils.logGGQ("设备信息:$itemInfo-是否是远程设备：$isRemote")
    }

    // 初始化WebRTC相关组件
    private fun initRTC(iceServersData: IceServers) {
        // Builds the peer connection on an IO coroutine. It creates a factory whose video encoder
        // and decoder factories share eglBaseContext, an RTC configuration from the given ICE
        // servers plus generated TURN credentials, and a connection whose events go to
        // RtcPeerObserver. Only a connection that was actually created moves on to createOffer,
        // which needs item to be set.
        LogUtils.logGGQ("初始化 initRTC")
        launch(Dispatchers.IO) {
            val options = PeerConnectionFactory.Options()
            val videoEncoderFactory = DefaultVideoEncoderFactory(eglBaseContext, true, true)
            val videoDecoderFactory = DefaultVideoDecoderFactory(eglBaseContext)

            peerConnectionFactory =
                PeerConnectionFactory.builder().setOptions(options).setVideoEncoderFactory(videoEncoderFactory)
                    .setVideoDecoderFactory(videoDecoderFactory).createPeerConnectionFactory()
            val userId = "YOUR_TURN_USER_ID"
            val device = "device123"
            // The two values of the returned pair are passed in order to createRTCConfiguration
            // together with the ICE server list.
            val turnCreds = TurnCredentialGenerator.generateTurnCredentials(userId, device)
            val rtcConfig = WebRtcUtils.createRTCConfiguration(
                iceServersData, turnCreds.first, turnCreds.second
            )

            peerConnection = peerConnectionFactory?.createPeerConnection(
                rtcConfig, KlipperPeerConnectionObserver(this@KlipperSettingActivity)
            )

            if (peerConnection != null) {
                val json = com.alibaba.fastjson2.JSONObject()
                createOffer(json, item!!)
            }
        }
    }

    // 创建offer
    private fun createOffer(json: com.alibaba.fastjson2.JSONObject, device: DeviceItem) {
        // 创建数据通道
        createDataChannels()
        // The data channels are created before createOffer because WebRTC only negotiates data
        // channels that already exist when the offer is made. The success callback ignores
        // anything but an OFFER, sets it as the local description and sends it over MQTT; the
        // answer comes back through mqttOnReadListener.
        peerConnection?.createOffer(object :
            SdpObserverAdapter("createOffer") {
            override fun onCreateSuccess(origSdp: SessionDescription?) {
                super.onCreateSuccess(origSdp)
                origSdp?.let { sdp ->
                    if (sdp.type != SessionDescription.Type.OFFER) {
                        return
                    }
                    peerConnection?.setLocalDescription(SdpObserverAdapter("setLocalDescription"), sdp)
                    // The offer envelope holds ver 3, cmd "SDP", the device's imei and uuid, and a
                    // data object with type "offer", the SDP text and a cameras entry; onRead
                    // later accepts an MQTT message with cmd "SDP" and data.type "answer".
                    json.apply {
                        put("ver", 3)
                        put("cmd", "SDP")
                        put("imei", device.imei)
                        put("uuid", device.uuid)
                        put("data", com.alibaba.fastjson2.JSONObject().apply {
                            put("type", "offer")
                            put("sdp", sdp.description)
                            put("cameras", "Camera")
                        })
                    }
                    // 发送offer
                    mqttService?.sendKlipperData(item, json, CreateOfferTopicListener())
                }
            }
        }, WebRtcUtils.buildConstraints())
    }

    // 创建数据通道
    private fun createDataChannels() {
        // Each channel gets its observer before it is stored in its field; if a call throws, the
        // exception is only logged and any field not yet assigned keeps its previous value.
        try {
            // 创建HTTP数据通道
            val httpChannel = peerConnection?.createDataChannel("http", httpDataChannelConfig)
            setupHttpDataChannel(httpChannel)
            httpDataChannel = httpChannel

            // 创建WebSocket数据通道
            val wsChannel = peerConnection?.createDataChannel("websocket", wsDataChannelConfig)
            setupWsDataChannel(wsChannel)
            wsDataChannel = wsChannel

        } catch (e: Exception) {
            LogUtils.logGGQ("WebRTC: Error creating data channels: ${e.message}")
        }
    }

    // HTTP通道事件处理
    internal fun setupHttpDataChannel(dataChannel: DataChannel?) {
        // Only the OPEN and CLOSED states are acted on, and every incoming message is passed to
        // handleHttpChannelResponse.
        dataChannel?.registerObserver(object : DataChannel.Observer {
            override fun onBufferedAmountChange(p0: Long) {}

            override fun onStateChange() {
                val state = dataChannel.state()
                when (state) {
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

    // WebSocket通道事件处理
    internal fun setupWsDataChannel(dataChannel: DataChannel?) {
        // Same wiring as the HTTP channel, but messages go to handleWsChannelResponse and the
        // state changes only toggle the change-password row.
        dataChannel?.registerObserver(object : DataChannel.Observer {
            override fun onBufferedAmountChange(p0: Long) {}

            override fun onStateChange() {
                val state = dataChannel.state()
                when (state) {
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

    // HTTP通道就绪后的回调
    internal fun onHttpChannelReady() {
        // The remote calls in this activity read MyApplication.shared().httpDataChannel, so
        // publishing it here is what lets them reach the device; the first request sent is server
        // info, which updates the standby and action rows.
        MyApplication.shared().httpDataChannel = httpDataChannel
        setChangePwdView(true)
        viewModel.getServerInfoRemote(item, MyApplication.shared().httpDataChannel)
    }

    // HTTP通道关闭时的清理
    internal fun cleanupHttpChannel() {
        // Does not close or clear anything itself; the dialog's OK button clears the references
        // and leaves the screen.
        LogUtils.logGGQ("WebRTC Cleaning up HTTP DataChannel")
        dataChannelDialog.show(supportFragmentManager, "data_channel_dialog")
    }

    // WebSocket通道就绪后的回调
    internal fun onWsChannelReady() {
        // Either channel opening shows the change-password row; only the WebSocket channel closing
        // hides it again.
        setChangePwdView(true)
    }

    // WebSocket通道关闭时的清理
    internal fun cleanupWsChannel() {
        LogUtils.logGGQ("WebRTC Cleaning up WebSocket DataChannel")
        wsDataChannel = null
        setChangePwdView(false)
    }

    // HTTP通道消息处理
    fun handleHttpChannelResponse(buffer: DataChannel.Buffer) {
        // Copies the buffer's remaining bytes, decodes them as UTF-8 and parses one JSON envelope.
        // Envelopes with an "id" are routed by the constants in WebRtcUtils.IdConstant, reading
        // "status" and "body"; those with "fileId" are file replies; anything else, and any
        // exception, is only logged.
        try {
            val data = ByteArray(buffer.data.remaining())
            buffer.data.get(data)
            val response = String(data, Charsets.UTF_8)
            val resObject = com.alibaba.fastjson2.JSONObject.parseObject(response)
            LogUtils.logGGQ("返回数据 ==HTTP==>$response")
            resObject?.let {
                if (it.containsKey("id")) {
                    // A non-numeric or missing id gives null, which matches no branch and falls to
                    // the else log.
                    val resId = it.getInteger("id")
                    LogUtils.logGGQ("返回数据 ==HTTP=id=>$resId")
                    when (resId) {
                        // For the object list, the filtered names are queried first, then
                        // subscribed with a JSON-RPC printer.objects.subscribe sent on the
                        // WebSocket channel after a 1000 ms delay. If that channel is not OPEN at
                        // that moment the subscription is skipped and not retried.
                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_LIST -> {
                            val bodyObject = it.getJSONObject("body")
                            val resultObject = bodyObject?.getJSONObject("result")
                            resultObject?.let { result ->
                                val objects = result.getJSONArray("objects")
                                objects?.let { array ->
                                    if (!array.isEmpty()) {
                                        val filteredObjects = ConvertUtils.filterPrinterObjects(array)
                                        if (filteredObjects.isNotEmpty()) {
                                            viewModel.queryPrinterObjectsRemote(
                                                item!!, filteredObjects, httpDataChannel
                                            )
                                            // Each name is mapped to null: filtered
                                            // ["print_stats","extruder"] gives params
                                            // {"objects":{"print_stats":null,"extruder":null}}.
                                            val params = hashMapOf<String, Any?>()
                                            val newObjects = hashMapOf<String, Any?>()
                                            filteredObjects.forEach { name ->
                                                newObjects[name] = null
                                            }
                                            params["objects"] = newObjects
                                            val jsonRpc = JsonRpcRequest()
                                            jsonRpc.method = "printer.objects.subscribe"
                                            jsonRpc.namedParams = params
                                            jsonRpc.id = WebRtcUtils.IdConstant.OBJECTS_SUBSCRIBE
                                            launch(Dispatchers.IO) {
                                                delay(1000)
                                                try {
                                                    if (wsDataChannel?.state() == DataChannel.State.OPEN) {
                                                        val request = jsonRpc.toString()
                                                        val buffer = DataChannel.Buffer(
                                                            ByteBuffer.wrap(request.toByteArray(Charsets.UTF_8)), true
                                                        )
                                                        wsDataChannel?.send(buffer)
                                                        LogUtils.logGGQ("WebRTC 发送 Ws request: $jsonRpc")
                                                    }
                                                } catch (e: Exception) {
                                                    LogUtils.logGGQ("WebRTC Error sending Ws request: ${e.message}")
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Posts the raw objects array, which is null when any level of
                        // body.result.objects is missing.
                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_LIST2 -> {
                            val objects = it.getJSONObject("body")?.getJSONObject("result")?.getJSONArray("objects")
                            viewModel.objectsData.postValue(objects)
                        }

                        WebRtcUtils.IdConstant.MACHINE_DEVICES -> {
                            val bodyObject = it.getJSONObject("body")
                            val resultObject = bodyObject?.getJSONObject("result")
                            resultObject?.let {
                                val resultStr = resultObject.toString()
                                val machineDevice = Gson().fromJson(resultStr, MachineDevices::class.java)
                                machineDevice?.let {
                                    // Only the first listed device becomes a power-changed notice;
                                    // further devices are ignored and an empty list posts nothing.
                                    if (machineDevice.devices.isNotEmpty()) {
                                        val deviceInfo = machineDevice.devices.first()
                                        val data = NotifyPowerChanged()
                                        data.locked_while_printing = deviceInfo.isLocked_while_printing
                                        data.device = deviceInfo.device
                                        data.type = deviceInfo.type
                                        data.status = deviceInfo.status
                                        viewModel.powerChangedData.postValue(data)
                                    }
                                }
                            }
                        }

                        // Status 200 produces nothing. Any other status, including a missing one,
                        // posts a failed result carrying body.error.message; a reply without body
                        // or error leaves the handler without posting.
                        WebRtcUtils.IdConstant.GCODE -> {
                            val statusCode = it.getInteger("status")
                            if (statusCode == 200) {
                                // 成功时不做处理
                            } else {
                                LogUtils.logGGQ("GCODE 失败" + response)
                                val body = it.getJSONObject("body") ?: return
                                val errorObj = body.getJSONObject("error") ?: return
                                val resultMessage = errorObj.getString("message")
                                val gcodeResult = PenComsResult()
                                gcodeResult.result = false
                                gcodeResult.message = resultMessage
                                viewModel.sendGcodeResult.postValue(gcodeResult)
                            }
                        }

                        // Missing keys fall back to klippy_connected false and state "error"
                        // before the result is passed to parasServerData.
                        WebRtcUtils.IdConstant.SERVER_INFO -> {
                            LogUtils.logGGQ("SERVER_INFO:$it")
                            val body = it.getJSONObject("body")
                            val result = body?.getJSONObject("result")
                            result?.let {
                                val isKlippy_connected = result.getBoolean("klippy_connected") ?: false
                                val klippy_state = result.getString("klippy_state") ?: "error"
                                val serverInfo = ServerInfo().apply {
                                    this.isKlippy_connected = isKlippy_connected
                                    this.klippy_state = klippy_state
                                }
                                viewModel.parasServerData(serverInfo)
                            }
                        }

                        WebRtcUtils.IdConstant.PRINTER_INFO -> {
                            val body = it.getJSONObject("body")
                            val result = body?.getJSONObject("result")

                            result?.let {
                                viewModel.parasInfoData(it)
                            }
                        }

                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_QUERY -> {}

                        // The three print-control replies share one path: the request id picks the
                        // action, and result is true only for the exact string "ok".
                        WebRtcUtils.IdConstant.PRINTER_PRINT_PAUSE,  //暂停
                        WebRtcUtils.IdConstant.PRINTER_PRINT_RESUME,  //继续
                        WebRtcUtils.IdConstant.PRINTER_PRINT_CANCEL  //取消
                        -> {
                            val body = it.getJSONObject("body")
                            val result = body?.getString("result")
                            result?.let {
                                val gcodeResult = GcodeResult()
                                when (resId) {
                                    WebRtcUtils.IdConstant.PRINTER_PRINT_PAUSE -> {
                                        gcodeResult.action = SendAction.pause
                                    }

                                    WebRtcUtils.IdConstant.PRINTER_PRINT_RESUME -> {
                                        gcodeResult.action = SendAction.resume
                                    }

                                    WebRtcUtils.IdConstant.PRINTER_PRINT_CANCEL -> {
                                        gcodeResult.action = SendAction.cancel
                                    }
                                }
                                gcodeResult.result = result == "ok"
                                viewModel.actionResult.postValue(gcodeResult)
                            }
                        }

                        // Posts the print stats and then requests metadata for the current
                        // filename, so a FILE_METADATA reply follows this one.
                        WebRtcUtils.IdConstant.PRINTER_PRINT_STATS -> {
                            val body = it.getJSONObject("body")
                            val result = body?.getJSONObject("result")
                            result?.let {
                                val printerObjects = Gson().fromJson(result.toJSONString(), PrinterObjects::class.java)
                                printerObjects?.let { objects ->
                                    objects.status?.let { status ->
                                        status.printStats?.let { printStats ->
                                            viewModel.printStats.postValue(printStats)
                                            viewModel.getFileMetadataRemote(item, printStats.filename, httpDataChannel)
                                        }
                                    }
                                }
                            }
                        }

                        // The thumbnail URL is built from the last entry of thumbnails. For
                        // example, subPath "a", relative_path ".thumbs/b.png" and print_start_time
                        // "17" give "{httpUrl}/server/files/gcodes/a/.thumbs/b.png?=17"; an empty
                        // subPath adds no slash.
                        WebRtcUtils.IdConstant.FILE_METADATA -> {
                            val body = it.getJSONObject("body")
                            val result = body?.getJSONObject("result")
                            result?.let {
                                var subPath = ""
                                if (result.containsKey("filename")) {
                                    subPath = ConvertUtils.getGcodeThumbnailPath(result.getString("filename"))
                                    if (subPath.isNotEmpty()) {
                                        subPath = "$subPath/"
                                    }
                                }
                                var startTime = ""
                                if (result.containsKey("print_start_time")) {
                                    startTime = result.getString("print_start_time")
                                }
                                if (result.containsKey("thumbnails")) {
                                    val thumbnails = result.getJSONArray("thumbnails")
                                    if (thumbnails != null && !thumbnails.isEmpty()) {
                                        val thumbnailSize = thumbnails.size
                                        val thumbnailObject = thumbnails.getJSONObject(thumbnailSize - 1)
                                        val relativePath = thumbnailObject.getString("relative_path")
                                        if (UIUtils.isNotEmpty(relativePath)) {
                                            val imgUrl = "${item?.httpUrl}/server/files/gcodes/$subPath$relativePath?=$startTime"
                                            viewModel.fileMetadata.postValue(imgUrl)
                                            LogUtils.logGGQ("返回文件媒体图标：$imgUrl")
                                        }
                                    }
                                }

                                // Both byte offsets must be present and parse as Int, so a value
                                // such as "12.5" or a missing key posts no GcodeByte.
                                if (result.containsKey("gcode_start_byte") && result.containsKey("gcode_end_byte")) {
                                    val startByte = result.getString("gcode_start_byte")?.toIntOrNull()
                                    val endByte = result.getString("gcode_end_byte")?.toIntOrNull()

                                    if (startByte != null && endByte != null) {
                                        val gb = GcodeByte(startByte, endByte)
                                        viewModel.gcodeByteData.postValue(gb)
                                    }
                                }
                            }
                        }

                        // Starts as a failure. Only a body result of "ok" makes it succeed, any
                        // other string adds a failure message, and a missing body or result posts
                        // a failure with no message; the T1 branch below behaves the same.
                        WebRtcUtils.IdConstant.PEN_T0 -> { // 笔1命令
                            val result = PenComsResult()
                            result.name = "T0"
                            result.result = false
                            val body = it.getJSONObject("body")
                            body?.let { jsonObject ->
                                val pen1Result = jsonObject.getString("result")
                                pen1Result?.let { status ->
                                    if (status == "ok") {
                                        result.result = true
                                    } else {
                                        result.message = "操作失败"
                                    }
                                }
                            }
                            viewModel.penComsResultData.postValue(result)
                        }

                        WebRtcUtils.IdConstant.PEN_T1 -> { // 笔2命令
                            val result = PenComsResult()
                            result.name = "T1"
                            result.result = false
                            val body = it.getJSONObject("body")
                            body?.let { jsonObject ->
                                val pen1Result = jsonObject.getString("result")
                                pen1Result?.let { status ->
                                    if (status == "ok") {
                                        result.result = true
                                    } else {
                                        result.message = "操作失败"
                                    }
                                }
                            }
                            viewModel.penComsResultData.postValue(result)
                        }

                        WebRtcUtils.IdConstant.GCODE_STORE -> {
                            val bodyObject = it.getJSONObject("body")
                            val resultObject = bodyObject?.getJSONObject("result")
                            resultObject?.let { result ->
                                val strObject = result.toJSONString()
                                val gcodeStore = Gson().fromJson(strObject, GcodeStore::class.java)
                                gcodeStore?.let {
                                    viewModel.gcodeStoreData.postValue(gcodeStore)
                                }
                            }
                        }

                        // Posted even when body or result is missing, in which case result keeps
                        // GcodeResult's default.
                        WebRtcUtils.IdConstant.PRINTER_GCODE_SCRIPT -> { //响应结果
                            val identData = GcodeResult()
                            val result = it.getJSONObject("body")
                            result?.let { body ->
                                val resultMsg = body.getString("result")
                                resultMsg?.let { msg ->
                                    identData.result = msg == "ok"
                                }
                            }
                            viewModel.sendConsoleData.postValue(identData)
                        }

                        // Each extruder's sensor is checked separately, and an event is sent only
                        // when its "enabled" key is present, so a reply listing one sensor sends
                        // just one event.
                        WebRtcUtils.IdConstant.PRINTER_FILAMENT_EXTRUDER -> { // 打印机传感器信息
                            val body = it.getJSONObject("body")
                            val result = body?.getJSONObject("result")
                            val status = result?.getJSONObject("status")
                            val filamentObj = status?.getJSONObject("filament_switch_sensor extruder")
                            filamentObj?.let { jsonObject ->
                                if (jsonObject.containsKey("enabled")) {
                                    val isEnabled = jsonObject.getBoolean("enabled")
                                    EventBusUtils.sendEvent(Event(4098, isEnabled))
                                }

                            }

                            val filament2Obj = status?.getJSONObject("filament_switch_sensor extruder1")
                            filament2Obj?.let { jsonObject ->
                                if (jsonObject.containsKey("enabled")) {
                                    val isEnabled = jsonObject.getBoolean("enabled")
                                    EventBusUtils.sendEvent(Event(4099, isEnabled))
                                }
                            }
                        }

                        WebRtcUtils.IdConstant.PRINTER_QUERY_CONFIGFILE -> fileProcessor.processMessage(response)

                        // For the printer error state, the dialog text is the first line of
                        // state_message, or the default restart tip when that is empty; "line
                        // one\nline two" shows "line one". OK sends a POST
                        // /printer/firmware_restart envelope on the HTTP channel after 3000 ms,
                        // and its reply lands in FIRMWARE_RESTART.
                        WebRtcUtils.IdConstant.PRINTER_INFO2 -> {
                            LogUtils.logGGQ("打印机状态2====>${response}")
                            val body = it.getJSONObject("body")
                            val result = body?.getJSONObject("result")
                            result?.let { res ->
                                var contentTip = getResString(R.string.restart_firmware_tip)
                                val stateMessage = res.getString("state_message")
                                if (UIUtils.isNotEmpty(stateMessage)) {
                                    val firstLine = stateMessage.substringBefore("\n")
                                    if (UIUtils.isNotEmpty(firstLine)) {
                                        contentTip = firstLine
                                    }
                                }
                                runOnUiThread {
                                    val errorDialog = ErrorDialog()
                                    errorDialog.setTip(contentTip)
                                    errorDialog.setConfirm(getResString(R.string.restart_firmware))
                                    errorDialog.setOnOkClickListener {
                                        val request = com.alibaba.fastjson2.JSONObject()
                                        request.put("method", "POST")
                                        request.put("path", "/printer/firmware_restart")
                                        request.put("id", WebRtcUtils.IdConstant.FIRMWARE_RESTART)
                                        request.put("headers", com.alibaba.fastjson2.JSONObject().apply {
                                            put("Content-Type", "application/json")
                                        })
                                        val bytes = request.toString().toByteArray(Charsets.UTF_8)
                                        sendData(httpDataChannel, bytes, 3000L)
                                    }
                                    errorDialog.show(supportFragmentManager, "device_error_dialog")
                                }
                            }
                        }

                        // Only a body result of exactly "ok" closes the screen.
                        WebRtcUtils.IdConstant.FIRMWARE_RESTART -> {
                            val body = it.getJSONObject("body")
                            body?.apply {
                                val result = getString("result")
                                result?.let {
                                    if (result == "ok") {
                                        onFinish()
                                    }
                                }
                            }
                        }

                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_QUERY_SPEED -> {
                            LogUtils.logGGQ("速度设置====>$response")
                            EventBusUtils.sendEvent(Event(4104, response))
                        }

                        // Mirrors powerOffSuccess: waits 15 s, then asks for server info again on
                        // the main thread.
                        WebRtcUtils.IdConstant.DEVICE_POWER, WebRtcUtils.IdConstant.DEVICE_POWER_OFF -> {
                            LogUtils.logGGQ("打印机电源状态====>$response")
                            launch(Dispatchers.IO) {
                                delay(15000)
                                withContext(Dispatchers.Main) {
                                    setPowerOnUI()
                                }
                            }
                        }

                        WebRtcUtils.IdConstant.EMERGENCY_STOP -> {
                            LogUtils.logGGQ("返回数据紧急停止 ==ID==>$resId-$response")
                        }

                        WebRtcUtils.IdConstant.SERVER_FILES -> {
                            LogUtils.logGGQ("返回数据文件====>$response")
                        }

                        WebRtcUtils.IdConstant.CHANGE_PASSWORD -> {
                            LogUtils.logGGQ("远程修改密码结果 ==ID==>$resId-$response")
                            EventBusUtils.sendEvent(Event(4113, response))
                        }

                        // Forwards either the result string or "code message" built from
                        // body.error, so code 400 with message "x" is sent as "400 x".
                        WebRtcUtils.IdConstant.PRINT_START -> {
                            LogUtils.logGGQ("返回数据打印文件====>$response")
                            val body = it.getJSONObject("body")
                            body?.let {
                                if (body.containsKey("result")) {
                                    val result = body.getString("result")
                                    EventBusUtils.sendEvent(Event(4102, result))
                                } else if (body.containsKey("error")) {
                                    val error = body.getJSONObject("error")
                                    error?.let {
                                        val errorCode = it.getString("code")
                                        val errorMessage = it.getString("message")
                                        val errStr = "$errorCode $errorMessage"
                                        EventBusUtils.sendEvent(Event(4102, errStr))
                                    }
                                }
                            }
                        }

                        else -> {
                            LogUtils.logGGQ("==========>>>$resId")
                        }
                    }
                } else if (it.containsKey("fileId")) {
                    val fileId = it.getString("fileId")
                    LogUtils.logGGQ("返回数据 ==HTTP=fileId=>$fileId")
                    if (WebRTCFileUploader.uploadId == fileId) {
                        EventBusUtils.sendEvent(Event(4103, response))
                    } else {
                        LogUtils.logGGQ("返回数据 ==HTTP=文件=>$fileId")
                    }
                } else {
                    LogUtils.logGGQ("返回数据 ==其他==$response")
                }
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("返回数据 ==HTTP==error>${e}")
        }

    }

    // WebSocket数据通道消息处理
    fun handleWsChannelResponse(buffer: DataChannel.Buffer) {
        // Messages on this channel are only logged; a parse failure goes to the error log, and
        // nothing is dispatched.
        if (item == null) return
        try {
            val data = ByteArray(buffer.data.remaining())
            buffer.data.get(data)
            val response = String(data, Charsets.UTF_8)
            LogUtils.logGGQ("返回数据 ==WS==>$response")
            com.alibaba.fastjson2.JSONObject.parseObject(response)
        } catch (e: Exception) {
            LogUtils.logGGQ("返回数据 ==WS==error>${e}")
        }
    }

    /**
     * Always dismisses the loading dialog first, ending the waits started by setDevicePower. When
     * connected it enables the testing, speed and G-code entries and shows change password;
     * otherwise it disables them and shows the standby status row.
     */
    private fun setServerInfoUI(serverInfo: ServerInfo) {
        dismissLoading()
        val state = serverInfo.klippy_state
        val connected = serverInfo.isKlippy_connected
        LogUtils.logGGQ("==电源状态====>>$state --- $connected")
        if (serverInfo.isKlippy_connected) { // 打印机已连接
            binding?.tvDeviceStandby?.toGone()
            binding?.llComsTesting?.apply {
                isClickable = true
                isFocusable = true
            }
            binding?.tvComsTesting?.setTextColor(onColor)
            binding?.llSpeedSetting?.apply {
                isClickable = true
                isFocusable = true
            }
            binding?.tvSpeedSetting?.setTextColor(onColor)
            binding?.llGcodeCmd?.apply {
                isClickable = true
                isFocusable = true
            }
            binding?.tvGcodeCmd?.setTextColor(onColor)
            binding?.llChangePassword?.toVisible()
            binding?.tvDeviceStandbyLable?.setTextColor(offColor)
        } else {
            if (serverInfo.klippy_state == "shutdown") {
                binding?.tvDeviceStandby?.toVisible()
            }
            binding?.llChangePassword?.toGone()
            binding?.llComsTesting?.apply {
                isClickable = false
                isFocusable = false
            }
            binding?.tvComsTesting?.setTextColor(offColor)
            binding?.llSpeedSetting?.apply {
                isClickable = false
                isFocusable = false
            }
            binding?.tvSpeedSetting?.setTextColor(offColor)
            binding?.llGcodeCmd?.apply {
                isClickable = false
                isFocusable = false
            }
            binding?.tvGcodeCmd?.setTextColor(offColor)
            binding?.tvDeviceStandbyLable?.setTextColor(onColor)
            binding?.tvDeviceStandby?.toVisible()

            // For state "unauthorized", the stored device password is posted to
            // /access/super_login, and on success server info is requested again, so the new state
            // comes back through this method; a failure shows the server's message.
            if (TextUtils.equals("unauthorized", serverInfo.klippy_state)) {
                val params: MutableMap<String, String> = WeakHashMap()
                params["password"] = item!!.pwd
                HttpUtils.post("${item!!.httpUrl}/access/super_login", Gson().toJson(params), object : HttpUtils.ResultCallback {
                    override fun onSuccess(result: String?) {
                        LogUtils.logGGQ("认证结果：" + result)
                        viewModel.getServerInfo(item!!)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        LogUtils.logGGQ("认证失败：" + message)
                        runOnUiThread { showToast(message) }
                    }
                })
            }
        }
    }

    /**
     * Looks the row up by uuid and imei on IO. When found, it replaces item, so later actions use
     * the stored name and password, and applyDeviceNickname shows its nickname and IP rows; with no
     * row, item and the views stay unchanged. The row keeps the caller's way to the printer: signed
     * in, every printer is stored remote, but one online on the LAN is reached locally.
     */
    private fun refreshDeviceNickname() {
        item?.let {
            launch(Dispatchers.IO) {
                val newName = deviceDao?.getDeviceByUuidAndImei(it.uuid, it.imei)
                newName?.let {
                    it.isRemote = item?.isRemote == true
                    it.isLocalOnline = item?.isLocalOnline == true
                    it.isRemoteOnline = item?.isRemoteOnline == true
                    item = it
                    withContext(Dispatchers.Main) {
                        applyDeviceNickname()
                    }
                }
            }
        }
    }

    /**
     * Changes the shared preheatKlipperItem in place before saving it, so the in-memory copy
     * matches the stored row.
     */
    private fun updatePreheatKlipper(isOn: Boolean) {
        preheatKlipperItem ?: return
        launch(Dispatchers.IO) {
            preheatKlipperItem?.rotate = isOn
            preheatKlipperDao.updatePreheatKlipper(preheatKlipperItem!!)
        }
    }

    override fun setContentLayout() {
        super.setContentLayout()
        // The binding is created here, so the null-safe view calls elsewhere only take effect
        // after this has run.
        binding = ActivityKlipperSettingBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    /**
     * An existing row is reused only if its preheatJson is non-empty; otherwise a default row with
     * PLA, PETG, ABS and PC at indexes 0 to 3 and rotate off is inserted. preheatKlipperItem is
     * assigned before the switch is set because changing isChecked can fire the rotate listener,
     * which needs the item to save.
     */
    private fun getPreheatList(item: DeviceItem) {
        val key = "${item.uuid}${item.imei}"
        launch(Dispatchers.IO) {
            val preheatList = preheatKlipperDao.getPreheatKlipperByUuidImei(key)
            preheatList?.let { preheatItem ->
                if (UIUtils.isNotEmpty(preheatItem.preheatJson)) {
                    withContext(Dispatchers.Main) {
                        preheatKlipperItem = preheatItem
                        binding?.rotate?.isChecked = preheatKlipperItem!!.rotate
                    }
                    return@launch
                }
            }

            val preheatJsonList = listOf(
                ConvertUtils.getDefaultPreheatItem("PLA", 0),
                ConvertUtils.getDefaultPreheatItem("PETG", 1),
                ConvertUtils.getDefaultPreheatItem("ABS", 2),
                ConvertUtils.getDefaultPreheatItem("PC", 3)
            )

            val newItem = PreheatKlipperItem(
                key, Gson().toJson(preheatJsonList), false
            )

            preheatKlipperDao.insertPreheatKlipper(newItem)
            withContext(Dispatchers.Main) {
                preheatKlipperItem = newItem
                binding?.rotate?.isChecked = false
            }
        }
    }


    /**
     * Takes only the first positional parameter and turns it into NotifyPowerChanged by
     * serialising it back to JSON with Gson; null or empty params post nothing.
     */
    private fun parasNotifyPowerChanged(notification: JsonRpcNotification) {
        notification.positionalParams ?: return
        if (notification.positionalParams.isNotEmpty()) {
            launch(Dispatchers.IO) {
                val params = notification.positionalParams.first()
                val powerChanged = Gson().fromJson(Gson().toJson(params), NotifyPowerChanged::class.java)
                powerChanged?.let {
                    viewModel.powerChangedData.postValue(it)
                }
            }
        }
    }

    /**
     * Only logs the parameters on IO; no state changes.
     */
    private fun parasNotifyStatusUpdate(notification: JsonRpcNotification) {
        notification.positionalParams ?: return
        if (notification.positionalParams.isNotEmpty()) {
            launch(Dispatchers.IO) {
                LogUtils.logGGQ("notify_status_update: ${notification.positionalParams}")
            }
        }
    }

    /**
     * Remote devices are deleted on the server and local ones only from the device table, and both
     * then open HomeActivity through deleteSuccess. The dialog is dismissed as soon as the delete
     * starts, not when it finishes.
     */
    private fun deleteDevice() {
        item ?: return
        val deleteDeviceDialog = DeleteDeviceDialog()
        deleteDeviceDialog.setPrintName(item!!.name)
        deleteDeviceDialog.setOnOkClickListener { _ ->
            item?.let {
                if (it.isRemote) { // 远程配对
                    remoteDelete(it)
                } else { // 近程配对
                    localDelete(it)
                }
            }
            deleteDeviceDialog.dismiss()
        }
        deleteDeviceDialog.show(supportFragmentManager, "delete_device_dialog")
    }

    /**
     * Reply code 1 means deleted; any other code is shown through requestUtils.getErrorMsg. onFail
     * and onNetErrorAck do nothing, so those failures are not reported on screen.
     */
    private fun remoteDelete(device: DeviceItem) {
        val that = this@KlipperSettingActivity
        val map: MutableMap<String, String> = HashMap()
        map["userId"] = UserUtils.getUuid()
        map["terminalID"] = MyPhoneUtils.getDeviceId(MyApplication.getContext())
        map["wifiId"] = device.imei

        viewModel.requestUtils.post(Constant.ROOT, "delDevice", map, object : RequestUtils.OnListener {
            override fun onSuccess(res: String) {
                WaitDialog.close()
                try {
                    val objectModel = JSONObject(res)
                    if (objectModel.getInt("code") == 1) {
                        MyUtils.showToast(
                            that.applicationContext, that.getString(R.string.delete_complete)
                        )
                        deleteSuccess(device)
                    } else {
                        MyUtils.showToast(
                            that.applicationContext, viewModel.requestUtils.getErrorMsg(objectModel.getInt("code"))
                        )
                    }
                } catch (e: Exception) {
                    com.dorritro.creatbotmoblie.util.v2.LogUtils.showGGQ("设置 remoteDelete ERROR：${e.message}")
                }
            }

            override fun onFail(res: String) {}

            override fun onNetErrorAck() {}
        })
    }

    /**
     * The row is removed on IO before HomeActivity is opened on the main thread.
     */
    private fun localDelete(device: DeviceItem) {
        launch(Dispatchers.IO) {
            deviceDao.deleteDeviceByUuidAndImei(device.uuid, device.imei)
            withContext(Dispatchers.Main) {
                deleteSuccess(device)
            }
        }
    }

    /**
     * Passes the device as Gson JSON together with a delete_device flag of true.
     */
    internal fun deleteSuccess(device: DeviceItem) {
        Intent(this, HomeActivity::class.java).apply {
            putExtra("device", Gson().toJson(device))
            putExtra("delete_device", true)
            startActivity(this)
        }
    }

    /**
     * Used when the device extra could not be parsed: shows the generic data error and closes.
     */
    private fun onFinishBack() {
        showToast(getResString(R.string.http_data_error))
        onFinish()
    }

    // 关闭主机
    internal fun shutdownHost(device: DeviceItem, jsonRpc: JsonRpcRequest) {
        // Each host command posts the JSON-RPC text to a path under httpUrl and does nothing when
        // httpUrl is empty; results go to their own callback objects, and only restartKlipper
        // shows the loading dialog first.
        device.run {
            if (httpUrl.isEmpty()) return
            HttpUtils.post("${device.httpUrl}/machine/shutdown", jsonRpc.toString(), ShutdownHostCallback())
        }
    }

    // 重启主机
    internal fun rebootHost(device: DeviceItem, jsonRpc: JsonRpcRequest) {
        device.run {
            if (httpUrl.isEmpty()) return
            HttpUtils.post("${device.httpUrl}/machine/reboot", jsonRpc.toString(), RebootHostResultCallback())
        }
    }

    // 重启应用
    internal fun restartKlipper(device: DeviceItem, jsonRpc: JsonRpcRequest) {
        device.run {
            if (httpUrl.isEmpty()) return
            showLoading()
            HttpUtils.post(
                "${device.httpUrl}/printer/firmware_restart", jsonRpc.toString(), KlipperSettingActivityRestartKlipperCallback(device, this@KlipperSettingActivity)
            )
        }
    }

    private fun addDeviceNickname() {
        // Goes through addDeviceNicknameLauncher rather than startActivity so a RESULT_OK can
        // trigger refreshDeviceNickname.
        val intent = Intent(this, DeviceNicknameActivity::class.java)
        intent.putExtra("myParam", JSON.toJSONString(item)) // 传递当前的 item
        addDeviceNicknameLauncher.launch(intent)
    }

    /**
     * The connection is disposed before its factory, since a factory must outlive the connections
     * it created. The data channels are closed afterwards, and only the connection and factory
     * fields are cleared.
     */
    private fun cleanupWebRTC() {
        launch(Dispatchers.IO) {
            try {
                peerConnection?.dispose()
                peerConnection = null
                peerConnectionFactory?.dispose()
                peerConnectionFactory = null

                httpDataChannel?.close()
                wsDataChannel?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // mqtt service

    private var isMqttBound = false
    /**
     * Set in onServiceConnected; it stays null until the bind started by initService completes, so
     * the offer send in createOffer is skipped before that.
     */
    internal var mqttService: MqttService? = null

    /**
     * On connect, the read listener is installed before onServiceOkListener is notified, so
     * whatever that listener starts can already receive MQTT replies.
     */
    private val mqttServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            val binder = iBinder as MqttService.MyBinder
            mqttService = binder.service
            mqttService?.setOnReadListener(mqttOnReadListener)
            isMqttBound = true

            onServiceOkListener?.onMqttOk()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            isMqttBound = false
        }
    }

    /**
     * Binds only for a logged-in user; otherwise mqttService stays null and no MQTT messages are
     * exchanged.
     */
    private fun initService() {
        if (UserUtils.isLogin()) {
            val mqttIntent = Intent(this, MqttService::class.java)
            isMqttBound = bindService(mqttIntent, mqttServiceConnection, BIND_AUTO_CREATE)
        }
    }

    /**
     * isMqttBound guards the call because unbinding a connection that is not bound throws
     * IllegalArgumentException.
     */
    private fun unbindService() {
        if (isMqttBound) {
            unbindService(mqttServiceConnection)
            isMqttBound = false
        }
    }

    /**
     * Set in onResume and cleared in onPause, so onServiceConnected only notifies it while the
     * screen is in the foreground.
     */
    private var onServiceOkListener: BaseV3ServiceActivity.OnServiceOkListener? = null

    fun setOnServiceOkListener(onServiceOkListener: BaseV3ServiceActivity.OnServiceOkListener?) {
        this.onServiceOkListener = onServiceOkListener
    }

    /**
     * Handles JSON text from MQTT. cmd "SDP" goes to answer handling when item is set. For cmd
     * "PWD", "OK" starts the connection (initRTC), "INCORRECT" asks for the password again and
     * any other value is shown as a toast. Malformed JSON or missing keys are only logged.
     */
    private val mqttOnReadListener: MqttService.OnReadListener = object : MqttService.OnReadListener {
        override fun onRead(data: String) {
            LogUtils.logGGQ("WebRTC MQTT消息 onRead ：$data")
            if (data.isNotEmpty()) {
                try {
                    val jsonObject = JSONObject(data)
                    if (jsonObject.has("cmd")) {
                        val cmd = jsonObject.getString("cmd")
                        if (cmd == "SDP") {
                            if (item != null) {
                                sendCreateAnswer(jsonObject)
                            }
                        } else if (cmd == "PWD") {
                            val pwd = jsonObject.getString("data")
                            if (pwd != "OK") {
                                if (pwd == "INCORRECT") {
                                    showVerifyPwdDialog().show(supportFragmentManager, "verify_pwd_dialog")
                                } else {
                                    runOnUiThread { showToast(jsonObject.getString("data")) }
                                }
                            } else {
                                initRTC(WebRtcUtils.getCloudbotIceServers())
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

    @Throws(JSONException::class)
    private fun sendCreateAnswer(jsonObject: JSONObject) {
        // Only data.type "answer" is used; a missing data object or key throws JSONException,
        // which onRead catches.
        val dataObject = jsonObject.getJSONObject("data")
        if (dataObject.getString("type") == "answer") {
            LogUtils.logGGQ("WebRTC answer")
            createAnswer(dataObject.getString("sdp"))
        }
    }

    // 创建answer
    private fun createAnswer(sdp: String) {
        // Wraps the SDP text as an ANSWER and applies it as the remote description; on success
        // onRemoteDescriptionSet only logs the connection state, and the channels opening is what
        // moves the screen on.
        launch(Dispatchers.IO) {
            val answer = SessionDescription(SessionDescription.Type.ANSWER, sdp)
            peerConnection?.setRemoteDescription(object : SdpObserverAdapter("setRemoteDescription") {
                override fun onSetSuccess() {
                    super.onSetSuccess()
                    onRemoteDescriptionSet()
                }
            }, answer)
        }
    }

    // 设置远程描述后的处理
    internal fun onRemoteDescriptionSet() {
        try {
            val connState = peerConnection?.connectionState()
            LogUtils.logGGQ("WebRTC: Connection state after setting remote description: $connState")
            runOnUiThread {
                LogUtils.logGGQ("WebRTC 正在建立连接...")
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("WebRTC: Error after setting remote description: ${e.message}")
        }
    }

    /**
     * Returns the dialog without showing it, so each caller picks its own fragment tag. Cancelling
     * leaves the screen; a non-null entry shows the loading dialog and is sent through chgWifiPwd.
     */
    fun showVerifyPwdDialog(): VerifyPasswordDialog {
        val verifyPwdDialog = VerifyPasswordDialog()
        verifyPwdDialog.setOnOkClickListener(object : VerifyPasswordDialog.OnOkClickListener {
            override fun onCancel() {
                onFinish()
            }

            override fun onOk(input: String?) {
                input?.let {
                    runOnUiThread { viewModel.defUI.onShowDialog() }
                    chgWifiPwd(input)
                }
            }
        })

        return verifyPwdDialog
    }

    /**
     * A separate RequestUtils from viewModel.requestUtils, created on the first chgWifiPwd call.
     */
    private val requestUtils: RequestUtils by lazy {
        RequestUtils(this)
    }

    /**
     * Reply code "1", compared as a string, stores the new password on item, saves the row on IO
     * and shows the server's message. Any other code opens the password dialog again, repeating
     * until a match or a cancel. A null or empty reply only dismisses the loading dialog.
     */
    fun chgWifiPwd(newPwd: String) {
        val map = mutableMapOf(
            "userId" to UserUtils.getUuid(),
            "terminalID" to MyPhoneUtils.getDeviceId(MyApplication.getContext()),
            "wifiId" to item?.imei,
            "wifiPwd" to newPwd
        )

        requestUtils.post(Constant.ROOT, "chgWifiPwd", map, object : RequestUtils.OnListener {
            override fun onSuccess(res: String?) {
                LogUtils.logGGQ("验证密码结果：" + res)
                runOnUiThread {
                    viewModel.defUI.onDismissDialog()
                    try {
                        if (null != res && !TextUtils.isEmpty(res)) {
                            val objectModel = JSONObject(res)
                            if (objectModel.getString("code") == "1") {
                                item?.let {
                                    it.pwd = newPwd
                                    launch(Dispatchers.IO) {
                                        deviceDao?.insertDevice(it)
                                    }
                                }
                                showToast(objectModel.getString("msg"))
                            } else {
                                LogUtils.logGGQ("再次输入密码")
                                showVerifyPwdDialog().show(supportFragmentManager, "new_verify_pwd_dialog")
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.logGGQ("修改密码异常：" + e)
                        showToast(getResString(R.string.password_changed_error))
                    }
                }
            }

            override fun onFail(res: String?) {
                runOnUiThread {
                    viewModel.defUI.onDismissDialog()
                    showToast(res)
                }
            }

            override fun onNetErrorAck() {
                runOnUiThread { viewModel.defUI.onDismissDialog() }
            }
        })

    }


    private val serviceOkListener: BaseV3ServiceActivity.OnServiceOkListener by lazy {
        KlipperSettingActivityServiceOkListener(this)
    }

    /**
     * The service-ok listener is set before super.onResume and removed in onPause together with
     * the MQTT read listener; both are installed again here when the screen resumes.
     */
    override fun onResume() {
        setOnServiceOkListener(serviceOkListener)
        mqttService?.setOnReadListener(mqttOnReadListener)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        mqttService?.setOnReadListener(null)
        setOnServiceOkListener(null)
    }

    override fun onSafeDestroy() {
        // Unbinds the MQTT service when the screen is destroyed, using the isMqttBound guard.
        super.onSafeDestroy()
        unbindService()
    }

    // 根据当前通道状态显示/隐藏修改密码按钮
    private fun setChangePwdView(isVisibility: Boolean) {
        // Also dismisses the indicator loading dialog, so any channel state change ends a pending
        // indicator.
        runOnUiThread {
            viewModel.defUI.onDismissIndicatorDialog()
            if (isVisibility) {
                binding?.llChangePassword?.toVisible()
            } else {
                binding?.llChangePassword?.toGone()
            }
        }
    }

    /**
     * Does nothing for a null channel or null data. Otherwise it waits delayTime milliseconds on
     * IO when one is given and sends the bytes as a binary buffer.
     */
    fun sendData(httpDataChannel: DataChannel?, data: ByteArray?, delayTime: Long? = null) {
        try {
            httpDataChannel ?: return
            data ?: return
            launch(Dispatchers.IO) {
                delayTime?.let { delay(it) }
                httpDataChannel.send(DataChannel.Buffer(ByteBuffer.wrap(data), true))
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("sendData error:${e.message}")
        }
    }

}
