/*
 * Registers one printer that another screen passes in as JSON. The device may come from a scan or
 * a search, and the user confirms it with a password. initData parses the intent into the shared
 * item, plus qrInfo, isSearch and imeiList, and fills the labels. The submit button runs a
 * password check and a duplicate check, then continueSubmit. From there the path branches on
 * isKlipper(), isSearch, guest status and the qrInfo flags. Each branch writes to the local
 * database, binds the device to the cloud account, or both, and ends in addSuccess, which hands
 * the final item back as the activity result.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import androidx.activity.viewModels
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao
import com.dorritro.creatbotmoblie.data.db.Dao.KPreheatSettingsDao
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityAddDeviceScanBinding
import com.dorritro.creatbotmoblie.dialog.WaitDialog
import com.dorritro.creatbotmoblie.util.LuhnUtil
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.data.QRInfo
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.AddDeviceViewModel
import com.google.gson.Gson
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class AddDeviceScanActivity : BaseV3ServiceActivity() {

    /**
     * Created in setContentLayout; every later access uses safe calls, so UI work before that
     * point silently does nothing.
     */
    private var binding: ActivityAddDeviceScanBinding? = null
    /**
     * Read from the "is_search" extra. It chooses the search submit path, and when true no qr_info
     * extra is parsed.
     */
    private var isSearch = false
    /**
     * Assigned only in initData from the "device" extra. Every submit path and the text watcher
     * read and mutate it, so touching it before initData throws.
     */
    lateinit var item: DeviceItem
    /**
     * Parsed only for non-search isKlipper() items. Its isRegisterd, isActived and isOnline flags
     * choose between the local and remote add branches.
     */
    var qrInfo: QRInfo? = null
    internal val viewModel: AddDeviceViewModel by viewModels()
    internal val deviceDao: KDeviceDao by lazy { KlipperDeviceDaoFactory() }
    private val preheatSettingDao: KPreheatSettingsDao by lazy { PreheatSettingDaoProvider() }
    /**
     * Copied into item.uuid both after parsing and again in submitRemoteDevice.
     */
    internal val uuid by lazy { AddDeviceScanActivityUuid() }
    /**
     * True only while a password verification sent by submitLocalDevice awaits a reply. onRead
     * ignores PWD replies otherwise, and dialog cancel or timeout clear it.
     */
    private var isAdding = false
    /**
     * Filled from the "imei_list" extra. The submit click consults it to reject devices already
     * present.
     */
    private val imeiList: MutableList<String> = ArrayList()

    /**
     * Prefix for the IMEI label, shown as "<prefix>: <imei>".
     */
    private val serialNumber by lazy { getResString(R.string.serial_number_none) }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_scan
    }

    /**
     * Wires the title back button, the password eye toggle, the submit button and the password
     * watcher. The watcher keeps submit disabled until a password is typed.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding?.let {
            it.iTitle.tvTitle.text = getString(R.string.add_device_title)
            it.iTitle.ivBack.setOnClickListener {
                onFinish()
            }
            it.ibtnEye.setOnClickListener { togglePasswordVisibility() }
            // Submit order: trim the password, run the Luhn check, hide the keyboard, check for a
            // duplicate IMEI, then dispatch through continueSubmit. Each gate returns early with a
            // toast.
            it.btnSubmit.setOnClickListener { _ ->
                val pwd = binding?.etPassword?.text?.trim().toString()

                //Luhn 算法测试
                if (!LuhnUtil.isPasswordCheck(pwd)) {
                    LogUtils.logGGQ("添加设备被拦截：密码校验失败")
                    showToast(getResString(R.string.isValidatePWD))
                    return@setOnClickListener
                }

                KeyboardUtils.hideSoftInput(this)

                // For an IMEI already in the caller's list, only isKlipper() devices may
                // re-submit; any other device stops here with a toast.
                if (ConvertUtils.isExistImei(item.imei, imeiList)) {
                    if (item.isKlipper()) {
                        // 已存在的 klipper 设备重新提交
                        viewModel.launchScope {
                            withContext(Dispatchers.Main) {
                                continueSubmit(pwd)
                            }
                        }
                    } else {
                        LogUtils.logGGQ("添加设备被拦截：设备已存在 imei=${item.imei} 已有列表=$imeiList")
                        showToast(getResString(R.string.msg_8))
                    }
                    return@setOnClickListener
                }
                LogUtils.logGGQ("添加设备：$item")
                continueSubmit(pwd)
            }

            it.etPassword.addTextChangedListener(wifiPwdTextWatcher)
        }
    }

    /**
     * Dispatch table: isKlipper() with isSearch goes to submitKlipperSearchDevice; isKlipper()
     * without it goes to submitKlipperDevice; anything else goes to submitRemoteDevice, with
     * item.imei passed as the wifiId.
     */
    internal fun continueSubmit(pwd: String) {
        if (item.isKlipper()) {
            item.pwd = pwd
            if (isSearch) {
                submitKlipperSearchDevice(item)
            } else {
                submitKlipperDevice(item)
            }
        } else {
            submitRemoteDevice(item!!.imei, pwd)
        }
    }

    /**
     * Runs the LAN check on IO, then returns to Main. The loading dialog opened here stays up for
     * the next step, or is dismissed with a toast when the device is not reachable locally. On the
     * LAN, searchKlipperDevice checks the password and reads the creatcloud info into qrInfo
     * before submitKlipperDeviceSearch.
     */
    private fun submitKlipperSearchDevice(item: DeviceItem) {
        viewModel.defUI.onShowDialog()
        viewModel.launchScope {
            val localAreaNetwork = isLocalAreaNetwork(item.httpUrl)
            withContext(Dispatchers.Main) {
                if (localAreaNetwork) {
                    searchKlipperDevice(localAreaNetwork, item)
                } else {
                    viewModel.defUI.dismissDialog.call()
                    showToast(getResString(R.string.add_device_local_error))
                }
            }
        }
    }

    /**
     * Guests always add locally. Signed-in users add locally when the code is not activated,
     * whether registered or not, and go to the remote check when it is activated. With qrInfo null
     * for a signed-in user, no branch runs.
     */
    internal fun submitKlipperDeviceSearch(item: DeviceItem) {
        if (UserUtils.isGuest()) {
            checkKlipperLocalDeviceSearch(item)
        } else {
            qrInfo?.let {
                val isRemote = it.isRegisterd && !it.isActived
                val isLocal = !it.isRegisterd && !it.isActived
                if (isRemote || isLocal) {
                    checkKlipperLocalDeviceSearch(item)
                } else {
                    checkKlipperRemoteDeviceSearch(item, it)
                }
            }
        }
    }

    /**
     * Same decision as the search variant, except a missing qrInfo for a signed-in user shows an
     * invalid-QR toast. The LAN check happens later, inside checkKlipperLocalDevice.
     */
    private fun submitKlipperDevice(item: DeviceItem) {
        if (UserUtils.isGuest()) {
            checkKlipperLocalDevice(item)
        } else {
            qrInfo?.let {
                val isRemote = it.isRegisterd && !it.isActived
                val isLocal = !it.isRegisterd && !it.isActived
                if (isRemote || isLocal) {
                    checkKlipperLocalDevice(item)
                } else {
                    checkKlipperRemoteDevice(item, it)
                }
            } ?: run {
                LogUtils.logGGQ("submitKlipperDevice：qrInfo 为空，无法判断机器状态")
                showToast(getResString(R.string.invalid_qr))
            }
        }
    }

    /**
     * The search path already confirmed the LAN in submitKlipperSearchDevice, so this goes
     * straight to marking the item as local and saving it.
     */
    private fun checkKlipperLocalDeviceSearch(item: DeviceItem) {
        viewModel.launchMain {
            viewModel.defUI.onShowDialog()
            LogUtils.logGGQ("本地添加 klipper 设备: $item")
            item.is_add = true
            item.remote = false
            //本地设备
            item.model = PrintUtils.getTypeByName(item!!.name)
            saveRemoteThenLocalFinish(item)
        }
    }

    private fun checkKlipperRemoteDeviceSearch(item: DeviceItem, qrInfo: QRInfo) {
        checkKlipperRemoteDevice(item, qrInfo)
    }

    /**
     * Non-search local add: it checks the LAN first, then sets is_add, remote=false and the model
     * derived from the name before saving.
     */
    private fun checkKlipperLocalDevice(item: DeviceItem) {
        viewModel.defUI.onShowDialog()
        viewModel.launchScope {
            val localAreaNetwork = isLocalAreaNetwork(item.httpUrl)
            withContext(Dispatchers.Main) {
                if (localAreaNetwork) {
                    item.is_add = true
                    item.remote = false
                    item.model = PrintUtils.getTypeByName(item.name)
                    saveRemoteThenLocalFinish(item)
                } else {
                    viewModel.defUI.dismissDialog.call()
                    showToast(getResString(R.string.add_device_local_error))
                }
            }
        }
    }

    /**
     * Tries the cloud bind first and records the outcome in item.remote. It then always attempts
     * the local save, and on Main either returns the item or shows a toast. The screen closes in
     * both cases.
     */
    internal fun saveRemoteThenLocalFinish(item: DeviceItem) {
        viewModel.launchScope {
            var localOk = false
            // Guests skip the bind entirely. A bind that fails or exceeds the 35 s limit in
            // addKlipperRemoteDeviceAwait also yields false.
            val remoteOk = if (UserUtils.isGuest()) false
            else addKlipperRemoteDeviceAwait(item, true)
            item.remote = remoteOk
            LogUtils.logGGQ("云端绑定结果 remoteOk=$remoteOk: ${item.imei}")

            try {
                // 始终保存到本地数据库
                saveDeviceLocalAwait(item)
                LogUtils.logGGQ("本地保存成功: ${item.imei}")
                localOk = true
            } catch (e: Exception) {
                LogUtils.logGGQ("本地保存失败: ${item.imei} ${e.message}")
            }
            withContext(Dispatchers.Main) {
                if (localOk) addSuccess(item)
                else showToast(getResString(R.string.mac_added))
                finish()
            }
        }
    }

    /**
     * With registered and activated codes, the online flag selects isLocal over isRemote, and both
     * take the cloud-first branch. An activated but unregistered code takes the isAdd branch. A
     * code that is not activated matches none of the three and returns before any dialog opens.
     */
    private fun checkKlipperRemoteDevice(item: DeviceItem, qrInfo: QRInfo) {
        val isRemote = qrInfo.isRegisterd && qrInfo.isActived && !qrInfo.isOnline
        val isLocal = qrInfo.isRegisterd && qrInfo.isActived && qrInfo.isOnline
        val isAdd = !qrInfo.isRegisterd && qrInfo.isActived
        if (!isRemote && !isLocal && !isAdd) {
            LogUtils.logGGQ("远程添加 不满足任何分支")
            return
        }
        viewModel.defUI.onShowDialog()
        // isAdd order: LAN check, super_login with the password, checkRegistered, local save, a 3
        // s wait, cloud bind, and a re-save when the bind succeeds.
        if (isAdd) {
            LogUtils.logGGQ("远程添加 E")
            viewModel.launchScope {
                if (!isLocalAreaNetwork(item.httpUrl)) {
                    withContext(Dispatchers.Main) {
                        viewModel.defUI.dismissDialog.call()
                        showToast(getResString(R.string.add_device_local_error))
                    }
                    return@launchScope
                }

                LogUtils.logGGQ("远程添加 E 在同一局域网，开始 SuperLogin")
                // The body is the JSON object {"password": pwd}; a null response is treated as a
                // failed login.
                val loginData = httpPostAwait(
                    "${item.httpUrl}/access/super_login",
                    Gson().toJson(WeakHashMap<String, String>().apply { put("password", item.pwd) })
                )
                if (loginData == null) {
                    withContext(Dispatchers.Main) {
                        viewModel.defUI.dismissDialog.call()
                        showToast(getResString(R.string.add_device_local_error))
                    }
                    return@launchScope
                }

                LogUtils.logGGQ("远程添加 E SuperLogin 成功，开始写入账密 checkRegistered")
                // A false result ends the coroutine with no further step in this method.
                val regOk = checkRegisteredAwait(item, qrInfo)
                if (!regOk) {
                    return@launchScope
                }

                // 设置本地属性并保存本地
                item.remote = false
                item.is_add = true
                item.model = PrintUtils.getTypeByName(item.name)
                // Saving before the bind keeps the device stored locally even if the bind later
                // fails or times out.
                saveDeviceLocalAwait(item)
                LogUtils.logGGQ("远程添加 E 本地已保存，3 秒后执行云端绑定")

                // 延迟3秒后执行云端绑定
                delay(3000)
                val remoteOk = addKlipperRemoteDeviceAwait(item, true)
                if (!remoteOk) {
                    item.remote = false  // 纠正状态：绑定未成功，仍为本地设备
                    LogUtils.logGGQ("远程添加 E 绑定未成功，保留本地添加")
                } else {
                    item.remote = true   // 纠正状态：绑定成功，标记为远程设备
                    saveDeviceLocalAwait(item)  // 再保存一次更新标记
                    LogUtils.logGGQ("远程添加 E 绑定成功，已合并为远程设备")
                }

                withContext(Dispatchers.Main) {
                    viewModel.defUI.dismissDialog.call()
                    addSuccess(item)
                    finish()
                }
            }
        } else {
            // Registered codes try the cloud bind first. On failure they fall back to a LAN
            // super_login and a local-only save. The added flag decides between success and a
            // toast, and on failure the screen stays open.
            LogUtils.logGGQ("远程添加 B/C")
            viewModel.launchScope {
                var added = false
                // Guests get false here, which sends them directly to the local fallback.
                val remoteOk = if (UserUtils.isGuest()) false
                else addKlipperRemoteDeviceAwait(item, true)

                if (remoteOk) {
                    // 远程绑定成功，本地也保存
                    item.remote = true
                    item.is_add = true
                    item.model = PrintUtils.getTypeByName(item.name)
                    saveDeviceLocalAwait(item)
                    added = true
                    LogUtils.logGGQ("远程添加 B/C 绑定成功，已保存远程设备: ${item.imei}")
                } else {
                    // 远程绑定失败，尝试本地兜底
                    LogUtils.logGGQ("远程添加 B/C 绑定未成功，尝试本地添加")
                    if (!isLocalAreaNetwork(item.httpUrl)) {
                        LogUtils.logGGQ("远程添加 B/C 不在同一局域网，无法本地添加")
                    } else {
                        val loginData = httpPostAwait(
                            "${item.httpUrl}/access/super_login",
                            Gson().toJson(WeakHashMap<String, String>().apply { put("password", item.pwd) })
                        )
                        if (loginData == null) {
                            LogUtils.logGGQ("远程添加 B/C 本地鉴权失败: ${item.imei}")
                        } else {
                            item.remote = false
                            item.is_add = true
                            item.model = PrintUtils.getTypeByName(item.name)
                            saveDeviceLocalAwait(item)
                            added = true
                            LogUtils.logGGQ("远程添加 B/C 本地鉴权通过，已保存本地设备: ${item.imei}")
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    viewModel.defUI.dismissDialog.call()
                    if (added) {
                        addSuccess(item)
                    } else {
                        showToast(getResString(R.string.add_device_local_error))
                    }
                }
            }
        }
    }

    /**
     * Bridges the view model's dialog and toast events to this screen, then builds the state all
     * later steps depend on from the intent.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        viewModel.defUI.showDialog.observe(this) { showLoading() }
        viewModel.defUI.dismissDialog.observe(this) { dismissLoading() }
        viewModel.defUI.toastEvent.observe(this) { showToast(it) }

        // Cleared first so a repeated initData cannot duplicate entries.
        imeiList.clear()

        intent?.let {
            // This local shadows the field; the field is reached through this.imeiList.
            val imeiList = it.getStringArrayListExtra("imei_list")
            if (imeiList.isNullOrEmpty().not()) {
                this.imeiList.addAll(imeiList!!)
            }

            val deviceStr = it.getStringExtra("device")
            // Without device JSON there is nothing to add, so the screen closes.
            if (deviceStr == null) {
                LogUtils.logGGQ("添加设备：缺少 DEVICE 数据, 关闭页面")
                onFinish()
                return
            }
            // Any Gson parse failure, for either the device or the qr_info, closes the screen
            // instead of leaving item unset.
            try {
                item = Gson().fromJson(deviceStr, DeviceItem::class.java)
                item.uuid = uuid
                isSearch = it.getBooleanExtra("is_search", false)
                if (item.isKlipper()) {
                    if (!isSearch) {
                        val infoStr = intent.getStringExtra("qr_info")
                        if (infoStr != null) {
                            qrInfo = Gson().fromJson(infoStr, QRInfo::class.java)
                        }
                    }
                    addKlipperDevice()
                } else {
                    addMarlinDevice()
                }
            } catch (e: Exception) {
                LogUtils.logGGQ("扫码解析失败")
                onFinish()
            }

        }
    }

    /**
     * Only devices for which isKlipper() is false show the guest hint, and they title the card
     * with the model rather than the name.
     */
    private fun addMarlinDevice() {
        if (UserUtils.isGuest()) {
            binding?.llLocalGuest?.toVisible()
        }
        binding?.llPassword?.toVisible()
        binding?.viewLine?.toVisible()
        binding?.tvDeviceName?.text = item.model.toString()
        binding?.tvDeviceImei?.text = "${serialNumber}: ${item.imei}"
        binding?.tvDeviceIp?.text = "IP: ${item.host}"
    }

    private fun addKlipperDevice() {
        LogUtils.logGGQ("klipper设备信息：$item")
        binding?.llPassword?.toVisible()
        binding?.viewLine?.toVisible()
        binding?.tvDeviceName?.text = item.name.toString()
        binding?.tvDeviceImei?.text = "${serialNumber}: ${item.imei}"
        binding?.tvDeviceIp?.text = "IP: ${item.host}"
        qrInfo?.let {
            LogUtils.logGGQ("二维码信息：$it")
        }

    }

    /**
     * Inflates the binding and sets it as the content view; every binding?. call elsewhere depends
     * on this having run.
     */
    override fun setContentLayout() {
        binding = ActivityAddDeviceScanBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    /**
     * A null transformation means the text is visible. The eye's selected state mirrors that, and
     * the cursor is moved back to the end after the switch.
     */
    private fun togglePasswordVisibility() {
        binding?.let {
            if (it.etPassword.transformationMethod == null) {
                it.etPassword.transformationMethod = PasswordTransformationMethod()
                it.ibtnEye.isSelected = false
            } else {
                it.etPassword.transformationMethod = null
                it.ibtnEye.isSelected = true
            }
            it.etPassword.setSelection(it.etPassword.text.length)
        }
    }

    /**
     * Enables submit only when the item has an IMEI and the trimmed password is non-empty; typing
     * only spaces, for example, keeps it disabled.
     */
    private val wifiPwdTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            binding?.btnSubmit?.isEnabled = checkWiFiId() && checkWiFiPwd()
        }
    }

    /**
     * Reads item, so this watcher must not fire before initData assigns it.
     */
    private fun checkWiFiId(): Boolean {
        return item.imei.isNotEmpty()
    }

    private fun checkWiFiPwd(): Boolean {
        return binding?.etPassword?.text.toString().trim().isNotEmpty()
    }

    /**
     * isKlipper() devices are inserted at once. Other devices open a 30 s wait dialog, are
     * registered with the DTLS service, and receive "VERIFY,<pwd>" over both UDP and DTLS. The
     * reply is handled in onRead.
     */
    private fun submitLocalDevice(wifiId: String, wifiPwd: String) {
        LogUtils.logGGQ("submitLocalDevice:$item")
        if (item.isKlipper()) {
            LogUtils.logGGQ("本地添加 klipper设备：$item")
            item.pwd = wifiPwd
            item.is_add = true
            item.remote = false
            //本地设备
            item.model = PrintUtils.getTypeByName(item!!.name)
            insertDevice(item)
        } else {
            WaitDialog.getInstance(R.string.add_device_loading)
                .setTimeOut(1000 * 30)
                .setOnCanceledListener(object : WaitDialog.OnCanceledListener {
                    override fun onCanceled() {
                        isAdding = false
                    }

                    override fun onTimeout() {
                        isAdding = false
                        showToast(getResString(R.string.add_device_error))
                    }
                }).show(supportFragmentManager, "wait_dialog")

            item.pwd = wifiPwd
            item.is_add = true
            item.remote = false
            dtlsService?.add(item)
            isAdding = true
            LogUtils.logGGQ("连接密码：******")
            udpService?.sendData(item, "PWD", "VERIFY,$wifiPwd")
            dtlsService?.sendData(item, "PWD", "VERIFY,$wifiPwd")

        }
    }

    /**
     * Replaces the service and read listeners on each resume, before super.onResume() runs.
     */
    override fun onResume() {
        onServiceOkListener = OnResumeServiceOkListener()
        onReadListener = (object : BaseV3ServiceActivity.OnReadListener {
            // Accepts only JSON whose cmd is "PWD", and only while isAdding. For example,
            // {"cmd":"PWD","data":"OK"} inserts the device, while a data value without "OK" shows
            // the password toast and closes the wait dialog.
            override fun onRead(mType: String, data: String) {
                LogUtils.logGGQ("添加本地设备 onRead：$mType === $data")
                data ?: return
                val valueObject = JSON.parseObject(data) ?: return
                if (valueObject.getString("cmd") != "PWD") return
                if (isAdding == false) return
                LogUtils.logGGQ("添加本地设备 onRead data：${data}")
                val state = valueObject.getString("data")
                if (state.contains("OK")) {
                    insertDevice(item)
                } else {
                    showToast(getString(R.string.isValidatePWD))
                    WaitDialog.close()
                }
            }

            override fun onReadHost(mType: String, item: DeviceItem) {
                LogUtils.logGGQ("添加本地设备 onReadHost：$mType === ${item?.imei}")
            }
        })
        super.onResume()
    }

    /**
     * Guests are refused with a toast. For signed-in users, an all-digit wifiId marks the item as
     * not isKlipper, for example "123456"; anything else, such as "A1B2", marks it isKlipper with
     * version 3.0. The item then goes through saveRemoteThenLocalFinish.
     */
    private fun submitRemoteDevice(wifiId: String, wifiPwd: String) {
        if (UserUtils.isGuest()) {
            showToast(getResString(R.string.msg_6))
        } else {
            item.pwd = wifiPwd
            item.imei = wifiId
            item.uuid = uuid
            item.is_add = true
            if (UIUtils.isNumber(wifiId)) item.isKlipper = false
            else {
                item.isKlipper = true
                item.version = 3F
            }

            saveRemoteThenLocalFinish(item)
        }
    }

    /**
     * Caps the bind at 35000 ms; the null from a timeout becomes false, and silentFailure is
     * passed through unchanged.
     */
    private suspend fun addKlipperRemoteDeviceAwait(
        device: DeviceItem,
        silentFailure: Boolean = false
    ): Boolean {
        return withTimeoutOrNull(35000) {
            bindKlipperDeviceOnIo(device, this@AddDeviceScanActivity, silentFailure)
        } ?: false
    }

    /**
     * Posts addDevice with userId, terminalID, wifiId and wifiPwd, behind a 30 s wait dialog whose
     * cancel aborts pending requests.
     */
    private fun addRemoteDevice(item: DeviceItem) {
        WaitDialog.getInstance(R.string.add_device_loading)
            .setTimeOut(1000 * 30)
            .setOnCanceledListener(object : WaitDialog.OnCanceledListener {
                override fun onCanceled() {
                    viewModel.requestUtils.cancelAll(this)
                }

                override fun onTimeout() {

                }
            }).show(supportFragmentManager, "wait_dialog")
        item.uuid = uuid
        item.is_add = true
        this.item.remote = true
        val map: MutableMap<String, String> = HashMap()
        map["userId"] = UserUtils.getUuid()
        map["terminalID"] = MyPhoneUtils.getDeviceId(MyApplication.shared())
        map["wifiId"] = item.imei
        map["wifiPwd"] = item.pwd
        viewModel.requestUtils.post(
            Constant.ROOT,
            "addDevice",
            map,
            object : RequestUtils.OnListener {
                override fun onSuccess(res: String?) {
                    try {
                        if (!UIUtils.isNotEmpty(res)) return
                        LogUtils.logGGQ("添加远程设备 onSuccess ：$res")
                        val obj = JSON.parseObject(res)
                        val code = obj.getString("code")
                        // Codes arrive as strings: "1" stores the device and its name, "6" sends
                        // the user to log in, and any other code shows the server's msg.
                        if (code == "1") {
                            insertDevice(item)
                            UserUtils.setDeviceName(item.imei, item.name)
                        } else if (code == "6") {
                            runOnUiThread {
                                WaitDialog.close()
                                MyUtils.showGoLogin(this@AddDeviceScanActivity)
                            }
                        } else {
                            runOnUiThread {
                                WaitDialog.close()
                                showToast(obj.getString("msg"))
                            }
                        }
                    } catch (e: Exception) {
                        WaitDialog.close()
                    }
                }

                override fun onFail(res: String?) {
                    WaitDialog.close()
                    LogUtils.logGGQ("添加远程设备 onFail ：$res")
                }

                override fun onNetErrorAck() {
                    WaitDialog.close()
                    LogUtils.logGGQ("添加远程设备 onNetErrorAck")
                }
            },
        )
    }

    /**
     * Stamps createTime in milliseconds and stores host and port keyed by IMEI. It then saves on
     * IO in the activity's own coroutine scope, closes the wait dialog, and returns the item.
     */
    private fun insertDevice(item: DeviceItem) {
        item.createTime = TimeUtils.getNowMills()
        UserUtils.setDeviceHost(item.imei, item.host)
        UserUtils.setDevicePort(item.imei, item.port)
        launch(Dispatchers.IO) {
            saveDeviceLocalAwait(item)
            withContext(Dispatchers.Main) {
                WaitDialog.close()
                addSuccess(item)
            }
        }
    }

    /**
     * Returns the item serialized with Gson under "device" with RESULT_OK, then closes the screen;
     * this is the single success exit for every add path.
     */
    internal fun addSuccess(item: DeviceItem) {
        val intent = Intent()
        intent.putExtra("device", Gson().toJson(item))
        setResult(RESULT_OK, intent)
        finish()
    }
}
