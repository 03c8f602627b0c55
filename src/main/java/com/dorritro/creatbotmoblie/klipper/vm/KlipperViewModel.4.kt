/*
 * Tracks a Klipper printer's state for the UI by fetching file metadata over HTTP from the
 * device's httpUrl and by opening a websocket to its socketUrl. wrapperDevice must be assigned
 * before getFileMetadata or openWebSocketAsync runs. Incoming websocket text is parsed by
 * parsMessage, which switches on the JSON-RPC notification method. Klippy state changes become
 * locally built ServerInfo objects, and power changes are parsed from the first positional
 * parameter. Status updates go to a coroutine and reach statusUpdateData through the flow
 * collected in openWebSocketAsync.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.FileMetadata
import com.dorritro.creatbotmoblie.klipper.data.PowerChanged
import com.dorritro.creatbotmoblie.klipper.data.ServerInfo
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.klipper.websocket.AWebSocket
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.data.NotifyStatusUpdate
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.jsonrpc.NotifyStatusUpdateFlowManager
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.thetransactioncompany.jsonrpc2.JSONRPC2Message
import com.thetransactioncompany.jsonrpc2.JSONRPC2Notification

class KlipperViewModel : BaseViewModel() {
    /**
     * Each openWebSocketAsync call replaces this with a new instance; while it is null, isConnect
     * reports false.
     */
    private var aWebSocket: AWebSocket? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var wrapperDevice: WrapperDevice
    private val powerChanged = MutableLiveData<PowerChanged?>()
    private val serverInfoData = MutableLiveData<ServerInfo?>()
    private val statusUpdateData = MutableLiveData<NotifyStatusUpdate?>()
    /**
     * Its notifyStatusUpdateFlow is collected in openWebSocketAsync and forwarded into
     * statusUpdateData.
     */
    private val statusUpdateFlowManager = NotifyStatusUpdateFlowManager()


    /**
     * 获取文件信息
     */
    fun getFileMetadata(filename: String) {
        jobScope {
            // For a file named cube.gcode this builds httpUrl +
            // "/server/files/metadata?filename=cube.gcode".
            val url = wrapperDevice.httpUrl + "/server/files/metadata?filename=" + filename
            val result = HttpUtils.get(url)
            if (result is HttpResult.Success<*>) {
                // The success payload is cast to the raw JSON body string before Gson maps it to
                // FileMetadata.
                val data = result.data as String
                val fileMetadata = GsonUtils.fromJson(data, FileMetadata::class.java)
                fileMetadataData.postValue(fileMetadata)
                LogUtils.logGGQ("文件："+data)

            } else if (result is HttpResult.Error<*>) {

            }
        }

    }

    fun getStatusUpdateData(): MutableLiveData<NotifyStatusUpdate?> {
        return statusUpdateData
    }


    fun openWebSocketAsync() {
        // With a null or empty socketUrl, neither the socket nor the status collector is started.
        if (wrapperDevice.socketUrl.isNullOrEmpty()) return
        launchIO {
            aWebSocket = AWebSocket(wrapperDevice.socketUrl)
            aWebSocket?.webSocketListener = this@KlipperViewModel.webSocketListener
            // aWebSocket was just replaced, so this checks the new instance's state before
            // connecting.
            if (!isConnect()) {
                aWebSocket?.connect()
            }
        }
        LogUtils.logGGQ("本地连接：" + isConnect())

        // The collector runs for as long as its jobScope job lives, and each call to this method
        // starts another one.
        jobScope {
            statusUpdateFlowManager.notifyStatusUpdateFlow.collect {
                statusUpdateData.postValue(it)
            }
        }
    }

    private fun isConnect(): Boolean {
        // Returns the socket's own isConnect result; a null socket falls through to false.
        aWebSocket?.run {
            return isConnect()
        }
        return false
    }

    private fun postServerInfo(serverInfo: ServerInfo) {
        // postValue accepts calls from background threads, but if several posts arrive before the
        // main thread runs, observers may see only the last one.
        serverInfoData.postValue(serverInfo)
    }

    /**
     * [JSONRPC2Notification] 转化为 [JsonRpcNotification]
     */
    internal fun parsMessage(text: String) {
        // A malformed frame is logged by the outer catch instead of being thrown to the caller.
        try {
            val message = JSONRPC2Message.parse(text)
            // Only notifications are handled; other JSON-RPC message types are ignored.
            if (message is JSONRPC2Notification) {
                val notification = JsonRpcNotification().apply {
                    method = message.method
                    namedParams = message.namedParams
                    positionalParams = message.positionalParams
                }
                when (notification.method) {
                    "notify_klippy_ready" -> {
                        LogUtils.logGGQ("打印机状态监听：Ready")
                        // The ServerInfo is built locally rather than fetched, so observers of
                        // serverInfoData receive klippy_state "ready" at once.
                        val serverInfo = ServerInfo()
                        serverInfo.result = ServerInfo.Result().apply {
                            klippy_connected = true
                            klippy_state = "ready"
                        }
                        postServerInfo(serverInfo)

                    }
                    "notify_klippy_disconnected" -> {
                        LogUtils.logGGQ("打印机状态监听：Disconnected")
                        val serverInfo = ServerInfo()
                        serverInfo.result = ServerInfo.Result().apply {
                            klippy_connected = true
                            klippy_state = "disconnected"
                        }
                        postServerInfo(serverInfo)

                    }
                    "notify_klippy_shutdown" -> {
                        LogUtils.logGGQ("打印机状态监听：Shutdown")
                        val serverInfo = ServerInfo()
                        serverInfo.result = ServerInfo.Result().apply {
                            klippy_connected = true
                            klippy_state = "shutdown"
                        }
                        postServerInfo(serverInfo)
                    }
                    "notify_gcode_response" -> {
                    }

                    "notify_status_update" -> {
                        // Parsing runs in its own coroutine, so parsMessage returns before the
                        // update is processed.
                        launchScope {
                            parasNotifyStatusUpdate(notification)
                        }
                    }
                    "notify_service_state_changed" -> {
                        LogUtils.logGGQ("打印机状态监听：State Changed")
                    }
                    "notify_webcams_changed" -> {
                        LogUtils.logGGQ("打印机状态监听：Webcams Changed")
                    }
                    "notify_power_changed" -> {
                        // Only the first positional parameter is used; a null or empty list posts
                        // nothing.
                        notification.positionalParams?.run {
                            if (size > 0) {
                                val first = first()
                                try {
                                    // The element is converted to a string and then parsed by
                                    // Gson; a failure here is logged by the inner catch and does
                                    // not reach the outer one.
                                    val powerChanged = GsonUtils.fromJson(first.toString(), PowerChanged::class.java)
                                    this@KlipperViewModel.powerChanged.postValue(powerChanged)
                                    LogUtils.logGGQ("打印机电源监听：Power Changed:"+powerChanged.status)
                                } catch (e: Exception) {
                                    LogUtils.logGGQ("打印机电源监听异常："+e.message)
                                }

                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            LogUtils.logGGQ("parsMessage 异常："+e.message)

        }

    }
}
