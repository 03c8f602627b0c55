/*
 * Shows the signed-in user's or guest's printers, keeps each device's LAN and remote online state
 * up to date, and opens the control or settings screen for Klipper and other devices.
 * HomeViewModel loads the list and reports back through callResult. That feeds fetchDeviceList,
 * which rebuilds the shared deviceList and remoteList, subscribes remote devices over MQTT and
 * hands every device to the discoverer and connector, and then feeds the adapter. Online flags are
 * updated from several places: connector state changes, host changes from discovery, MQTT/UDP/DTLS
 * readings in deviceReadListener, and an on-demand check before a device is opened. initView must bind
 * the views before initData registers observers, EventBus, the hourly token timer and the socket
 * lifecycle observers; onDestroy undoes the EventBus registration, the timer and the back
 * callback.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperListBinding
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.klipper.ui.adapter.KlipperListAdapter
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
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
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.manager.LifecycleHandler
import com.dorritro.creatbotmoblie.v3.ui.activity.AboutDorritroActivity
import com.dorritro.creatbotmoblie.v3.ui.activity.AccountSecurityActivity
import com.dorritro.creatbotmoblie.v3.ui.activity.AddDeviceActivity
import com.dorritro.creatbotmoblie.v3.ui.activity.DeviceMessageActivity
import com.dorritro.creatbotmoblie.v3.ui.activity.LanguageSettingActivity
import com.dorritro.creatbotmoblie.v3.ui.activity.LineSelectActivity
import com.dorritro.creatbotmoblie.v3.ui.activity.SystemNotificationActivity
import com.dorritro.creatbotmoblie.v3.ui.listener.RequestDeviceListener
import com.dorritro.creatbotmoblie.v3.utils.DeviceOnlineChecker
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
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
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.TurnCredentialGenerator

/**
 * klipper 固件设备列表
 *
 */
class KlipperListActivity : BaseV3ServiceActivity(), RequestDeviceListener, SocketListener,
    StateListener {

    /** 进入详情/设置页的重入锁：防止重复点击导致多次跳转 */
    private val enterLock = AtomicBoolean(false)

    /** SSDP 补 IP 失败记录：imei -> 上次失败时间戳（ms），用于冷却 */
    private val ssdpFailCooldown = HashMap<String, Long>()

    /**
     * Set in setContentLayout. It stays null until then, so every view access goes through a safe
     * call.
     */
    private var binding: ActivityKlipperListBinding? = null

    /**
     * Activity-scoped model that loads and refreshes the device list, refreshes the token and
     * saves IPs found for Klipper devices.
     */
    private val viewModel by viewModels<HomeViewModel>()

    /**
     * Obtained from AppScope instead of by viewModels, so it is not held in this activity's
     * ViewModelStore. enterDetail and onClickMore store the chosen Klipper device in it before
     * starting the Klipper screens.
     */
    private val klipperModel: KlipperViewModel by lazy {
        AppScope.getAppScopeViewModel(KlipperViewModel::class.java)
    }

    /**
     * View references copied out of the binding in initView. They are null before that, and every
     * helper uses them with safe calls.
     */
    private var drawerLayout: DrawerLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var loadingLayout: LinearLayout? = null
    private var emptyLayout: LinearLayout? = null
    private var btnLogout: Button? = null

    private var slAccountSecurity: ShadowLayout? = null
    private var slLineSelect: ShadowLayout? = null
    private var tvLanOnly: TextView? = null

    private var lvList: ListView? = null

    /**
     * Created empty and filled through callResult. Both click handlers share enterLock, so only
     * one open-detail or open-settings action runs at a time, and each releases the lock in its
     * finally block.
     */
    private val listAdapter: KlipperListAdapter by lazy {
        val adapter = KlipperListAdapter(this, ArrayList())
        adapter.setClickListener(object : KlipperListAdapter.OnItemClickListener {
            override fun onClickItem(device: WrapperDevice) {
                // The first tap changes the flag from false to true and proceeds. Any tap that
                // arrives while the coroutine is still running fails compareAndSet and is dropped.
                if (!enterLock.compareAndSet(false, true)) {
                    LogUtils.logGGQ("点击防重入: 正在进入详情，忽略本次点击")
                    return
                }
                showLoading()
                // The check can wait up to 1500 ms for SSDP discovery plus a ping, so the loading
                // view covers the whole coroutine.
                launch {
                    try {
                        val onlineOk = refreshOnlineState(device)
                        // The device is opened only when it is reachable on the LAN or marked
                        // remote online. Otherwise a toast is shown, and the finally block still
                        // runs after return@launch.
                        if (!onlineOk) {
                            showToast(getString(R.string.The_device_is_offline))
                            return@launch
                        }
                        enterDetail(device)
                    } finally {
                        dismissLoading()
                        enterLock.set(false)
                    }
                }
            }

            override fun onClickMore(device: WrapperDevice) {
                if (!enterLock.compareAndSet(false, true)) {
                    LogUtils.logGGQ("点击防重入: 正在进入设置，忽略本次点击")
                    return
                }
                showLoading()
                launch {
                    try {
                        // The online refresh is limited to one second and its result is ignored.
                        // Settings open whether or not the device answered; the refresh only
                        // updates the flags shown in the list.
                        withTimeoutOrNull(1000) { refreshOnlineState(device) }
                        // Klipper devices go to the Klipper settings screen, with the device
                        // stored in klipperModel and also passed as its toString(). Other devices
                        // get SettingActivity2 with the DeviceItem as JSON under "myParam".
                        if (device.isKlipper) {
                            klipperModel.device = device
                            val intent = Intent(
                                this@KlipperListActivity,
                                KlipperPrinterSettingActivity::class.java
                            )
                            intent.putExtra("is_control", false)
                            intent.putExtra("wrapper_device", device.toString())
                            startActivity(intent)
                        } else {
                            val intent =
                                Intent(this@KlipperListActivity, SettingActivity2::class.java)
                            intent.putExtra(
                                "myParam",
                                GsonUtils.toJson(device.getDevice(), DeviceItem::class.java)
                            )
                            startActivity(intent)
                        }
                    } finally {
                        dismissLoading()
                        enterLock.set(false)
                    }
                }
            }
        })
        adapter
    }

    /** 双击Back键退出应用 */
    private var exitTime: Long = 0
    /**
     * Assigned in initData and removed in onDestroy, which therefore relies on initData having
     * run.
     */
    private lateinit var backCallback: OnBackPressedCallback
    /**
     * Replaced each time popMessage runs. The popup's click handlers dismiss whichever dialog this
     * field holds at that moment.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null


    /**
     * 进入设备详情页
     */
    private fun enterDetail(device: WrapperDevice) {
        // Klipper devices are stored in klipperModel and sent with their toString() under
        // "wrapper_device". Other devices send DeviceItem JSON under "model"; the settings path
        // uses the key "myParam" instead.
        if (device.isKlipper) {
            klipperModel.device = device
            val intent = Intent(
                this@KlipperListActivity,
                KlipperPrinterControlActivity::class.java
            )
            intent.putExtra("wrapper_device", device.toString())
            startActivity(intent)
        } else {
            val intent = Intent(this@KlipperListActivity, ControlActivity::class.java)
            intent.putExtra(
                "model",
                GsonUtils.toJson(device.getDevice(), DeviceItem::class.java)
            )
            startActivity(intent)
        }
    }

    /** SSDP 失败冷却时间（毫秒）：同一设备在此时间内不再重复发起 SSDP */
    private val SSDP_RETRY_COOLDOWN_MS = 30000L

    /**
     * 快速刷新设备在线状态：优先走本地 IP Ping；若缺少 IP，尝试 SSDP 快速发现补齐 IP（带冷却）后 Ping 一次。
     * SSDP 发现失败时写入冷却 Map，COOLDOWN 内直接跳过 SSDP，降低首屏重复 SSDP 引发的延迟。
     */
    private suspend fun refreshOnlineState(device: WrapperDevice): Boolean {
        // pingIp is the only address used for the local check. host and the URLs are rewritten
        // from it only when SSDP fills it in.
        var ip = device.device.pingIp
        if (ip.isNullOrEmpty()) {
            val now = System.currentTimeMillis()
            // A device with no entry gets 0, so now - 0 is always past the cooldown and its first
            // attempt is never skipped.
            val last = ssdpFailCooldown[device.imei] ?: 0L
            if (now - last >= SSDP_RETRY_COOLDOWN_MS) {
                // Blocks this coroutine for up to 1500 ms while searching for this IMEI.
                val discovered = DeviceOnlineChecker.getInstance
                    .discoverDeviceIp(device.imei, 1500)
                if (discovered.isNullOrEmpty()) {
                    // Only failures are recorded. A later success leaves the old entry in place,
                    // which no longer matters while pingIp stays filled.
                    ssdpFailCooldown[device.imei] = now
                } else {
                    // All four address fields come from the one discovered host, using the same
                    // scheme as changeDeviceHost. The result is saved through the view model so
                    // later loads start with an IP.
                    device.device.host = discovered
                    device.device.httpUrl = "http://$discovered"
                    device.device.socketUrl = "ws://$discovered/websocket"
                    device.device.pingIp = discovered
                    viewModel.updateKlipperDeviceIP(device.device)
                    LogUtils.logGGQ("SSDP 发现补 IP: ${device.imei} -> $discovered")
                    ip = discovered
                }
            }
        }

        // Without an address no ping is attempted, and the local state is simply false.
        val localOk = if (ip.isNullOrEmpty()) {
            false
        } else {
            DeviceOnlineChecker.getInstance.checkDeviceState(device.imei, ip)
        }
        // The local flag is overwritten on every call in both directions. The remote flag below is
        // only ever raised here, never cleared.
        device.isLocalOnline = localOk
        // 远程兜底：若本地不可达且远程未标记，但 MQTT 已连接并已订阅，则视为可用
        if (!localOk && !device.isRemoteOnline) {
            val proxy = MqttProxy.getInstance()
            // isConnected is compared with true so that a null value counts as not connected.
            if (true == proxy.isConnected) {
                // remoteList holds the isRemote devices that fetchDeviceList passed to the MQTT
                // service's sub, so membership is taken as proof of a subscription.
                val isRemoteSubscribed = remoteList.any { it.imei == device.imei }
                if (isRemoteSubscribed) {
                    device.isRemoteOnline = true
                    LogUtils.logGGQ("远程状态兜底: MQTT已连接且已订阅, 置为远程在线 ${device.imei}")
                }
            }
        }
        LogUtils.logGGQ("在线状态校准: ${device.imei} 局域网=${device.isLocalOnline} 远程=${device.isRemoteOnline}")
        // The device object is the adapter's own item, so redrawing the list shows the new flags.
        listAdapter.notifyDataSetChanged()
        // The click handler opens the device only when this is true.
        return device.isLocalOnline || device.isRemoteOnline
    }

    /**
     * The login UUID and cached password are cleared only after the user confirms. The activity
     * then finishes, so back does not return to this list.
     */
    private fun onLogout() {
        val dialog = TipDialog()
        dialog.setTip(getResString(R.string.logout_tip))
        dialog.setOnOkClickListener {
            UserUtils.setLoginUUID("")
            mCache.put("password", "")
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
        dialog.show(supportFragmentManager, "logout_account_dialog")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_klipper_list
    }

    /**
     * The layout is inflated through view binding and set as the content view. The result is kept
     * in binding for initView.
     */
    override fun setContentLayout() {
        binding = ActivityKlipperListBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.apply {
            drawerLayout = rootLayout
            // Pull-down refresh only; load-more stays off. A refresh reloads through the view
            // model, and the spinner is stopped by finishRefresh in updateEmptyLayout once
            // callResult delivers data.
            contentHome.refresh.apply {
                refreshLayout = this@apply

                // 是否启用下拉刷新
                setEnableRefresh(true)
                // 是否启用上拉加载
                setEnableLoadMore(false)
                // 下拉刷新
                setOnRefreshListener {
                    viewModel.refreshDeviceList(this@KlipperListActivity)
                }
            }
            this@KlipperListActivity.loadingLayout = contentHome.loadingLayout.llLoadingLayout
            this@KlipperListActivity.emptyLayout = contentHome.emptyLayout.llEmptyLayout
            this@KlipperListActivity.btnLogout = btnLogout
            this@KlipperListActivity.slAccountSecurity = slAccountSecurity
            this@KlipperListActivity.slLineSelect = slLineSelect

            this@KlipperListActivity.tvLanOnly = contentHome.tvLanOnly
            // Called here and again every time the drawer opens, so the drawer reflects guest or
            // account state after a login change.
            recreateUI()

            llLanguageSetting.setOnClickListener {
                closeDrawer()
                onStartActivity(LanguageSettingActivity::class.java)
            }
            llAccountSecurity.setOnClickListener {
                closeDrawer()
                onStartActivity(AccountSecurityActivity::class.java)
            }
            llLineSelect.setOnClickListener {
                closeDrawer()
                onStartActivity(LineSelectActivity::class.java)
            }
            llAboutDorritro.setOnClickListener {
                closeDrawer()
                onStartActivity(AboutDorritroActivity::class.java)
            }
            // Generates a credential pair from fixed inputs and only writes it to the WebRTC log.
            btnTest.setOnClickListener {
                val value = TurnCredentialGenerator.generateTurnCredentials(
                    "testrest",
                    "device123"
                );
                LogUtils.logWebRTC("secretPassword:" + value.first + "    " + value.second)
            }

            // Guests go straight to the login screen and this activity finishes. Signed-in users
            // get the confirmation dialog in onLogout.
            btnLogout?.setOnClickListener {
                if (UserUtils.isGuest()) {
                    val intent = Intent()
                    intent.setClass(this@KlipperListActivity, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                } else onLogout()
            }

            lvList = binding?.contentHome?.lvList

            lvList?.let {
                it.adapter = listAdapter
            }

            // The menu button only opens the drawer when it is closed, so repeated taps do nothing
            // while it is open.
            drawerLayout?.let { drawer ->
                contentHome.ibtnMenu.setOnClickListener {
                    if (!drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.openDrawer(GravityCompat.START)
                    }
                }
                drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                        LogUtils.logGGQ("侧滑菜单->onDrawerSlide")
                    }

                    override fun onDrawerOpened(drawerView: View) {
                        LogUtils.logGGQ("侧滑菜单->onDrawerOpened")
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
            val btnAdd = binding?.contentHome?.ibtnAdd
            btnAdd?.let {
                // throttleFirst lets the first click through and drops any further clicks within
                // one second, so rapid taps launch AddDeviceActivity once.
                val rxAdd = it.clicks()
                rxAdd.throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe {
                        addDevice()
                    }
            }
            binding?.contentHome?.flNotice?.setOnClickListener {
                popMessage()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Loading, dismiss and toast events from the view model drive this activity's own loading
        // view and toasts.
        viewModel.defUI.showDialog.observe(this) {
            showLoading()
        }
        viewModel.defUI.dismissDialog.observe(this) { dismissLoading() }
        viewModel.defUI.toastEvent.observe(this) {
            showToast(it)
        }
        viewModel.accountInvalidEvent.observe(this) {
            runOnUiThread {
                MyUtils.showAccountInvalid(this@KlipperListActivity)
            }
        }
        viewModel.accountLogoutEvent.observe(this) {
            runOnUiThread {
                MyUtils.showGoLogin(this@KlipperListActivity)
            }
        }
        // When the drawer is open, back only closes it. Otherwise the callback disables itself,
        // re-dispatches so the next handler or the default behaviour runs, and re-enables itself;
        // without the disable step the dispatch would call this callback again. If drawerLayout is
        // null, the press is consumed and nothing happens.
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                drawerLayout?.let {
                    if (it.isDrawerOpen(GravityCompat.START)) {
                        it.closeDrawer(GravityCompat.START)
                    } else {
                        this.isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                        this.isEnabled = true
                    }
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, backCallback)
        EventBusUtils.register(this)
        initDeviceList()
        // Starts the token refresh cycle. The handler reschedules itself every DELAY_REFRESH_TOKEN
        // after each refresh.
        uiHandler.sendEmptyMessageDelayed(WHAT_REFRESH_TOKEN, DELAY_REFRESH_TOKEN)
        // LAN discovery and ICE server lookup run only for signed-in users. The connector is
        // attached to the lifecycle for guests too.
        if (!UserUtils.isGuest()) {
            this.lifecycle.addObserver(discoverer)
            klipperModel.getIceServers {
                LogUtils.logWebRTC("请求IceServers结果：" + it)
            }
        }
        this.lifecycle.addObserver(connector)
        //检测通知权限
        requestNotificationPermission()
        // 处理通知点击带入的跳转意图
        handleNotificationIntent(intent)

    }
    /**
     * 弹出消息通知
     */
    private fun popMessage() {
        // Builds a new bottom sheet on each call, inflated with no parent. Each entry opens its
        // screen and then dismisses the sheet; cancel only dismisses it.
        @SuppressLint("InflateParams")
        val view = layoutInflater.inflate(R.layout.popup_message, null)
        view.findViewById<View>(R.id.ll_device_msg).setOnClickListener {
            startActivity(Intent(this, DeviceMessageActivity::class.java))
            bottomSheetDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
        view.findViewById<View>(R.id.ll_system_msg).setOnClickListener {
            startActivity(Intent(this, SystemNotificationActivity::class.java))
            bottomSheetDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
        view.findViewById<View>(R.id.msg_cancel_btn).setOnClickListener {
            bottomSheetDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
        bottomSheetDialog = BottomSheetDialog(this, R.style.Theme_DorritroMoblie_BottomSheetDialog)
        bottomSheetDialog?.setContentView(view)
        bottomSheetDialog?.show()
    }

    /**
     * The red dot is shown or hidden only if the binding exists; before setContentLayout nothing
     * happens.
     */
    private fun setNotificationRedDot(show: Boolean) {
        binding?.contentHome?.let { content ->
            content.ivRedDot?.setVisibility(if (show) View.VISIBLE else View.GONE)
        }
    }

    /**
     * The result is handled on the main thread. Any count above zero shows the dot, and a failure
     * is only logged, leaving the dot as it was.
     */
    private fun refreshUnreadCount() {
        FcmProxy.getInstance().getUnreadCount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ unread ->
                val total = unread.total
                LogUtils.logGGQ("refreshUnreadCount: total=$total")
                setNotificationRedDot(total > 0)
            }, { t ->
                LogUtils.logGGQ("获取未读数量失败: ${t.message}")
            })
    }

    /**
     * 处理通过系统通知点击带入的 Intent 并跳转
     */
    private fun handleNotificationIntent(intent: Intent?) {
        // The intent is handled only if it carries the from_notification extra or the notification
        // action. "ERROR" goes to device messages. Any other type, including none, goes to system
        // notifications, with linkUrl forwarded only when it is not empty. The extras and action
        // are then cleared, so a later call with the same Intent object returns at the first
        // check.
        if (intent == null) return
        LogUtils.logGGQ("handleNotificationIntent: action=${intent.action} from_notification=${intent.getBooleanExtra("from_notification", false)} type=${intent.getStringExtra("type")}")
        val fromNotification = intent.getBooleanExtra("from_notification", false)
        val isNotificationAction = "com.dorritro.creatbotmoblie.NOTIFICATION_OPEN" == intent.action
        if (!fromNotification && !isNotificationAction) return
        val type = intent.getStringExtra("type")
        val linkUrl = intent.getStringExtra("linkUrl")
        if ("ERROR" == type) {
            // 异常消息跳转至“设备消息”页
            startActivity(Intent(this, DeviceMessageActivity::class.java))
        } else {
            val intentToSys = Intent(this, SystemNotificationActivity::class.java)
            if (!TextUtils.isEmpty(linkUrl)) {
                intentToSys.putExtra("linkUrl", linkUrl)
            }
            startActivity(intentToSys)
        }
        // 清除一次性标记
        intent.removeExtra("from_notification")
        intent.removeExtra("type")
        intent.removeExtra("notificationId")
        intent.removeExtra("messageId")
        intent.removeExtra("linkUrl")
        intent.action = null
    }

    private fun requestNotificationPermission() {
        // The POST_NOTIFICATIONS runtime permission exists only on Android 13 and later, so older
        // versions skip the request. Nothing is asked if the permission is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    101
                )
            }
        }
    }

    /**
     * Toggles the drawer and header between guest mode (login button, local-mode label, LAN-only
     * hint, account rows hidden) and account mode (logout button, cached username, account and
     * line rows shown).
     */
    private fun recreateUI() {
        binding?.apply {
            if (UserUtils.isGuest()) {
                btnLogout?.setText(getResString(R.string.tologin))
                tvCurrent.setText(getResString(R.string.local_mode))
                tvAccount.toGone()
                slAccountSecurity.toGone()
                slLineSelect.toGone()
                tvLanOnly?.let {
                    it.toVisible()
                }
            } else {
                btnLogout?.setText(getResString(R.string.logout))
                tvCurrent.setText(getResString(R.string.current_account))
                tvAccount.toVisible()
                slAccountSecurity.toVisible()
                slLineSelect.toVisible()
                tvAccount.setText(mCache.getAsString("username"))
                tvLanOnly?.let {
                    it.toGone()
                }
            }
        }
    }

    /**
     * setIntent makes getIntent return the newest intent. For delete_device, the device is removed
     * and the device lists are rebuilt. For change_password, the parsed device only gates a full
     * reload. Malformed JSON or other failures are caught and logged.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.logGGQ("首页：onNewIntent ")
        setIntent(intent)
        try {
            // 点击系统通知进入应用时，onNewIntent 会被调用。
            handleNotificationIntent(intent)

            val deleteDev = intent.getBooleanExtra("delete_device", false)
            if (deleteDev) {
                val devString = intent.getStringExtra("device")
                if (UIUtils.isNotEmpty(devString)) {
                    val device = Gson().fromJson(devString, DeviceItem::class.java)
                    if (device != null) {
                        deletedDevice(device)
                    }
                }
            }
            val refreshDev = intent.getBooleanExtra("change_password", false)
            if (refreshDev) {
                val devString = intent.getStringExtra("device")
                if (UIUtils.isNotEmpty(devString)) {
                    val device = Gson().fromJson(devString, DeviceItem::class.java)
                    if (device != null) {
                        viewModel.refreshDeviceList(this@KlipperListActivity)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("onNewIntent ERROR:" + e.message)
        }

    }

    /**
     * Sends the IMEIs already in the list to AddDeviceActivity. The result comes back through
     * addDeviceLauncher.
     */
    private fun addDevice() {
        val intent = Intent(this, AddDeviceActivity::class.java)
        intent.putStringArrayListExtra(
            "imei_list",
            viewModel.convertImeiList(listAdapter.dataList)
        )
        addDeviceLauncher.launch(intent)
    }

    private fun initDeviceList() {
        viewModel.initDeviceList(this)
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. Only RESULT_OK with a parseable "device" extra is
     * handled, and devices already listed are ignored.
     */
    private val addDeviceLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                data?.let {
                    try {
                        val deviceString = it.getStringExtra("device");
                        val model = Gson().fromJson(deviceString, DeviceItem::class.java)
                        if (model != null) {
                            // formDevice is called twice: the first wrapper is used only for the
                            // duplicate check, and the second is the one added.
                            if (!listAdapter.isExist(WrapperDevice.formDevice(model))) {
                                val devices = WrapperDevice.formDevice(model)
                                // A new device is shown online right away on the channel it was
                                // added through, without waiting for a check.
                                if (model.isRemote) {
                                    devices.isRemoteOnline = true
                                } else {
                                    devices.isLocalOnline = true
                                }
                                LogUtils.logGGQ("添加设备信息：$model")
                                listAdapter.addDevice(devices)
                                updateEmptyLayout()

                                val deviceList = listAdapter.dataList.map { item ->
                                    item.getDevice()
                                }
                                // The device lists are rebuilt from everything in the adapter, so
                                // a new remote device is subscribed and the connector learns of it
                                // before the full reload below finishes.
                                fetchDeviceList(true, deviceList)

                                viewModel.refreshDeviceList(this@KlipperListActivity)
                                runOnUiThread {
                                    showToast(getResString(R.string.add_device_success))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.logGGQ("添加设备 addLauncher ERROR：" + e.message)
                    }
                }
            }
        }

    private fun closeDrawer() {
        drawerLayout?.let {
            if (it.isDrawerOpen(GravityCompat.START)) {
                it.closeDrawer(GravityCompat.START)
            }
        }
    }

    /**
     * Removes the device from the adapter, then rebuilds remoteList, deviceList, the discoverer
     * filter and the connector set from what is left.
     */
    private fun deletedDevice(model: DeviceItem) {
        listAdapter.deletedDevice(model)
        val deviceList1 = listAdapter.dataList.map { item ->
            item.getDevice()
        }
        fetchDeviceList(true, deviceList1)
        updateEmptyLayout()
    }

    /**
     * Only event code 4369 with data 152 is acted on, showing the go-to-login prompt. The data
     * must parse as an Int, or toInt throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun <T> onEventBusReceive(event: Event<T>?) {
        if (event == null) return
        if (event.code == 4369) {
            when (event.data.toString().toInt()) {
                152 -> {
                    runOnUiThread {
                        MyUtils.showGoLogin(this@KlipperListActivity)
                    }
                }
            }
        }
    }

    /**
     * Only UDP and DTLS types are handled. The passed device takes host and port from the
     * deviceList entry with the same IMEI and is marked connected. Each loop step first sets
     * connect to false, so it ends false when no IMEI matches and is unchanged when deviceList is
     * empty.
     */
    private fun updateHost(type: String?, device: DeviceItem) {
        if ("UDP_SERVICE" == type || "DTLS_SERVICE" == type) {
            for (updateDevice in deviceList) {
                device.isConnect = false
                if (device.imei == updateDevice.imei) {
                    device.host = updateDevice.host;
                    device.port = updateDevice.port
                    device.isConnect = true
                    break
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The read listener is set again on every resume. Signed-in users also get a fresh unread
     * count. Nicknames and names are re-read per IMEI from UserUtils and the list is redrawn once.
     */
    override fun onResume() {
        this.onReadListener = deviceReadListener
        super.onResume()
        if (!UserUtils.isGuest()) {
            refreshUnreadCount()
        }

        // 已有设备时更新昵称与设备名
        if (listAdapter.dataList.isNotEmpty()) {
            for (item in listAdapter.dataList) {
                item.setNickname(UserUtils.getNickname(item.getImei()))
                item.setName(UserUtils.getDeviceName(item.getImei()))
            }
            // 刷新一次 UI
            listAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilt together by fetchDeviceList. remoteList holds the isRemote devices and receives MQTT
     * readings. deviceList holds every device, receives UDP/DTLS readings and supplies hosts to
     * updateHost.
     */
    private val remoteList = ArrayList<DeviceItem>()
    private val deviceList = ArrayList<DeviceItem>()

    /**
     * Both lists are cleared even for an empty result, so stale devices disappear. Example: three
     * devices with one remote gives deviceList 3 and remoteList 1, and sub is called with that
     * one. An empty result subscribes nothing and hands the discoverer an empty IMEI list.
     * isRefresh picks safeUpdateDevices over addAllDevices on the connector.
     */
    private fun fetchDeviceList(isRefresh: Boolean, result: List<DeviceItem>) {
        remoteList.clear()
        deviceList.clear()
        if (result.isNotEmpty()) {
            deviceList.addAll(result)
            for (item in result) {
                LogUtils.logGGQ("设备列表：" + item.getName() + "=" + item.getImei() + "=" + item.isKlipper + "=" + item.isRemote() + "=" + item.getHttpUrl())
                if (item.isRemote) {
                    remoteList.add(item)
                }
            }
            if (remoteList.isNotEmpty()) {
                mqttService?.let {
                    it.sub(remoteList)
                }
            }
        }
        discoverer.setCompareDevices(deviceList.map { it.imei })
        if (isRefresh) {
            connector.safeUpdateDevices(deviceList)
        } else {
            connector.addAllDevices(deviceList)
        }
    }

    /**
     * fetchDeviceList runs on the caller's thread. The adapter is only changed on the UI thread,
     * where a refresh or a first load decides between refresDataList and setDataList.
     */
    override fun callResult(isRefresh: Boolean, result: List<DeviceItem>) {
        fetchDeviceList(isRefresh, result)
        runOnUiThread {
            if (isRefresh) {
                listAdapter.refresDataList(result)
            } else {
                listAdapter.setDataList(result)
            }
            updateEmptyLayout()
        }
    }

    /**
     * Called by the connector. The state sets both the LAN flag and passwordStatus (1 when true, 0
     * when false). Devices not in the adapter are ignored.
     */
    override fun changeState(device: DeviceItem, state: Boolean) {
        val deviceItem = listAdapter.dataList
            .firstOrNull { it.getImei() == device.imei }
        deviceItem?.let {
            it.isLocalOnline = state
            it.passwordStatus = if (state) 1 else 0
            listAdapter.notifyDataSetChanged()
        }
    }

    private fun changeDeviceHost(device: DeviceItem) {
        val deviceWrapper = listAdapter.dataList
            .firstOrNull { it.getImei() == device.imei }

        deviceWrapper?.let { wrapper ->
            // 只处理Host发生变化的情况
            if (wrapper.getDevice().host != device.host) {
                // 更新所有相关的设备信息
                wrapper.getDevice().apply {
                    this.host = device.host
                    this.httpUrl = "http://${device.host}"
                    this.socketUrl = "ws://${device.host}/websocket"
                    this.pingIp = device.host
                    this.port = device.port
                }

                listAdapter.notifyDataSetChanged()

                viewModel.updateKlipperDeviceIP(wrapper.getDevice())

                connector.addDevice(wrapper.getDevice())
            }
        }
    }

    /**
     * The explicit super<SocketListener> call is needed because the class implements more than one
     * interface. The host check is done after the default handling.
     */
    override fun onDiscoverDevice(type: SocketType, device: DeviceItem) {
        super<SocketListener>.onDiscoverDevice(type, device)
        changeDeviceHost(device)
    }

    /**
     * The loading view is hidden for good once any result arrives. The list or the empty view is
     * shown depending on the adapter's size, and a pull-to-refresh still running is ended.
     */
    private fun updateEmptyLayout() {
        binding?.apply {
            runOnUiThread {
                loadingLayout?.toGone()
                if (listAdapter.dataList.isNotEmpty()) {
                    emptyLayout?.toGone()
                    lvList?.toVisible()
                } else {
                    lvList?.toGone()
                    emptyLayout?.toVisible()
                }
                finishRefresh()
            }
        }
    }

    /**
     * Created lazily and tied to this activity's lifecycle. The refresh message reschedules
     * itself, so the token refreshes every DELAY_REFRESH_TOKEN until onDestroy removes all pending
     * messages.
     */
    private val uiHandler: LifecycleHandler by lazy {
        LifecycleHandler(
            this, object : LifecycleHandler.HandleMessageCallback {
                override fun call(message: Message) {
                    when (message.what) {
                        WHAT_REFRESH_TOKEN -> {
                            viewModel.refreshToken()
                            uiHandler.sendEmptyMessageDelayed(
                                WHAT_REFRESH_TOKEN, DELAY_REFRESH_TOKEN
                            )
                        }
                    }
                }

            })
    }

    private fun finishRefresh() {
        refreshLayout?.let {
            if (it.isRefreshing()) {
                it.finishRefresh()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        uiHandler.removeCallbacksAndMessages(null)
        backCallback.remove()
    }

    /**
     * Example: a first press at t shows the toast and sets exitTime to t. A second press at t+1500
     * finishes the activity; a second press at t+2500 shows the toast again and resets exitTime.
     * Any back key-down is consumed here unless the drawer is open.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // 双击Back键退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN &&
            drawerLayout?.isDrawerOpen(GravityCompat.START) != true
        ) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast(getResString(R.string.click_agian))
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Routes service readings by type: MQTT updates remoteList, and UDP and DTLS update
     * deviceList. A parse failure is logged and the list is still redrawn on the UI thread. Null
     * type or data is ignored.
     */
    private val deviceReadListener: BaseV3ServiceActivity.OnReadListener = object : BaseV3ServiceActivity.OnReadListener {
        override fun onRead(mType: String, data: String) {
            if (mType == null || data == null) return
            LogUtils.logGGQ("MQTT 数据：" + mType + "=" + data)
            if ("MQTT_SERVICE" == mType) { //Mqtt
                try {
                    LogUtils.logGGQ("远程设备MQTT：$data")
                    PrintUtils.updateDataToList(ServiceType.MQTT_SERVICE, data, remoteList)
                } catch (e: Exception) {
                    LogUtils.logGGQ("解析数据异常：" + e.message)
                }
                runOnUiThread { listAdapter.notifyDataSetChanged() }
            } else if ("UDP_SERVICE" == mType) {
                try {
                    PrintUtils.updateDataToList(ServiceType.UDP_SERVICE, data, deviceList)
                } catch (e: Exception) {
                    LogUtils.logGGQ("解析数据异常：" + e.message)
                }
                runOnUiThread { listAdapter.notifyDataSetChanged() }
            } else if ("DTLS_SERVICE" == mType) {
                try {
                    PrintUtils.updateDataToList(ServiceType.DTLS_SERVICE, data, deviceList)
                } catch (e: Exception) {
                    LogUtils.logGGQ("解析数据异常：" + e.message)
                }
                runOnUiThread { listAdapter.notifyDataSetChanged() }
            }
        }

        override fun onReadHost(mType: String, item: DeviceItem) {
            if (mType == null || item == null) return
            updateHost(mType, item)
        }
    }

    /**
     * Uses the application context, so the cache does not hold this activity. It supplies the
     * cached username and is where the password is cleared on logout.
     */
    private val mCache: ACache by lazy {
        ACache.get(MyApplication.getContext())
    }

    companion object {
        const val WHAT_REFRESH_TOKEN = 1
        /**
         * 3600 * 1000 = 3,600,000 ms (one hour), which fits in an Int before being widened to
         * Long.
         */
        const val DELAY_REFRESH_TOKEN = (3600 * 1000).toLong()
    }

    /**
     * The service is unbound before the base class finishes its own teardown.
     */
    override fun onSafeDestroy() {
        unbindService()
        super.onSafeDestroy()
    }

    /**
     * Only attached to the lifecycle for signed-in users, but fetchDeviceList also touches it, so
     * it is created for guests as well once a list arrives.
     */
    private val discoverer by lazy { NettyDiscoverer(this, true) }

    /**
     * Attached to the lifecycle in initData. It receives every device through fetchDeviceList,
     * plus devices whose host changed.
     */
    private val connector by lazy { NettyConnector(this) }
}
