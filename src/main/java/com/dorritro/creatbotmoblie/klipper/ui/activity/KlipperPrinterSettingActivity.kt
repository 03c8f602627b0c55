/*
 * Shows the settings screen for one printer held in an app-scoped view model, and routes taps to
 * sub-screens, nickname editing, device deletion, standby toggling and password change. A remote
 * device not opened from the control screen gets a silent WebRTC session: the MQTT service is
 * bound, a PWD check is published, and the view model's initialized callback creates an offer.
 * That offer goes out over MQTT, and SDP answers and candidates come back through the MQTT read
 * listener. From version 3.1, local ICE candidates wait in pendingLocalCandidates until
 * canSendOfferCandidates opens; older versions send one SDP after gathering completes. Local
 * devices pass through checkLocateAuthorized and the unauthorized and superLogin observers before
 * device data is fetched.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperSetting2Binding
import com.dorritro.creatbotmoblie.klipper.dialog.InputPasswordDialog
import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity.OnServiceOkListener
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.jsonrpc.PowerState
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.ui.activity.DeviceNicknameActivity
import com.dorritro.creatbotmoblie.v3.ui.activity.PreheatSettingActivity
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.HomeViewModel
import com.dorritro.creatbotmoblie.v3.widget.rtc.PeerConnectionObserverAdapter
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection

/**
 * Implements WebRrcCallback so the view model can report peer setup, the local offer, region
 * switches and loading-dialog events back to this screen, which owns the MQTT side of signalling.
 */
class KlipperPrinterSettingActivity : BaseActivity(), WebRrcCallback {
    /**
     * Null until setContentLayout inflates it, which is why every view access goes through a safe
     * call.
     */
    var binding: ActivityKlipperSetting2Binding? = null
    /**
     * Obtained from AppScope rather than this activity, so device, power state and WebRTC state
     * outlive this screen; onDestroy clears it only when the screen was not opened from the
     * control page.
     */
    private val viewModel: KlipperViewModel by lazy {
        AppScope.getAppScopeViewModel(
            KlipperViewModel::class.java
        )
    }
    private val homeModel: HomeViewModel by viewModels()
    /**
     * Read once on first access and then cached, so a later setDevice on the view model does not
     * change the value this screen uses.
     */
    private val device: WrapperDevice by lazy {
        viewModel.device
    }

    private val tipDelDevice: String by lazy {
        UIUtils.getString(
            R.string.del_device
        )
    }

    private val standbyModeExit: String by lazy {
        UIUtils.getString(
            R.string.standby_mode_exit
        )
    }

    private val standbyModeEnter: String by lazy {
        UIUtils.getString(
            R.string.standby_mode_enter
        )
    }
    /**
     * Built once and reused; confirming sends devicePower(off). It is offered when the last
     * reported status is "on", and showPowerOff checks isShowing so repeated taps do not stack
     * dialogs.
     */
    private val powerOffDialog: TipsDialog by lazy {
        TipsDialog(
            this,
            standbyModeEnter,
            null,
            null,
            object : TipsDialog.OnClickListener {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onConfirm() {
                    super.onConfirm()
                    viewModel.devicePower(PowerState.off)

                }
            }
        )
    }

    /**
     * Counterpart of powerOffDialog: confirming sends devicePower(on), offered when the last
     * reported status is "off".
     */
    private val powerOnDialog: TipsDialog by lazy {
        TipsDialog(
            this,
            standbyModeExit,
            null,
            null,
            object : TipsDialog.OnClickListener {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onConfirm() {
                    super.onConfirm()
                    viewModel.devicePower(PowerState.on)

                }
            }
        )
    }
    private val defColor by lazy {
        UIUtils.getColor(R.color.black_666)
    }
    private val disableColor by lazy {
        UIUtils.getColor(R.color.gray_999)
    }

    /**
     * Filled from the "is_control" extra in initData. It is echoed back to the caller on exit,
     * skips WebRTC setup here when true, and keeps the shared view model from being cleared in
     * onDestroy.
     */
    private var isControl: Boolean = false
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.let {
            val activity = this
            // The title back arrow and the system back callback both build the same "is_control"
            // bundle, so the caller gets one result whichever way the user leaves.
            binding?.iTitle?.ivBack?.setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean("is_control", isControl)
                activity.onResultFinish(bundle)
            }
            it.iTitle.tvTitle.text = getResString(R.string.setting)

            it.llPreheatSetting.setOnClickListener {
                val intent = Intent()
                intent.setClass(activity, PreheatSettingActivity::class.java)
                // The device is passed to the preheat screen as Gson JSON under "myParam".
                intent.putExtra("myParam", com.blankj.utilcode.util.GsonUtils.toJson(device.device))
                activity.startActivity(intent)
            }

            it.llComsTesting.setOnClickListener {
                val intent = Intent()
                intent.setClass(activity, ConsumablesManagerActivity::class.java)
                activity.startActivity(intent)
            }

            it.llGcodeCmd.setOnClickListener {
                val intent = Intent()
                intent.setClass(activity, GcodeCmdActivity::class.java)
                activity.startActivity(intent)
            }

            it.llSpeedSetting.setOnClickListener {
                activity.startActivity(Intent(activity, KlipperSpeedActivity::class.java))
            }

            it.llChangePassword.setOnClickListener {
                showVerifyPwdDialog()
            }

            binding?.llDeviceNickname?.setOnClickListener {
                addDeviceNickname()
            }

            it.llDeleteDevice.setOnClickListener {
                deleteDevice()
            }

            // Acts on the last powerChanged status: "off" offers leaving standby, "on" offers
            // entering it. A null or any other status does nothing, and updatePowerState also
            // makes the row unclickable in that case.
            it.llDeviceStandby.setOnClickListener {
                val state = viewModel.powerChanged.value?.status
                LogUtils.logGGQ("待机模式：$state")
                if (state != null) {
                    if ("off" == state) {
                        showPowerOn()
                    } else if ("on" == state) {
                        showPowerOff()
                    }
                }
            }
        }
    }

    private fun deleteDevice() {
        val dialog = TipsDialog(
            this@KlipperPrinterSettingActivity,
            tipDelDevice,
            null,
            null,
            object : TipsDialog.OnClickListener {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onConfirm() {
                    super.onConfirm()
                    viewModel.deleteDevice()
                }
            })
        dialog.show()
    }

    /**
     * Opens the list screen with the removed device as JSON plus delete_device=true; this screen
     * is not finished here.
     */
    private fun deleteSuccess(device: DeviceItem) {
        val intent = Intent(this@KlipperPrinterSettingActivity, KlipperListActivity::class.java)
        intent.putExtra("device", GsonUtils.toJson(device))
        intent.putExtra("delete_device", true)
        this@KlipperPrinterSettingActivity.startActivity(intent)
    }

    private fun showPowerOff() {
        if (!powerOffDialog.isShowing) powerOffDialog.show()
    }

    private fun showPowerOn() {
        if (!powerOnDialog.isShowing) powerOnDialog.show()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val activity = this
        // The view model's shared UI events drive this screen's loading, indicator and toast
        // views.
        viewModel.defUI.showDialog.observe(this@KlipperPrinterSettingActivity) {
            activity.showLoading()
        }
        viewModel.defUI.dismissDialog?.observe(this@KlipperPrinterSettingActivity) {
            activity.dismissLoading()
        }
        viewModel.defUI.showIndicatorDialog.observe(this@KlipperPrinterSettingActivity) {
            activity.showIndicatorLoading()
        }
        viewModel.defUI.dismissIndicatorDialog?.observe(this@KlipperPrinterSettingActivity) {
            activity.dismissIndicatorLoading()
        }
        viewModel.defUI.toastEvent?.observe(this@KlipperPrinterSettingActivity) {
            activity.showToast(it)
        }
        homeModel.accountInvalidEvent.observe(this@KlipperPrinterSettingActivity) {
            activity.runOnUiThread {
                MyUtils.showAccountInvalid(this@KlipperPrinterSettingActivity)
            }
        }
        homeModel.accountLogoutEvent.observe(this@KlipperPrinterSettingActivity) {
            activity.runOnUiThread {
                MyUtils.showGoLogin(this@KlipperPrinterSettingActivity)
            }
        }

        // Registered with enabled=true, so it replaces the default back behaviour for the whole
        // life of the screen.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 创建一个 Bundle 来传递结果
                val bundle = Bundle()
                bundle.putBoolean("is_control", isControl)
                activity.onResultFinish(bundle)
            }
        })

        // Bound before the intent is read, so the PWD check can go out as soon as the service
        // connects, provided onResume has already installed serviceOkListener.
        initService()

        // Nulls are skipped here, which lets clearViewModelData reset the status without touching
        // the standby row.
        viewModel.powerChanged.observe(this@KlipperPrinterSettingActivity){
            it?.let {
                updatePowerState(it.status)
            }
        }

        // The view model's cached device is passed to deleteSuccess, not a value from the event.
        viewModel.deleteDeviceEvent.observe(this@KlipperPrinterSettingActivity) {
            deleteSuccess(device.device)
        }

        // A non-null super-login result means local access was granted, so device data is fetched
        // next.
        viewModel.superLoginData.observe(this@KlipperPrinterSettingActivity){
            it?.let {
                viewModel.getMachineDevices()
            }
        }
        // Result of checkLocateAuthorized. A klippy_state of "unauthorized" means the local
        // password failed, so super login is tried. Any other state, including a missing result
        // that defaults to "error", goes straight to getMachineDevices.
        viewModel.unauthorizedData.observe(this@KlipperPrinterSettingActivity){
            it?.let { response ->
                val klippyState = response.result?.klippy_state ?: "error"
                val isLocalPwdError = "unauthorized" == klippyState
                LogUtils.logGGQ("本地验证密码：${response.result?.klippy_state}=${isLocalPwdError}=${response.error?.message}")
                if (isLocalPwdError){
                    viewModel.superLogin()
                }else{
                    viewModel.getMachineDevices()
                }
            }
        }

        // On success, a non-empty new password is stored with updateDevicePwd. On failure the
        // password dialog is shown again so the user can retry.
        viewModel.chgWifiPwdData.observe(this@KlipperPrinterSettingActivity){
            it?.let {
                if (it.isSuccess){
                    it.newPwd?.let { it1 -> if (it1.isNotEmpty()) viewModel.updateDevicePwd(it1) }
                }else{
                    showVerifyPwdDialog()
                }
            }
        }


        // A missing intent or extra both count as false.
        isControl = intent?.getBooleanExtra("is_control", false) ?: false
        val jsonDevice = intent?.getStringExtra("wrapper_device")
        LogUtils.logGGQ("是否控制页：$isControl")
        if (UIUtils.isNotEmpty(jsonDevice)) {
            try {
                val wrapperDevice = GsonUtils.fromJson(jsonDevice, WrapperDevice::class.java)
                if (wrapperDevice != null) {
                    // Only fills an empty view model, so a device already held in the app-wide
                    // view model wins over the one in the intent.
                    if (!viewModel.isDeviceInitialized()) viewModel.device = wrapperDevice
                }
            } catch (e: Exception) {
                LogUtils.logQ("WrapperDevice Error：${e.message}")
            }
        }
        binding?.let {
            it.tvModel.text = ConvertUtils.getShowModel(PrintUtils.getDeviceModel(device.device))
            if (device.host.length > 0) {
                it.tvIp.text = device.host
                it.llIp.toVisible()
            }

            it.tvImei.text = device.imei
            it.tvDeviceNickname.text = device.deviceName
        }

        // Three paths: remote and not from control fetches ICE servers and then starts or reuses
        // WebRTC; remote from control fetches device data directly without starting WebRTC here;
        // local starts the password check, whose result arrives in unauthorizedData.
        if (viewModel.isRemote()) {
            if (!isControl) {
                viewModel.getIceServers { iceServer ->
                    LogUtils.logWebRTC("请求IceServers结果：$iceServer")
                    viewModel.setWebRtcCallback(this@KlipperPrinterSettingActivity)
                    WebRtcManager.getInstance.setDevice(device)
                    // An open channel is reused, so no new offer is sent and device data is
                    // requested at once.
                    if (!WebRtcManager.getInstance.isChannelOpen()) {
                        // Drops the power status from any earlier session so it cannot drive the
                        // standby row before the new connection reports one.
                        clearViewModelData()
                        viewModel.initWebRtc(iceServer)
                    } else {
                        LogUtils.logGGQ("WebRTC已初始化，直接获取设备信息")
                        viewModel.getMachineDevices()
                    }
                }
            } else {
                viewModel.getMachineDevices()
            }
        } else {
            viewModel.checkLocateAuthorized()
        }
    }

    /**
     * Assigns the LiveData value directly, so it must run on the main thread; the powerChanged
     * observer ignores the null.
     */
    private fun clearViewModelData() {
        viewModel.powerChanged.value = null
    }


    /**
     * "off" enables the row and shows tvDeviceStandby; "on" enables it and hides that view; any
     * other non-empty status disables the row and greys the label. Null or empty leaves the row as
     * it was.
     */
    private fun updatePowerState(state: String?) {
        if (state.isNullOrEmpty()) return
        binding?.let {
            if ("off" == state) {
                it.llDeviceStandby.isClickable = true
                it.llDeviceStandby.isFocusable = true
                it.tvDeviceStandby.toVisible()
                it.tvDeviceStandbyLable.setTextColor(defColor)
            } else if ("on" == state) {
                it.llDeviceStandby.isClickable = true
                it.llDeviceStandby.isFocusable = true
                it.tvDeviceStandby.toGone()
                it.tvDeviceStandbyLable.setTextColor(defColor)
            } else {
                LogUtils.logGGQ("不可点击")
                it.llDeviceStandby.isClickable = false
                it.llDeviceStandby.isFocusable = false
                it.tvDeviceStandby.toGone()
                it.tvDeviceStandbyLable.setTextColor(disableColor)
            }
        }
    }

    /**
     * One dialog serves both the change-password row and an "INCORRECT" PWD reply. Input must be 5
     * to 8 characters: "abcd" (4) only toasts, while "abcde" (5) calls chgWifiPwd, whose result
     * arrives in chgWifiPwdData.
     */
    private val verifyPwdDialog: InputPasswordDialog by lazy {
        InputPasswordDialog(
            this@KlipperPrinterSettingActivity,
            object :
                InputPasswordDialog.OnClickListener {
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onConfirm(inputPassword: String?) {
                    super.onConfirm(inputPassword)
                    if (inputPassword.isNullOrEmpty() || !(inputPassword.length in 5..8)) {
                        viewModel.defUI.onToast(getResString(R.string.input_password))
                        return
                    }

                    viewModel.chgWifiPwd(inputPassword)
                }
            }
        )
    }


    override fun setContentLayout() {
        super.setContentLayout()
        // binding stays null until this runs, so earlier view code would silently do nothing.
        binding = ActivityKlipperSetting2Binding.inflate(layoutInflater)
        setContentView(binding?.root)
    }

    /**
     * Registered as a field initializer because androidx requires result launchers to be
     * registered before the activity is started. Only RESULT_OK triggers a reload of the name.
     */
    private val addDeviceNicknameLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                refreshDeviceNickname()
            }
        }

    private val deviceDao: KDeviceDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).kDeviceDao()
    }

    /**
     * Unlike the preheat screen, this passes the device as fastjson JSON under the same "myParam"
     * key.
     */
    private fun addDeviceNickname() {
        val intent = Intent(this, DeviceNicknameActivity::class.java)
        intent.putExtra(
            "myParam",
            JSON.toJSONString(device.device)
        )
        addDeviceNicknameLauncher.launch(intent)
    }

    /**
     * Looks up the stored row by uuid and imei on the IO dispatcher, then switches to Main to show
     * the nickname, or the name when the nickname is empty. If no row matches, the label is left
     * unchanged.
     */
    private fun refreshDeviceNickname() {
        launch(Dispatchers.IO) {
            val data: DeviceItem? =
                deviceDao.getDeviceByUuidAndImei(device.uuid, device.imei)
            data?.let {
                withContext(Dispatchers.Main) {
                    if (TextUtils.isEmpty(data.nickname)) {
                        binding?.tvDeviceNickname?.text = data.name.toString()
                    } else {
                        binding?.tvDeviceNickname?.text = data.nickname.toString()
                    }

                }
            }
        }
    }


    /**
     * Nothing is bound when the user is not logged in. mqttService then stays null, and every
     * sendKlipperData call through the safe call is skipped.
     */
    private fun initService() {
        if (UserUtils.isLogin()) {
            // 绑定服务
            isMqttBound = bindService(
                Intent(this@KlipperPrinterSettingActivity, MqttService::class.java),
                mqttServiceConnection,
                BIND_AUTO_CREATE
            )
        }
    }


    /**
     * Guarded by isMqttBound because Android throws IllegalArgumentException when a connection
     * that is not registered is unbound.
     */
    private fun unbindService() {
        if (isMqttBound) {
            unbindService(mqttServiceConnection)
            isMqttBound = false
        }
    }

    /**
     * Clears the candidate gate and the queue on every exit. The peer connection and the app-scoped
     * view model's data and observers are kept when the control page opened this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 重置公共状态
        canSendOfferCandidates.set(false)
        pendingLocalCandidates.clear()
        unbindService()
        if (!isControl) {
            WebRtcManager.getInstance.resetPeerConnection()
            viewModel.clearData()
            viewModel.clearObserver(this@KlipperPrinterSettingActivity)
        }
    }


    /**
     * Nothing happens when isInit is false. The version string is parsed as a float, for example
     * "3.1" to 3.1f, and that value later decides between trickle and single-SDP signalling.
     */
    override fun initialized(isInit: Boolean, iceServers: IceServers?) {
        if (isInit) {
            // 重置候选门控与待发送队列
            canSendOfferCandidates.set(false)
            pendingLocalCandidates.clear()
            LogUtils.logGGQ("WebRTC FLOW init peer, reset candidate gate and queue")
            val version = device.version.toFloat()
            val imeiCode = device.imei
            viewModel.createOffer(
                peerConnectionObserverAdapter,
                version,
                imeiCode,
                iceServers!!
            )
        }
    }


    /**
     * Overridden only to log, so setup stays silent here while onDismissDialog still hides any
     * loading view.
     */
    override fun onShowDialog() {
        super.onShowDialog()
        LogUtils.logGGQ("设置页静默建立 WebRTC 连接, 不显示加载中")
    }

    override fun onDismissDialog() {
        super.onDismissDialog()
        dismissLoading()
    }

    /**
     * Builds {ver, cmd:"SDP", imei, uuid, data:{type, sdp, ice_servers, cameras}}. A version of
     * 3.1 gives type "offer_trickle"; 3.0 gives "offer". A null SDP is sent as an empty string,
     * and ice_servers is added only when the list is non-empty.
     */
    override fun onOffer(localSdp: String?, iceServers: IceServers?) {
        val sendType = if(device.version.toFloat() >= 3.1f) "offer_trickle" else "offer"
        LogUtils.logQ("发送 onOffer ${sendType}")
        val dataJson = JSONObject()
        val json = JSONObject()
        json["ver"] = device.version
        json["cmd"] = "SDP"
        json["imei"] = device.imei
        json["uuid"] = device.uuid
        dataJson["type"] = sendType

        dataJson["sdp"] = localSdp ?: ""
        if (iceServers != null && !iceServers.iceServers.isNullOrEmpty()) {
            dataJson["ice_servers"] = iceServers.iceServers
            // getOrNull yields null when the list has fewer than two entries, so the log then
            // shows an empty username.
            val turnUsername = iceServers.iceServers?.getOrNull(1)?.username ?: ""
            LogUtils.logGGQ("WebRTC MQTT send ice_servers TURN username=$turnUsername")
        }
        dataJson["cameras"] = "Camera"
        json["data"] = dataJson
        LogUtils.logGGQ("WebRTC FLOW send $sendType, candidateGate=${canSendOfferCandidates.get()}, pendingCandidates=${pendingLocalCandidates.size}")
        // The message is built and logged but not published once the data channel is open.
        if(WebRtcManager.getInstance.isChannelOpen()) return
        mqttService?.sendKlipperData(
            device.device,
            json,
            object : MqttService.OnTopicKlipperListener {
                override fun onSubscribeTopic(status: Boolean) {
                    LogUtils.logGGQ("发送MQTT-WebRTC createOffer : $status")
                    // Only a successful trickle publish opens the candidate gate, so queued
                    // candidates never reach the device before the offer does.
                    if (status && device.version.toFloat() >= 3.1f && sendType == "offer_trickle") {
                        LogUtils.logGGQ("WebRTC FLOW offer_trickle published, flush pending candidates")
                        sendPendingLocalCandidates()
                    }
                }
            })
    }

    /**
     * On a region switch the same PWD command as onMqttOk is resent, and its reply is handled by
     * mqttOnReadListener. Unlike onMqttOk, it is sent even when the channel is open.
     */
    override fun onSwitchCandidate() {
        LogUtils.logQ("WebRTC FLOW region switch, resend PWD verify")
        val json = JSONObject()
        val dataJson = JSONObject()
        json["cmd"] = "PWD"
        dataJson["username"] = "_SUPER_USER_"
        dataJson["password"] = device.pwd
        json["data"] = dataJson
        mqttService?.sendKlipperData(
            device.device,
            json,
            object : MqttService.OnTopicKlipperListener {
                override fun onSubscribeTopic(status: Boolean) {
                    LogUtils.logQ("发送MQTT=重发密码校验：$status")
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_klipper_setting2
    }

    /**
     * Set in onServiceConnected and null until then.
     */
    protected var mqttService: MqttService? = null
    private var isMqttBound = false
    /**
     * Non-null only between onResume and onPause, so a service connection made while the screen is
     * paused sends no PWD check.
     */
    private var onServiceOkListener: OnServiceOkListener? = null

    private val serviceOkListener = object : OnServiceOkListener {
        // Starts remote signalling with a PWD command carrying the stored device password; an "OK"
        // reply leads to onPasswordVerified.
        override fun onMqttOk() {
            val dataJson = JSONObject()
            val json = JSONObject()
            json["cmd"] = "PWD"
            dataJson["username"] = "_SUPER_USER_"
            dataJson["password"] = device.pwd
            json["data"] = dataJson
            if (WebRtcManager.getInstance.isChannelOpen()) {
                // 通道已经开通，密码校验命令不需要发送
                return
            }
            mqttService?.sendKlipperData(
                device.device,
                json,
                object : MqttService.OnTopicKlipperListener {
                    override fun onSubscribeTopic(status: Boolean) {
                        LogUtils.logGGQ("发送MQTT-校验密码：$status")
                    }
                })
        }

        // Both callbacks are required by the interface and do nothing here.
        override fun onDtlsOk() {
        }

        override fun onUdpOk() {
        }
    }

    fun setOnServiceOkListener(onServiceOkListener: OnServiceOkListener?) {
        this.onServiceOkListener = onServiceOkListener
    }

    // 定义 ServiceConnection 来管理 Service 生命周期
    private val mqttServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast assumes the binder comes from MqttService, as bindService in initService
            // requests.
            val myBinder = service as MqttService.MyBinder
            // 获取 Service 实例
            mqttService = myBinder.getService()
            // The read listener is installed before onMqttOk fires, so the reply to the PWD check
            // cannot arrive unheard.
            mqttService?.setOnReadListener(mqttOnReadListener)
            isMqttBound = true
            onServiceOkListener?.onMqttOk()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // The binding stays registered until unbindService, so the flag and mqttService are kept.
        }
    }

    private val mqttOnReadListener = object : MqttService.OnReadListener {
        // Parses each message with fastjson2 and reacts only to "cmd". "SDP" goes to
        // sendCreateAnswer. For "PWD", "INCORRECT" opens the password dialog, "OK" calls
        // onPasswordVerified with the float version, and any other non-empty text is shown as a
        // toast. Parse errors are caught and logged.
        override fun onRead(message: String) {
            LogUtils.logGGQ("WebRTC MQTT消息 onRead ：$message")
            if (!TextUtils.isEmpty(message)) {
                try {
                    val jsonObject = JSONObject.parseObject(message)
                    if (jsonObject == null) return
                    if (jsonObject.containsKey("cmd")) {
                        val cmd = jsonObject.getString("cmd")
                        if (TextUtils.equals("SDP", cmd)) {
                            sendCreateAnswer(jsonObject)
                        } else if (TextUtils.equals("PWD", cmd)) {
                            val data = jsonObject.getString("data")
                            if ("INCORRECT" == data) {
                                showVerifyPwdDialog()
                            } else if ("OK" == data) {
                                LogUtils.logGGQ("发送 onOffer 密码校验成功")
                                WebRtcManager.getInstance.onPasswordVerified(device.version.toFloat())
                            } else {
                                if (UIUtils.isNotEmpty(data)) {
                                    viewModel.defUI.onToast(data)
                                }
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

    override fun onResume() {
        super.onResume()
        // Pairs with onPause: the read listener and the ok listener are both restored here.
        mqttService?.setOnReadListener(mqttOnReadListener)
        setOnServiceOkListener(serviceOkListener)
    }

    override fun onPause() {
        super.onPause()
        // Clearing the read listener means MQTT messages that arrive while paused are not handled
        // by this screen.
        mqttService?.setOnReadListener(null)
        setOnServiceOkListener(null)
    }

    /**
     * Dispatches on data.type; unknown types are ignored. If "data" is missing, getJSONObject
     * returns null and the call that follows throws, which the catch in onRead logs.
     */
    private fun sendCreateAnswer(jsonObject: JSONObject) {
        val data = jsonObject.getJSONObject("data")
        val type = data.getString("type")
        LogUtils.logGGQ("sendCreateAnswer：$data")
        when (type) {
            "answer_candidate" -> {
                LogUtils.logGGQ("WebRTC FLOW answer_candidate received")
                handleAnswerIceCandidate(data)
            }

            "answer" -> {
                LogUtils.logQ("WebRTC answer")
                // A plain answer ends trickle for this session: the gate closes and queued
                // candidates are dropped.
                canSendOfferCandidates.set(false)
                pendingLocalCandidates.clear()
                val answerSdp = data.getString("sdp")
                WebRtcManager.getInstance.createAnswer(answerSdp)
            }
            "error" -> {
                // An error reply with a non-empty message opens a dialog whose confirm closes this
                // screen.
                val msg = data.getString("message")
                if (UIUtils.isNotEmpty(msg)) {
                    showErrorDialog(msg)
                }
            }
            "answer_trickle" -> {
                LogUtils.logQ("WebRTC answer_trickle")
                val answerSdp = data.getString("sdp")
                LogUtils.logGGQ("WebRTC FLOW answer_trickle received, set remote answer and flush candidates")
                WebRtcManager.getInstance.createAnswer(answerSdp)
                // 先设置远端 answer，再发送待发的本地候选
                sendPendingLocalCandidates()
            }
        }
    }

    /**
     * The message is checked again here, so an empty one never opens a dialog.
     */
    private fun showErrorDialog(msg: String) {
        if (UIUtils.isNotEmpty(msg)) {
            TipsDialog(this@KlipperPrinterSettingActivity, msg, null, null,
                object : TipsDialog.OnClickListener {
                    override fun onCancel() {
                        super.onCancel()
                    }

                    override fun onConfirm() {
                        super.onConfirm()
                        onFinish()
                    }
                }
            ).show()
        }
    }

    private fun showVerifyPwdDialog() {
        if (!verifyPwdDialog.isShowing) verifyPwdDialog.show()
    }

    /**
     * Both are concurrent types, so the peer-connection observer and the MQTT callbacks can use
     * them without extra locking. The queue holds candidates gathered before the gate opens.
     */
    private val pendingLocalCandidates = LinkedBlockingQueue<IceCandidate>()
    private val canSendOfferCandidates = AtomicBoolean(false)

    private val peerConnectionObserverAdapter: PeerConnectionObserverAdapter by lazy {
        object : PeerConnectionObserverAdapter("app") {
            /**
             * Only for version 3.1 and up: a candidate goes out at once when the gate is open and
             * is queued otherwise. Below 3.1, single candidates are never sent.
             */
            override fun onIceCandidate(candidate: IceCandidate?) {
                super.onIceCandidate(candidate)
                candidate?.let {
                    if ("UNKNOWN" == candidate.adapterType.name) {
                        LogUtils.logGGQ("WebRTC UNKNOWN")
                    }
                    if (device.version.toFloat() >= 3.1f) {
                        if (canSendOfferCandidates.get()) {
                            LogUtils.logGGQ("WebRTC FLOW local candidate ready, send immediately")
                            sendOfferIceCandidate(candidate)
                        } else {
                            LogUtils.logGGQ("WebRTC FLOW local candidate ready, save pending, pendingCandidates=${pendingLocalCandidates.size + 1}")
                            pendingLocalCandidates.offer(candidate)
                            if (canSendOfferCandidates.get()) sendPendingLocalCandidates()
                        }
                    }
                }
            }

            override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState?) {
                super.onIceGatheringChange(newState)
                newState?.let {
                    LogUtils.logQ("onIceGatheringChange===>" + newState.name)
                    LogUtils.logGGQ("WebRTC FLOW ice gathering state=${newState.name}")
                    // For example version "3.0" gives 3.0f, below 3.1, so the full local SDP is
                    // sent only once gathering reaches COMPLETE.
                    if (device.version.toFloat() < 3.1f && newState == PeerConnection.IceGatheringState.COMPLETE) {
                        // 低于3.1版本，同时candidate收集完毕
                        WebRtcManager.getInstance.sendLocalSdpToRemote(device.version.toFloat())
                    }
                }
            }
        }
    }

    /**
     * The gate opens before draining, so candidates that arrive during the flush are sent directly
     * instead of being queued. poll returns null once the queue is empty, which ends the loop.
     */
    fun sendPendingLocalCandidates() {
        LogUtils.logGGQ("WebRTC FLOW enable candidate sending, pendingCandidates=${pendingLocalCandidates.size}")
        canSendOfferCandidates.set(true)
        while (true) {
            val candidate = pendingLocalCandidates.poll() ?: break
            sendOfferIceCandidate(candidate)
        }
        LogUtils.logGGQ("WebRTC FLOW pending candidates flushed, candidateGate=${canSendOfferCandidates.get()}, pendingCandidates=${pendingLocalCandidates.size}")
    }

    /**
     * Uses the same envelope as the offer, with type "offer_candidate" and the candidate's sdp,
     * sdp_mid and sdp_mline_index.
     */
    fun sendOfferIceCandidate(candidate: IceCandidate) {
        LogUtils.logQ("发送 sendOfferIceCandidate")
        LogUtils.logGGQ("WebRTC FLOW send offer_candidate, mid=${candidate.sdpMid}, index=${candidate.sdpMLineIndex}, adapter=${candidate.adapterType.name}")
        // ICE候选转JSON
        val json = JSONObject()
        json["ver"] = device.version
        json["cmd"] = "SDP"
        json["imei"] = device.imei
        json["uuid"] = device.uuid
        val dataJson = JSONObject()
        dataJson["type"] = "offer_candidate"
        dataJson["sdp"] = candidate.sdp
        dataJson["sdp_mid"] = candidate.sdpMid
        dataJson["sdp_mline_index"] = candidate.sdpMLineIndex
        dataJson["cameras"] = "Camera"
        json["data"] = dataJson
        // 通过MQTT发送给对端
        LogUtils.logWebRTC("sendOfferIceCandidate")
        // Like onOffer, the message is dropped once the data channel is open.
        if (WebRtcManager.getInstance.isChannelOpen()) return
        mqttService?.sendKlipperData(
            device.device,
            json,
            object : MqttService.OnTopicKlipperListener {
                override fun onSubscribeTopic(status: Boolean) {
                    LogUtils.logGGQ("发送MQTT-WebRTC offer_candidate : $status")
                }
            })
    }

    /**
     * Turns an "answer_candidate" payload into an IceCandidate for the peer. For example
     * {sdp:"candidate:...", sdp_mline_index:1} with no sdp_mid gives IceCandidate("0", 1, sdp).
     * Parse errors are logged and the candidate is dropped.
     */
    fun handleAnswerIceCandidate(jsonData: JSONObject) {
        try {
            val sdp = jsonData.getString("sdp") ?: ""
            // 关键1：忽略空candidate（兼容null）
            if (sdp.isBlank()) {
                return
            }
            // 关键2：补充IceCandidate所需核心参数（不能只传sdp）
            val sdpMid = jsonData.getString("sdp_mid") ?: "0"
            val sdpMLineIndex = jsonData.getInteger("sdp_mline_index") ?: 0
            // 构建IceCandidate对象（必须包含sdpMid和sdpMLineIndex）
            val iceCandidate = IceCandidate(
                sdpMid,
                sdpMLineIndex,
                sdp
            )
            WebRtcManager.getInstance.addIceCandidate(iceCandidate)
        } catch (e: Exception) {
            LogUtils.logGGQ("handleAnswerIceCandidate 异常：${e.message}")
        }
    }

    /**
     * 关闭会话
     */
    private fun cleanupWebRTC() {
        // Errors from closeChannel are printed and not rethrown.
        try {
            WebRtcManager.getInstance.closeChannel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
