/*
 * Drives the home screen, which lists the user's 3D printers and keeps each one's online state
 * current. Device lists arrive from HomeViewModel through callResult or from the add-device
 * screens. fetchDeviceList splits each list by transport into shared lists for UDP, DTLS, Klipper
 * and remote MQTT devices. It then hands them to the MQTT and DTLS services, to the discoverer and
 * to the connector. Service reads, discovery callbacks and connector state changes update those
 * same DeviceItem objects in place, and the adapter is then notified. A lifecycle-bound handler
 * also refreshes the token every hour for as long as the screen lives.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.alibaba.fastjson2.JSON
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityHomeBinding
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.service.ServiceType
import com.dorritro.creatbotmoblie.ui.control.ControlActivity
import com.dorritro.creatbotmoblie.ui.login.LoginActivity
import com.dorritro.creatbotmoblie.ui.v2.SettingActivity2
import com.dorritro.creatbotmoblie.util.ACache
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.fcm.FcmProxy
import com.dorritro.creatbotmoblie.util.mqtt.MqttProxy
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.LifecycleHandler
import com.dorritro.creatbotmoblie.v3.ui.adapter.DeviceAdapter
import com.dorritro.creatbotmoblie.v3.ui.listener.RequestDeviceListener
import com.dorritro.creatbotmoblie.v3.utils.DeviceOnlineChecker
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.HexUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.SodiumCryptoUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.HomeViewModel
import com.dorritro.creatbotmoblie.v3.widget.asocket.NettyConnector
import com.dorritro.creatbotmoblie.v3.widget.asocket.NettyDiscoverer
import com.dorritro.creatbotmoblie.v3.widget.asocket.SocketListener
import com.dorritro.creatbotmoblie.v3.widget.asocket.SocketType
import com.dorritro.creatbotmoblie.v3.widget.asocket.StateListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.lihang.ShadowLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 首页
 */
class HomeActivity : BaseV3ServiceActivity(), RequestDeviceListener, SocketListener, StateListener {

    /**
     * Stays null until setContentLayout inflates it, so view-touching methods such as initView,
     * updateEmptyLayout and recreateUI return early when it is missing.
     */
    private var binding: ActivityHomeBinding? = null
    private var drawerLayout: DrawerLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var loadingLayout: LinearLayout? = null
    private var emptyLayout: LinearLayout? = null
    private var lvList: ListView? = null
    private var btnLogout: Button? = null
    private var slAccountSecurity: ShadowLayout? = null
    private var tvLanOnly: TextView? = null
    /**
     * Activity-scoped view model that loads and refreshes the device list, refreshes the token and
     * posts the UI, account-invalid and logout events observed in initData.
     */
    private val homeViewModel: HomeViewModel by viewModels()

    private val uuid by lazy {
        UserUtils.getUuid()
    }

    /**
     * Built on first use, which happens in fetchDeviceList or initData. It is attached to the
     * lifecycle only for signed-in users, and fetchDeviceList tells it which IMEIs to compare
     * discovered devices against.
     */
    private val discoverer by lazy {
        NettyDiscoverer(this, true)
    }

    /**
     * Always attached to the lifecycle in initData; fetchDeviceList replaces or extends its device
     * set, and changeDeviceHost re-adds a device whose host moved.
     */
    private val connector by lazy {
        NettyConnector(this)
    }

    //设备列表适配器
    private val deviceAdapter by lazy {
        // Built lazily with an empty list, so the first access, from initView or a launcher
        // callback, wires the click handling before any data arrives.
        val deviceAdapter = DeviceAdapter(
            mContext = this,
            items = mutableListOf()
        )
        deviceAdapter.setClickListener(object : DeviceAdapter.OnItemClickListener {
            // Runs in a coroutine because refreshOnlineState suspends while it pings. The control
            // screen opens only when the device is reachable locally or remotely; otherwise an
            // offline toast is shown.
            override fun onClickItem(device: DeviceItem) {
                device?.let { d ->
                    launch {
                        val isOnline = refreshOnlineState(d)
                        if (isOnline) {
                            LogUtils.logGGQ("点击设备详情：$d")
                            // Klipper devices go to KlipperControlActivity and all others to
                            // ControlActivity. Both receive the item serialized with Gson under
                            // the "model" extra.
                            if (d.isKlipper) {
                                val intent = Intent(this@HomeActivity, KlipperControlActivity::class.java)
                                val json = GsonUtils.toJson(d, DeviceItem::class.java)
                                intent.putExtra("model", json)
                                startActivity(intent)
                            } else {
                                val intent = Intent(this@HomeActivity, ControlActivity::class.java)
                                val json = GsonUtils.toJson(d, DeviceItem::class.java)
                                intent.putExtra("model", json)
                                startActivity(intent)
                            }
                        } else {
                            showToast(getString(R.string.The_device_is_offline))
                        }
                    }
                }
            }

            // Refreshes the online state first but ignores the result, so the settings screen
            // opens even for an offline device. Here the item is serialized with fastjson under
            // "myParam", unlike the Gson "model" extra used for the control screens.
            override fun onClickMore(device: DeviceItem) {
                device?.let { d ->
                    launch {
                        refreshOnlineState(d)
                        if (d.isKlipper) {
                            val intent = Intent()
                            intent.setClass(this@HomeActivity, KlipperSettingActivity::class.java)
                            intent.putExtra("myParam", JSON.toJSONString(d))
                            // Only the Klipper settings screen receives the connect flag;
                            // SettingActivity2 gets just the JSON.
                            intent.putExtra("isConnect", d.isConnect)
                            startActivity(intent)
                        } else {
                            //进入设置页
                            val intent = Intent()
                            intent.setClass(this@HomeActivity, SettingActivity2::class.java)
                            intent.putExtra("myParam", JSON.toJSONString(d))
                            startActivity(intent)
                        }
                    }
                }
            }
        })
        deviceAdapter
    }

    //缓存
    private val mCache: ACache by lazy {
        // Backed by the application context rather than this activity. It holds the "username"
        // read by recreateUI and the "password" overwritten by onLogout.
        ACache.get(MyApplication.getContext())
    }

    //添加设备页的回调
    private val addDeviceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Registered as a property initializer, so registration happens during construction,
            // before the activity starts, as the Activity Result API requires. Only RESULT_OK
            // results that carry data are handled.
            val data = result.data
            if (data != null) {
                try {
                    //获取设备信息
                    val deviceStr = data.getStringExtra("device")
                    // Gson returns null for a null string, which the null check below skips.
                    // Malformed JSON throws, and the catch logs it without changing the list.
                    val device = Gson().fromJson(deviceStr, DeviceItem::class.java)
                    if (device != null) {
                        // A device already in the adapter is ignored, so returning the same device
                        // twice adds it once and shows no toast.
                        val isExist = deviceAdapter.isExist(device)
                        if (!isExist) {
                            LogUtils.logGGQ("添加设备信息：$device")
                            deviceAdapter.addDevice(device)
                            updateEmptyLayout()
                            // Re-partitions the adapter list and pushes it to the services and
                            // connector in refresh mode, then asks the view model to reload the
                            // full list from its source.
                            fetchDeviceList(true, deviceAdapter.dataList)
                            homeViewModel.refreshDeviceList(this)
                            // Posted to the UI thread so the toast works whatever thread delivers
                            // the result.
                            runOnUiThread {
                                showToast(getResString(R.string.add_device_success))
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.logGGQ("添加设备 addLauncher ERROR：${e.message}")
                }
            }
        }
    }

    //添加远程设备页的回调
    private val addRemoteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Same flow as the add-device result, for devices added through
            // AddDeviceRemoteActivity; only the log tag differs.
            val data = result.data
            if (data != null) {
                try {
                    //获取设备信息
                    val deviceStr = data.getStringExtra("device")
                    val device = Gson().fromJson(deviceStr, DeviceItem::class.java)
                    if (device != null) {
                        val isExist = deviceAdapter.isExist(device)
                        if (!isExist) {
                            deviceAdapter.addDevice(device)
                            updateEmptyLayout()
                            fetchDeviceList(true, deviceAdapter.dataList)
                            homeViewModel.refreshDeviceList(this)
                            runOnUiThread {
                                showToast(getResString(R.string.add_device_success))
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.logGGQ("添加远程设备 addRemoteLauncher ERROR：${e.message}")
                }
            }
        }
    }

    //添加本地设备页的回调
    private val addLocalLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Same flow again, for devices added through AddDeviceLocalActivity.
            val data = result.data
            if (data != null) {
                try {
                    //获取设备信息
                    val deviceStr = data.getStringExtra("device")
                    val device = Gson().fromJson(deviceStr, DeviceItem::class.java)
                    if (device != null) {
                        val isExist = deviceAdapter.isExist(device)
                        if (!isExist) {
                            deviceAdapter.addDevice(device)
                            updateEmptyLayout()
                            fetchDeviceList(true, deviceAdapter.dataList)
                            homeViewModel.refreshDeviceList(this)
                            runOnUiThread {
                                showToast(getResString(R.string.add_device_success))
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.logGGQ("添加本地设备 addLocalLauncher ERROR：${e.message}")
                }
            }
        }
    }

    // 处理后退按钮
    private lateinit var backCallback: OnBackPressedCallback
    /**
     * Inflates the view binding and makes its root the content view, which keeps every later
     * binding access tied to this one inflation.
     */
    override fun setContentLayout() {
        binding = ActivityHomeBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    /**
     * 初始化 View
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Nothing below can be wired without the binding, so the whole setup is skipped if
        // setContentLayout did not run.
        val binding = this.binding ?: return
        drawerLayout = binding.rootLayout
        refreshLayout = binding.contentHome.refresh
        refreshLayout?.let {
            it.setEnableRefresh(true)
            it.setEnableLoadMore(false)
            // A pull-to-refresh asks the view model to reload. The spinner stops only when a
            // result reaches updateEmptyLayout, which calls finishRefresh.
            it.setOnRefreshListener {
                homeViewModel.refreshDeviceList(this)
            }
        }
        loadingLayout = binding.contentHome.loadingLayout.llLoadingLayout
        emptyLayout = binding.contentHome.emptyLayout.llEmptyLayout
        btnLogout = binding.btnLogout
        slAccountSecurity = binding.slAccountSecurity
        tvLanOnly = binding.contentHome.tvLanOnly

        //UI修改
        recreateUI()

        //注册监听
        binding.llLanguageSetting.setOnClickListener {
            closeDrawer()
            onStartActivity(LanguageSettingActivity::class.java)
        }
        binding.llAccountSecurity.setOnClickListener {
            closeDrawer()
            onStartActivity(AccountSecurityActivity::class.java)
        }
        binding.llAboutDorritro.setOnClickListener {
            closeDrawer()
            onStartActivity(AboutDorritroActivity::class.java)
        }
        binding.btnTest.setOnClickListener {
            onTest()
        }
        // Guests have no session, so the button sends them straight to the login screen and closes
        // this one. Signed-in users get a confirmation dialog instead.
        btnLogout?.setOnClickListener {
            if (UserUtils.isGuest()) {
                val intent = Intent()
                intent.setClass(this, LoginActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                //弹框提示一下
                onLogout()
            }
        }

        lvList = binding.contentHome.lvList
        lvList?.let {
            it.adapter = deviceAdapter
        }

        drawerLayout?.let { drawer ->
            binding.contentHome.ibtnMenu.setOnClickListener {
                // Opens the start drawer only when it is closed, so repeated taps do nothing.
                if (!drawer.isDrawerOpen(GravityCompat.START)) drawer.openDrawer(GravityCompat.START)
            }

            drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    LogUtils.logGGQ("侧滑菜单->onDrawerSlide")
                }

                override fun onDrawerOpened(drawerView: View) {
                    LogUtils.logGGQ("侧滑菜单->onDrawerOpened")
                    // The account section is rebuilt each time the drawer opens, so a change of
                    // guest or login state made elsewhere shows up without recreating the
                    // activity.
                    recreateUI()
                }

                override fun onDrawerClosed(drawerView: View) {
                    LogUtils.logGGQ("侧滑菜单->onDrawerClosed")
                }

                override fun onDrawerStateChanged(newState: Int) {
                    LogUtils.logGGQ("侧滑菜单->onDrawerStateChanged")
                }
            })
        }

        //添加设备
        val ibtnAdd = binding.contentHome.ibtnAdd
        // throttleFirst passes the first tap and drops any others within the next second. This
        // keeps a double tap from launching the add screen twice.
        ibtnAdd.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { addDevice() }

        //通知按钮
        binding.contentHome.flNotice.setOnClickListener {
            popMessage()
        }
    }

    private fun closeDrawer() {
        drawerLayout?.let {
            if (it.isDrawerOpen(GravityCompat.START)) {
                it.closeDrawer(GravityCompat.START)
            }
        }
    }

    //==========================消息通知==========================
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Inflates a fresh sheet on every call and overwrites bottomSheetDialog. Each of the three
     * buttons dismisses whichever sheet is current, and both message rows also open their screen.
     */
    private fun popMessage() {
        val contentView: View = layoutInflater.inflate(R.layout.popup_message, null)
        contentView.findViewById<View>(R.id.ll_device_msg).setOnClickListener { v: View? ->
            startActivity(Intent(this, DeviceMessageActivity::class.java))
            bottomSheetDialog?.let {
                if (it.isShowing) it.dismiss()
            }
        }

        contentView.findViewById<View>(R.id.ll_system_msg).setOnClickListener { v: View? ->
            startActivity(Intent(this, SystemNotificationActivity::class.java))
            bottomSheetDialog?.let {
                if (it.isShowing) it.dismiss()
            }
        }

        contentView.findViewById<View>(R.id.msg_cancel_btn)
            .setOnClickListener { view: View? ->
                bottomSheetDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
            }
        bottomSheetDialog = BottomSheetDialog(this, R.style.Theme_DorritroMoblie_BottomSheetDialog)
        bottomSheetDialog?.let {
            it.setContentView(contentView)
            it.show()
        }
    }

    /**
     * Receives a new intent while this activity is already running and handles three cases:
     * notification taps, a deleted device and a changed password. Any exception while parsing
     * extras is logged and swallowed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.logGGQ("首页：onNewIntent ")
        // Replaces the stored intent, so a later getIntent call sees this one and not the one that
        // first started the activity.
        setIntent(intent)
        try {
            //处理通知Intent
            handleNotificationIntent(intent)

            //删除设备成功
            val isDelete = intent.getBooleanExtra("delete_device", false)
            //修改密码
            val isPassword = intent.getBooleanExtra("change_password", false)
            // The "device" JSON names which item to drop. An empty or missing string skips the
            // deletion.
            if (isDelete) {
                val deviceJson = intent.getStringExtra("device")
                if (UIUtils.isNotEmpty(deviceJson)) {
                    val device = Gson().fromJson(deviceJson, DeviceItem::class.java)
                    device?.let {
                        deletedDevice(it)
                    }
                }
            }
            // A password change reloads the whole list from the view model instead of patching the
            // single item.
            if (isPassword) {
                val deviceJson = intent.getStringExtra("device")
                if (UIUtils.isNotEmpty(deviceJson)) {
                    val device = Gson().fromJson(deviceJson, DeviceItem::class.java)
                    device?.let {
                        homeViewModel.refreshDeviceList(this)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("onNewIntent ERROR:${e.message}")
        }
    }

    /**
     * 处理通知点击跳转
     */
    private fun handleNotificationIntent(intent: Intent?) {
        // Called from initData for a cold start and from onNewIntent for a warm start. It acts
        // only when the "from_notification" extra is true or the action matches the
        // notification-open action.
        if (intent == null) return
        LogUtils.logGGQ("handleNotificationIntent: action=${intent.action} from_notification=${intent.getBooleanExtra("from_notification", false)} type=${intent.getStringExtra("type")}")
        val isFromNotification = intent.getBooleanExtra("from_notification", false)
        val isTap = "com.dorritro.creatbotmoblie.NOTIFICATION_OPEN" == intent.action

        if (!isFromNotification && !isTap) return

        val type = intent.getStringExtra("type")
        val linkUrl = intent.getStringExtra("linkUrl")

        // A type of "ERROR" opens the device messages. Any other type, including null, opens
        // system notifications, passing linkUrl along only when it is non-empty.
        val targetActivity = if ("ERROR" == type) {
            // 设备消息通知 → 设备消息页
            Intent(this, DeviceMessageActivity::class.java)
        } else {
            // 其他类型 → 系统通知页
            val i = Intent(this, SystemNotificationActivity::class.java)
            if (!android.text.TextUtils.isEmpty(linkUrl)) {
                i.putExtra("linkUrl", linkUrl)
            }
            i
        }
        startActivity(targetActivity)

        // 清除 Intent extras
        intent.removeExtra("from_notification")
        intent.removeExtra("type")
        intent.removeExtra("notificationId")
        intent.removeExtra("messageId")
        intent.removeExtra("linkUrl")
        // With the flag removed and the action reset, both checks at the top fail the next time
        // this same intent is handled, so the target screen is not opened twice.
        intent.action = null
    }

    private fun setNotificationRedDot(show: Boolean) {
        // Uses GONE rather than INVISIBLE, so the dot takes no layout space when hidden.
        binding?.contentHome?.ivRedDot?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 请求获取最新未读数量，并更新小红点状态
     */
    private fun refreshUnreadCount() {
        // Fetches the unread total and observes it on the main thread, showing the dot when the
        // total is above zero. On failure the call only logs, so the dot keeps its previous state.
        FcmProxy.getInstance().getUnreadCount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { unreadCount ->
                    val total = unreadCount.total
                    LogUtils.logGGQ("refreshUnreadCount: total=$total")
                    val showDot = total > 0
                    setNotificationRedDot(showDot)
                },
                { t ->
                    LogUtils.logGGQ("获取未读数量失败: ${t.message}")
                    // 不做处理
                }
            )
    }

    /**
     * 请求通知权限
     */
    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). On older
        // versions, or when it is already granted, nothing is requested.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 101)
            }
        }
    }

    /**
     * The item is removed from the adapter first, so fetchDeviceList rebuilds the transport lists
     * and reconnects without it before the empty state is checked.
     */
    private fun deletedDevice(device: DeviceItem) {
        deviceAdapter.deletedDevice(device)
        LogUtils.logGGQ("删除当前设备==》${device.imei}")
        fetchDeviceList(true, deviceAdapter.dataList)
        updateEmptyLayout()
    }

    private fun addDevice() {
        //进入添加设备页面
        val intent = Intent(this, AddDeviceActivity::class.java)
        // Passes the IMEIs of the devices already listed to the add screen under "imei_list".
        val imeiList = homeViewModel.getImeiList(deviceAdapter.dataList)
        intent.putStringArrayListExtra("imei_list", imeiList)
        addDeviceLauncher.launch(intent)
    }

    private fun addRemoteDevice() {
        //进入添加设备页面
        val intent = Intent(this, AddDeviceRemoteActivity::class.java)
        val imeiList = homeViewModel.getImeiList(deviceAdapter.dataList)
        intent.putStringArrayListExtra("imei_list", imeiList)
        addRemoteLauncher.launch(intent)
    }

    private fun addLocalDevice() {
        //进入添加设备页面
        val intent = Intent(this, AddDeviceLocalActivity::class.java)
        val imeiList = homeViewModel.getImeiList(deviceAdapter.dataList)
        intent.putStringArrayListExtra("imei_list", imeiList)
        addLocalLauncher.launch(intent)
    }

    companion object {
        //刷新TOKEN时间
        const val WHAT_REFRESH_TOKEN = 1
        /**
         * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
         */
        const val DELAY_REFRESH_TOKEN = 60 * 60 * 1000L
    }

    /**
     * A single message type drives an hourly token refresh. Each handled message schedules the
     * next one, so the cycle runs until onDestroy clears the queue.
     */
    private val uiHandler: LifecycleHandler by lazy {
        LifecycleHandler(this, object : LifecycleHandler.HandleMessageCallback {
            override fun call(msg: Message) {
                when (msg.what) {
                    //刷新TOKEN
                    WHAT_REFRESH_TOKEN -> {
                        homeViewModel.refreshToken()
                        // Rescheduling happens after each refresh, so refreshes stay one hour
                        // apart however long refreshToken takes to return.
                        uiHandler.sendEmptyMessageDelayed(WHAT_REFRESH_TOKEN, DELAY_REFRESH_TOKEN)
                    }
                }
            }
        })
    }

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        // The order here matters. Observers and the back callback are set up first, then the
        // device load starts, the token timer is armed, and the discoverer and connector are
        // attached to the lifecycle. A notification that launched the app is handled last.
        super.initData(savedInstanceState)
        //注册 UI 事件
        homeViewModel.defUI.showDialog.observe(this) {
            showLoading()
        }
        homeViewModel.defUI.dismissDialog.observe(this) {
            dismissLoading()
        }
        homeViewModel.defUI.toastEvent.observe(this) {
            showToast(it)
        }
        //注册账号失效回调
        homeViewModel.accountInvalidEvent.observe(this) {
            // Observer callbacks already run on the main thread; runOnUiThread there runs the
            // dialog code immediately.
            runOnUiThread {
                MyUtils.showAccountInvalid(this)
            }
        }
        //注册账号注销回调
        homeViewModel.accountLogoutEvent.observe(this) {
            runOnUiThread {
                MyUtils.showGoLogin(this)
            }
        }

        //后退键按下
        backCallback = object : OnBackPressedCallback(true) {
            // While the drawer is open, Back only closes it.
            override fun handleOnBackPressed() {
                // 处理后退操作
                drawerLayout?.let {
                    if (it.isDrawerOpen(GravityCompat.START)) {
                        it.closeDrawer(GravityCompat.START)
                    } else {
                        // 禁用此回调，让系统处理后退操作
                        isEnabled = false
                        // The callback disables itself so that re-dispatching skips it and reaches
                        // the next handler or the default behavior, then re-enables itself for the
                        // next press.
                        onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    }
                }
            }
        }
        // Tied to this activity as lifecycle owner, so the dispatcher drops the callback once the
        // activity is destroyed, in addition to the explicit remove in onDestroy.
        onBackPressedDispatcher.addCallback(this, backCallback)

        //EventBus
        EventBusUtils.register(this)

        //获取设备列表
        initDeviceList()

        //启动刷新TOKEN
        uiHandler.sendEmptyMessageDelayed(WHAT_REFRESH_TOKEN, DELAY_REFRESH_TOKEN)

        //发现设备
        if (!UserUtils.isGuest()) {
            // Guests do not get the discoverer as a lifecycle observer; the connector below is
            // attached for everyone.
            lifecycle.addObserver(discoverer)
        }

        //设备连接
        lifecycle.addObserver(connector)

        //FCM 通知权限（Android 13+ 运行时权限）
        requestNotificationPermission()

        //处理从通知点击进入的跳转（冷启动场景）
        handleNotificationIntent(intent)
    }

    /**
     * Starts the first load. Its result comes back through callResult with isRefresh false, so the
     * adapter list is set rather than refreshed.
     */
    private fun initDeviceList() {
        homeViewModel.initDeviceList(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        // The read listener is installed again on every resume, before the base class resumes.
        this.onReadListener = serviceReadListener
        super.onResume()
        // 刷新未读数量（小红点）
        if (!UserUtils.isGuest()) {
            // Guests skip the unread-count request, so their red dot is never turned on by this
            // path.
            refreshUnreadCount()
        }

        // Reloads each item's nickname and device name from UserUtils by IMEI, so names saved
        // while this screen was paused appear on return.
        if (deviceAdapter.dataList.isNotEmpty()) {
            for (item in deviceAdapter.dataList) {
                item.nickname = UserUtils.getNickname(item.imei)
                item.name = UserUtils.getDeviceName(item.imei)
            }
            deviceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Looks in the UDP or DTLS list chosen by mType for the entry with the same IMEI and copies
     * its host and port into item. Any other mType leaves item unchanged.
     */
    private fun updateHost(mType: String, item: DeviceItem) {
        if ("UDP_SERVICE" == mType) {
            for (item1 in udpList) {
                item.setConnect(false)
                if (item.imei == item1.imei) {
                    item.setHost(item1.host)
                    item.setPort(item1.port)
                    item.setConnect(true)
                    break
                }
            }
        } else if ("DTLS_SERVICE" == mType) {
            for (item1 in dtlsList) {
                item.setConnect(false)
                if (item.imei == item1.imei) {
                    item.setHost(item1.host)
                    item.setPort(item1.port)
                    item.setConnect(true)
                    break
                }
            }
        }
    }

    override fun onSafeDestroy() {
        // The service is unbound before the base teardown runs.
        unbindService()
        super.onSafeDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        // A null token removes every pending message, which stops the hourly token cycle and lets
        // the handler go.
        uiHandler.removeCallbacksAndMessages(null)
        backCallback.remove()
    }

    /**
     * Time of the last Back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private var exitTime = 0L

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (drawerLayout?.isDrawerOpen(GravityCompat.START) == true) return super.onKeyDown(keyCode, event)
            // Example: a press at 10,000 ms finds 10,000 > 2,000, so it shows the hint and stores
            // 10,000. A second press at 11,500 finds 1,500 ≤ 2,000, so it finishes the activity.
            if (System.currentTimeMillis() - exitTime > 2000) {
                //执行Toast提示
                showToast(getResString(R.string.click_agian))
                //并记录下本次点击“返回键”的时刻，以便下次进行判断
                exitTime = System.currentTimeMillis()
            } else {
                //退出程序应用
                finish()
            }
            // Both branches consume the Back key-down event, so it never reaches the default key
            // handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Per-transport lists rebuilt by fetchDeviceList. They hold the same DeviceItem objects as the
     * list it receives, so updates written here by the service reads change the items the adapter
     * shows.
     */
    private val udpList: MutableList<DeviceItem> = ArrayList<DeviceItem>()
    private val dtlsList: MutableList<DeviceItem> = ArrayList<DeviceItem>()
    private val klipperList: MutableList<DeviceItem> = ArrayList<DeviceItem>()
    private val remoteList: MutableList<DeviceItem> = ArrayList<DeviceItem>()
    private val deviceList: MutableList<DeviceItem> = ArrayList<DeviceItem>()

    /**
     * 刷新在线状态
     */
    private suspend fun refreshOnlineState(device: DeviceItem): Boolean {
        // 1. 局域网在线检测
        // 已知局域网不在线且远程在线时，不发送 ping
        val isLocalOnline = if (device.isLocalOnline || !device.isRemoteOnline) {
            // The ping is skipped only when the device is not known to be locally online but is
            // remotely online. Example: local false and remote true gives no ping, local stays
            // false, and the method returns true. Both imei and pingIp must be non-null or the !!
            // throws.
            DeviceOnlineChecker.getInstance.checkDeviceState(
                device.imei!!,
                device.pingIp!!
            )
        } else {
            false
        }
        // The ping result is stored on the item, so the adapter and later calls see it.
        device.isLocalOnline = isLocalOnline

        // 2. 远程在线检测（兜底逻辑）
        // 如果局域网不通，但满足远程条件：MQTT已连接且已订阅，直接置远程在线
        if (!isLocalOnline && !device.isRemoteOnline && MqttProxy.getInstance().isConnected == true) {
            // Fallback: a device that failed the ping and is not yet remote online is marked
            // remote online only when MQTT is connected and the device is in remoteList, the list
            // subscribed in fetchDeviceList.
            if (remoteList.any { it.imei == device.imei }) {
                device.isRemoteOnline = true
                LogUtils.logGGQ("远程状态兜底: MQTT已连接且已订阅, 置为远程在线 ${device.imei}")
            }
        }

        LogUtils.logGGQ("在线状态校准: ${device.imei} 局域网=${device.isLocalOnline} 远程=${device.isRemoteOnline}")
        deviceAdapter.notifyDataSetChanged()
        // The device counts as reachable if either path is up, which decides whether a control
        // screen opens.
        return device.isLocalOnline || device.isRemoteOnline
    }

    /**
     * Partitions result into the transport lists: remote items go to MQTT, local items with
     * version 1.0 go to UDP, and other local items go to Klipper or DTLS. Example: [remote A,
     * local v1.0 B, local v2 Klipper C] gives remote=[A], udp=[B], klipper=[C].
     */
    private fun fetchDeviceList(isRefresh: Boolean, result: List<DeviceItem>) {
        // All lists are cleared first, so an empty result leaves every transport list empty, and
        // the discoverer and connector then get an empty set.
        udpList.clear()
        dtlsList.clear()
        klipperList.clear()
        remoteList.clear()
        deviceList.clear()
        if (result.isNotEmpty()) {
            deviceList.addAll(result)
            for (item in result) {
                LogUtils.logGGQ("设备列表：${item.imei}=${item.isKlipper}=${item.isRemote}")
                if (item.isRemote) {
                    remoteList.add(item)
                    continue
                } else {
                    //局域网设备
                    if (item.version == 1.0f) {
                        udpList.add(item)
                    } else {
                        if (item.isKlipper) {
                            klipperList.add(item)
                        } else {
                            dtlsList.add(item)
                        }
                    }
                }
            }
            //MQTT 订阅远程设备
            if (remoteList.isNotEmpty()) {
                // Only remote devices are subscribed over MQTT and only DTLS devices go to the
                // DTLS service. Klipper and UDP devices are passed to no service here; each
                // service call is skipped when that service is null.
                mqttService?.sub(remoteList)
            }
            //DTLS服务添加设备到列表
            if (dtlsList.isNotEmpty()) {
                dtlsService?.addList(dtlsList)
            }
            if (klipperList.isNotEmpty()) {
                //klipper 设备
                LogUtils.logGGQ("首页设备 klipperList ->"+klipperList.size)
            }
        }

        //更新广播发现，需要对比的设备列表
        val devices = deviceList.map { it.imei }.toList()
        // The discoverer compares against every IMEI in the list, whatever its transport.
        discoverer.setCompareDevices(devices)
        //断开旧连接，连接新设备
        if (isRefresh) {
            // A refresh hands the connector the whole list to replace what it had, while an
            // initial load only adds devices to it.
            connector.safeUpdateDevices(deviceList)
        } else {
            connector.addAllDevices(deviceList)
        }
    }

    /**
     * Safe to call from any thread because all view changes are posted to the UI thread. It hides
     * the loading view and shows either the list or the empty view, depending on whether the
     * adapter holds any devices.
     */
    private fun updateEmptyLayout() {
        if (binding == null) return
        runOnUiThread {
            loadingLayout?.toGone()
            if (deviceAdapter.dataList.isNotEmpty()) {
                emptyLayout?.toGone()
                lvList?.toVisible()
            } else {
                lvList?.toGone()
                emptyLayout?.toVisible()
            }
            //结束刷新
            finishRefresh()
        }
    }

    /**
     * Stops the pull-to-refresh spinner only when one is running, so calls after a load that was
     * not pull-triggered do nothing.
     */
    private fun finishRefresh() {
        refreshLayout?.let {
            if (it.isRefreshing) {
                it.finishRefresh()
            }
        }
    }

    /**
     * Result of a device load. The transport lists and connections are rebuilt on the calling
     * thread before the adapter is updated on the UI thread, and isRefresh picks refresDataList or
     * setDataList to match the connector mode used in fetchDeviceList.
     */
    override fun callResult(isRefresh: Boolean, list: List<DeviceItem>) {
        LogUtils.logGGQ("获取设备结果：${list.size}")
        for (d in list) {
            LogUtils.logGGQ("获取设备结果：${d.imei}=${d.uuid}=${d.version}=${d.isKlipper}=${d.model}")
        }
        fetchDeviceList(isRefresh, list)
        runOnUiThread {
            //更新
            if (isRefresh) {
                deviceAdapter.refresDataList(list)
            } else {
                deviceAdapter.setDataList(list)
            }
            //更新空列表
            updateEmptyLayout()
        }
    }

    /**
     * 服务数据回调
     */
    private val serviceReadListener: BaseV3ServiceActivity.OnReadListener =
        object : BaseV3ServiceActivity.OnReadListener {
            // Routes service data by type into the matching transport list and then redraws the
            // list on the UI thread. Null type or data is ignored, as is any type other than MQTT,
            // UDP or DTLS.
            override fun onRead(mType: String, data: String) {
                if (mType == null || data == null) return
                LogUtils.logGGQ("MQTT 数据：$mType=$data")
                if ("MQTT_SERVICE" == mType) {
                    try {
                        LogUtils.logGGQ("远程设备MQTT：$data")
                        val json = JSONObject(data)
                        // A payload containing "_SUPER_USER_" shows only its "data" field as a
                        // toast and returns before the list update and redraw.
                        if (data.contains("_SUPER_USER_")) {
                            val s = JSONObject(data).getString("data")
                            showToast(s)
                            return
                        } else {
                            //更新列表数据
                            PrintUtils.updateDataToList(ServiceType.MQTT_SERVICE, data, remoteList)
                        }
                        //判断是LWT消息体
                        if ("LWT" == json.getString("cmd")) {
                            val labJson = json.getJSONObject("data")
                            LogUtils.logGGQ("===LWT===>" + labJson)
                            // When an LWT message reports state "login", a password VERIFY command
                            // is sent again to every non-Klipper remote device. Each goes on a
                            // topic formatted from Constant.PUBLIC_UUID with the device IMEI and
                            // the user's UUID.
                            if ("login" == labJson.getString("state")) {
                                //远程上线再发一次
                                for (d in remoteList) {
                                    if (!d.isKlipper) {
                                        val fromTopic = String.format(Constant.PUBLIC_UUID, d.imei, UserUtils.getUuid())
                                        val mqttService = mqttService
                                        mqttService?.sendData(d, "PWD", "VERIFY," + d.pwd, fromTopic)
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    runOnUiThread {
                        deviceAdapter.notifyDataSetChanged()
                    }
                } else if ("UDP_SERVICE" == mType) {
                    try {
                        // UDP and DTLS readings are merged into their own lists. A parse failure
                        // is printed and the redraw still happens.
                        PrintUtils.updateDataToList(ServiceType.UDP_SERVICE, data, udpList)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    runOnUiThread {
                        deviceAdapter.notifyDataSetChanged()
                    }
                } else if ("DTLS_SERVICE" == mType) {
                    try {
                        PrintUtils.updateDataToList(ServiceType.DTLS_SERVICE, data, dtlsList)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    runOnUiThread {
                        deviceAdapter.notifyDataSetChanged()
                    }
                }
            }

            // Host reports are applied only when both the type and the item are present;
            // updateHost then decides which list to search.
            override fun onReadHost(mType: String, item: DeviceItem) {
                if (mType == null || item == null) return
                updateHost(mType, item)
            }
        }

    /**
     * Runs the base handling first, then moves the matching listed device to the newly discovered
     * address.
     */
    override fun onDiscoverDevice(type: SocketType, device: DeviceItem) {
        super.onDiscoverDevice(type, device)
        changeDeviceHost(device)
    }

    /**
     * 更新设备IP
     */
    private fun changeDeviceHost(device: DeviceItem) {
        // Acts only when the IMEI is already listed and its host actually changed, so repeat
        // discoveries at the same host do no work.
        val item = deviceAdapter.dataList.find { it.imei == device.imei }
        if (item!= null && item.host != device.host) {
            item.host = device.host
            item.httpUrl = "http://" + device.host
            item.socketUrl = "ws://" + device.host + "/websocket"
            item.pingIp = (device.host)
            item.port = (device.port)
            deviceAdapter.notifyDataSetChanged()
            // The new IP is saved through the view model and the device is re-added to the
            // connector so it connects at the new address.
            homeViewModel.updateKlipperDeviceIP(item)
            connector.addDevice(item)
        }
    }

    /**
     * Connector state callback. It sets the listed item's local online flag and its passwordStatus
     * (1 when connected, 0 otherwise). Unknown IMEIs are ignored.
     */
    override fun changeState(device: DeviceItem, state: Boolean) {
        val item = deviceAdapter.dataList.find { device.imei == it.imei }
        if (item != null) {
            item.isLocalOnline = state
            item.passwordStatus = if (state) 1 else 0
            deviceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Delivered on the main thread. Only events with code 4369 are read, and of those only data
     * 152 leads to the login prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun <T> onEventBusReceive(event: Event<T>?) {
        if (event!= null && event.code == 4369) {
            // The data goes through toString().toInt(), so data that is not numeric throws
            // NumberFormatException.
            when (event.data.toString().toInt()) {
                152 -> {
                    runOnUiThread {
                        MyUtils.showGoLogin(this)
                    }
                }
            }
        }
    }

    /**
     * 侧滑相关
     */
    private fun recreateUI() {
        // Rebuilds the drawer's account section. Guests see a login button, the local-mode label
        // and the LAN-only notice; signed-in users see a logout button, the account name and the
        // account-security entry.
        val binding = this.binding ?: return
        //UI修改
        if (UserUtils.isGuest()) {
            btnLogout?.let {
                it.text = getResString(R.string.tologin)
            }
            binding.tvCurrent.text = getResString(R.string.local_mode)
            binding.tvAccount.toGone()
            binding.slAccountSecurity.toGone()
            tvLanOnly?.toVisible()
        } else {
            btnLogout?.let {
                it.text = getResString(R.string.logout)
            }
            binding.tvCurrent.text = getResString(R.string.current_account)
            binding.tvAccount.toVisible()
            binding.slAccountSecurity.toVisible()
            // The account name comes from the "username" cache entry.
            binding.tvAccount.text = mCache.getAsString("username")
            tvLanOnly?.toGone()
        }
    }

    //弹出登出框
    private fun onLogout() {
        // Nothing changes until OK is pressed. Then the stored login UUID and the cached password
        // are overwritten, the login screen opens and this activity finishes.
        val dialog = TipDialog()
        dialog.setTip(getResString(R.string.logout_tip))
        dialog.setOnOkClickListener {
            UserUtils.setLoginUUID("")
            //清除本地密码
            val password: String =""
            mCache.put("password", password)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        dialog.show(supportFragmentManager, "logout_account_dialog")
    }

    private fun onTest() {
        // Hex-encoded key bytes; hexStringToBytes may return null, which the !! below would turn
        // into an exception.
        val pwdClear = "e92eedd39cfd3d6e6caa0f01e828e4b7c2e92a502897882a0968c0f060e09748"
        // 解码公钥
        val encryptionKey = HexUtils.hexStringToBytes(pwdClear)
        val username = "Klipper_3D"
        val passwordValue = "<PASSWORD>"
        // 加密并获取十六进制字符串
        val usernameEncrypted = SodiumCryptoUtils.encryptSealedBox(username, encryptionKey!!)
        // Each string is sealed separately under the same key, so the two ciphertexts are
        // independent and each one is only hex-encoded and logged.
        val passwordEncrypted = SodiumCryptoUtils.encryptSealedBox(passwordValue, encryptionKey)
        val usernameHex = HexUtils.bytesToHexString(usernameEncrypted)
        val passwordHex = HexUtils.bytesToHexString(passwordEncrypted)

        LogUtils.logGGQ("===测试=username==》》》$usernameHex")
        LogUtils.logGGQ("===测试=password==》》》$passwordHex")

    }
}
