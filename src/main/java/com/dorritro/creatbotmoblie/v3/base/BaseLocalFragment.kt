/*
 * Lets a local-network fragment talk to devices through two bound services, one over UDP and one
 * over DTLS, and receive what they read. initData binds both services. Each connection callback
 * stores its service, attaches this class's read listener and fires onServiceOkListener, so
 * sending works only after that callback has run. Incoming reads are tagged with the service name
 * and passed to the public onReadListener. Outgoing commands are wrapped as cmd/data JSON and sent
 * over UDP or DTLS depending on the device version; onResume reattaches the service listeners,
 * onPause detaches them, and onDestroy unbinds.
 */
package com.dorritro.creatbotmoblie.v3.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.alibaba.fastjson.JSONObject
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.service.DtlsService
import com.dorritro.creatbotmoblie.service.UdpService

//只能局域网
abstract class BaseLocalFragment : BaseFragment() {

    protected var udpService: UdpService? = null
    /**
     * Set true once bindService succeeds and false on unbind; unbindService releases a
     * connection only while this flag is set.
     */
    private var isUdpBound = false


    protected var dtlsService: DtlsService? = null
    private var isDtlsBound = false

    /**
     * Receives every read from both services, tagged "UDP_SERVICE" or "DTLS_SERVICE". onPause sets
     * it to null and nothing here restores it, so a subclass must assign it again after each
     * resume.
     */
    var onReadListener: OnReadListener? = null
    var onServiceOkListener: OnServiceOkListener? = null

    override fun initData(savedInstanceState: Bundle?) {
        initService()
    }
    private fun initService() {
        // requireContext throws when the fragment is not attached, so in that case binding is
        // skipped entirely.
        if (isAdded) {
            Intent(requireContext(), UdpService::class.java).also { intent ->
                isUdpBound = requireContext().bindService(
                    intent,
                    udpServiceConnection,
                    Context.BIND_AUTO_CREATE
                )
            }

            Intent(requireContext(), DtlsService::class.java).also { intent ->
                isDtlsBound = requireContext().bindService(
                    intent,
                    dtlsServiceConnection,
                    Context.BIND_AUTO_CREATE
                )
            }
        }
    }

    /**
     * Binding is asynchronous, so udpService stays null until this callback runs. Until then,
     * sends to version 1.0 devices do nothing.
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
        // The binding stays registered; udpService keeps its last reference.
        override fun onServiceDisconnected(componentName: ComponentName) {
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
        }
    }




    /**
     * Open so that a subclass can change how UDP reads are forwarded. The service holds this
     * listener from connection or onResume until onPause.
     */
    open val udpOnReadListener = object : UdpService.OnReadListener {
        override fun onRead(data: String) {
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
     * Wraps a string payload; for example, sendData(item, "c", "d", null) sends
     * {"cmd":"c","data":"d"}.
     */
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

    /**
     * Same envelope as above, but data is nested as a JSON object instead of a string.
     */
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

    fun sendData(
        deviceItem: DeviceItem,
        dict: JSONObject,
        topic: String?,
    ) {
        // Exactly one branch runs: version 1.0 goes over UDP, and any other value, such as 2.0,
        // goes over DTLS. If that service is still null, the call does nothing.
        if (deviceItem.version == 1.0f) {
            udpService?.sendData(deviceItem, dict)
        }
        if (deviceItem.version != 1.0f) {
            dtlsService?.sendData(deviceItem, dict)
        }
    }


    private fun unbindService() {
        context?.let { ctx ->
            if (isUdpBound) {
                ctx.unbindService(udpServiceConnection)
                isUdpBound = false
            }
            if (isDtlsBound) {
                ctx.unbindService(dtlsServiceConnection)
                isDtlsBound = false
            }
        }
    }

    /**
     * Needed because onPause removes these listeners. A service that is not yet connected gets its
     * listener in onServiceConnected instead.
     */
    private fun initServiceListener(){
        udpService?.setOnReadListener(udpOnReadListener)
        dtlsService?.setOnReadListener(dtlsOnReadListener)
    }



    override fun onResume() {
        super.onResume()
        initServiceListener()
    }

    /**
     * Detaches this fragment from both services, so reads that arrive while it is paused are not
     * delivered to it.
     */
    override fun onPause() {
        super.onPause()
        onReadListener = null
        udpService?.setOnReadListener(null)
        dtlsService?.setOnReadListener(null)
        onServiceOkListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindService()
    }



    /**
     * mType names the service the read came from; data is the raw string that service read.
     */
    interface OnReadListener {
        fun onRead(mType: String,data: String)
        fun onReadHost(mType: String,item: DeviceItem)
    }

    interface OnServiceOkListener {
        fun onUdpOk()
        fun onDtlsOk()
    }
}
