/*
 * Shows and toggles the filament switch sensors of a printer's one or two extruders. The device
 * arrives as JSON in the intent extra "myParam" and is parsed in initData. item must be set before
 * getFilamentSwitch and createSocket run. Reads and toggles go over a WebRTC data channel when the
 * device is remote, or over plain HTTP to its httpUrl when it is local. The switches are then kept
 * in sync by websocket "notify_status_update" notifications and by EventBus events. EventBus is
 * registered in initData and unregistered in onDestroy, and the socket is stopped in
 * onSafeDestroy.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.DeviceDao
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityComsTestingBinding
import com.dorritro.creatbotmoblie.util.v2.LogUtils
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcResponse
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketClient
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import com.google.gson.Gson
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.webrtc.DataChannel

/**
 * 通讯测试
 */
class ComsTestingActivity : BaseActivity(),
    WebSocketListener {
    /**
     * Null until setContentLayout inflates it, so every view access goes through safe calls.
     */
    var binding: ActivityComsTestingBinding? = null

    // 设备数据
    private var item: DeviceItem? = null

    // 是否远程
    private var isRemote = false

    /**
     * Only its loading, dismiss and toast LiveData are used here, to drive the base activity's
     * dialogs.
     */
    private val viewModel: KlipperControlViewModel by viewModels()

    // 数据库
    private val deviceDao: DeviceDao by lazy { AppDatabase.getInstance(MyApplication.shared()).deviceDao() }

    // 预热
    private val preheatKlipperDao: PreheatKlipperDao by lazy { AppDatabase.getInstance(MyApplication.shared()).preheatKlipperDao() }

    override fun getLayoutId(): Int {
        return R.layout.activity_coms_testing
    }

    // 打印机基础数据
    private var baseInfo = PrintBaseInfo()

    /**
     * Inflates the view binding and sets it as the content view; initView and initData rely on
     * binding being non-null by then.
     */
    override fun setContentLayout() {
        binding = ActivityComsTestingBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.let { bind ->
            bind.iTitle.tvTitle.text = getResString(R.string.coms_testing)
            bind.iTitle.ivBack.setOnClickListener {
                onFinish()
            }
            // The click listener fires after the switch has already flipped, so isChecked is the
            // newly requested state, not the old one.
            bind.switchNozzle1.setOnClickListener {
                if (item == null) return@setOnClickListener
                val isOpen = binding?.switchNozzle1?.isChecked == true
                LogUtils.showGGQ("点击拉喷头1检测：$isOpen")
                val json = JSONObject()
                // For example, checking the switch sends {"script":"SET_FILAMENT_SENSOR
                // SENSOR=extruder ENABLE=1"}, and unchecking it sends ENABLE=0.
                json.put("script", "SET_FILAMENT_SENSOR SENSOR=extruder ENABLE=${if (isOpen) 1 else 0}")
                sendGcodeScript(item!!, json)
            }
            bind.switchNozzle2.setOnClickListener {
                if (item == null) return@setOnClickListener
                val isOpen = binding?.switchNozzle2?.isChecked == true
                LogUtils.showGGQ("点击拉喷头2检测：$isOpen")
                val json = JSONObject()
                // Same as nozzle 1, but targets the sensor object named extruder1.
                json.put("script", "SET_FILAMENT_SENSOR SENSOR=extruder1 ENABLE=${if (isOpen) 1 else 0}")
                sendGcodeScript(item!!, json)
            }

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.defUI.showDialog.observe(this) { this.showLoading() }
        viewModel.defUI.dismissDialog.observe(this) { this.dismissLoading() }
        viewModel.defUI.toastEvent.observe(this) { showToast(it) }
        // The observer is empty, so console data from the view model is ignored on this screen.
        viewModel.sendConsoleData.observe(this) {}
        val param = this.intent
        if (param != null) {
            val stringExtra: String? = param.getStringExtra("myParam")
            if (stringExtra != null) {
                try {
                    // If parsing throws, the exception is only printed and item stays null, so the
                    // check below closes the screen.
                    item = JSON.parseObject(stringExtra, DeviceItem::class.java)
                    isRemote = item?.isRemote == true
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
        if (item == null) {
            onFinishBack()
            return
        }
        baseInfo = PrintUtils.getBaseInfo(item!!.model, item)
        // Exactly 2 shows both nozzle rows; any other pen count, including 0, shows only the first
        // row.
        if (baseInfo.penCount == 2) {
            binding?.llNozzle1?.toVisible()
            binding?.llNozzle2?.toVisible()
        } else {
            binding?.llNozzle1?.toVisible()
            binding?.llNozzle2?.toGone()
        }

        // Registers before the first query so that switch events coming back through EventBus are
        // not missed.
        EventBusUtils.register(this)
        getFilamentSwitch()
        createSocket(item!!)
    }

    /**
     * Loads the current enabled state of both sensors once, at startup. The remote branch only
     * sends a request and updates nothing itself. The local branch applies the HTTP reply to the
     * switches directly.
     */
    private fun getFilamentSwitch() {
        if (item == null) return
        if (isRemote) {
            val json = JSONObject()
            // The data channel carries an HTTP-like envelope with method, path, id, headers and
            // params instead of a real request.
            json.put("method", "GET")
            json.put("path", "/printer/objects/query")
            json.put("id", WebRtcUtils.IdConstant.PRINTER_FILAMENT_EXTRUDER)
            val headers = JSONObject()
            headers["Content-Type"] = "application/json"
            json["headers"] = headers
            val params = JSONObject()
            // Empty values: only the keys matter, because they name the two objects to query.
            params["filament_switch_sensor extruder"] = ""
            params["filament_switch_sensor extruder1"] = ""
            json["params"] = params
            val jsonStr = json.toString()
            val bytes = jsonStr.toByteArray(charset = Charsets.UTF_8)
            val httpDataChannel = MyApplication.shared().httpDataChannel
            sendData(httpDataChannel, bytes)
        } else {
            // With no HTTP URL the query is skipped, and the switches keep their layout defaults.
            if (item!!.httpUrl.isEmpty()) return
            HttpUtils.get(item!!.httpUrl + "/printer/objects/query?filament_switch_sensor extruder&filament_switch_sensor extruder1", object : HttpUtils.ResultGetCallback {
                override fun onSuccess(result: HttpUtils.ResultResponse?) {
                    result?.let {
                        // The expected reply looks like {"status":{"filament_switch_sensor
                        // extruder":{"enabled":true}, ...}}. Any missing level is skipped without
                        // error.
                        if (it.result.containsKey("status")) {
                            val status = it.result.getJSONObject("status")
                            status?.let { st ->
                                if (st.containsKey("filament_switch_sensor extruder")) {
                                    st.getJSONObject("filament_switch_sensor extruder")?.let { json ->
                                        if (json.containsKey("enabled")) {
                                            val enabled = json.getBoolean("enabled")
                                            // UI changes are posted to the main thread because
                                            // this callback's thread is not guaranteed.
                                            runOnUiThread {
                                                binding?.switchNozzle1?.isChecked = enabled
                                            }
                                        }
                                    }
                                }
                                if (st.containsKey("filament_switch_sensor extruder1")) {
                                    st.getJSONObject("filament_switch_sensor extruder1")?.let { json ->
                                        if (json.containsKey("enabled")) {
                                            val enabled = json.getBoolean("enabled")
                                            runOnUiThread {
                                                binding?.switchNozzle2?.isChecked = enabled
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        LogUtils.showGGQ("耗材检测开关：${it.result.toJSONString()}")
                    }
                }

                // Failures are ignored, so a failed query leaves the switches unchanged.
                override fun onFailure(code: Int, msg: String?) {
                }
            })
        }
    }

    /**
     * Sends a G-code script body of the form {"script": ...}. For a remote device it is wrapped in
     * the data-channel envelope; otherwise it is POSTed as JSON to httpUrl.
     */
    private fun sendGcodeScript(item: DeviceItem, params: JSONObject) {
        if (isRemote) {
            val json = JSONObject()
            json.put("method", "POST")
            json.put("path", "/printer/gcode/script")
            json.put("id", WebRtcUtils.IdConstant.PRINTER_GCODE_SCRIPT)
            val headers = JSONObject()
            headers["Content-Type"] = "application/json"
            json["headers"] = headers
            json["params"] = params
            val jsonStr = json.toString()
            val bytes = jsonStr.toByteArray(charset = Charsets.UTF_8)
            val httpDataChannel = MyApplication.shared().httpDataChannel
            sendData(httpDataChannel, bytes)
        } else {
            if (item.httpUrl.isEmpty()) return
            HttpUtils.post(item.httpUrl + "/printer/gcode/script", params.toJSONString(), object : HttpUtils.ResultPostCallback {
                override fun onSuccess(isOk: Boolean) {
                    LogUtils.showGGQ("gCode结果 成功：$isOk")
                    // A completed request that reports not-ok gets the same failure toast as a
                    // transport failure. The switch is not reverted in either case.
                    if (isOk == false) {
                        runOnUiThread {
                            showToast(getResString(R.string.fail))
                        }
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    // 失败
                    LogUtils.showGGQ("gCode结果 失败：$msg")
                    runOnUiThread {
                        showToast(getResString(R.string.fail))
                    }
                }
            })
        }
    }

    private fun onFinishBack() {
        showToast(getResString(R.string.http_data_error))
        onFinish()
    }

    /**
     * Opens a websocket so that live status updates reach onNotification. With an empty socketUrl
     * no socket is made, and only the startup query fills the switches.
     */
    private fun createSocket(item: DeviceItem) {
        LogUtils.showGGQ("创建Socket")
        if (item.socketUrl.isEmpty()) return
        launch(Dispatchers.IO) {
            // A 30-second ping keeps the idle connection alive. OkHttp also retries a connect that
            // fails.
            val build = OkHttpClient().newBuilder()
                .pingInterval(30L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
            // needReconnect(true) hands reconnection after drops to the client.
            val client = WebSocketClient.Builder(this@ComsTestingActivity)
                .device(item)
                .needReconnect(true)
                .client(build)
                .build()
            synchronized(this@ComsTestingActivity) {
                if (socketReleased) return@launch
                wsManager = client
                // Registers this activity as the listener; of its callbacks only onNotification does
                // any work.
                wsManager?.setWsStatusListener(this@ComsTestingActivity)
                wsManager?.startConnect()
            }
        }
    }

    /**
     * Assigned on the IO coroutine in createSocket, and may still be null if the screen is
     * destroyed first.
     */
    private var wsManager: WebSocketClient? = null

    // Set once the screen is destroyed, so a pending createSocket does not start a client.
    private var socketReleased = false

    /**
     * Stops the socket so that no notifications reach a destroyed activity.
     */
    override fun onSafeDestroy() {
        super.onSafeDestroy()
        synchronized(this) {
            socketReleased = true
            wsManager?.stopConnect()
        }
    }

    override fun onPrinterObjects(objects: List<String>?) {}

    override fun onOpen(device: DeviceItem?, response: Response?) {}

    override fun onReconnect(device: DeviceItem?) {}

    /**
     * Only "notify_status_update" is handled; every other method is just logged.
     */
    override fun onNotification(device: DeviceItem?, notification: JsonRpcNotification?) {
        if (device != null && notification != null) {
            LogUtils.showGGQ("监听方法：设置页面=》" + notification.method)
            if (notification.method == "notify_status_update") {
                parasNotifyStatusUpdate(notification)
            }

        }
    }

    /**
     * The first positional parameter holds the changed object map. Gson turns it back into a JSON
     * string, which fastjson then parses. For example, {"filament_switch_sensor
     * extruder":{"enabled":false}} unchecks switch 1 and leaves switch 2 alone.
     */
    private fun parasNotifyStatusUpdate(notification: JsonRpcNotification) {
        if (notification.positionalParams.isNullOrEmpty()) return
        launch(Dispatchers.IO) {
            val g = Gson()
            val string = g.toJson(notification.positionalParams.first())
            val param = JSONObject.parseObject(string)
            param?.let {
                LogUtils.showGGQ("监听数据：设置页面=》$it")
                val filamentSwitchSensorExtruder = it.getJSONObject("filament_switch_sensor extruder")
                // getBoolean yields null when the key is absent, so partial updates that do not
                // mention a sensor leave its switch as it is.
                val ext = filamentSwitchSensorExtruder?.getBoolean("enabled")
                ext?.let {
                    LogUtils.showGGQ("耗材检测==喷头1=》$ext")
                    runOnUiThread {
                        binding?.switchNozzle1?.isChecked = ext
                    }
                }
                val filamentSwitchSensorExtruder1 = it.getJSONObject("filament_switch_sensor extruder1")
                val ext1 = filamentSwitchSensorExtruder1?.getBoolean("enabled")
                ext1?.let {
                    runOnUiThread {
                        binding?.switchNozzle2?.isChecked = it
                    }
                }
            }
        }
    }

    override fun onRequest(device: DeviceItem?, request: JsonRpcRequest?) {}

    override fun onResponse(device: DeviceItem?, response: JsonRpcResponse?) {}

    override fun onClosing(device: DeviceItem?, code: Int, reason: String?) {}

    override fun onClosed(device: DeviceItem?, code: Int, reason: String?) {}

    override fun onFailure(device: DeviceItem?, t: Throwable?, response: Response?) {}

    /**
     * Delivered on the main thread, so runOnUiThread below runs the update immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun <T> onEventBusReceive(event: Event<T>?) {
        event?.let {
            when (it.code) {
                // 喷嘴1
                4098 -> {
                    // toBoolean is true only for "true", in any letter case. Any other text,
                    // including a null data value rendered as "null", gives false.
                    val isEnable = it.data.toString().toBoolean()
                    runOnUiThread {
                        binding?.switchNozzle1?.isChecked = isEnable
                    }
                }
                // 喷嘴2
                4099 -> {
                    val isEnable = it.data.toString().toBoolean()
                    runOnUiThread {
                        binding?.switchNozzle2?.isChecked = isEnable
                    }
                }
            }
        }
    }

    /**
     * Unregisters so that EventBus keeps no reference to the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    // 发送数据 云端
    fun sendData(httpDataChannel: DataChannel?, data: ByteArray?) {
        // A missing channel or payload is dropped silently.
        if (httpDataChannel == null || data == null) return
        try {
            launch(Dispatchers.IO) {
                // The state is checked on the IO thread; if the channel is not OPEN, the payload
                // is discarded with no retry.
                if (httpDataChannel.state() == DataChannel.State.OPEN) {
                    // Sent as a binary buffer containing the UTF-8 bytes of the JSON envelope.
                    httpDataChannel.send(DataChannel.Buffer(ByteBuffer.wrap(data), true))
                }
            }
        } catch (e: Exception) {
            LogUtils.showGGQ("sendData error:" + e.message)

        }
    }

}
