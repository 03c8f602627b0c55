/*
 * Adds a printer to the user's list and returns it to the caller as JSON in the "device" result
 * extra. The serial and password are checked, and then the serial is checked against the imei list
 * passed in by the caller. The serial is posted to the server's addDevice endpoint. On most
 * outcomes the device and its default preheat presets are saved locally through checkOkDevice, and
 * addSuccess then finishes the screen. A second path opens AddDeviceLocalActivity and passes its
 * result straight through. A third path searches for printers over UDP and DTLS. It uses the
 * shared isAdding flag, the deviceList set and a LifecycleHandler message chain, and it finishes
 * in onRead when a PWD reply comes back.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson2.JSON as FastJson2
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.databinding.ActivityAddDeviceRemoteBinding
import com.dorritro.creatbotmoblie.dialog.WaitDialog
import com.dorritro.creatbotmoblie.ui.control.CaptureActivity
import com.dorritro.creatbotmoblie.util.LuhnUtil
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.data.QRInfo
import com.dorritro.creatbotmoblie.v3.manager.LifecycleHandler
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.AddRemoteDeviceViewModel
import com.google.gson.Gson
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddDeviceRemoteActivity() : BaseV3ServiceActivity() {
    /**
     * Stays null until setContentLayout inflates it, so every view access goes through a safe
     * call.
     */
    private var binding: ActivityAddDeviceRemoteBinding? = null
    /**
     * Read once on first use and stamped onto every device this screen saves.
     */
    private val uuid: String by lazy {
        UserUtils.getUuid()
    }
    private val colorNormal: Int by lazy {
        UIUtils.getColor(R.color.gray)
    }
    private val colorActive: Int by lazy {
        UIUtils.getColor(R.color.cold_blue)
    }
    /**
     * Holds the last parsed scan; only its machine_id is used, to fill the serial field.
     */
    private var qrInfo: QRInfo? = null
    /**
     * Serials the caller already has, filled in initData from the "imei_list" extra; used to
     * reject duplicates and passed on to the local-add screen.
     */
    private val imeiList = mutableListOf<String>()
    private val viewModel: AddRemoteDeviceViewModel by viewModels()
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.iTitle?.tvTitle?.text = getString(R.string.add_printer)
        binding?.iTitle?.ivBack?.setOnClickListener {
            onFinish()
        }
        binding?.llLocalDevice?.setOnClickListener {
            addLocalDevice()
        }
        // 显示/隐藏密码
        binding?.ibtnEye?.setOnClickListener { togglePasswordVisibility() }
        // 扫描二维码
        binding?.ibtnScan?.setOnClickListener { onLaunchScan() }
        // 提交
        binding?.btnSubmit?.setOnClickListener {
            // Both fields are trimmed, then checked in order: the Luhn check on the serial, then
            // the password rule, then duplicates against imeiList, before any request is made.
            val wifiId = binding?.etSn?.text.toString().trim()
            val wifiPwd = binding?.etPassword?.text.toString().trim()
            if (!LuhnUtil.isLuhnCheck(true, wifiId)) {
                showToast(getResString(R.string.warning_luhn))
                return@setOnClickListener
            }
            if (!LuhnUtil.isPasswordCheck(wifiPwd)) {
                showToast(getResString(R.string.isValidatePWD))
                return@setOnClickListener
            }
            KeyboardUtils.hideSoftInput(this)
            if (ConvertUtils.isExistImei(wifiId, imeiList)) {
                showToast(getResString(R.string.msg_8))
                return@setOnClickListener
            }
            submitRemoteDevice(wifiId, wifiPwd)
        }

        // Both watchers apply the same rule: the submit button is enabled only while both trimmed
        // fields are non-empty.
        binding?.etSn?.addTextChangedListener(wifiIdTextWatcher)
        binding?.etPassword?.addTextChangedListener(wifiPwdTextWatcher)
    }

    private fun addLocalDevice() {
        val addDevice = Intent(this, AddDeviceLocalActivity::class.java)
        addDevice.putStringArrayListExtra("imei_list", ArrayList(imeiList))
        addLocalLauncher.launch(addDevice)
    }

    /**
     * Clears earlier results, starts discovery on both services and schedules WHAT_SEARCH_DEVICE
     * after 6000 ms. Hosts found in the meantime arrive through onReadHost into deviceList, and
     * isAdding lets onRead accept PWD replies. The two parameters are not read.
     */
    private fun submitLocalDevice(wifiId: String, wifiPwd: String) {
        deviceList.clear()
        udpService?.startSendSCA()
        dtlsService?.sendSSDP()
        lifecycleHandler.sendEmptyMessageDelayed(WHAT_SEARCH_DEVICE, SEARCH_DEVICE_DELAY_MILLIS)
        showLoading()
        isAdding = true
    }

    /**
     * Guest accounts get the msg_6 toast and no request is sent.
     */
    private fun submitRemoteDevice(wifiId: String, wifiPwd: String) {
        if (UserUtils.isGuest()) {
            showToast(getResString(R.string.msg_6))
            return
        }
        addDevice(wifiId, wifiPwd)
    }

    /**
     * Both listeners are installed again on every resume, before super.onResume runs.
     */
    override fun onResume() {
        onServiceOkListener = (object : OnServiceOkListener {
            override fun onUdpOk() {
                LogUtils.logGGQ("sendGClientSCA on udp ok")
            }

            override fun onDtlsOk() {
            }

            override fun onMqttOk() {
            }
        })
        onReadListener = (object : OnReadListener {
            override fun onRead(mType: String, data: String) {
                // Only replies whose "cmd" is "PWD" are handled; other commands fall through
                // without effect.
                val readData = JSON.parseObject(data)
                when (readData.getString("cmd")) {
                    "PWD" -> {
                        // PWD replies are ignored unless a local search has been started through
                        // submitLocalDevice.
                        if (!isAdding) {
                            return
                        }
                        LogUtils.logGGQ("添加本地设备 onRead data：$data")
                        val pd = readData.getString("data")
                        // A "data" value containing "OK" means the password was accepted. The
                        // first discovered device with the same imei is marked local and added,
                        // then saved through checkOkDevice. If no device matches, nothing happens
                        // and the wait dialog stays open.
                        if (pd.contains("OK")) {
                            val imei = readData.getString("imei")
                            deviceList.forEach {
                                if (it.imei == imei) {
                                    it.uuid = uuid
                                    it.isRemote = false
                                    it.is_add = true
                                    checkOkDevice(it)
                                    return
                                }
                            }
                        } else {
                            showToast(getString(R.string.isValidatePWD))
                            WaitDialog.close()
                        }
                    }
                }
            }

            override fun onReadHost(mType: String, item: DeviceItem) {
                item?.let {
                    addItemToList(it)
                }
            }
        })
        super.onResume()
    }

    private fun addItemToList(deviceItem: DeviceItem) {
        // Each discovered host takes the password typed at that moment; the VERIFY command later
        // sends this value.
        deviceItem.pwd = binding?.etPassword?.text.toString().trim()
        deviceList.add(deviceItem)
        LogUtils.logGGQ("搜索本地设备===》${deviceItem.imei}")
    }

    private fun fillScanResult(scanResult: String) {
        try {
            // The JSON is taken as the text after the first "?"; with no "?" the whole string is
            // parsed. A parse failure is only logged and the serial field is left unchanged.
            val json = scanResult.substringAfter("?")
            qrInfo = Gson().fromJson(json, QRInfo::class.java)
            qrInfo?.apply {
                LogUtils.logGGQ("扫码信息：$qrInfo")
                binding?.etSn?.setText(machine_id)
            }

        } catch (_: Exception) {
            LogUtils.logGGQ("扫码解析失败")
        }
    }

    private fun onLaunchScan() {
        // Uses the custom CaptureActivity with any barcode format, camera 0, no beep and rotation
        // allowed.
        val options = ScanOptions().apply {
            setCaptureActivity(CaptureActivity::class.java)
            setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES)
            setPrompt(getString(R.string.qr_tips))
            setCameraId(0)
            setBeepEnabled(false)
            setOrientationLocked(false)
            setBarcodeImageEnabled(true)
        }
        barcodeLauncher.launch(options)
    }

    private val addLocalLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only a RESULT_OK result carrying a parsable "device" extra is forwarded. addSuccess then
        // closes this screen as well, and nothing is written to the database here.
        if (it.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }

        val data = it.data ?: return@registerForActivityResult
        try {
            val strItem = data.getStringExtra("device")
            val deviceItem = Gson().fromJson(strItem, DeviceItem::class.java)
            deviceItem?.let { item ->
                addSuccess(item)
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("添加本地设备 addLocalLauncher ERROR：${e.message}")
        }
    }

    private val barcodeLauncher = registerForActivityResult(ScanContract()) {
        // Cancelled or empty scans return without touching the form.
        if (!UIUtils.isNotEmpty(it.contents)) return@registerForActivityResult
        val contents = it.contents
        LogUtils.logGGQ("设备序列号：$contents")
        fillScanResult(contents)
    }

    private fun checkWiFiId(): Boolean {
        val wifiId = binding?.etSn?.text.toString().trim()
        return wifiId.isNotEmpty()
    }

    private fun checkWiFiPwd(): Boolean {
        val wifiPwd = binding?.etPassword?.text.toString().trim()
        return wifiPwd.isNotEmpty()
    }

    private val wifiIdTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            binding?.btnSubmit?.isEnabled = checkWiFiId() && checkWiFiPwd()
        }
    }

    private val wifiPwdTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            binding?.btnSubmit?.isEnabled = checkWiFiId() && checkWiFiPwd()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Loading and toast events from the view model are shown on this screen.
        viewModel.defUI.apply {
            showDialog.observe(this@AddDeviceRemoteActivity) {
                showLoading()
            }
            dismissDialog.observe(this@AddDeviceRemoteActivity) {
                dismissLoading()
            }
            toastEvent.observe(this@AddDeviceRemoteActivity) {
                showToast(it)
            }
        }
        // Cleared before refilling from the intent so that calling this again does not stack up
        // entries.
        imeiList.clear()
        intent?.apply {
            getStringArrayListExtra("imei_list")?.let {
                if (it.isNotEmpty()) {
                    imeiList.addAll(it)
                }
            }
        }
    }

    override fun setContentLayout() {
        binding = ActivityAddDeviceRemoteBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    /**
     * 显示/隐藏密码
     */
    private fun togglePasswordVisibility() {
        binding?.apply {
            // A null transformation means the text is visible, so the eye button is selected
            // exactly when the password is shown.
            if (etPassword.transformationMethod == null) {
                etPassword.transformationMethod = PasswordTransformationMethod()
                ibtnEye.isSelected = false
            } else {
                etPassword.transformationMethod = null
                ibtnEye.isSelected = true
            }
            // Keeps the cursor at the end of the password after the switch.
            etPassword.setSelection(etPassword.text.length)
        }
    }

    /**
     * 添加设备
     */
    private fun addDevice(wifiId: String, wifiPwd: String) {
        // Checks duplicates again because this method does not depend on the submit handler's
        // checks.
        if (ConvertUtils.isExistImei(wifiId, imeiList)) {
            showToast(getResString(R.string.msg_8))
            return
        }
        val deviceItem = DeviceItem().apply {
            pwd = wifiPwd
            imei = wifiId
            uuid = this@AddDeviceRemoteActivity.uuid
            is_add = true
            isRemote = false
            // A serial that is not a number marks a Klipper device with version 3. For example,
            // "AB12" gives isKlipper true, and "123456" leaves the version unchanged.
            isKlipper = !UIUtils.isNumber(wifiId)
            if (isKlipper) {
                version = 3f;
            }
            // The name is the one stored for this imei; a model is derived only when that name is
            // non-empty.
            name = UserUtils.getDeviceName(imei)
            if (!TextUtils.isEmpty(name)) {
                model = PrintUtils.getTypeByName(name)
            }

        }
        // 显示等待框
        WaitDialog.getInstance(R.string.add_device_loading)
            .setTimeOut(30000)
            .setOnCanceledListener(object : WaitDialog.OnCanceledListener {
                // The dialog's 30000 ms timeout takes no action here.
                override fun onTimeout() {

                }

                override fun onCanceled() {
                    viewModel.requestUtils.cancelAll(this)
                }
            })
            .show(supportFragmentManager, "wait_dialog")
        // Sends the user id, this phone's terminal id and the serial and password to addDevice
        // under Constant.ROOT.
        val params: MutableMap<String, String> = mutableMapOf()
        params["userId"] = UserUtils.getUuid()
        params["terminalID"] = MyPhoneUtils.getDeviceId(MyApplication.shared())
        params["wifiId"] = wifiId
        params["wifiPwd"] = wifiPwd
        viewModel.requestUtils.post(
            Constant.ROOT, "addDevice", params,
            object : RequestUtils.OnListener {
                override fun onSuccess(res: String?) {
                    try {
                        if (UIUtils.isNotEmpty(res)) {
                            LogUtils.logGGQ("添加远程设备 onSuccess ：$res")
                            val json = FastJson2.parseObject(res)
                            val code = json.getString("code")
                            // Code "1" marks the device remote and stores its name. Code "6"
                            // closes the dialog and opens login without saving. Any other code, an
                            // empty body, onFail or a network error saves the device as local
                            // only.
                            if (code == "1") {
                                deviceItem.isRemote = true
                                UserUtils.setDeviceName(deviceItem.imei, deviceItem.name)
                                checkOkDevice(deviceItem)
                            } else if (code == "6") {
                                runOnUiThread {
                                    WaitDialog.close()
                                    MyUtils.showGoLogin(this@AddDeviceRemoteActivity)
                                }
                            } else {
                                // 保留本地
                                LogUtils.logGGQ("添加远程设备绑定失败 code=$code, 保留本地: $wifiId")
                                checkOkDevice(deviceItem)
                            }
                        } else {
                            checkOkDevice(deviceItem)
                        }
                    } catch (e: Exception) {
                        // A parse error saves the device as local only, like the other fallbacks.
                        LogUtils.logGGQ("添加远程设备 onSuccess ERROR：${e.message}，保留本地")
                        checkOkDevice(deviceItem)
                    }
                }

                override fun onFail(res: String?) {
                    LogUtils.logGGQ("添加远程设备 onFail ：$res，保留本地")
                    checkOkDevice(deviceItem)
                }

                override fun onNetErrorAck() {
                    LogUtils.logGGQ("添加远程设备 onNetErrorAck，保留本地")
                    checkOkDevice(deviceItem)
                }
            })
    }

    internal val deviceDao by lazy { AppDatabase.getInstance(MyApplication.shared()).kDeviceDao() }
    internal val preheatKlipperDao by lazy { AppDatabase.getInstance(MyApplication.shared()).preheatKlipperDao() }
    private val preheatSettingDao by lazy { AppDatabase.getInstance(MyApplication.shared()).kPreheatSettingsDao() }
    internal fun checkOkDevice(device: DeviceItem) {
        // createTime is set before the work moves to IO. The presets row and then the device row
        // are written there, and the dialog is closed and the result returned back on the main
        // thread.
        device.createTime = TimeUtils.getNowMills()
        launch(Dispatchers.IO) {
            // Default presets for four materials, indexed 0 to 3, stored as one Gson JSON string.
            val defPreheatSetting = mutableListOf(
                ConvertUtils.getDefaultPreheatItem("PLA", 0),
                ConvertUtils.getDefaultPreheatItem("PETG", 1),
                ConvertUtils.getDefaultPreheatItem("ABS", 2),
                ConvertUtils.getDefaultPreheatItem("PC", 3),
            )
            // The key is uuid followed by imei; for example, uuid "u1" and imei "123" give
            // "u1123".
            val preheatKlipperItem =
                PreheatKlipperItem(device.uuid + device.imei, Gson().toJson(defPreheatSetting), false)
            preheatKlipperDao.insertPreheatKlipper(preheatKlipperItem)

            deviceDao.insertDevice(device)
            withContext(Dispatchers.Main) {
                WaitDialog.close()
                addSuccess(device)
            }
        }
    }

    /**
     * Writes the device as Gson JSON under "device", the same key the addLocalLauncher result
     * reads, then finishes with RESULT_OK.
     */
    internal fun addSuccess(deviceItem: DeviceItem) {
        val intent = Intent()
        val value = Gson().toJson(deviceItem)
        intent.putExtra("device", value)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onSafeDestroy() {
        super.onSafeDestroy();
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_remote
    }

    /*-----------------------------------本地添加设备--------------------------------------*/
    private var isAdding = false
    /**
     * Filled by onReadHost and cleared at the start of each search.
     */
    private val deviceList = mutableSetOf<DeviceItem>()

    companion object {
        // Length of the discovery window before the typed serial is matched.
        const val SEARCH_DEVICE_DELAY_MILLIS = 6000L

        // LifecycleHandler的消息标识
        const val WHAT_DISMISS_WAITDIALOG = 17
        const val WHAT_SEARCH_DEVICE = 18
    }

    /**
     * Created on first use, bound to this activity and to handleMessageCallback.
     */
    private val lifecycleHandler: LifecycleHandler by lazy {
        LifecycleHandler(this, handleMessageCallback)
    }

    private val handleMessageCallback = object : LifecycleHandler.HandleMessageCallback {
        override fun call(msg: Message) {
            when (msg.what) {
                // Runs after the search window ends. Among the discovered devices it finds the one
                // whose imei equals the typed serial, or shows device_no if there is none. That
                // device is registered with DTLS and sent "VERIFY," plus its password over both
                // UDP and DTLS, and the answer comes back to onRead as a PWD command.
                WHAT_DISMISS_WAITDIALOG -> {
                    runOnUiThread {
                        dismissLoading()
                        // 输入的序列号
                        val snFromUser = binding?.etSn?.text.toString().trim()
                        val localDevice = deviceList.firstOrNull { it.imei == snFromUser }
                        if (localDevice == null) {
                            showToast(getResString(R.string.device_no))
                            return@runOnUiThread;
                        }
                        dtlsService?.add(localDevice)
                        LogUtils.logGGQ("连接密码：***")
                        udpService?.sendData(localDevice, "PWD", "VERIFY," + localDevice.pwd)
                        dtlsService?.sendData(localDevice, "PWD", "VERIFY," + localDevice.pwd)
                    }
                }

                WHAT_SEARCH_DEVICE -> {
                    // Forwards at once to the dismiss step, so the delayed search always ends in
                    // the matching and verification step above.
                    lifecycleHandler.sendEmptyMessage(WHAT_DISMISS_WAITDIALOG)
                }
            }
        }
    }
}
