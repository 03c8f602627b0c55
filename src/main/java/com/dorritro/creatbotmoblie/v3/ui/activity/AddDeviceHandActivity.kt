/*
 * Lets a signed-in user register a printer by entering its serial and password, then stores it in
 * the local database whatever the server answers. The submit button is enabled only while both
 * fields are non-blank. A click passes the password through LuhnUtil.isPasswordCheck and the
 * serial through a duplicate check against the caller's "imei_list" extra, which initData loads.
 * addDevice builds a DeviceItem, shows a wait dialog and posts to the addDevice endpoint. Every
 * outcome except server code "6" or a parse exception ends in checkOkDevice, which writes default
 * preheat presets and the device on the IO dispatcher, then returns the device as JSON via
 * setResult and finishes.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import androidx.activity.viewModels
import com.alibaba.fastjson2.JSON
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao
import com.dorritro.creatbotmoblie.data.db.Dao.KPreheatSettingsDao
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.databinding.ActivityAddDeviceHandBinding
import com.dorritro.creatbotmoblie.dialog.WaitDialog
import com.dorritro.creatbotmoblie.ui.control.CaptureActivity
import com.dorritro.creatbotmoblie.util.LuhnUtil
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.AddDeviceViewModel
import com.google.gson.Gson
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *描述：手动添加设备
 */
class AddDeviceHandActivity : BaseActivity() {

    /**
     * Set in setContentLayout; every later access goes through ?. so the views are only touched
     * while the binding exists.
     */
    private var binding: ActivityAddDeviceHandBinding? = null
    private val uuid: String by lazy {
        UserUtils.getUuid()
    }
    private val viewModel: AddDeviceViewModel by viewModels()

    /**
     * Serials the caller already has, filled once in initData; checked on submit so a duplicate is
     * rejected before any dialog or network request.
     */
    private val imeiList = mutableListOf<String>()
    private val deviceDao: KDeviceDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).kDeviceDao()
    }
    private val preheatKlipperDao: PreheatKlipperDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).preheatKlipperDao()
    }
    private val preheatSettingDao: KPreheatSettingsDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).kPreheatSettingsDao()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_hand
    }

    override fun setContentLayout() {
        binding = ActivityAddDeviceHandBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.run {
            iTitle.tvTitle.text = getString(R.string.add_manually)
            iTitle.ivBack.setOnClickListener { onFinish() }
            ibtnEye.setOnClickListener { togglePasswordVisibility() }
            ibtnScan.setOnClickListener { onLaunchScan() }
            btnSubmit.setOnClickListener {
                // Both values are trimmed, so spaces typed or pasted around the serial or password
                // are never sent or stored.
                val WIFIID = binding?.etSn?.text.toString().trim()
                val WIFIPWD = binding?.etPassword?.text.toString().trim()

                // The password is checked before the keyboard is hidden, so a rejected password
                // leaves the keyboard open for correction.
                if (!LuhnUtil.isPasswordCheck(WIFIPWD)) {
                    showToast(getResString(R.string.isValidatePWD))
                    return@setOnClickListener
                }

                KeyboardUtils.hideSoftInput(this@AddDeviceHandActivity)
                if (ConvertUtils.isExistImei(WIFIID, imeiList)) {
                    showToast(getResString(R.string.msg_8))
                    return@setOnClickListener
                }
                submitRemoteDevice(WIFIID, WIFIPWD)
            }
            etSn.addTextChangedListener(wifiIdTextWatcher)
            etPassword.addTextChangedListener(wifiPwdTextWatcher)
        }
    }

    private fun submitRemoteDevice(wifiId: String, wifiPwd: String) {
        // Guests are stopped here, before the wait dialog or any request is created.
        if (UserUtils.isGuest()) {
            showToast(getResString(R.string.msg_6))
            return
        }
        addDevice(wifiId, wifiPwd)
    }

    /**
     * 绑定WiFi模块
     * @param wifiId
     * @param wifiPwd
     */
    private fun addDevice(wifiId: String, wifiPwd: String) {
        // The device starts as local (remote = false); only a server code "1" switches it to
        // remote. For example, serial "12345678" is all digits, so klipper = false and version is
        // left unchanged, while "ABC123" gives klipper = true and version 3.0. The name is looked
        // up from UserUtils for this imei, and model is derived only when that name is non-empty.
        val device = DeviceItem().apply {
            pwd = wifiPwd
            imei = wifiId
            uuid = this@AddDeviceHandActivity.uuid
            remote = false
            is_add = true

            if (UIUtils.isNumber(wifiId)) {
                this.klipper = false
            } else {
                this.klipper = true
                this.version = 3.0f
            }
            this.name = UserUtils.getDeviceName(this.imei)

            if (!TextUtils.isEmpty(this.name))
                this.model = PrintUtils.getTypeByName(this.name)
        }
        // The dialog times out after 30000 ms. Cancelling it calls requestUtils.cancelAll, and
        // onTimeout does nothing extra.
        WaitDialog.getInstance(R.string.add_device_loading).setTimeOut(30000).setOnCanceledListener(object : WaitDialog.OnCanceledListener {
            override fun onCanceled() {
                viewModel.requestUtils.cancelAll(this)
            }

            override fun onTimeout() {
            }
        }).show(supportFragmentManager, "wait_dialog")

        // Request body: the current user, this phone's terminal id, and the typed serial and
        // password.
        val maps = HashMap<String, String>()
        maps["userId"] = UserUtils.getUuid()
        maps["terminalID"] = MyPhoneUtils.getDeviceId(MyApplication.shared())
        maps["wifiId"] = wifiId
        maps["wifiPwd"] = wifiPwd
        viewModel.requestUtils.post(Constant.ROOT, "addDevice", maps, object : RequestUtils.OnListener {
            override fun onSuccess(res: String?) {
                try {
                    if (UIUtils.isNotEmpty(res)) {
                        LogUtils.logGGQ("添加远程设备 onSuccess ：${res}")
                        val json = JSON.parseObject(res)
                        val resultCode = json.getString("code")
                        // The code is compared as a string. On "1" the device is marked remote and
                        // its name is saved under its imei before the local save.
                        if (resultCode == "1") {
                            device.remote = true
                            UserUtils.setDeviceName(device.imei, device.name)
                            checkOkDevice(device)
                        } else if (resultCode == "6") {
                            runOnUiThread {
                                WaitDialog.close()
                                MyUtils.showGoLogin(this@AddDeviceHandActivity)
                            }
                        } else {
                            // Any other code still keeps the device locally, just without the
                            // remote flag.
                            LogUtils.logGGQ("添加远程设备绑定失败 code=${resultCode}, 保留本地: $wifiId")
                            checkOkDevice(device)
                        }
                    } else {
                        // An empty response is treated like a failed bind: the device is saved
                        // locally.
                        checkOkDevice(device)
                    }

                } catch (e: Exception) {
                    // A parse error saves the device as local only, like the other fallbacks.
                    LogUtils.logGGQ("添加远程设备 onSuccess ERROR：${e.message}，保留本地")
                    checkOkDevice(device)
                }
            }

            override fun onFail(res: String?) {
                LogUtils.logGGQ("添加远程设备 onFail ：${res}，保留本地")
                // Request failures and network errors also fall back to saving the device locally.
                checkOkDevice(device)
            }

            override fun onNetErrorAck() {
                LogUtils.logGGQ("添加远程设备 onNetErrorAck，保留本地")
                checkOkDevice(device)
            }
        })
    }

    /**
     * 添加设备
     */
    private fun checkOkDevice(device: DeviceItem) {
        LogUtils.logGGQ("手动添加设备：$device")
        // The creation time is taken here, after the server reply, not when the button was
        // pressed.
        device.createTime = TimeUtils.getNowMills()

        // Host and port are stored in UserUtils keyed by imei, alongside the database row.
        UserUtils.setDeviceHost(device.imei, device.host)
        UserUtils.setDevicePort(device.imei, device.port)
        // The database writes run on the IO dispatcher. Only closing the dialog and finishing
        // switch back to Main, because they touch the UI.
        launch(Dispatchers.IO) {
            val preheatKlipperItems =
                mutableListOf(
                    ConvertUtils.getDefaultPreheatItem("PLA", 0),
                    ConvertUtils.getDefaultPreheatItem("PETG", 1),
                    ConvertUtils.getDefaultPreheatItem("ABS", 2),
                    ConvertUtils.getDefaultPreheatItem("PC", 3)
                )
            // The preheat row key is uuid followed by imei, e.g. "u1" and "ABC" give "u1ABC". Its
            // value is the JSON list of the four defaults PLA, PETG, ABS and PC, indexed 0 to 3.
            val mPreheatKlipperItem = PreheatKlipperItem(device.uuid + device.imei, Gson().toJson(preheatKlipperItems), false)
            preheatKlipperDao.insertPreheatKlipper(mPreheatKlipperItem)

            deviceDao.insertDevice(device)
            withContext(Dispatchers.Main) {
                WaitDialog.close()
                addSuccess(device)
            }
        }
    }

    private fun addSuccess(deviceItem: DeviceItem) {
        val intent = Intent()
        // The caller receives the whole DeviceItem as JSON under "device", together with
        // RESULT_OK.
        intent.putExtra("device", Gson().toJson(deviceItem))
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onLaunchScan() {
        val options = ScanOptions().apply {
            setCaptureActivity(CaptureActivity::class.java)
            // 是否支持多种扫码格式
            setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES)
            // 提示语
            setPrompt(getString(R.string.qr_tips))
            // 使用哪个摄像头，后置或前置
            setCameraId(0)
            // beep声音
            setBeepEnabled(false)
            // 是否锁定方向
            setOrientationLocked(false)
            // 保存扫码后的图片
            setBarcodeImageEnabled(true)
        }
        // The result comes back through barcodeLauncher, which is registered as a field so
        // registration happens before the activity starts.
        barcodeLauncher.launch(options)
    }

    // Register the launcher and result handler
    private val barcodeLauncher = registerForActivityResult(
        ScanContract()
    ) { result: ScanIntentResult ->
        if (UIUtils.isNotEmpty(result.contents)) {
            // A non-empty scan is written to the log and put into the serial field. The toast in
            // the catch appears only if either step throws.
            val text = result.contents
            try {
                LogUtils.logGGQ("设备序列号：${text}")
                binding?.etSn?.setText(text)
            } catch (e: Exception) {
                showToast(getResString(R.string.No_valid_information_was_identified))
            }
        }
    }

    private fun togglePasswordVisibility() {
        // A null transformation means the password is currently shown in plain text. The eye
        // button is selected exactly while the text is visible.
        if (binding?.etPassword?.transformationMethod == null) {
            binding?.etPassword?.transformationMethod = PasswordTransformationMethod()
            binding?.ibtnEye?.isSelected = false
        } else {
            binding?.etPassword?.transformationMethod = null
            binding?.ibtnEye?.isSelected = true
        }
        // Moves the cursor back to the end after the transformation method is swapped.
        binding?.run { etPassword.setSelection(etPassword.text.length) }
    }

    private val wifiIdTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            // Both watchers run the same combined check, so editing either field re-evaluates the
            // button.
            binding?.btnSubmit?.isEnabled = checkWiFiId() && checkWiFiPwd()
        }
    }

    private fun checkWiFiId(): Boolean {
        // Whitespace-only input counts as empty, matching the trim applied on submit.
        return binding?.etSn?.text.toString().trim().isNotEmpty()
    }

    private val wifiPwdTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            binding?.btnSubmit?.isEnabled = checkWiFiId() && checkWiFiPwd()
        }
    }

    private fun checkWiFiPwd(): Boolean {
        return binding?.etPassword?.text.toString().trim().isNotEmpty()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Forwards the view model's dialog and toast events to the activity's own loading
        // indicator and toast.
        viewModel.defUI.showDialog.observe(this) {
            showLoading()
        }
        viewModel.defUI.dismissDialog.observe(this) {
            dismissLoading()
        }
        viewModel.defUI.toastEvent.observe(this) {
            showToast(it)
        }

        // The list is cleared before refilling so a repeat call does not duplicate entries. With a
        // missing or empty extra the list stays empty, and no serial is rejected as a duplicate.
        imeiList.clear()
        intent?.getStringArrayListExtra("imei_list")?.run {
            if (isNotEmpty()) imeiList.addAll(this)
        }
    }

}
