/*
 * Drives a printer control screen over two WebRTC data channels, one for HTTP-style JSON requests
 * and one for WebSocket traffic from the printer host. Callers pass each channel to
 * setupHttpDataChannel or setupWsDataChannel, whose observers call the matching ready or cleanup
 * method when the channel opens or closes. The ready methods publish the HTTP channel, fetch
 * server info and send the first GET requests. Incoming WebSocket messages are either dispatched
 * as JSON-RPC notifications by method name or checked as plain responses for a 503 error. The
 * isClickable flag and the item field tie these paths together, while onResume and onPause attach
 * and detach the MQTT service listener.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.text.TextUtils
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControlBinding
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.jsonrpc.MessageEvent
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.thetransactioncompany.jsonrpc2.JSONRPC2Message
import com.thetransactioncompany.jsonrpc2.JSONRPC2Notification

import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.webrtc.DataChannel

class KlipperControlActivity : BaseActivity(), WebSocketListener {

    /**
     * Nullable, so both sneaker banners do nothing while it is null, because they go through
     * binding?.let.
     */
    private var binding: ActivityKlipperControlBinding? = null
    private var mqttService: MqttService? = null
    /**
     * Set true by either ready method and set false only by cleanupWsChannel; the dialog's cancel
     * listener reads it.
     */
    private var isClickable = false
    /**
     * Main-dispatched scope with its own Job; the IO refresh in onResume and the sneaker banners
     * are launched on it.
     */
    val uiScope = CoroutineScope(Dispatchers.Main + Job())
    private var item: DeviceItem? = null


    /**
     * Lazy, so onResume registers the same listener instance every time; it only stores the
     * service so onPause can detach its read listener.
     */
    private val serviceOkListener: BaseV3ServiceActivity.OnServiceOkListener by lazy {
        object : BaseV3ServiceActivity.OnServiceOkListener {
            override fun serviceOk(service: MqttService?) {
                LogUtils.logGGQ("...control...serviceOk...")
                mqttService = service
            }
        }
    }

    /**
     * Both ready methods send over httpDataChannel; wsDataChannel is only nulled in
     * cleanupWsChannel.
     */
    var wsDataChannel: DataChannel? = null
    var httpDataChannel: DataChannel? = null

    override fun onResume() {
        super.onResume()
        // Registered on every resume and cleared in onPause, so the service is only picked up
        // while the screen is in front.
        setOnServiceOkListener(this.serviceOkListener)
        item?.let { currentItem ->
            getPreheatList(currentItem)
        }
        // 获取设备最新数据
        item?.let { deviceItem ->
            uiScope.launch(Dispatchers.IO) {
                // The database lookup runs on the IO dispatcher; if no row matches the uuid and
                // imei, item keeps its old value.
                val deviceEntity = getDeviceDao().getDeviceByUuidAndImei(
                    deviceItem.uuid,
                    deviceItem.imei
                )
                deviceEntity?.let {
                    // The refresh is asynchronous, so getPreheatList above has already run with
                    // the previous item.
                    item = deviceEntity
                    withContext(Dispatchers.Main) {
                        LogUtils.logGGQ("Device data refreshed")
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The read listener is detached through the stored service before the service callback
        // itself is removed.
        mqttService?.setOnReadListener(null)
        setOnServiceOkListener(null)
    }

    /**
     * A null channel registers nothing; OPEN leads to onHttpChannelReady, CLOSED to
     * cleanupHttpChannel, and other states and incoming messages are ignored.
     */
    fun setupHttpDataChannel(channel: DataChannel?) {
        channel?.registerObserver(object : DataChannel.Observer {
            override fun onBufferedAmountChange(previousAmount: Long) {}

            override fun onStateChange() {
                when (channel.state()) {
                    DataChannel.State.OPEN -> onHttpChannelReady()
                    DataChannel.State.CLOSED -> cleanupHttpChannel()
                    else -> {}
                }
            }

            override fun onMessage(buffer: DataChannel.Buffer) {}
        })
    }

    fun setupWsDataChannel(channel: DataChannel?) {
        channel?.registerObserver(object : DataChannel.Observer {
            override fun onBufferedAmountChange(previousAmount: Long) {}

            override fun onStateChange() {
                when (channel.state()) {
                    DataChannel.State.OPEN -> onWsChannelReady()
                    DataChannel.State.CLOSED -> cleanupWsChannel()
                    else -> {}
                }
            }

            // Every WebSocket message goes to handleWsChannelResponse on whatever thread the
            // channel calls back on.
            override fun onMessage(buffer: DataChannel.Buffer) {
                handleWsChannelResponse(buffer)
            }
        })
    }

    fun onHttpChannelReady() {
        LogUtils.logGGQ("WebRTC HTTP DataChannel is ready")
        // Makes the open channel reachable through MyApplication.shared().
        MyApplication.shared().httpDataChannel = httpDataChannel
        getServerInfo()
        isClickable = true

        // The envelope names an HTTP method, a path, a request id and headers, and is sent as
        // UTF-8 JSON bytes.
        val requestBody = JSONObject().apply {
            put("method", "GET")
            put("path", "/machine/device_power/devices")
            put("id", WebRtcUtils.IdConstant.MACHINE_DEVICES)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
        }
        sendData(httpDataChannel, requestBody.toString().toByteArray(Charsets.UTF_8), 1000)
        // The webcam list is requested with the current item, which may still be null here.
        viewModel.getWebcamsListRemote(item, httpDataChannel)
    }

    fun onWsChannelReady() {
        LogUtils.logGGQ("WebRTC WebSocket DataChannel is ready")
        showUIIcon(true)
        isClickable = true
        val requestBody = JSONObject().apply {
            put("method", "GET")
            put("path", "/printer/objects/list")
            put("id", WebRtcUtils.IdConstant.PRINTER_OBJECTS_LIST)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
        }
        // The object-list request goes out over httpDataChannel with the same envelope shape as
        // the device-power request.
        sendData(httpDataChannel, requestBody.toString().toByteArray(Charsets.UTF_8), 1000)
    }

    /**
     * Returns early on null or empty text; otherwise it shows the info banner on the Main
     * dispatcher, and tapping the banner hides it again.
     */
    fun showSneakerInfo(msg: String?) {
        if (msg.isNullOrEmpty()) return
        uiScope.launch(Dispatchers.Main) {
            binding?.let {
                toVisible(it.infoControl)
                it.infoControl.text = msg
                it.infoControl.setOnClickListener { infoTv ->
                    toGone(infoTv)
                }
            }
        }
    }

    /**
     * Same as showSneakerInfo, but it uses the otherControl view.
     */
    private fun showSneakerWarn(msg: String?) {
        if (msg.isNullOrEmpty()) return
        uiScope.launch(Dispatchers.Main) {
            binding?.let {
                toVisible(it.otherControl)
                it.otherControl.text = msg
                it.otherControl.setOnClickListener { warnTv ->
                    toGone(warnTv)
                }
            }
        }
    }

    /**
     * Built once, with cancel turned off and an empty tip; its cancel listener shows the dialog
     * again only while isClickable is true.
     */
    private val dataChannelDialog: TipDialog by lazy {
        TipDialog(this@KlipperControlActivity).apply {
            setCancel(false)
            setTipStr("")
            setOnCancelListener { dialog, confirmed ->
                if (isClickable) dialog.show()
            }
        }
    }

    /**
     * Only logs, so isClickable and httpDataChannel keep their values after the HTTP channel
     * closes.
     */
    fun cleanupHttpChannel() {
        LogUtils.logGGQ("WebRTC Cleaning up HTTP DataChannel")
    }

    /**
     * Resets isClickable and the WebSocket reference but leaves httpDataChannel in place.
     */
    fun cleanupWsChannel() {
        LogUtils.logGGQ("WebRTC Cleaning up WebSocket DataChannel")
        isClickable = false
        wsDataChannel = null
    }

    fun handleWsChannelResponse(buffer: DataChannel.Buffer) {
        // Every message is dropped while item is null, which lets the status-update branch use
        // item!!.
        if (item == null) return
        try {
            // Copies the remaining bytes, which moves the buffer's position, so the buffer cannot
            // be read a second time.
            val bytes = ByteArray(buffer.data.remaining()).also { buffer.data.get(it) }
            val message = String(bytes, Charsets.UTF_8)
            LogUtils.logGGQ("返回数据 ==WS==>$message")
            // A null parse result returns here; malformed JSON throws and is caught at the end.
            val jsonObject = JSONObject.parseObject(message) ?: return

            // The jsonrpc key separates JSON-RPC traffic from HTTP-style replies; only
            // notifications are handled, and any other parsed JSON-RPC message is ignored.
            if (jsonObject.containsKey("jsonrpc")) {
                when (val jsonRpcMessage = JSONRPC2Message.parse(message)) {
                    is JSONRPC2Notification -> {
                        val rpcNotification = JsonRpcNotification().apply {
                            method = jsonRpcMessage.method
                            namedParams = jsonRpcMessage.namedParams
                            positionalParams = jsonRpcMessage.positionalParams
                        }
                        LogUtils.logGGQ("监听方法：${rpcNotification.method}")
                        when (rpcNotification.method) {
                            "notify_status_update" -> {
                                parasNotifyStatusUpdate(item!!, rpcNotification)
                            }

                            "notify_klippy_ready" -> {
                                LogUtils.logGGQ("notify_klippy_ready...")
                                hideSneaker()
                            }

                            "notify_klippy_shutdown" -> {
                                if (item != null) {
                                    // The restart-firmware dialog is shown only while a device
                                    // item is set.
                                    showRemoteFirmwareRestartDialog(getResString(R.string.restart_firmware_tip))
                                }
                            }

                            "notify_klippy_disconnected" -> {
                                // Shows the connection-failed dialog first, then asks for server
                                // info again.
                                showSocketDialog(getResString(R.string.connected_failed))
                                if (item != null) {
                                    getServerInfo()
                                }
                            }

                            "notify_gcode_response" -> {
                                parasNotifyGcodeResponse(rpcNotification)
                            }

                            "notify_power_changed" -> {
                                parasNotifyPowerChanged(rpcNotification)
                            }

                            "notify_webcams_changed" -> {
                                parasNotifyWebcamsChanged(rpcNotification)
                            }
                        }
                        // After the handlers above, the ready, shutdown and disconnected methods
                        // are also broadcast with the device imei; for example,
                        // notify_klippy_disconnected shows the dialog, calls getServerInfo, then
                        // posts state "shutdown".
                        if (TextUtils.equals("notify_klippy_ready", rpcNotification.method)) {
                            EventBus.getDefault().post(MessageEvent(4097).apply {
                                this.imei = item?.imei
                                this.state = "ready"
                            })
                        } else if (TextUtils.equals("notify_klippy_shutdown", rpcNotification.method) ||
                            TextUtils.equals("notify_klippy_disconnected", rpcNotification.method)
                        ) {
                            EventBus.getDefault().post(MessageEvent(4097).apply {
                                this.imei = item?.imei
                                this.state = "shutdown"
                            })
                        } else if (TextUtils.equals("notify_service_state_changed", rpcNotification.method)){
                            LogUtils.logGGQ("klipper->${rpcNotification.method}")
                        }
                    }
                }
            } else {
                LogUtils.logGGQ("message===》 :$message")
                // Reads body.error.code; if either body or error is missing, the code is null and
                // is only logged, while a code of 503 switches to the power-standby display.
                val error = jsonObject.getJSONObject("body")?.getJSONObject("error")
                val errorCode = error?.getInteger("code")

                // 名称：HTTP503异常处理
                if (errorCode != null && errorCode == 503) showPowerStandby() else LogUtils.logGGQ("返回数据 ==HTTP==code=>$errorCode")
            }
        } catch (e: Exception) {
            // Any exception from decoding, parsing or a handler is logged and swallowed, so the
            // channel observer keeps receiving later messages.
            LogUtils.logGGQ("返回数据 ==WS==error>$e")
        }
    }

}
