/*
 * Lists printers that answer on the local network and adds the chosen one to the local database,
 * optionally binding it to the user's account on the server. Discovery starts from initData
 * through autoRefresh, and again when the service-ready callbacks set in onResume fire. Hosts then
 * arrive through onReadHost into the adapter, and a 5-second handler timeout switches to the empty
 * view if nothing answered. Tapping connect opens a password dialog: Klipper devices with a
 * parsable location, and all non-Klipper devices, are saved locally and then bound remotely, other
 * Klipper devices go through addRemoteDevice, and a "PWD" reply can also trigger a local insert
 * while isAdding is set. Every successful path ends in addSuccess, which returns the device as
 * JSON and closes the screen.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.viewModels
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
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
import com.dorritro.creatbotmoblie.databinding.ActivityAddDeviceLocalBinding
import com.dorritro.creatbotmoblie.dialog.ConnectPrintDialog
import com.dorritro.creatbotmoblie.dialog.WaitDialog
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.LogUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.LifecycleHandler
import com.dorritro.creatbotmoblie.v3.ui.adapter.AddLocalDeviceAdapter
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.AddLocalDeviceViewModel
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.net.URI
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class AddDeviceLocalActivity : BaseV3ServiceActivity() {
    private var binding: ActivityAddDeviceLocalBinding? = null

    private var refreshLayout: SmartRefreshLayout? = null

    internal var lvList: ListView? = null

    private var btnRetry: Button? = null

    internal var emptyLayout: LinearLayout? = null

    private val viewModel: AddLocalDeviceViewModel by viewModels()

    private val uuid: String by lazy { UserUtils.getUuid() }

    /**
     * True from showSearching until the timeout runnable or addItemToList clears it; the runnable
     * shows the empty state only while this is still true.
     */
    private var isSearching = false

    /**
     * IMEIs of devices the caller already owns, copied from the "imei_list" extra; matched by
     * exact string equality to set is_add on discovered items.
     */
    internal val imeiList: MutableList<String> = ArrayList()



    /**
     * 局域网搜索到设备的列表适配器
     */
    private val deviceAdapter by lazy {
        AddLocalDeviceAdapter(this, ArrayList()).apply {
            setClickListener(object : AddLocalDeviceAdapter.OnItemClickListener {
                override fun onClickConnect(device: DeviceItem?) {
                    device?.let { startConnectFlow(it) }
                }
            })

        }
    }

    /**
     * Devices already marked is_add only get a toast. Otherwise a ConnectPrintDialog collects the
     * password, and its OK handler shows a 30-second wait dialog before choosing a save path.
     * Every path later closes that dialog through WaitDialog.close.
     */
    internal fun startConnectFlow(d: DeviceItem) {
        // 已添加过的设备直接提示并返回
        if (d.is_add) {
            showToast(getResString(R.string.msg_8))
            return
        }
        //弹出密码验证框
        LogUtils.showGGQ("==点击添加设备==>>>${d.imei} = ${d.version} = ${d.isKlipper}")
        val dialog = ConnectPrintDialog().apply {
            imei = d.imei
            model = d.model
            klipper = d.isKlipper
            setOnOkClickListener { index, password ->
                KeyboardUtils.hideSoftInput(this@AddDeviceLocalActivity)
            // Set before any request goes out so a "PWD" reply arriving in onRead is acted on;
            // cancelling or timing out the wait dialog clears it again.
            isAdding = true
            //等待弹窗
            WaitDialog.getInstance(R.string.add_device_loading)
                .setTimeOut(30000)
                .setOnCanceledListener(object : WaitDialog.OnCanceledListener {
                    override fun onCanceled() {
                        isAdding = false;LogUtils.showGGQ("timeOut")
                    }

                    override fun onTimeout() {
                        isAdding = false
                        showToast(getResString(R.string.add_device_error))
                    }
                })
                .show(supportFragmentManager, "wait_dialog")
                // The password is stored on the item first because addRemoteDevice and
                // bindRemoteAwait both send device.pwd as wifiPwd.
                d.pwd = password
                try {
                    // Klipper devices need httpUrl and socketUrl derived from location; if that
                    // fails they skip the local-first path and only go through the server
                    // addDevice call.
                    if(d.isKlipper){
                        val ok = prepareKlipperLocalUrls(d)
                        if (ok) {
                            saveLocalThenRemote(d)
                        } else {
                            addRemoteDevice(d)
                        }
                    } else {
                        saveLocalThenRemote(d)
                    }
                } catch (e: Exception) {
                    // Exceptions are only logged here, so the wait dialog stays up until its own
                    // timeout.
                    e.printStackTrace()
                    LogUtils.showLog("====设备连接异常==>" + e.message)
                }
            }
        }
        dialog.show(supportFragmentManager, "connect_print_dialog")
    }



    internal var isAdding = false








    /**
     * Pull-to-refresh and the retry button both call search; load-more is disabled because
     * discovery returns one flat list.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.let {
            it.iTitle.tvTitle.setText(R.string.search_device)
            it.iTitle.ivBack.setOnClickListener { onFinish() }

            refreshLayout = it.refresh
            refreshLayout?.apply {
                setEnableRefresh(true)
                setEnableLoadMore(false)
                setOnRefreshListener { search() }
            }

            emptyLayout = it.emptyLayout.llEmptyLayout
            btnRetry = it.emptyLayout.btnEmptyRetry.apply {
                setText(R.string.rescan)
            }
            btnRetry?.toVisible()
            btnRetry?.setOnClickListener { search() }

            lvList = it.lvList
            lvList?.adapter = deviceAdapter
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        viewModel.apply {
            defUI.showDialog.observe(this@AddDeviceLocalActivity) {
               showLoading()
            }
            defUI.dismissDialog.observe(this@AddDeviceLocalActivity) {
                dismissLoading()
            }
            defUI.toastEvent.observe(this@AddDeviceLocalActivity) {
                showToast(it)
            }
        }

        // Cleared before copying so the list always mirrors the current intent extra and never
        // accumulates entries.
        imeiList.clear()
        intent?.getStringArrayListExtra("imei_list")?.let {
            if (!it.isEmpty()) {
                imeiList.addAll(it)
            }
        }

        // Shows the refreshing state and disables retry. The actual broadcasts are sent from the
        // service-ready callbacks in onResume or from the refresh listener.
        autoRefresh()
    }

    /**
     * Empties the list, then broadcasts on both UDP and DTLS; a service that is not yet bound
     * yields null, so nothing is sent on that channel.
     */
    fun search( ) {
        deviceAdapter.clearList()
        udpService?.startSendSCA()
        dtlsService?.sendSSDP()

        showSearching()
    }

    /**
     * Picks the list or the empty layout by adapter contents, then always ends the refresh
     * animation and re-enables retry.
     */
    private fun showEmpty() {
        if (deviceAdapter.dataList.isNotEmpty()) {
            emptyLayout?.toGone()
            lvList?.toVisible()
        } else {
            lvList?.toGone()
            emptyLayout?.toVisible()
        }
        finishRefresh()
    }

    private fun showSearching() {
        refreshLayout?.autoRefresh()
        btnRetry?.isEnabled = false
        btnRetry?.setText(R.string.searching)
        isSearching = true
        // Removing the pending callback first means repeated searches restart one 5-second window
        // instead of stacking several timeouts.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 5000)
    }

    private val runnable = Runnable {
        if (isSearching) {
            isSearching = false
            showEmpty()
        }
    }

    private val handler by lazy {
        LifecycleHandler(this)
    }





    /**
     * initView reads binding through a null-safe let, so it wires nothing unless this has run
     * first.
     */
    override fun setContentLayout() {
        binding = ActivityAddDeviceLocalBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
    }


    /**
     * Triggers the refresh animation only if it is not already running; retry stays disabled until
     * finishRefresh.
     */
    private fun autoRefresh() {
        refreshLayout?.apply {
            if (!isRefreshing) {
                autoRefresh()
            }
        }
        btnRetry?.setEnabled(false)
    }

    private fun finishRefresh() {
        refreshLayout?.apply {
            if (isRefreshing) {
                finishRefresh()
            }
        }
        btnRetry?.setEnabled(true)
    }

    /**
     * Mutates and returns the same instance. For example, with imeiList ["A1", "B2"] and a device
     * whose imei is "B2", is_add becomes true; with an empty list the device is returned
     * unchanged.
     */
    internal fun ifAddDevice(device: DeviceItem, imeiList: List<String>): DeviceItem {
        if (!imeiList.isEmpty()) {
            for (imei in imeiList) {
                if (TextUtils.equals(imei, device.imei)) {
                    device.setIs_add(true)
                    break
                }
            }
        }
        return device
    }

    /**
     * The lock only covers scheduling the coroutine; the duplicate check and insert run later on
     * the main thread, and any exception there is swallowed by runCatching.
     */
    @Synchronized
    private fun filterDevice(device: DeviceItem) {
        launch(Dispatchers.Main) {
            runCatching {
                if (!ConvertUtils.isExistDevice(device, deviceAdapter.dataList)) {
                    val deviceItem = ifAddDevice(device, imeiList);
                    deviceAdapter.addItem(deviceItem);
                    emptyLayout?.toGone() ; lvList?.toVisible() // 这一步做了两件事，显示lvList和隐藏emptyLayout
                }
            }
        }
    }




    override fun onResume() {


        // Both listeners are registered again on every resume, replacing the previous ones, before
        // super.onResume runs.
        onServiceOkListener = (object : BaseV3ServiceActivity.OnServiceOkListener {
            override fun onUdpOk() {
                LogUtils.showLog("sendGClientSCA on udp ok")
                // UDP discovery is sent only over Wi-Fi; otherwise a dialog offers to open the
                // wireless settings and no search starts.
                if (NetworkUtils.isWifiConnected()) {
                    udpService?.startSendSCA()
                    showSearching()
                } else {
                    AlertDialog.Builder(this@AddDeviceLocalActivity)
                        .setTitle(R.string.title)
                        .setMessage(R.string.add_net_retry)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.submit) { dialog: DialogInterface?, which: Int -> NetworkUtils.openWirelessSettings() }
                        .show()
                }
            }

            override fun onDtlsOk() {
                dtlsService?.sendSSDP()
                showSearching()
            }

            override fun onMqttOk() {
            }
        })

        onReadListener = (object : BaseV3ServiceActivity.OnReadListener {

            override fun onRead(mType: String, data: String) {
                LogUtils.showGGQ("添加本地设备 onRead：${mType}")
                // Each message is parsed as JSON, and only the "PWD" command is handled here.
                val jb = JSON.parseObject(data)
                when (jb.getString("cmd")) {
                    "PWD" -> {
                        // Replies are ignored unless a connect flow set isAdding, so stray
                        // password answers cannot add a device.
                        if (!isAdding) return
                        LogUtils.showGGQ("添加本地设备 onRead data：${data}")
                        val jbData = jb.getString("data")
                        // A substring match, so any data containing "OK" counts as a valid
                        // password.
                        if (jbData.contains("OK")) {
                            // ✅ 密码验证成功：从列表中查找对应设备
                            val item = deviceAdapter.dataList.firstOrNull {
                                it.imei == jb.getString("imei")
                            }
                            if (item != null) addLocalDevice(item) else return
                        } else {
                            showToast(getString(R.string.isValidatePWD))
                            WaitDialog.close()
                        }
                    }

                }
            }

            override fun onReadHost(mType: String, item: DeviceItem) {
                // Adapter and view changes happen on the UI thread, so the callback thread hands
                // the item over here.
                this@AddDeviceLocalActivity.runOnUiThread {
                    item?.let { addItemToList(it) }
                }}
             })

        super.onResume()
    }


    /**
     * DAOs are created lazily from the application-wide database on first use.
     */
    internal val deviceDao: KDeviceDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).kDeviceDao()
    }

    internal val preheatKlipperDao: PreheatKlipperDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).preheatKlipperDao()
    }

    private val preheatSettingDao: KPreheatSettingsDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).kPreheatSettingsDao()
    }

    /**
     * Ignores devices already marked added; otherwise stamps the current user uuid and is_add
     * before insertDevice stores it and finishes.
     */
    private fun addLocalDevice(device: DeviceItem) {
        if (device.is_add) {
            return
        }
        device.setUuid(uuid)
        device.setIs_add(true)
        insertDevice(device)
    }

    private fun addItemToList(deviceItem: DeviceItem) {
                // Clearing the flag first stops the pending timeout runnable from switching to the
                // empty view once any host has answered.
                isSearching = false;
                val list: List<DeviceItem> = deviceAdapter.dataList
                if (list.size > 0) {
                    var i = 0
                    val size = list.size
                    // Linear scan by imei drops duplicates, since the same printer can answer both
                    // UDP and DTLS broadcasts.
                    while (i < size) {
                        if (deviceItem.imei == list[i].imei) {
                            return
                        }
                        i++
                    }
                }

                LogUtils.showLog("addItemToList getLocalDeviceList start")
        for (imei in imeiList) {
            if (TextUtils.equals(imei, deviceItem.imei)) {
                deviceItem.setIs_add(true);
                break
            }
        }
        deviceAdapter.addItem(deviceItem);
        // Besides showing the list, this ends the refresh animation, so the first answering host
        // stops the spinner.
        showEmpty()
        LogUtils.showLog("addItemToList adapter add " + deviceItem.host);
    }

    /**
     * Server-only add. Response code "1" stores the device locally and remembers its name; "6"
     * closes the wait dialog and sends the user to log in; any other code shows the server's msg.
     * Codes are compared as strings.
     */
    private fun addRemoteDevice(device: DeviceItem) {
        device.setUuid(uuid)
        device.setIs_add(true)

        val map: MutableMap<String, String> = HashMap()
        // Reads the uuid again into a local that shadows the lazy property for the request map.
        val uuid = UserUtils.getUuid()
        map["userId"] = uuid
        val appId: String = MyPhoneUtils.getDeviceId(MyApplication.shared())
        map["terminalID"] = appId
        map["wifiId"] = device.imei
        map["wifiPwd"] = device.pwd
        viewModel.requestUtils.post(Constant.ROOT, "addDevice", map, object : RequestUtils.OnListener {
            override fun onSuccess(res: String?) {
                try {
                    if (UIUtils.isNotEmpty(res)) {
                        LogUtils.showGGQ("添加远程设备 onSuccess ：${res}")
                        val jb = com.alibaba.fastjson2.JSON.parseObject(res)
                        val code = jb.getString("code")
                        if (code == "1") {
                            insertDevice(device)
                            UserUtils.setDeviceName(device.imei, device.name)
                        } else if (code == "6") {
                            this@AddDeviceLocalActivity.runOnUiThread {
                                WaitDialog.close()
                                MyUtils.showGoLogin(this@AddDeviceLocalActivity)
                            }
                        } else {
                            this@AddDeviceLocalActivity.runOnUiThread {
                                WaitDialog.close()
                                showToast(jb.getString("msg"))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A malformed response only closes the wait dialog, with no toast.
                    WaitDialog.close()
                }
            }

            override fun onFail(res: String?) {
                WaitDialog.close()
                LogUtils.showGGQ("添加远程设备 onFail ：${res}");
            }

            override fun onNetErrorAck() {
                WaitDialog.close()
                LogUtils.showGGQ("添加远程设备 onNetErrorAck");
            }
        })
    }


    /**
     * 规范化 Klipper httpUrl/socketUrl 和 IP。
     */
    private fun prepareKlipperLocalUrls(device: DeviceItem): Boolean {
        // Without a location there is nothing to derive URLs from, so false sends the caller to
        // addRemoteDevice.
        if (!UIUtils.isNotEmpty(device.location)) {
            LogUtils.showGGQ("设备缺少局域网地址，本地添加不可用: ${device.imei}")
            return false
        }

        try {
            val uri = URI(device.location)
            val scheme = URI(
                uri.scheme,     // 保持原始 scheme
                uri.userInfo,
                uri.host,
                uri.port,
                null, null, null
            ).toString()

            val rawWsUrl = when (uri.scheme) {
                "http" -> {
                    if (uri.port == 80) scheme.replace("http", "ws").removeSuffix(":80")
                    else scheme.replace("http", "ws")
                }
                "https" -> {
                    if (uri.port == 443) scheme.replace("https", "wss").removeSuffix(":443")
                    else scheme.replace("https", "wss")
                }
                else -> scheme.replace("http", "ws")
            }
            device.httpUrl = scheme
            device.socketUrl = "$rawWsUrl/websocket"
            device.setPingIp(uri.host)
            device.host = uri.host
            return true
        } catch (e: Exception) {
            LogUtils.showGGQ("获取IP异常: ${e.message}")
            return false
        }
    }

    /**
     * 持久化并异步「尽量」远程绑定；远程失败仍保留本地设备。
     */
    private fun saveLocalThenRemote(device: DeviceItem) {
        device.setUuid(uuid)
        device.setIs_add(true)
        // Runs on IO. A failed local save closes the dialog with an error toast and stops. Guests
        // skip the server call. A successful bind marks the device remote and saves it again, and
        // every case that saved locally ends in addSuccess on the main thread.
        launch(Dispatchers.IO) {
            val saved = runCatching { saveDeviceLocal(device); LogUtils.showGGQ("本地添加成功: ${device.imei}") }
                .fold(
                    onSuccess = { true },
                    onFailure = {
                        LogUtils.showGGQ("本地添加失败: ${device.imei} ${it.message}")
                        false
                    }
                )
            if (!saved) {
                withContext(Dispatchers.Main) {
                    WaitDialog.close()
                    showToast(getResString(R.string.add_device_error))
                }
                return@launch
            }

            val remoteOk = if (UserUtils.isGuest()) {
                false
            } else {
                bindRemoteAwait(device)
            }

            if (remoteOk) {
                device.setRemote(true)
                runCatching {
                    saveDeviceLocal(device)
                    LogUtils.showGGQ("远程绑定成功，已合并: ${device.imei}")
                }.onFailure {
                    LogUtils.showGGQ("远程合并失败: ${device.imei} ${it.message}")
                }
            } else {
                LogUtils.showGGQ("远程绑定未成功，保留本地添加: ${device.imei}")
            }

            withContext(Dispatchers.Main) {
                WaitDialog.close()
                addSuccess(device)
            }
        }
    }

    /**
     * Creates the four default preheat presets (PLA, PETG, ABS, PC at indices 0 to 3), stores them
     * as Gson JSON under uuid concatenated with imei (uuid "u1" and imei "X9" give "u1X9"), then
     * upserts the device. Exceptions propagate to the caller's runCatching.
     */
    private suspend fun saveDeviceLocal(device: DeviceItem) {
        withContext(Dispatchers.IO) {
            device.createTime = TimeUtils.getNowMills()
            val defaultItems = listOf(
                ConvertUtils.getDefaultPreheatItem("PLA", 0),
                ConvertUtils.getDefaultPreheatItem("PETG", 1),
                ConvertUtils.getDefaultPreheatItem("ABS", 2),
                ConvertUtils.getDefaultPreheatItem("PC", 3)
            )
            val pre = PreheatKlipperItem(
                device.uuid + device.imei,
                Gson().toJson(defaultItems),
                false
            )
            preheatKlipperDao.insertPreheatKlipper(pre)
            deviceDao.upsertDevice(device)
        }
    }

    private suspend fun bindRemoteAwait(device: DeviceItem): Boolean {
        // Turns the callback request into a suspend call. If no callback arrives within 35
        // seconds, withTimeoutOrNull returns null and the elvis turns it into false.
        return withTimeoutOrNull(35_000L) {
            suspendCancellableCoroutine { cont ->
                val map: MutableMap<String, String> = HashMap()
                map["userId"] = UserUtils.getUuid()
                map["terminalID"] = MyPhoneUtils.getDeviceId(MyApplication.shared())
                map["wifiId"] = device.imei
                map["wifiPwd"] = device.pwd

                viewModel.requestUtils.post(
                    Constant.ROOT,
                    "addDevice",
                    map,
                    object : RequestUtils.OnListener {
                        override fun onSuccess(res: String?) {
                            // An empty or unparsable response yields a null code, which resumes
                            // with false; only code "1" counts as bound.
                            val code = try {
                                if (UIUtils.isNotEmpty(res)) {
                                    com.alibaba.fastjson2.JSON.parseObject(res)?.getString("code")
                                } else {
                                    null
                                }
                            } catch (e: Exception) {
                                null
                            }
                            LogUtils.showGGQ("远程绑定 addDevice code=$code res=$res")
                            if (code == "6") {
                                LogUtils.showGGQ("远程绑定失败：用户未登录，保留本地添加")
                            }
                            // The isActive check avoids resuming a continuation already cancelled
                            // by the timeout.
                            if (cont.isActive) cont.resume(code == "1")
                        }

                        override fun onFail(res: String?) {
                            LogUtils.showGGQ("远程绑定 onFail: $res")
                            if (cont.isActive) cont.resume(false)
                        }

                        override fun onNetErrorAck() {
                            LogUtils.showGGQ("远程绑定 onNetErrorAck")
                            if (cont.isActive) cont.resume(false)
                        }
                    }
                )
            }
        } ?: false
    }



    /**
     * Same storage steps as saveDeviceLocal, but without error handling; it closes the wait dialog
     * and finishes through addSuccess once both writes are done.
     */
    private fun insertDevice(device: DeviceItem) {
        device.createTime = TimeUtils.getNowMills()
        launch(Dispatchers.IO) {
            // 初始化四种默认实例
            val defaultItems = listOf(
                ConvertUtils.getDefaultPreheatItem("PLA", 0),
                ConvertUtils.getDefaultPreheatItem("PETG", 1),
                ConvertUtils.getDefaultPreheatItem("ABS", 2),
                ConvertUtils.getDefaultPreheatItem("PC", 3)
            )
            val preheatKlipperItem = PreheatKlipperItem(
                device.uuid + device.imei,
                Gson().toJson(defaultItems),
                false
            )
           preheatKlipperDao.insertPreheatKlipper(preheatKlipperItem)
            deviceDao.upsertDevice(device)
            withContext(Dispatchers.Main){
                WaitDialog.close()
                addSuccess(device)

            }
        }
    }



    /**
     * -1 is the value of Activity.RESULT_OK; the caller receives the device as Gson JSON under the
     * "device" extra.
     */
    internal fun addSuccess(deviceItem: DeviceItem?) {
        val intent = Intent()
        intent.putExtra("device", Gson().toJson(deviceItem))
        setResult(-1, intent)
        finish()
    }
    override fun onSafeDestroy() {
        super.onSafeDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_local
    }
}
