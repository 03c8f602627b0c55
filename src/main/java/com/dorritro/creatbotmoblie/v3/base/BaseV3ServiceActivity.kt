/*
 * Gives activities access to devices both on the local network and remotely, through bound UDP,
 * DTLS and MQTT services. initData always binds UDP and DTLS, and binds MQTT only when the user is
 * logged in. Each connection callback stores its service, attaches this class's read listener and
 * notifies onServiceOkListener. Reads from all three services reach the public onReadListener
 * tagged with the service name. sendData wraps commands as cmd/data JSON and sends them over MQTT
 * for remote devices, or otherwise over UDP or DTLS by version; onResume reattaches the service
 * listeners, onPause detaches them and clears the public listeners, and onDestroy unbinds whatever
 * is still bound.
 */
package com.dorritro.creatbotmoblie.v3.base

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.alibaba.fastjson.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.service.DtlsService
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.service.UdpService
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.LogUtils

abstract class BaseV3ServiceActivity : BaseActivity() {

    protected var mqttService: MqttService? = null
    private var isMqttBound = false

    protected var udpService: UdpService? = null
    private var isUdpBound = false


    protected var dtlsService: DtlsService? = null
    private var isDtlsBound = false

    /**
     * Cleared in onPause and not restored by onResume, so a subclass must set it again on each
     * resume.
     */
    var onReadListener: OnReadListener? = null
    var onServiceOkListener: OnServiceOkListener? = null

    override fun initData(savedInstanceState: Bundle?) {
        initService()
    }
    private fun initService() {
        Intent(this, UdpService::class.java).also { intent ->
            isUdpBound = bindService(intent, udpServiceConnection, BIND_AUTO_CREATE)
        }

        Intent(this, DtlsService::class.java).also { intent ->
            isDtlsBound = bindService(intent, dtlsServiceConnection, BIND_AUTO_CREATE)
        }
        // Login is checked only at bind time. If the user is logged out at that point, mqttService
        // stays null and remote sends do nothing.
        if(UserUtils.isLogin()) {
            Intent(this, MqttService::class.java).also { intent ->
                isMqttBound = bindService(intent, mqttServiceConnection, BIND_AUTO_CREATE)
            }
        }
    }

    /**
     * Binding is asynchronous, so until this callback runs, udpService is null and local version
     * 1.0 sends are dropped.
     */
    private val udpServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            componentName: ComponentName,
            iBinder: IBinder,
        ) {
            udpService = (iBinder as UdpService.MyBinder).service
            isUdpBound = true
            udpService?.setOnReadListener(udpOnReadListener)
            onServiceOkListener?.onUdpOk()
        }
        override fun onServiceDisconnected(componentName: ComponentName) {
            udpService = null
        }
    }

    private val dtlsServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            dtlsService = (iBinder as DtlsService.MyBinder).service
            isDtlsBound = true
            dtlsService?.setOnReadListener(dtlsOnReadListener)
            onServiceOkListener?.onDtlsOk()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            dtlsService = null
        }
    }

    /**
     * Bound only when the user is logged in, so for a logged-out user neither this callback nor
     * onMqttOk ever fires.
     */
    private val mqttServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            componentName: ComponentName,
            iBinder: IBinder
        ) {
            mqttService = (iBinder as MqttService.MyBinder).service
            isMqttBound = true
            mqttService?.setOnReadListener(mqttOnReadListener)
            onServiceOkListener?.onMqttOk()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mqttService = null
        }

    }

    open val udpOnReadListener = object : UdpService.OnReadListener {
        override fun onRead(data: String) {
            LogUtils.showLog("base service activity udp on read $data")
            onReadListener?.onRead("UDP_SERVICE",data)
        }
        override fun onReadHost(item: DeviceItem) {
            onReadListener?.onReadHost("UDP_SERVICE",item)
        }
    }


    open val dtlsOnReadListener = object : DtlsService.OnReadListener {
        override fun onRead(data: String) {
            onReadListener?.onRead("DTLS_SERVICE",data)
        }
        override fun onReadHost(item: DeviceItem) {
            onReadListener?.onReadHost("DTLS_SERVICE",item)
        }
    }

    /**
     * Built on first access as a single-button tip that shows the socket-disconnected string; its
     * OK button calls onFinish.
     */
    private val mqttDisconnectDialog by lazy {
        TipDialog().apply {
            setSingleButton(true)
            setTip(getResString(R.string.socket_disconnected))
            setOnOkClickListener {
                onFinish()
            }
        }
    }


    /**
     * MQTT reads are forwarded as "MQTT_SERVICE". This listener has no host callback, so
     * onReadHost is never called with that tag.
     */
    open val mqttOnReadListener = object : MqttService.OnReadListener {
        override fun onRead(data: String) {
            LogUtils.showLog("MQTT消息 onRead ：$data")
            onReadListener?.onRead("MQTT_SERVICE",data)
        }
        // A close is only logged here; neither onReadListener nor any dialog is told about it.
        override fun onClose() {
            LogUtils.showLog("MQTT消息 onClose")
        }
    }

    fun sendData(
        model: DeviceItem,
        cmd: String,
        data: String,
        topic: String?
    ) {
        val dict = JSONObject().apply {
            put("cmd", cmd)
            put("data", data)
        }
        sendData(model, dict, topic)
    }

    fun sendData(
        model: DeviceItem,
        cmd: String,
        data: JSONObject,
        topic: String?,
    ) {
        val dict = JSONObject().apply {
            put("cmd", cmd)
            put("data", data)
        }
        sendData(model, dict, topic)
    }

    /**
     * topic is passed on only for remote devices, to MQTT; the local branches do not use it.
     */
    fun sendData(
        deviceItem: DeviceItem,
        dict: JSONObject,
        topic: String?,
    ) {
        // isRemote is checked first, so a remote device is sent over MQTT whatever its version.
        if (deviceItem.isRemote) { //远程
            mqttService?.sendData(deviceItem, dict, topic)
        } else { //局域网
            // For a local device exactly one branch runs: version 1.0 uses UDP, and any other
            // value, such as 2.0, uses DTLS.
            if (deviceItem.version == 1.0f) {
                udpService?.sendData(deviceItem, dict)
            }
            if (deviceItem.version != 1.0f) {
                dtlsService?.sendData(deviceItem, dict)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindService()
    }


    override fun onResume() {
        super.onResume()
        initServiceListener()
    }

    private fun initServiceListener(){
        udpService?.setOnReadListener(udpOnReadListener)
        dtlsService?.setOnReadListener(dtlsOnReadListener)
        mqttService?.setOnReadListener(mqttOnReadListener)
    }

    /**
     * Also clears onServiceOkListener. A subclass that sets it again will not get ready callbacks
     * for services that are already connected.
     */
    override fun onPause() {
        super.onPause()
        onReadListener = null
        udpService?.setOnReadListener(null)
        dtlsService?.setOnReadListener(null)
        mqttService?.setOnReadListener(null)
        onServiceOkListener = null
    }

    /**
     * Public, so it can run before onDestroy does; each flag is reset after its unbind, so a
     * second call does nothing.
     */
    fun unbindService() {
        if (isUdpBound) {
            unbindService(udpServiceConnection)
            isUdpBound = false
        }
        if (isDtlsBound) {
            unbindService(dtlsServiceConnection)
            isDtlsBound = false
        }
        if (isMqttBound) {
            unbindService(mqttServiceConnection)
            isMqttBound = false
            LogUtils.showLog("MQTT 服务 解除绑定")
        }
    }

    /**
     * mType is "UDP_SERVICE", "DTLS_SERVICE" or "MQTT_SERVICE". onReadHost is called only with the
     * UDP or DTLS tag.
     */
    interface OnReadListener {
        fun onRead(mType: String,data: String)
        fun onReadHost(mType: String,item: DeviceItem)
    }

    /**
     * Each method fires from its service's onServiceConnected, after the service field has been
     * set and its read listener attached.
     */
    interface OnServiceOkListener {
        fun onUdpOk()
        fun onDtlsOk()
        fun onMqttOk()
    }
}
