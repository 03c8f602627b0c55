/*
 * Lets the user add a printer either by scanning a QR code or by searching the local network,
 * using two tabs whose fragments share one AddDeviceViewModel. Hosts found by the UDP and DTLS
 * services arrive through the read listener set in onResume. Each host is checked against the view
 * model's device list, marked if its IMEI is already added, then posted to the fragments. Picking
 * a device opens a hand-entry or scan activity, passing the known IMEIs along. Whatever device
 * comes back is returned to the caller as JSON under "device", and this activity finishes.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao
import com.dorritro.creatbotmoblie.data.db.Dao.KPreheatSettingsDao
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityAddDeviceBinding
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.data.QRInfo
import com.dorritro.creatbotmoblie.v3.data.ReadData
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.LifecycleHandler
import com.dorritro.creatbotmoblie.v3.manager.MyFragmentStateAdapter
import com.dorritro.creatbotmoblie.v3.ui.fragment.ScanDeviceFragment
import com.dorritro.creatbotmoblie.v3.ui.fragment.SearchDeviceFragment
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.vm.AddDeviceViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 选择添加设备的方式1.扫描二维码 2.搜索设备 3.手动添加
 */
class AddDeviceActivity : BaseV3ServiceActivity() {

    /**
     * Stays null until setContentLayout runs, so initView's binding?.let skips all view setup if
     * called before it.
     */
    private var binding: ActivityAddDeviceBinding? = null

    /**
     * Index-matched to list: the TabLayoutMediator reads tabs[position], so the two lists must
     * keep the same order.
     */
    private val tabs by lazy {
        listOf(getString(R.string.scan_device),getString(R.string.search_device))
    }

    /**
     * Both fragments receive this activity's view model instance, so device lists and search state
     * are shared between the tabs.
     */
    private val list: List<BaseFragment> by lazy {
        listOf(
            ScanDeviceFragment.getInstance(viewModel),
            SearchDeviceFragment.getInstance(viewModel)
        )
    }

    /**
     * Holds the shared state: deviceList, itemData, showSearchData and readData.
     */
    private val viewModel: AddDeviceViewModel by viewModels()

    private val uuid by lazy { AddDeviceScanActivityUuid() }

    /**
     * IMEIs the caller already has, read from the "imei_list" extra. They are forwarded to child
     * activities and used to set is_add on search results.
     */
    private val imeiList = mutableListOf<String>()
    //手动添加
    private val addHandLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        // Only a RESULT_OK result carrying data is used. The child's "device" JSON is parsed and
        // handed straight to setResult, so this activity finishes with that same device. A parse
        // failure is only logged and the activity stays open.
        if (it.resultCode == RESULT_OK) {
            val data = it.data
            data?.let {
                try {
                    val device = data.getStringExtra("device")
                    val addDevice = Gson().fromJson(device, DeviceItem::class.java)
                    addDevice?.let {
                        setResult(it)
                    }
                }catch (e:Exception){
                    LogUtils.logGGQ("添加设备 addHandLauncher ERROR："+e.message)
                }
            }
        }
    }

    //扫描二维码添加
    private val addScanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        // Same handling as the hand-entry result: a parsed device is passed back and this activity
        // finishes.
        if (it.resultCode == RESULT_OK) {
            val data = it.data
            data?.let {
                try {
                    val device = data.getStringExtra("device")
                    val addDevice = Gson().fromJson(device, DeviceItem::class.java)
                    addDevice?.let {
                        setResult(it)
                    }
                }catch (e:Exception){
                    LogUtils.logGGQ("添加设备 addScanLauncher ERROR："+e.message)
                }
            }
        }
    }

    private val handler by lazy {
        LifecycleHandler(this)
    }
    /**
     * Posted by showSearching 5000 ms after each search to turn the searching indicator off.
     */
    private val runnable = Runnable {
        //搜索5s后结束搜索状态
        viewModel.showSearchData.postValue(false)
    }

    /**
     * The DAOs come from the application-wide database. They are lazy, so the database is first
     * touched by insertDevice.
     */
    private val deviceDao: KDeviceDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).kDeviceDao()
    }

    private val preheatKlipperDao: PreheatKlipperDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).preheatKlipperDao()
    }

    private val preheatSettingDao: KPreheatSettingsDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).kPreheatSettingsDao()
    }


    /**
     * One dialog is kept and reshown, so repeated network failures do not stack several dialogs.
     */
    private var mAlertDialog: AlertDialog? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.let {
            it.iTitle.tvTitle.text = getResString(R.string.search_device)
            it.iTitle.titleLine.toVisible()
            it.iTitle.ivBack.setOnClickListener {
                onFinish()
            }

            val pagerAdapter = MyFragmentStateAdapter(this, list)
            // With the limit equal to the page count (2), both fragments stay alive, so search
            // results survive a tab switch.
            it.pager.offscreenPageLimit = list.size //缓存界面
            // Swiping is off; pages change only through the tabs wired up by the mediator below.
            it.pager.isUserInputEnabled = false //禁止ViewPager2滑动
            it.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
            it.pager.adapter = pagerAdapter
            // Each tab gets a custom view inflated from tab_layout, titled from tabs by position.
            TabLayoutMediator(it.tab, it.pager) { tabItem, position ->
                val view = layoutInflater.inflate(R.layout.tab_layout, null)
                val textView: TextView = view.findViewById<View>(R.id.tv_tab) as TextView
                textView.text = tabs[position]
                tabItem.customView = view
            }.attach()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Maps the view model's loading and toast events onto this activity's loading dialog and
        // toasts.
        viewModel.defUI.showDialog.observe(this){
            showLoading()
        }
        viewModel.defUI.dismissDialog.observe(this){
            dismissLoading()
        }
        viewModel.defUI.toastEvent.observe(this){
            showToast(it)
        }

        // Cleared before refilling, so running initData again does not duplicate IMEIs.
        imeiList.clear()
        intent?.let {
            //过滤已经添加的IMEI
            val deviceList = intent.getStringArrayListExtra("imei_list")
            if (!deviceList.isNullOrEmpty()) {
                imeiList.addAll(deviceList)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_add_device
    }

    override fun setContentLayout() {
        binding = ActivityAddDeviceBinding.inflate(layoutInflater)
        binding?.let {
            setContentView(it.root)
        }
    }

    override fun setBarMode(color: Int) {
        with(ImmersionBar.with(this)) {
            transparentNavigationBar() //透明导航栏
            statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
            autoDarkModeEnable(true)
            init()
        }
    }

    /**
     * Overloads Activity.setResult. It serializes the device to JSON under "device", returns
     * RESULT_OK and finishes. Both launchers and addSuccess end here.
     */
    fun setResult(deviceItem: DeviceItem){
        val intent = Intent()
        val deviceJson = Gson().toJson(deviceItem)
        intent.putExtra("device",deviceJson)
        setResult(RESULT_OK,intent)
        finish()
    }

    /**
     * 手动添加设备 直接跳转手动添加界面处理
     */
    fun addHandDevice(){
        // The IMEIs are copied into a fresh ArrayList, as putStringArrayListExtra requires. An
        // empty list is still sent.
        val intent2 = Intent(this@AddDeviceActivity,AddDeviceHandActivity::class.java)
        val deviceList = arrayListOf<String>()
        if (imeiList.isNotEmpty()) {
            deviceList.addAll(imeiList)
        }
        intent2.putStringArrayListExtra("imei_list", deviceList)
        addHandLauncher.launch(intent2)
    }

    /**
     * 扫描添加设备 跳转解析处理界面
     */
    fun addScanDevice(device:DeviceItem,info:QRInfo?,isSearch:Boolean){
        LogUtils.logGGQ("扫描到设备：$device")
        val intent = Intent(this@AddDeviceActivity,AddDeviceScanActivity::class.java)
        val deviceList = arrayListOf<String>()
        if (imeiList.isNotEmpty()) {
            deviceList.addAll(imeiList)
        }
        intent.putStringArrayListExtra("imei_list", deviceList)

        // The device travels as JSON, "is_search" tells the child which tab it came from, and
        // "qr_info" is added only when info is non-null.
        intent.putExtra("device", Gson().toJson(device))
        intent.putExtra("is_search",isSearch)
        if (info!=null) intent.putExtra("qr_info", Gson().toJson(info))
        addScanLauncher.launch(intent)
    }

    override fun onResume() {
        // The listeners are installed on every resume, before super.onResume() runs.
        onServiceOkListener = (object : OnServiceOkListener {
            override fun onUdpOk() {
                LogUtils.logGGQ("sendGClientSCA on udp ok")
                //udp 启动成功发送搜索指令
                if (NetworkUtils.isConnected()) {
                    udpService?.startSendSCA()
                    showSearching()
                } else {
                    showNetworkDialog()
                    launch {
                        delay(1000)
                        viewModel.showSearchData.postValue(false)
                    }
                }
            }

            override fun onDtlsOk() {

                // SSDP is sent without a network check here; showSearching does that check right
                // after.
                dtlsService?.sendSSDP()
                showSearching()
            }

            override fun onMqttOk() {

            }
        })

        onReadListener = (object : OnReadListener {
            override fun onRead(mType: String, data: String) {
                LogUtils.logGGQ("添加本地设备 onRead：$mType")
                // Only readings with both a non-empty type and non-empty data reach the view
                // model. postValue is used because callbacks may come off the main thread.
                if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(data)){
                    val readData = ReadData(mType, data)
                    viewModel.readData.postValue(readData)
                }
            }

            override fun onReadHost(mType: String, item: DeviceItem) {
                // A null host is ignored; the others go through filterDevice for de-duplication.
                item?.let {
                    filterDevice(it)
                }
            }
        })
        super.onResume()
    }

    /**
     * 标记已经添加过的设备
     */
    private fun ifAddDevice(item: DeviceItem,imeiList:List<String>):DeviceItem{
        // Changes the item in place and returns that same object, setting is_add true on the first
        // IMEI match. Example: with imeiList ["A","B"] and item.imei "B", is_add becomes true. A
        // missing match never resets it to false.
        if (imeiList.isNotEmpty()){
            for (imei in imeiList) {
                if (TextUtils.equals(imei, item.imei)) {
                    item.is_add = true //已经添加
                    break
                }
            }
        }
        return item
    }

    fun search() {
        // Sends both discovery messages; a service that is not bound is skipped by the safe calls.
        udpService?.startSendSCA()
        dtlsService?.sendSSDP()
        showSearching()
    }

    private fun showSearching(){
        // When connected, each call restarts the 5 s timer, so the searching state lasts 5 s after
        // the latest search. Searches at t=0 and t=3 s end at t=8 s.
        if (NetworkUtils.isConnected()) {
            viewModel.showSearchData.postValue(true)
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 5000)//5s后结束搜索状态
        } else {
            showNetworkDialog()
            launch {
                delay(1000)
                viewModel.showSearchData.postValue(false)
            }
        }
    }

    private fun showNetworkDialog(){
        // Dialog work is moved to the UI thread because service callbacks reach this method from
        // other threads.
        runOnUiThread {
            if (mAlertDialog == null) {
                mAlertDialog = AlertDialog.Builder(this)
                    .setTitle(R.string.title)
                    .setMessage(R.string.http_network_unconnected)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.submit) { _: DialogInterface?, _: Int ->
                        //注意此处为系统的设置界面
                        NetworkUtils.openWirelessSettings()
                    }.show()
            } else {
                mAlertDialog?.show()
            }
        }
    }

    fun insertDevice(device: DeviceItem){
        // The creation time is set before the IO work, so it records when the request was made.
        device.createTime = TimeUtils.getNowMills() //设置创建时间
        launch(Dispatchers.IO) {
            val item = deviceDao.getDeviceByUuidAndImei(uuid, device.imei)
            // A device whose IMEI is already stored is not inserted again, and nothing is returned
            // to the caller in that case.
            if (item == null){
                //新增设备
                val id = deviceDao.insertDevice(device)
                LogUtils.logGGQ("添加设备 deviceDao.insert：$id")

                // Each preheat entry of the bound data is converted to a Klipper entity and stored
                // before success is reported.
                device.bindData!!.preheats!!.forEach {
                    val id = preheatKlipperDao.insertPreheatKlipper(it.convertToKlipperEntity())
                    LogUtils.logGGQ("添加设备 preheatKlipperDao $id")
                }
                addSuccess(device) //需要返回成功
            }
        }
    }

    private fun addSuccess(deviceItem: DeviceItem){
        setResult(deviceItem)
    }

    /**
     * The lock only covers launching the coroutine. The check and add run on Main, so concurrent
     * host reports are still de-duplicated in order on the main thread.
     */
    @Synchronized
    private fun filterDevice(device: DeviceItem){
        //未在列表中的设备才加入
        launch(Dispatchers.Main) {
            // A device is added only when ConvertUtils.isExistDevice finds no match in the shared
            // list. It goes into deviceList first and is then set on itemData.
            if (!ConvertUtils.isExistDevice(device,viewModel.deviceList)){
                val item = ifAddDevice(device, imeiList)
                LogUtils.logGGQ("搜索到设备："+item.imei+"-"+item.name+"-"+item.host)
                viewModel.deviceList.add(item)
                // Set, not posted: this runs on Main, and several posts before the observer runs
                // collapse into the last one, dropping printers that answered together.
                viewModel.itemData.value = item
            }
        }
    }


}
