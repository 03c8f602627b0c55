/*
 * Lists the devices that the host AddDeviceActivity finds in its scan, and hands the chosen one
 * back to that activity. Results arrive through the shared AddDeviceViewModel. While
 * showSearchData is true, a search is running: the list is cleared, the spinner turns and the
 * retry button is disabled. When it turns false, the search has ended: the spinner stops and the
 * empty view shows if nothing was found. Meanwhile itemData appends each found device to the
 * adapter. Tapping connect fills the device's HTTP, websocket and ping addresses from its host,
 * keeps it in item, and passes it to the activity's addScanDevice on the main thread.
 */
package com.dorritro.creatbotmoblie.v3.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.data.CheckRegisteredResult
import com.dorritro.creatbotmoblie.v3.data.QRInfo
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.ui.activity.AddDeviceActivity
import com.dorritro.creatbotmoblie.v3.ui.adapter.AddLocalDeviceAdapter
import com.dorritro.creatbotmoblie.v3.utils.HexUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.SodiumCryptoUtils
import com.dorritro.creatbotmoblie.v3.vm.AddDeviceViewModel
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Re-created by the system without a view model, the page takes its host's own from the activity.
class SearchDeviceFragment constructor(viewModel: AddDeviceViewModel? = null) : BaseFragment() {

    /**
     * The constructor argument wins when given. Otherwise the model is scoped to the activity, so
     * the first access must come after the fragment is attached.
     */
    val viewModel: AddDeviceViewModel by lazy { viewModel ?: ViewModelProvider(requireActivity())[AddDeviceViewModel::class.java] }

    private val uuid: String by lazy { UserUtils.getUuid() }


    // 控件部分
    private var refreshLayout: SmartRefreshLayout? = null
    private var emptyLayout: LinearLayout? = null
    private var btnRetry: Button? = null
    private var lvList: ListView? = null


    /**
     * Device currently being added. Set by startConnectFlow and read with !! by both open methods
     * and the checkRegistered callbacks, so those must only run after it is set.
     */
    var item: DeviceItem? = null

    /**
     * Lazy because requireContext needs an attached fragment. It starts with an empty list, and a
     * connect click carrying a null device is ignored.
     */
    private val deviceAdapter by lazy {
        AddLocalDeviceAdapter(requireContext(), ArrayList<DeviceItem>())
            .apply {
                setClickListener(object :AddLocalDeviceAdapter.OnItemClickListener{
                    override fun onClickConnect(device: DeviceItem?) {
                        device?.let { startConnectFlow(it) }
                    }

                })
            }
    }



    // 点击获取设备信息开始走正式流程
    internal fun startConnectFlow(d: DeviceItem) {
        // A device already added stops here with a toast, so item keeps its previous value.
        if (d.isIs_add){
            // 当前设备已经添加
            showToast(getResString(R.string.msg_8))
            return
        }

        LogUtils.logGGQ("==点击添加设备==>>>${d.imei} = ${d.version} = ${d.isKlipper}")
        d.httpUrl = "http://${d.host}"
        d.socketUrl = "ws://${d.host}/websocket"
        d.pingIp = d.host

        // Must be assigned before addDeviceByType, because openAddSearchDeviceActivity reads item
        // with !!.
        item = d

        // 添加设备
        addDeviceByType(d)

    }


    // 获取设备信息，判断当前设备远程状态
    // 如：http://192.168.0.105/server/creatcloud/info
    private fun checkDevice(device: DeviceItem) {
        if (!device.isKlipper){
            // 3D打印机
            openAddDeviceActivity()
            return
        }

        showLoading()
        device.pingIp = device.host
        val url = "http://${device.host}/server/creatcloud/info"
        LogUtils.logGGQ("检查设备：$device--$url")
        launch(Dispatchers.IO) {
            HttpUtils.get(url, object : HttpUtils.ResultGetCallback{
                override fun onSuccess(result: HttpUtils.ResultResponse?) {
                    result?.let {
                        LogUtils.logGGQ("检查设备 onSuccess：${it.result}")
                        val json = it.result.toJSONString()
                        val info = Gson().fromJson(json, QRInfo::class.java)
                        val active = info.isActived
                        val registerd = info.isRegisterd

                        item?.host = info.local_ip
                        item?.httpUrl = "http://${info.local_ip}"
                        item?.socketUrl = "ws://${info.local_ip}/websocket"
                        item?.name = info.hostname
                        item?.model = PrintUtils.getTypeByName(info.hostname)

                        // 跳转到添加设备流程,准备ui流程
                        if (active){
                            // 设备已经激活
                            item?.remote = true
                            if (registerd){
                                // 已经注册过，直接跳转
                                openAddDeviceActivity()
                            }else{
                                // 没有注册，给他注册或者重新注册下
                                checkRegistered(device,info)
                            }
                        }else{
                            // 设备未激活，关闭远程后直接跳转
                            item?.remote = false
                            openAddDeviceActivity()
                        }

                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    launch(Dispatchers.Main){
                        dismissLoading()
                    }
                    // 请求失败也一样往下走，给提示用户界面选择
                    item?.remote = false
                    item?.host = device.host
                    item?.httpUrl = "http://${device.host}"
                    item?.socketUrl = "ws://${device.host}/websocket"
                    openAddDeviceActivity()
                    LogUtils.logGGQ("检查设备 onFailure：$msg")
                }

            })
        }

    }

    // 1.1 判断当前设备是否注册，调用方：checkDevice
    internal fun checkRegistered(device: DeviceItem,info: QRInfo) {
        // Encrypts a username and password with the device's hex public key as libsodium sealed
        // boxes and posts both, hex encoded, as JSON to the device's user endpoint. Any answer
        // that parses, or any failure, ends in openAddDeviceActivity, and remote stays set only
        // when the reply reports the device as both activated and registered.
        val url = "http://${device.host}/server/creatcloud/user"
        launch(Dispatchers.IO) {
            LogUtils.logGGQ("checkRegistered: $info")
            // The !! throws inside the IO coroutine if pubkey is not valid hex, so no request is
            // sent.
            val key = HexUtils.hexStringToBytes(info.pubkey)!!
            val username = SodiumCryptoUtils.encryptSealedBox("Klipper_3D", key)
            val name = HexUtils.bytesToHexString(username)
            val pwd = "PASSWORD_PLACEHOLDER"
            val e_pwd = SodiumCryptoUtils.encryptSealedBox(pwd, key)
            val password = HexUtils.bytesToHexString(e_pwd)

            val obj = JSONObject()
            obj["username"] = name
            obj["password"] = password
            val params = obj.toJSONString()
            LogUtils.logGGQ("checkRegistered username ：$name")

            HttpUtils.post(url,params ,object : HttpUtils.ResultCallback{
                override fun onSuccess(result: String?) {
                    result?.let {
                        LogUtils.logGGQ("checkRegistered 成功："+it)
                        val registerResult = Gson().fromJson(it,CheckRegisteredResult::class.java)
                        registerResult?.let {result->

                            // 判断注册
                            if (result.result.isActived && result.result.isRegisterd){
                                // 直接跳转
                                openAddDeviceActivity()
                            }else{
                                item?.remote = false
                                // 直接跳转
                                openAddDeviceActivity()
                            }
                        }
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    LogUtils.logGGQ("checkRegistered 失败：$code = $msg")
                    item?.remote = false
                    openAddDeviceActivity()
                }

            })
        }
    }




    private fun addDeviceByType(device: DeviceItem) {
        LogUtils.logGGQ("当前搜索设备信息：${device}")
        // The Klipper flag is passed straight on as isSearch. Both branches hand item to the
        // activity the same way.
        if (device.isKlipper) {
            // open klipper add device activity
            openAddSearchDeviceActivity(true)
        } else {
            openAddSearchDeviceActivity(false)
        }
    }



    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Only pull-down is enabled and each pull runs search(), so the scan itself always happens
        // in the activity.
        refreshLayout = view.findViewById(R.id.refresh) as SmartRefreshLayout?
        refreshLayout?.let { refreshLayout ->
            refreshLayout.setEnableRefresh(true)//是否启用下拉刷新功能
            refreshLayout.setEnableLoadMore(false)//是否启用上拉加载功能
            refreshLayout.setOnRefreshListener {
                search()
            }
        }

        emptyLayout = view.findViewById(R.id.empty_layout)
        btnRetry = view.findViewById(R.id.btn_empty_retry)
        // The retry button stays visible; autoRefresh and finishRefresh switch its label between
        // searching and rescan and toggle whether it can be pressed.
        btnRetry?.setText(R.string.rescan)
        btnRetry?.toVisible()
        btnRetry?.setOnClickListener {
            search()
        }
        lvList = view.findViewById<ListView>(R.id.lv_list)
        lvList?.setAdapter(deviceAdapter)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Observers use the fragment as lifecycle owner, so they stop receiving events once it is
        // destroyed.
        viewModel.defUI.showDialog.observe(this){
            showLoading()
        }

        viewModel.defUI.dismissDialog.observe(this){
            dismissLoading()
        }

        viewModel.defUI.toastEvent.observe(this){
            showToast(it)
        }

        viewModel.showSearchData.observe(this){
            it?.let {
                if (it){
                    // 刷新界面
                    viewModel.deviceList.clear()
                    deviceAdapter.clearList()
                    autoRefresh()
                }else{
                    finishRefresh()
                    // The trigger checks the view model list, but showEmpty decides visibility
                    // from the adapter's own list.
                    if (viewModel.deviceList.isEmpty()){
                        showEmpty()
                    }
                }
            }
        }

        viewModel.itemData.observe(this){
            it?.let {
                LogUtils.logGGQ("搜索到设备：${it.imei}")
                // The first device found hides the empty view and brings the list back.
                emptyLayout?.toGone()
                lvList?.toVisible()
                deviceAdapter.addItem(it)
            }
        }

        // Starts the spinner on first load, which through the refresh listener set in initView
        // also runs search().
        autoRefresh()
    }



    fun search(){
        // Does nothing unless the fragment is attached and hosted by AddDeviceActivity, which
        // avoids a failed cast or requireActivity exception.
        if (isAdded() && requireActivity() is AddDeviceActivity){
            (requireActivity() as AddDeviceActivity).search()
        }

    }

    private fun showEmpty(){
        if (deviceAdapter.dataList.isEmpty()){
            emptyLayout?.toVisible()
            lvList?.toGone()
        }else{
            emptyLayout?.toGone()
            lvList?.toVisible()
        }

        finishRefresh()
    }

    private fun autoRefresh(){
        refreshLayout?.let {
            // Skipping an already running refresh keeps a second search from starting while one is
            // in progress.
            if (!it.isRefreshing){
                it.autoRefresh()
            }
        }
        btnRetry?.setText(R.string.searching)
        btnRetry?.isEnabled =false
    }

    private fun finishRefresh(){
        refreshLayout?.let {
            // Only an active refresh is finished. The button is re-enabled either way, so the user
            // can always start a new scan.
            if (it.isRefreshing){
                it.finishRefresh()
            }
        }
        btnRetry?.setText(R.string.rescan)
        btnRetry?.isEnabled =true
    }


    /**
     * Open klipper add device activity
     */
    internal fun openAddDeviceActivity() {
        // Switches to the main thread because it is also called from HTTP callbacks running on IO.
        // The cast throws if the host is any other activity.
        launch(Dispatchers.Main) {
            dismissLoading()
            (requireActivity() as AddDeviceActivity).addScanDevice(item!!,null,false)
        }
    }

    /**
     * Open klipper search device activity
     */
    private fun openAddSearchDeviceActivity(isSearch: Boolean) {
        // Same main-thread hand-off as openAddDeviceActivity, but isSearch is forwarded instead of
        // always false.
        launch(Dispatchers.Main) {
            dismissLoading()
            (requireActivity() as AddDeviceActivity).addScanDevice(item!!, null, isSearch)
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_search_device

    companion object {
        /**
         * JvmStatic lets Java callers use SearchDeviceFragment.getInstance without going through
         * Companion.
         */
        @JvmStatic
        fun getInstance(viewModel: AddDeviceViewModel): SearchDeviceFragment = SearchDeviceFragment(viewModel)
    }
}
