/*
 * Keeps one WebSocketClient per device in a concurrent map keyed by the device imei, behind a
 * process-wide singleton. connectDevice filters for Klipper devices that have a socket URL, then
 * connectClient builds or reuses a client on an IO coroutine and stores it. onResume and onPause
 * switch notifyUpdate on every stored client, and onDestroy stops them all and empties the map.
 * The single listener set with setWebSocketListener is attached only at connect time, so it must
 * be set before connecting to reach a client.
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc

import android.content.Context
import android.text.TextUtils
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class JsonRpcClientManager private constructor(){
    companion object {
        /**
         * The getter creates the instance lazily under a lock, so the !! in getInstance never
         * fails.
         */
        private var instance: JsonRpcClientManager? = null
            @JvmName("createdInstance")
            @Synchronized
            get() {
                if (null == field) {
                    field = JsonRpcClientManager()
                }
                return field
            }
        @Synchronized
        fun getInstance(): JsonRpcClientManager {
            return instance!!
        }
    }
    private val clientsManager = ConcurrentHashMap<String, WebSocketClient>()
    /**
     * A SupervisorJob lets one failed connect coroutine end without cancelling the others in the
     * scope.
     */
    private val supervisorJob = SupervisorJob()
    /**
     * The scope defaults to Main, but connectClient moves its work to IO.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + supervisorJob)
    fun getServiceScope()=serviceScope
    private var socketListener: WebSocketListener?=null
    fun setWebSocketListener(socketListener1: WebSocketListener?){
        socketListener=socketListener1
    }
    private fun connectClient(context: Context, device: DeviceItem) {
        serviceScope.launch(Dispatchers.IO) {
            runCatching {
                // A client already stored for this imei is reused, so a repeat call only
                // re-attaches the listener and reconnects if the client is disconnected.
                var clientManager= getClientManager(device)
                if (clientManager==null){
                    val mClient = OkHttpClient()
                        .newBuilder()
                        .pingInterval(30, TimeUnit.SECONDS)//设置pingpong 之间的间隔 用于判断连接状态。
                        .readTimeout(60L, TimeUnit.SECONDS)
                        .writeTimeout(60L, TimeUnit.SECONDS)
                        .connectTimeout(60L, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build()
                    // Reconnection is enabled, and pings every 30 seconds let OkHttp notice a dead
                    // link.
                    val newClient = WebSocketClient.Builder(context)
                        .device(device)
                        .needReconnect(true)
                        .client(mClient)
                        .build()
                    clientManager = clientsManager.putIfAbsent(device.imei, newClient) ?: newClient
                }
                clientManager?.let  {
                    it.setWsStatusListener(socketListener)
                    // Writing the same client back under its imei leaves the map unchanged on
                    // reuse.
                    clientsManager[device.imei] = it
                    LogUtils.logGGQ("首页设备 klipper 去连接1:"+it.isConnected)
                    if (!it.isConnected)
                        it.startConnect()
                }
            }.onFailure {
                LogUtils.logGGQ("首页设备 klipper 去连接: onFailure")
            }
        }
    }
    /**
     * 去连接
     *
     * @param context
     * @param device
     */
    fun connectDevice(context: Context, device: DeviceItem) {
        // Devices that are not Klipper or have an empty socket URL are skipped silently.
        if (!device.isKlipper || TextUtils.isEmpty(device.socketUrl)) return
        connectClient(context, device)
    }
    /**
     * 去连接 设备列表
     * @param context
     * @param list
     */
    fun connectDeviceList(context: Context, list: List<DeviceItem>) {
        if (list.isEmpty()) return
        for (device in list) {
            connectDevice(context, device)
        }
    }
    /**
     * 连接状态 true:已连接
     *
     * @param device
     * @return
     */
    fun isConnected(device: DeviceItem): Boolean {
        // A device with no stored client counts as disconnected.
        return getClientManager(device)?.isConnected?:false
    }
    /**
     * 重置手动关闭状态
     *
     * @param device
     */
    fun resetManualClose(device: DeviceItem) {
        // Passes false to the stored client; does nothing if the device has no client.
        getClientManager(device)?.setManualClose(false)
    }

    fun getClientManager(device: DeviceItem): WebSocketClient? {
        return clientsManager[device.imei]
    }

    fun deleteDevice(device: DeviceItem) {
        val clientManager = getClientManager(device)
        if (clientManager != null) {
            // The entry is removed before stopping, so later lookups no longer find a client that
            // is shutting down.
            clientsManager.remove(device.imei)
            clientManager.stopConnect()
        }
    }

    fun onResume() {
        if (clientsManager.isEmpty()) return
        for (client in clientsManager.values) {
            client.notifyUpdate=true
        }
    }

    fun onPause() {
        if (clientsManager.isEmpty()) return
        for (client in clientsManager.values) {
            client.notifyUpdate=false
        }
    }

    fun onDestroy() {
        if (clientsManager.isEmpty()) return
        for (client in clientsManager.values) {
            client.stopConnect()
        }
        clientsManager.clear()
    }
    /**
     * 根据设备状态来判断重连
     */
    fun checkDeviceList(context: Context, list: List<DeviceItem>) {
        for (device in list) {
            // Connected devices are left alone; only disconnected ones are handed to reConnect.
            if (device.isConnect) {
                //设备的连接状态
            } else {
                reConnect(device)
            }

        }
    }
    /**
     * 重连 设备
     *
     * @param device
     */
    fun reConnect(device: DeviceItem) {
        // reConnect only restarts a client already in the map and never creates one, so a device
        // never connected through connectDevice is not connected here.
        if (clientsManager.isEmpty()) return
        if (!device.isKlipper || TextUtils.isEmpty(device.socketUrl)) return
        getClientManager(device)?.startConnect()
    }
}
