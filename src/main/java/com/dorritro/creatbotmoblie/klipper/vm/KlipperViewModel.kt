/*
 * Holds one printer's state for its screens and publishes every result through LiveData fields
 * that screens observe. A remote device has its requests sent as JSON envelopes through
 * sendRemoteData. A local device is queried over HTTP at its httpUrl, and a WebSocket is opened
 * for it once it is selected. device must be set before anything that reads it, because
 * wrapperDevice is lateinit. WebRTC traffic goes through the WebRtcManager singleton, which gets
 * this model's adapter callback at construction, and status updates from either path reach
 * statusUpdateData through the one collector started at construction.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.BaseResult
import com.dorritro.creatbotmoblie.klipper.data.ChangePwdResult
import com.dorritro.creatbotmoblie.klipper.data.FanMaxPower
import com.dorritro.creatbotmoblie.klipper.data.FilamentChamber
import com.dorritro.creatbotmoblie.klipper.data.FileMetadata
import com.dorritro.creatbotmoblie.klipper.data.GcodeFiles
import com.dorritro.creatbotmoblie.klipper.data.GcodeResult
import com.dorritro.creatbotmoblie.klipper.data.MachineDevices
import com.dorritro.creatbotmoblie.klipper.data.PowerChanged
import com.dorritro.creatbotmoblie.klipper.data.PrintStats
import com.dorritro.creatbotmoblie.klipper.data.PrintStats.MyPrintStats
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects.GcodeMove
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects.Toolhead
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjectsSpeed
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjectsTemps
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.data.ServerGcodeStore
import com.dorritro.creatbotmoblie.klipper.data.ServerInfo
import com.dorritro.creatbotmoblie.klipper.data.SuperLogin
import com.dorritro.creatbotmoblie.klipper.data.UploadFileResult
import com.dorritro.creatbotmoblie.klipper.data.WebcamsList
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.klipper.ui.activity.GcodeFilesActivity
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.klipper.websocket.AWebSocket
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.data.GcodeFile
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.data.NotifyStatusUpdate
import com.dorritro.creatbotmoblie.v3.data.SendAction
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.jsonrpc.NotifyStatusUpdateFlowManager
import com.dorritro.creatbotmoblie.v3.jsonrpc.PowerState
import com.dorritro.creatbotmoblie.v3.manager.SingleLiveEvent
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils.Companion.logGGQ
import com.dorritro.creatbotmoblie.v3.utils.LogUtils.Companion.logQ
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRTCFileUploader
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.PeerConnectionObserverAdapter
import com.thetransactioncompany.jsonrpc2.JSONRPC2Message
import com.thetransactioncompany.jsonrpc2.JSONRPC2Notification
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.webrtc.DataChannel

/**
 * Klipper 设备控制 ViewModel
 *
 * 本地模式：通过 HTTP POST 直接发送 G-code
 * 远程模式：将请求封装为 JSON，通过 sendRemoteData 发送
 */
class KlipperViewModel : BaseViewModel() {
    /**
     * Created on first access, which is the init block below, so the adapter exists from
     * construction and wraps this view model.
     */
    private val callback: WebRrcCallback by lazy {
        KlipperWebRtcCallback(this)
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so the fields declared
     * below this block are still unset while it runs.
     */
    init {
        WebRtcManager.getInstance.setCallback(callback)
    }

    /**
     * Every request reads this device's URL, password or imei, so calling a method before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var wrapperDevice: WrapperDevice
    /**
     * Only set through setWebRtcCallback; it is separate from the adapter registered with
     * WebRtcManager.
     */
    internal var webRtcCallback: WebRrcCallback? = null
    // WebSocket连接
    /**
     * Each openWebSocketAsync call replaces this with a new instance; while it is null, isConnect
     * reports false.
     */
    private var aWebSocket: AWebSocket? = null

    /**
     * True only when the device is reachable remotely and not locally, so a device online both
     * ways (true, true) gives false and takes the local HTTP and WebSocket path.
     */
    fun isRemote(): Boolean {
        return wrapperDevice.isRemoteOnline && !wrapperDevice.isLocalOnline
    }

    /**
     * Throws UninitializedPropertyAccessException if it is read before it is set; check
     * isDeviceInitialized first when unsure.
     */
    var device: WrapperDevice
        get() = wrapperDevice
        set(device) {
            // The old socket is closed here when switching to a different imei; openWebSocketAsync
            // also closes any socket it replaces.
            if (this::wrapperDevice.isInitialized && wrapperDevice.imei != device.imei) {
                // 关闭旧的webSocket连接
                closeWebSocket()
            }
            this.wrapperDevice = device
            // Runs on every assignment of a non-remote device, including when the same imei is
            // selected again.
            if (!isRemote()) {
                openWebSocketAsync()
            }
        }

    fun setWebRtcCallback(call: WebRrcCallback) {
        this.webRtcCallback = call
    }

    fun isDeviceInitialized() = this::wrapperDevice.isInitialized

    val powerChanged = MutableLiveData<PowerChanged?>()

    //响应结果 数据
    val printerObjectsData = MutableLiveData<PrinterObjects?>()

    val serverInfoData = MutableLiveData<ServerInfo?>()

    fun createOffer(
        observer: PeerConnectionObserverAdapter,
        version: Float,
        imei: String,
        iceServers: IceServers,
    ) {
        // Does not read wrapperDevice; the imei and ICE servers come from the caller.
        WebRtcManager.getInstance
            .createPeerConnection(observer, version, imei, iceServers)
    }

    fun initWebRtc(iceServers: IceServers) {
        // Only the ICE setup runs here (WebRtcInitializer); status updates are collected by the
        // one collector started at construction.
        jobScope({
            com.dorritro.creatbotmoblie.klipper.vm.initWebRtc(iceServers)
        })
    }

    fun initData() {//初始化获取信息
        if (isRemote()) {
            // On the remote path the HTTP request is described as JSON (method, path, id 1003,
            // headers) and sent as UTF-8 bytes; this method neither waits for a reply nor posts
            // one.
            val jsonObject = JSONObject().apply {
                put("method", "GET")
                put("path", "/server/info")
                put("id", 1003)
                put("headers", JSONObject().apply {
                    put("Content-Type", "application/json")
                })
            }
            val toByteArray = jsonObject.toString().toByteArray(Charsets.UTF_8)
            sendRemoteData(toByteArray)
        } else {
            jobScope({
                val result = HttpUtils.get("${wrapperDevice.httpUrl}/server/info")
                when (result) {
                    is HttpResult.Success -> {
                        // The cast assumes a String body; if it fails, the exception goes to the
                        // error lambda below instead.
                        val resultData = result.data as String
                        LogUtils.logGGQ("resultData：$resultData")
                        val serverInfo = GsonUtils.fromJson(resultData, ServerInfo::class.java)
                        serverInfoData.postValue(serverInfo)
                    }
                    is HttpResult.Error -> {
                        // An HTTP error response produces a ServerInfo with klippy_connected true
                        // and state "error", while a thrown exception below gives klippy_connected
                        // false, so observers can tell a server that answered with an error from a
                        // request that never completed.
                        val error = result.message
                        val serverInfo = ServerInfo().apply {
                            this.result = ServerInfo.Result().apply {
                                klippy_connected = true
                                klippy_state = "error"
                            }
                            this.error = BaseResult.Error(result.code, error)
                        }
                        serverInfoData.postValue(serverInfo)
                    }
                }
            }, { e ->
                val serverInfo = ServerInfo().apply {
                    this.result = ServerInfo.Result().apply {
                        klippy_connected = false
                        klippy_state = "error"
                    }
                    this.error = BaseResult.Error(e.message)
                }
                serverInfoData.postValue(serverInfo)
            })
        }
        // Runs on both paths right after the info request starts, without waiting for its result.
        getMachineDevices()
        getFilamentChamber()
    }

    val chgWifiPwdData = MutableLiveData<ChangePwdResult?>()
    var changeNewPwd: String = "admin"

    /**
     * Sends the user id, terminal id, device imei and new password to the chgWifiPwd endpoint
     * under Constant.ROOT1.
     */
    fun chgWifiPwdV1(newPwd: String) {
        val map: MutableMap<String, String> = mutableMapOf(
            "userId" to uuid,
            "terminalID" to terminalID,
            "wifiId" to wrapperDevice.imei,
            "wifiPwd" to newPwd
        )
        requestUtils.post(Constant.ROOT1, "chgWifiPwd", map, object :
            RequestUtils.OnListener {
            override fun onSuccess(res: String) {
                try {
                    // Closes the dialog once the server has answered, before the body is
                    // parsed.
                    launchMain(ChgWifiPwdV1OnSuccessDismiss1(this@KlipperViewModel))
                    // An empty body posts no result and shows no toast, so observers see only the
                    // dialog close.
                    if (UIUtils.isNotEmpty(res)) {
                        val schetask = JSONObject.parseObject(res)
                        schetask?.run {
                            val result = ChangePwdResult().apply {
                                // Success comes from the response's code field, and the requested
                                // password is copied in so observers know which one was applied.
                                isSuccess = UIUtils.isCodeSuccess(getString("code"))
                                this.newPwd = newPwd
                                this.message = getString("msg")
                            }
                            chgWifiPwdData.postValue(result)

                            defUI.onToast(result.message)
                        }
                    }
                } catch (e: Exception) {
                    // Any parse or posting failure after the dialog close ends up here, separate
                    // from the onFail and network-error callbacks.
                    launchMain(ChgWifiPwdV1OnSuccessDismiss3(this@KlipperViewModel))
                    LogUtils.logGGQ("修改密码异常：$e")
                }
            }

            override fun onFail(res: String) {
                launchMain(ChgWifiPwdV1OnFailDismiss(this@KlipperViewModel))
            }

            override fun onNetErrorAck() {
                launchMain(ChgWifiPwdV1OnNetErrorAckDismiss(this@KlipperViewModel))
            }
        })
    }

    /***********************WebRTC和WebSocket通用数据**************************/

    /**
     * Receives either the parsed print_stats object or a synthesized one with state "error" and
     * the failure message, so observers always get something on local failures.
     */
    //打印机基础状态变量
    val printStatsData = MutableLiveData<PrintStats.MyPrintStats?>()
    val printerObjectsTempsData = MutableLiveData<PrinterObjectsTemps?>()

    //内饰灯 是否存在
    val interiorLightingData = SingleLiveEvent<Boolean?>()
    // Webcams 列表
    val webcamsData = MutableLiveData<WebcamsList.Webcams?>()
    //打印机文件元信息
    val fileMetadataData = MutableLiveData<FileMetadata?>()
    /**
     * One manager per view model; parasNotifyStatusUpdate emits into it for both the LAN
     * WebSocket and the remote channel, and the collector below forwards into statusUpdateData.
     */
    private val statusUpdateFlowManager = NotifyStatusUpdateFlowManager()

    val statusUpdateData = MutableLiveData<NotifyStatusUpdate?>()

    // 持续收集状态更新
    init {
        // One collector for the model's life, started here after the fields it uses are set. It
        // runs on the main thread (viewModelScope), so each update is set, not posted: two posts
        // before the main thread ran kept only the second, and each update carries only the
        // fields that changed (a new target was lost behind the next temperature update).
        jobScope({
            statusUpdateFlowManager.getNotifyStatusUpdateFlow().collect {
                statusUpdateData.value = it
            }
        })
    }

    /**
     * Created on first use and handed out as webSocketListener, so every caller gets the
     * same adapter instance.
     */
    val webSocketListener by lazy {
        WebSocketListenerAdapter(this)
    }

    /******************************大功率风机档位*********************************************/
    val coolFanData = MutableLiveData<PrinterObjects.FanSpeed?>()

    val genericFanData = MutableLiveData<PrinterObjects.FanSpeed?>()

    val firmwareRestartData = MutableLiveData<ResultData?>()

    /**
     * The provider is called only on first use of deviceDao.
     */
    private val deviceDao by lazy {
        KlipperViewModelDeviceDao()
    }

    val deleteDeviceEvent = SingleLiveEvent<Any?>()// 删除设备状态

    /**
     * Starts as an empty object, so observers get a non-null value before the first query. A
     * later configfile reply replaces it with the printer's config section.
     */
    val configCmdJson = MutableLiveData<JSONObject?>(JSONObject())

    //风扇最大速度
    val fanMaxPowerData = MutableLiveData<FanMaxPower?>()
    /**
     * Receives the status parsed from a gcode_move, extruder and toolhead query.
     */
    val speedSettingData = MutableLiveData<PrinterObjectsSpeed.Status?>()
    val gcodeStoreData = MutableLiveData<ServerGcodeStore.Result?>()
    val gcodeResultData = MutableLiveData<GcodeResult?>()
    val gcodeFilesData = MutableLiveData<Map<String, GcodeFiles>?>()
    /**
     * Set by getFileList and sent as the directory path; printGcodeFile takes its own dirName
     * parameter, which shadows this field.
     */
    var dirName: String = ""//当前文件夹
    val printStartData = MutableLiveData<ResultData?>()
    //轴信息
    val toolheadData = MutableLiveData<PrinterObjects.Toolhead?>()
    /**
     * Nozzle temperatures are kept as display strings, not numbers.
     */
    val pen1TempData = MutableLiveData<String?>()
    val pen2TempData = MutableLiveData<String?>()
    //速度信息
    val gcodeMoveData = MutableLiveData<PrinterObjects.GcodeMove?>()
    //打印当前文件 信息
    val configfileData = MutableLiveData<PrinterObjects.Configfile?>()
    /**
     * Starts as false, so controls begin enabled until something posts true.
     */
    val disableControlData = MutableLiveData<Boolean>(false)
    /**
     * Weak references keep this model from holding activities alive after they are destroyed, so
     * an entry's get() can return null.
     */
    private val gcodeFilesActivityList = mutableListOf<WeakReference<GcodeFilesActivity>>()
    val uploadFileData = MutableLiveData<UploadFileResult?>()

    // 懒加载的 FileUploadListener 实例
    /**
     * Created on first use as a single adapter bound to this view model, and shared by every
     * WebRTCFileUploader made in uploadGcodeFile, so all remote uploads report to the same
     * uploadFileData.
     */
    private val fileUploadListener by lazy {
        KlipperViewModelFileUploadListener(this)
    }

    /**
     * Handed to the remote callback's file processor, which joins the chunked replies (ids 1005,
     * 1014, 10131) and passes them back into this model.
     */
    internal fun fileCompletionListener() = KlipperFileCompletionListener(this)

    val filamentChamberData = MutableLiveData<FilamentChamber?>()
    val filamentSwitchData = SingleLiveEvent<FilamentChamber?>()
    /**
     * Filled by checkLocateAuthorized on success and on both failure paths, so an observer always
     * gets a ServerInfo per local check.
     */
    val unauthorizedData = MutableLiveData<ServerInfo?>()
    val superLoginData = MutableLiveData<SuperLogin?>()
    // 烘干数据
    val dryingData = SingleLiveEvent<ResultData?>()

    /*
     * KlipperViewModel changes the printer's access password and queries print and temperature status.
     * Each call takes one of two routes, chosen by isRemote(): a direct HTTP call to
     * wrapperDevice.httpUrl through HttpUtils inside jobScope, or a JSON envelope (method, path,
     * numeric id, headers, optional params) passed to sendRemoteData. Direct-HTTP results are posted
     * to LiveData, and the shared dialog is dismissed on every direct-HTTP exit. Envelope requests are
     * fire-and-forget here; their ids (1020, 1006, 100001) are the only link to their replies.
     * wrapperDevice must be assigned before any method runs.
     */
    /**
     * Reports the new password to the Constant.ROOT service's chgWifiPwd action, keyed by the
     * inherited user and terminal ids with the device imei as wifiId.
     */
    fun chgWifiPwdV2(newPwd: String) {
        val params = mutableMapOf<String, String>(
            "userId" to uuid,
            "terminalID" to terminalID,
            "wifiId" to wrapperDevice.imei,
            "wifiPwd" to newPwd,
        )
        requestUtils.post(Constant.ROOT, "chgWifiPwd", params, object : RequestUtils.OnListener {
            override fun onSuccess(res: String) {
                try {
                    // Dismissed before parsing; the catch dismisses again if parsing throws, so
                    // the dialog closes on every outcome.
                    launchMain { defUI.onDismissDialog() }
                    if (UIUtils.isNotEmpty(res)) {
                        // A null parse result skips posting, leaving observers without a result.
                        JSONObject.parseObject(res)?.apply {
                            val code = getString("code")
                            val msg = getString("msg")
                            val stats = ChangePwdResult().apply {
                                // Success is judged only from the response code, which is 1 on
                                // Constant.ROOT (0 means failed there); msg is stored and also
                                // shown as the toast.
                                isSuccess = "1" == code
                                this.newPwd = newPwd
                                message = msg
                            }
                            chgWifiPwdData.postValue(stats)
                            defUI.onToast(stats.message)
                        }
                    }
                } catch (e: Exception) {
                    launchMain { defUI.onDismissDialog() }
                    LogUtils.logGGQ("修改密码异常：$e")
                }
            }

            // Failures only close the dialog; chgWifiPwdData is not posted, so observers cannot
            // tell failure from no reply.
            override fun onFail(res: String?) {
                launchMain { defUI.onDismissDialog() }
            }

            override fun onNetErrorAck() {
                launchMain { defUI.onDismissDialog() }
            }
        })
    }

    /**
     * Remote devices reachable on the local network get a direct HTTP call, other remote devices
     * go through the envelope, and local devices use direct HTTP with a simpler success rule.
     * "Remote" here is the device's own flag (bound to the account), not isRemote(), which is
     * false whenever the device is reachable locally.
     */
    fun chgWifiPwd(newPwd: String) {
        changeNewPwd = newPwd
        defUI.onShowDialog()
        if (wrapperDevice.isRemote) {
            if (wrapperDevice.isLocalOnline){
                jobScope({
                    val param = JSONObject().apply {
                        put("new_password", newPwd)
                        // The current password is sent from wrapperDevice.pwd alongside the new
                        // one.
                        put("password", wrapperDevice.pwd)
                    }
                    HttpUtils.post("${wrapperDevice.httpUrl}/access/user/password", param.toJSONString()).apply {
                        if (this is HttpResult.Success) {
                            // Fully qualified because the imported HttpResult is the transport
                            // result type, while this one describes the response body.
                            val res = GsonUtils.fromJson(this.data, com.dorritro.creatbotmoblie.v3.data.HttpResult::class.java)
                            if (res.isSuccess()) {
                                // On success the dialog stays open here and control passes to
                                // chgWifiPwdV1.
                                chgWifiPwdV1(newPwd)
                            } else {
                                launchMain { defUI.onDismissDialog() }
                            }
                        } else if (this is HttpResult.Error) {
                            launchMain { defUI.onDismissDialog() }
                            LogUtils.logGGQ("修改密码错误：${this.message}")
                        }
                    }
                },{
                    launchMain { defUI.onDismissDialog() }
                    LogUtils.logGGQ("修改密码异常：${it.message}")
                })
            } else {
                // 改密码：POST /access/user/password (id: 1020)
                val param = JSONObject().apply {
                    put("new_password", newPwd)
                    put("password", wrapperDevice.pwd)
                }
                // Same body as the direct call, wrapped with id 1020 so the reply can be matched
                // to this request.
                val paramRequest = JSONObject().apply {
                    put("method", "POST")
                    put("path", "/access/user/password")
                    put("id", 1020)
                    put("headers", JSONObject().apply { put("Content-Type", "application/json") })
                    put("params", param)
                }
                // Nothing is awaited and the dialog is not dismissed here.
                sendRemoteData(paramRequest.toString().toByteArray())
            }
        } else {
            jobScope({
                JSONObject().apply {
                    put("new_password", newPwd)
                    put("password", wrapperDevice.pwd)
                }.apply {
                    HttpUtils.post("${wrapperDevice.httpUrl}/access/user/password", this.toJSONString()).apply {
                        // Any transport-level Success counts as a changed password; the body is
                        // not inspected, unlike the branch above.
                        if (this is HttpResult.Success) {
                            launchMain { defUI.onDismissDialog() }
                            chgWifiPwdData.postValue(ChangePwdResult().apply {
                                isSuccess = true
                                this.newPwd = newPwd
                            })
                        } else if (this is HttpResult.Error) {
                            launchMain { defUI.onDismissDialog() }
                            LogUtils.logGGQ("修改密码失败：${this.message}")
                        }
                    }
                }
            },{
                defUI.onDismissDialog()
                LogUtils.logGGQ("修改密码失败：${it.message}")
            })
        }
    }

    /**
     * Remote mode sends envelope id 1006 and returns at once; local mode posts the result or an
     * error state to printStatsData.
     */
    fun getPrintStats(){
        if (isRemote()) {
            // 请求 print_stats 状态 (id: 1006)
            val paramRequest = JSONObject().apply {
                put("method", "GET")
                put("path", "/printer/objects/query?print_stats")
                put("id", 1006)
                put("headers", JSONObject().apply {
                    put("Content-Type", "application/json")
                })
            }
            sendRemoteData(paramRequest.toString().toByteArray())
        } else {
            jobScope({
                HttpUtils.get("${wrapperDevice.httpUrl}/printer/objects/query?print_stats").apply {
                    if (this is HttpResult.Success) {
                        val res = GsonUtils.fromJson(this.data, PrintStats::class.java)
                        // The takeIf check guarantees the !! chain below cannot throw; a reply
                        // without print_stats posts nothing.
                        res?.takeIf { it.result?.status?.print_stats != null }?.apply {
                            printStatsData.postValue(res.result!!.status!!.print_stats!!)
                        }
                    } else if (this is HttpResult.Error) {
                        //获取失败
                        val stats = PrintStats.MyPrintStats()
                        // "error" marks a failed request; the HTTP error message travels in
                        // message.
                        stats.state = "error"
                        stats.message = this.message
                        printStatsData.postValue(stats)
                    }
                }
            },{
                val stats = PrintStats.MyPrintStats()
                stats.state = "error"
                stats.message = it.message
                printStatsData.postValue(stats)
            })
        }
    }

    /**
     * 远程查询打印机温度 (id: 100001)：extruder / extruder1 / heater_bed / heater_chamber。
     */
    fun getPrinterTemps() {
        // Local mode does nothing; temperatures are fetched only through the envelope.
        if (!isRemote()) return
        val paramRequest = JSONObject().apply {
            put("method", "GET")
            // One query returns all four heater objects, joined with & as separate query keys.
            put("path", "/printer/objects/query?extruder&extruder1&heater_bed&heater_chamber")
            put("id", 100001)
            put("headers", JSONObject().apply { put("Content-Type", "application/json") })
        }
        sendRemoteData(paramRequest.toString().toByteArray())
    }

    /*
     * Reads a Klipper printer's state through two transports and exposes it as LiveData for the UI.
     * When isRemote() is true, each request is packed as a JSON envelope (method, path, id, headers)
     * and handed to the remote senders. Otherwise it is sent as an HTTP GET to wrapperDevice.httpUrl
     * inside jobScope. The usual flow is getPrinterObjectsList fetching the object names, then
     * getObjectsQuery querying them, then postPrinterObjectsData splitting the reply into per-topic
     * LiveData. Webcam listing follows the same two-way pattern on its own.
     */
    //获取 打印机 items
    fun getPrinterObjectsList() {
        // The remote branch only sends the request and returns; it does not call getObjectsQuery,
        // so this class does not chain the lookup in that mode.
        if (isRemote()) {
            val apiBody = JSONObject().apply {
                put("method", "GET")
                put("path", "/printer/objects/list")
                // Each envelope has its own fixed id (1000 here, 1005 for the query, 1021 for
                // webcams), so a reply can be told apart by request.
                put("id", 1000)
                put("headers", JSONObject().apply {
                    put("Content-Type", "application/json")
                })
            }
            sendRemoteData(apiBody.toString().toByteArray())
        } else {

            // The second lambda given to jobScope is empty, so errors reaching it are ignored;
            // HTTP failures come back as HttpResult.Error instead.
            jobScope({
                when (val result: com.dorritro.creatbotmoblie.klipper.http.HttpResult<String> =
                    com.dorritro.creatbotmoblie.klipper.http.HttpUtils.get("${wrapperDevice.httpUrl}/printer/objects/list")) {
                    is com.dorritro.creatbotmoblie.klipper.http.HttpResult.Success<String> -> {
                        // A reply shaped like {"result":{"objects":["toolhead","gcode_move"]}}
                        // becomes that list of names and starts the query. A missing key at any
                        // level stops the chain quietly through the safe calls.
                        withContext(Dispatchers.Main) {
                            // 用返回的对象列表 查询对象
                            JSONObject.parseObject(result.data)
                                ?.getJSONObject("result")
                                ?.getJSONArray("objects")
                                ?.toJavaList(String::class.java)
                                ?.let { this@KlipperViewModel.getObjectsQuery(it) }
                        }
                    }

                    is com.dorritro.creatbotmoblie.klipper.http.HttpResult.Error -> {
                        withContext(Dispatchers.Main) {
                            // Failures are only logged; no LiveData changes, so observers keep
                            // their previous values.
                            LogUtils.logWebRTC("$result")
                        }
                    }
                }
            }, { })
        }
    }


    /**
     * 查询对象
     */
    fun getObjectsQuery(objectsList: List<String>) {
        // Both modes check the list for the interior light and subscribe to updates: remote mode
        // over the WebSocket channel, local mode over the LAN WebSocket next to its one-off query.
        if (isRemote()) {

            // Two parameter sets come from the same list: the subscribe map gives each object
            // null, which asks for all its fields, and the query object gives each an empty
            // string.
            val rpcParams = HashMap<String, Any?>()
            val apiParams = JSONObject()
            objectsList.forEach { key ->
                rpcParams[key] = null
                apiParams[key] = ""
                LogUtils.logWebRTC("订阅列表 远程:$key")
                when {
                    // The match is exact and case-sensitive, and only true is ever posted, so a
                    // printer without this object leaves the event unset rather than false.
                    TextUtils.equals("led Interior_lighting", key) -> {
                        interiorLightingData.postValue(true)
                    }
                }
            }
            //订阅消息
            val rpcBody = JsonRpcRequest().apply {
                method = "printer.objects.subscribe"
                namedParams = hashMapOf(
                    "objects" to rpcParams,
                )
                // JSON-RPC uses the id to match the reply to this request, so subscribe replies
                // are told apart from other calls.
                id = 999
            }
            // The subscription goes through the WebSocket sender, while the query below goes
            // through sendRemoteData.
            sendRemoteWsData(rpcBody.toString().toByteArray(), 800L)
            //查询
            val apiBody = JSONObject().apply {
                put("method", "GET")
                put("path", "/printer/objects/query")
                put("id", 1005)
                put("params", apiParams)
                put("headers", JSONObject().apply {
                    put("Content-Type", "application/json")
                })
            }
            sendRemoteData(apiBody.toString().toByteArray())
        } else {
            jobScope({
                // This runs as its own job, so the lighting flag does not wait on the HTTP query
                // launched next.
                objectsList.forEach { key ->
                    if (TextUtils.equals("led Interior_lighting", key)) {
                        interiorLightingData.postValue(true)
                    }
                }
            })
            //订阅消息: the same subscribe request over the LAN WebSocket. sendRequest drops it while
            // the socket is not open yet; the socket's onOpen asks for the object list again.
            sendRequest(JsonRpcRequest().apply {
                method = "printer.objects.subscribe"
                namedParams = hashMapOf("objects" to objectsList.associateWith { null })
                id = 999
            })
            jobScope({
                // Names are joined with "&" without encoding, so ["toolhead","gcode_move"] gives
                // "/printer/objects/query?toolhead&gcode_move". A name such as "led
                // Interior_lighting" keeps its space in the URL.
                when (val result: com.dorritro.creatbotmoblie.klipper.http.HttpResult<String> =
                    com.dorritro.creatbotmoblie.klipper.http.HttpUtils.get("${wrapperDevice.httpUrl}/printer/objects/query?${objectsList.joinToString("&")}")) {
                    is com.dorritro.creatbotmoblie.klipper.http.HttpResult.Success<String> -> {
                        val data = result.data
                        withContext(Dispatchers.Main) {
                            // The raw body string is passed on, because postPrinterObjectsData
                            // parses it twice.
                            this@KlipperViewModel.postPrinterObjectsData(data)
                        }
                    }

                    is com.dorritro.creatbotmoblie.klipper.http.HttpResult.Error -> {
                        withContext(Dispatchers.Main) {
                            LogUtils.logWebRTC("$result")
                        }
                    }
                }
            }, { })
        }
    }

    /**
     * Internal, so other code in the module can feed a raw query reply through the same parsing as
     * the local path. Gson fills the typed model, and fastjson reads the keys containing spaces,
     * which the model cannot bind directly.
     */
    internal fun postPrinterObjectsData(resultData: String) {
        LogUtils.logWebRTC("查询详情数据成功:$resultData")
        val data = GsonUtils.fromJson(resultData, PrinterObjects::class.java)
        val jsonArray = JSONObject.parseObject(resultData)
        val resultJson = jsonArray?.getJSONObject("result")
        resultJson?.getJSONObject("status")?.let { source ->

            if (source.containsKey("configfile")) {
                source.getJSONObject("configfile")?.let { configfileJsonObject ->
                    configfileJsonObject.getJSONObject("config")?.let { configJsonObject ->
                        val fanAirMax = configJsonObject.getJSONObject("fan")?.getFloat("max_power") ?: 1.0f
                        val fanMax = configJsonObject.getJSONObject("fan_generic Air_filter_fan")?.getFloat("max_power") ?: 1.0f
                        fanMaxPowerData.postValue(FanMaxPower(fanAirMax,fanMax))
                    }
                }
            }


            // Three chamber key spellings all write into the same heater_generic_chamber field, so
            // if several exist, the last checked ("heater_chamber") wins.
            if (source.containsKey("heater_generic chamber")) {
                source.getJSONObject("heater_generic chamber")?.let { subJson ->
                    val heaterBed = PrinterObjects.HeaterBed().apply {
                        temperature = subJson.getString("temperature")
                        target = subJson.getString("target")
                        power = subJson.getString("power")
                    }
                    // If Gson produced no result or status, the safe calls drop this value
                    // silently.
                    data?.result?.status?.heater_generic_chamber = heaterBed
                }
            }
            if (source.containsKey("heater_generic_chamber")) {
                source.getJSONObject("heater_generic_chamber")?.let { subJson ->
                    val heaterBed = PrinterObjects.HeaterBed().apply {
                        temperature = subJson.getString("temperature")
                        target = subJson.getString("target")
                        power = subJson.getString("power")
                    }
                    data?.result?.status?.heater_generic_chamber = heaterBed
                }
            }
            if (source.containsKey("heater_chamber")) {
                source.getJSONObject("heater_chamber")?.let { subJson ->
                    val heaterBed = PrinterObjects.HeaterBed().apply {
                        temperature = subJson.getString("temperature")
                        target = subJson.getString("target")
                        power = subJson.getString("power")
                    }
                    data?.result?.status?.heater_generic_chamber = heaterBed
                }
            }
            // Only speed is copied for the air filter fan; any other fields in that object are
            // ignored.
            if (source.containsKey("fan_generic Air_filter_fan")) {
                source.getJSONObject("fan_generic Air_filter_fan")?.let { subJson ->
                    val heaterBed = PrinterObjects.FanSpeed().apply {
                        speed = subJson.getString("speed")
                    }
                    data?.result?.status?.fanGenericAirFilterFan = heaterBed
                }
            }
        }
        // Sub-objects are posted only when present, so a partial reply leaves the other LiveData
        // at their last values.
        data?.result?.status?.gcode_move?.let {
            gcodeMoveData.postValue(it)
        }
        data?.result?.status?.toolhead?.let {
            toolheadData.postValue(it)
        }
        data?.result?.status?.configfile?.let {
            configfileData.postValue(it)
        }
        // Posted even when Gson returned null, so observers of the full object must handle null.
        printerObjectsData.postValue(data)
    }

    fun getWebcamsList() {
        if (isRemote()) {
            val apiBody = JSONObject().apply {
                put("method", "GET")
                put("path", "/server/webcams/list")
                put("id", 1021)
                put("headers", JSONObject().apply {
                    put("Content-Type", "application/json")
                })
            }
            sendRemoteData(apiBody.toString().toByteArray())
        } else {
            jobScope({
                when (val result: com.dorritro.creatbotmoblie.klipper.http.HttpResult<String> =
                    com.dorritro.creatbotmoblie.klipper.http.HttpUtils.get("${wrapperDevice.httpUrl}/server/webcams/list")) {
                    is com.dorritro.creatbotmoblie.klipper.http.HttpResult.Success<String> -> {
                        withContext(Dispatchers.Main) {
                            // Only the first webcam of the reply is kept (WebcamsListHandler). A
                            // body that parses to null, or has no webcams, posts nothing.
                            handleWebcamsList(result, this@KlipperViewModel)
                        }
                    }

                    is com.dorritro.creatbotmoblie.klipper.http.HttpResult.Error -> {
                        withContext(Dispatchers.Main) {
                            // The error detail is not logged here, unlike the other requests,
                            // which print the whole result.
                            LogUtils.logWebRTC("webcams list request failed")
                        }
                    }
                }
            }, { })
        }
    }

    /*
     * Tracks a Klipper printer's state for the UI by fetching file metadata over HTTP from the
     * device's httpUrl and by opening a websocket to its socketUrl. wrapperDevice must be assigned
     * before getFileMetadata or openWebSocketAsync runs. Incoming websocket text is parsed by
     * parsMessage, which switches on the JSON-RPC notification method. Klippy state changes become
     * locally built ServerInfo objects, and power changes are parsed from the first positional
     * parameter. Status updates go to a coroutine and reach statusUpdateData through the flow
     * collected since construction.
     */

    /**
     * 获取文件信息
     */
    fun getFileMetadata(filename: String) {
        jobScope({
            // For a file named cube.gcode this builds httpUrl +
            // "/server/files/metadata?filename=cube.gcode".
            val url = wrapperDevice.httpUrl + "/server/files/metadata?filename=" + Uri.encode(filename, "/")
            val result = HttpUtils.get(url)
            if (result is HttpResult.Success<*>) {
                // The success payload is cast to the raw JSON body string before Gson maps it to
                // FileMetadata.
                val data = result.data as String
                val fileMetadata = GsonUtils.fromJson(data, FileMetadata::class.java)
                fileMetadataData.postValue(fileMetadata)
                LogUtils.logGGQ("文件："+data)

            } else if (result is HttpResult.Error) {

            }
        })

    }


    fun openWebSocketAsync() {
        // With a null or empty socketUrl, the socket is not started.
        if (wrapperDevice.socketUrl.isNullOrEmpty()) return
        closeWebSocket()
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

    /*
     * Turns printer status notifications received as JSON-RPC messages into one NotifyStatusUpdate per
     * message and hands it to a flow manager. It also copies a few sub-objects (G-code position,
     * toolhead extruder, print stats) into LiveData. Print progress comes from the byte range in
     * fileMetadataData, so that metadata must describe the file now printing for the fraction to be
     * right. Outgoing traffic goes over the WebSocket (sendRequest, closeWebSocket) or, for the
     * emergency stop, through a remote byte channel or a direct HTTP POST, chosen by isRemote().
     * wrapperDevice is lateinit and must be assigned before a local printer is stopped.
     * BaseViewModel supplies launchIO, jobScope and defUI; isRemote, sendRemoteData, clearData and
     * cancelAllJobs are members of this class.
     */
    /**
     * Uses only the first positional parameter, serialized back to a JSON string and reparsed with
     * fastjson2 so any map or bean shape becomes a JSONObject. Each recognized top-level key fills
     * part of one NotifyStatusUpdate, and fields whose keys are absent keep the object's defaults,
     * so consumers get a partial snapshot, not full state. Null or empty params emit nothing,
     * while an object with no recognized key still emits an empty update.
     */
    private suspend fun parasNotifyStatusUpdate(notification: JsonRpcNotification) {
        if (notification.positionalParams?.isNotEmpty() == true) {
            // 提取求info后面的json数据
            val jsonObject = JSONObject.parseObject(JSONObject.toJSONString(notification.positionalParams.first()))
            // 解析json数据
            if (jsonObject != null) {
                // Encodes the whole object again with Gson for every notification, adding one
                // extra JSON encode per message.
                logQ("parasNotifyStatusUpdate:" + GsonUtils.toJson(jsonObject))
                
                // 创建NotifyStatusUpdate数据对象
                val notifyStatusUpdate = NotifyStatusUpdate()
                // Temperature and target are copied as strings; fastjson2 getString turns numbers
                // into text and returns null for a missing key, so a partial extruder entry sets
                // the other field to null.
                if (jsonObject.containsKey("extruder")) {
                    // 取出noozle后面的json数据
                    val nozzleJson = jsonObject.getJSONObject("extruder")
                    if (nozzleJson != null) {
                        val temperature = nozzleJson.getString("temperature")
                        val target = nozzleJson.getString("target")

                        notifyStatusUpdate.extruder = temperature
                        notifyStatusUpdate.extruderTarget = target
                    }
                }
                // Same handling as extruder, written to the second-nozzle fields.
                if (jsonObject.containsKey("extruder1")) {
                    // 取出noozle后面的json数据
                    val nozzleJson = jsonObject.getJSONObject("extruder1")
                    if (nozzleJson != null) {
                        val temperature = nozzleJson.getString("temperature")
                        val target = nozzleJson.getString("target")

                        notifyStatusUpdate.extruder1 = temperature
                        notifyStatusUpdate.extruder1Target = target
                    }
                }
                if (jsonObject.containsKey("heater_bed")) {
                    // 取出heater后面的json数据
                    val heaterJson = jsonObject.getJSONObject("heater_bed")
                    if(heaterJson != null){
                        val temperature = heaterJson.getString("temperature")
                        val target = heaterJson.getString("target")
                        notifyStatusUpdate.heaterBed = temperature
                        notifyStatusUpdate.heaterBedTarget = target
                    }
                }
                // Three chamber keys all write heaterGenericChamber. When one message holds
                // several, the later block wins: heater_chamber overrides heater_generic_chamber,
                // which overrides the space-separated form.
                if (jsonObject.containsKey("heater_generic chamber")) {
                    // 取出heater后面的json数据
                    val heaterJson = jsonObject.getJSONObject("heater_generic chamber")
                    if(heaterJson != null){
                        val temperature = heaterJson.getString("temperature")
                        val target = heaterJson.getString("target")
                        notifyStatusUpdate.heaterGenericChamber = temperature
                        notifyStatusUpdate.heaterGenericChamberTarget = target
                    }
                }
                if (jsonObject.containsKey("heater_generic_chamber")) {
                    // 取出heater后面的json数据
                    val heaterJson = jsonObject.getJSONObject("heater_generic_chamber")
                    if(heaterJson != null){
                        val temperature = heaterJson.getString("temperature")
                        val target = heaterJson.getString("target")
                        notifyStatusUpdate.heaterGenericChamber = temperature
                        notifyStatusUpdate.heaterGenericChamberTarget = target
                    }
                }
                if (jsonObject.containsKey("heater_chamber")) {
                    // 取出heater后面的json数据
                    val heaterJson = jsonObject.getJSONObject("heater_chamber")
                    if(heaterJson != null){
                        val temperature = heaterJson.getString("temperature")
                        val target = heaterJson.getString("target")
                        notifyStatusUpdate.heaterGenericChamber = temperature
                        notifyStatusUpdate.heaterGenericChamberTarget = target
                    }
                }
                // The extrude and speed factors go into notifyStatusUpdate as strings; the
                // position array, when present, is posted separately to gcodeMoveData and not put
                // in the update.
                if (jsonObject.containsKey("gcode_move")) {
                    // 取出gcode_move后面的json数据
                    val gcodeJson: JSONObject? = jsonObject.getJSONObject("gcode_move")
                    if(gcodeJson != null){
                        val extrudeFactor = gcodeJson.getString("extrude_factor")
                        val speedFactor = gcodeJson.getString("speed_factor")
                        notifyStatusUpdate.extrudeFactor = extrudeFactor
                        notifyStatusUpdate.speedFactor = speedFactor
                        // 提取求gcode后面的json数据
                        if (gcodeJson.containsKey("position")) {
                            val positionJson: JSONArray? = gcodeJson.getJSONArray("position")
                            if (positionJson != null) {
                                // 创建GcodeMove数据对象
                                val move = GcodeMove()
                                // A new list is made for each message, so each posted GcodeMove
                                // owns its positions; for example [10.0, 20.0, 0.2, 5.1] becomes
                                // four strings.
                                move.position = mutableListOf()
                                for (i in positionJson) {
                                    move.position.add(i.toString())
                                }
                                // 添加到livedata中
                                gcodeMoveData.postValue(move)
                            }
                        }
                    }
                }
                // Only the "fan" speed is read here, into fanSpeed; this parser never posts to
                // coolFanData or genericFanData.
                if (jsonObject.containsKey("fan")) {
                    // 取出fan后面的json数据
                    val fanJson: JSONObject? = jsonObject.getJSONObject("fan")
                    if(fanJson != null){
                        val fanSpeed = fanJson.getString("speed")
                        notifyStatusUpdate.fanSpeed = fanSpeed
                    }
                }
                // The key contains a space and must match exactly, including letter case.
                if (jsonObject.containsKey("fan_generic Air_filter_fan")) {
                    // 取出fan_generic后面的json数据
                    val fanJson: JSONObject? = jsonObject.getJSONObject("fan_generic Air_filter_fan")
                    if(fanJson != null){
                        val fanSpeed = fanJson.getString("speed")
                        notifyStatusUpdate.fanGenericAirSpeed = fanSpeed
                    }
                }
                if (jsonObject.containsKey("virtual_sdcard")) {
                    // 取出virtual_sdcard后面的json数据
                    val sdcardJson: JSONObject? = jsonObject.getJSONObject("virtual_sdcard")
                    if (sdcardJson != null) {
                        val sdcardPosition = sdcardJson.getString("file_position")?.toIntOrNull()
                        val sdcardProgress = sdcardJson.getString("progress")?.toDoubleOrNull()
                        // 添加百分比
                        val gcodeStartByte =
                            fileMetadataData.value?.result?.gcode_start_byte?.toIntOrNull()
                        // The byte bounds come from the stored file metadata. If either is missing
                        // or not an integer, or the update carries no file_position, the
                        // server-reported progress is used instead, or 0.0 when that is missing too.
                        val gcodeEndByte = fileMetadataData.value?.result?.gcode_end_byte?.toIntOrNull()
                        //成品显示
                        val progress = when {
                            //开始判断
                            gcodeStartByte != null && gcodeEndByte != null -> {
                                //进度显示
                                sdcardPosition?.let {
                                    // Progress is the share of the G-code body consumed: start
                                    // 100, end 1100 and position 600 give max(500, 0) / 1000 =
                                    // 0.5, while position 50, still before the body, is clamped to
                                    // 0 and gives 0.0.
                                    Math.max(it - gcodeStartByte, 0) / (gcodeEndByte - gcodeStartByte).toDouble()
                                } ?: (sdcardProgress ?: 0.0)
                            }
                            //最终显示
                            else -> sdcardProgress ?: 0.0
                        }
                        // Stored as a fraction from 0 to 1, not as a percentage.
                        notifyStatusUpdate.progress = progress
                    }
                }
                if (jsonObject.containsKey("toolhead")) {
                    // 取出toolhead后面的json数据
                    val toolheadJson: JSONObject? = jsonObject.getJSONObject("toolhead")
                    // 提取求position后面的json数据
                    if(toolheadJson != null) {
                        // The z value is taken from index 2 only when the array has at least three
                        // entries; a shorter or empty array leaves z unset.
                        if (toolheadJson.containsKey("position")) {
                            val positionJson: JSONArray? = toolheadJson.getJSONArray("position")
                            if (positionJson != null) {
                                if (positionJson.isNotEmpty()) {
                                    if (positionJson.size >= 3) {
                                        val z = positionJson[2]
                                        notifyStatusUpdate.z = z?.toString()
                                    }
                                }
                            }
                        }
                        // The extruder name is posted to toolheadData in a new Toolhead only when
                        // UIUtils.isNotEmpty accepts it.
                        if (toolheadJson.containsKey("extruder")) {
                            // 提取求extruder后面的json数据
                            val extruderJson: String? = toolheadJson.getString("extruder")
                            if (UIUtils.isNotEmpty(extruderJson)) {
                                // 创建Toolhead数据对象
                                val toolhead = Toolhead()
                                toolhead.extruder = extruderJson
                                // 添加到livedata中
                                toolheadData.postValue(toolhead)
                            }
                        }
                    }
                }
                // enabled and filament_detected are read from the same sensor object; either
                // becomes null when the object or its key is missing, and that null is still
                // assigned to the update.
                if (jsonObject.containsKey("filament_switch_sensor extruder")) {
                    // 取出filament_switch_sensor后面的json数据
                    val sensorJson: JSONObject? = jsonObject.getJSONObject("filament_switch_sensor extruder")
                    // 提取求enabled后面的json数据
                    val enabled = sensorJson?.getBoolean("enabled")
                    // 提取求filament_detected后面的json数据
                    val filamentDetectedJson: JSONObject? = jsonObject.getJSONObject("filament_switch_sensor extruder")
                    val filamentDetected = filamentDetectedJson?.getBoolean("filament_detected")
                    notifyStatusUpdate.switchNozzle = enabled
                    notifyStatusUpdate.filamentDetected = filamentDetected
                }

                // Same handling as the first sensor, written to the second-nozzle fields.
                if (jsonObject.containsKey("filament_switch_sensor extruder1")) {
                    // 取出filament_switch_sensor后面的json数据
                    val sensorJson: JSONObject? = jsonObject.getJSONObject("filament_switch_sensor extruder1")
                    // 提取求enabled后面的json数据
                    val enabled = sensorJson?.getBoolean("enabled")
                    // 提取求filament_detected后面的json数据
                    val filamentDetectedJson: JSONObject? = jsonObject.getJSONObject("filament_switch_sensor extruder1")
                    val filamentDetected = filamentDetectedJson?.getBoolean("filament_detected")
                    notifyStatusUpdate.switchNozzle1 = enabled
                    notifyStatusUpdate.filamentDetected1 = filamentDetected
                }

                // Each field is copied only when its key is present, so a partial heater update
                // leaves the other fields at their defaults.
                if (jsonObject.containsKey("heater_filament_chamber")) {
                    // 取出heater后面的json数据
                    val heaterJson = jsonObject.getJSONObject("heater_filament_chamber")
                    if(heaterJson != null){
                        // 打印heaterFilamentChamber的完整数据
                        logQ("烘干数据heaterFilamentChamber：" + GsonUtils.toJson(heaterJson))
                        if (heaterJson.containsKey("temperature")) {
                            notifyStatusUpdate.temperature = heaterJson.getString("temperature")
                        }
                        if (heaterJson.containsKey("target")) {
                            notifyStatusUpdate.target = heaterJson.getString("target")
                        }

                        // 解析auto_turnoff节点
                        if (heaterJson.containsKey("auto_turnoff")) {
                            // auto_turnoff is optional; remaining_time and set_duration are copied
                            // separately as strings, each only when present.
                            val autoTurnoffJson = heaterJson.getJSONObject("auto_turnoff")
                            if(autoTurnoffJson != null) {
                                // 解析auto_turnoff节点中的字段，添加到notifyStatusUpdate中
                                if (autoTurnoffJson.containsKey("remaining_time")) {
                                    notifyStatusUpdate.remainingTime = autoTurnoffJson.getString("remaining_time")
                                }
                                if (autoTurnoffJson.containsKey("set_duration")) {
                                    notifyStatusUpdate.setDuration = autoTurnoffJson.getString("set_duration")
                                }
                            }
                        }
                    }
                }
                // Only interior_lighting under variables is used; when the object or key is
                // missing, the result is null and the assignment is skipped, so interiorLighting
                // keeps its default.
                if (jsonObject.containsKey("save_variables")) {
                    // 取出save_variables后面的json数据
                    val saveVariablesJson = jsonObject.getJSONObject("save_variables")
                    // 提取求variables后面的json数据
                    val variables = saveVariablesJson?.getJSONObject("variables")?.getFloat("interior_lighting")
                    if(variables != null){
                        // 更新变量
                        notifyStatusUpdate.interiorLighting = variables
                    }
                }
                if (jsonObject.containsKey("print_stats")) {
                    // 取出print_stats后面的json数据
                    val printStatsJson = jsonObject.getJSONObject("print_stats")

                    if(printStatsJson != null){
                        // 提取求print_stats后面的json数据
                        // 创建PrintStats数据对象
                        val printStatus= MyPrintStats()
                        // state is read without a presence check, so an update without it gives a
                        // null state; the other fields are copied only when present. The same
                        // object is then set on printStatsData and attached to the update.
                        printStatus.state = printStatsJson.getString("state")
                        if(printStatsJson.containsKey("filename")){
                            printStatus.filename = printStatsJson.getString("filename")
                        }
                        if(printStatsJson.containsKey("total_duration")){
                            printStatus.total_duration = printStatsJson.getString("total_duration")
                        }
                        if(printStatsJson.containsKey("print_duration")){
                            printStatus.print_duration = printStatsJson.getString("print_duration")
                        }
                        if(printStatsJson.containsKey("filament_used")){
                            printStatus.filament_used = printStatsJson.getString("filament_used")
                        }
                        if(printStatsJson.containsKey("message")){
                            printStatus.message = printStatsJson.getString("message")
                        }
                        logGGQ("打印机状态：$printStatus")
                        // 添加到livedata中 (set, not posted: this runs on the main thread through
                        // launchScope, and a second post before the main thread ran dropped this
                        // state)
                        printStatsData.value = printStatus
                        // 添加到notifyStatusUpdate中
                        notifyStatusUpdate.printStats = printStatus
                    }
                }

                //发送数据
                statusUpdateFlowManager.emitNotifyStatusUpdate(notifyStatusUpdate)
            }
        }
    }

    /**
     * 关闭WebSocket连接
     */
    fun closeWebSocket() {
        // The current socket is taken and the field cleared at once; closing runs inside launchIO.
        // With no socket nothing happens; otherwise the socket is closed first and its listener is
        // cleared afterwards.
        val socket = aWebSocket
        aWebSocket = null
        launchIO {
            socket?.run {
                close()
                setWebSocketListener(null)
            }
        }
    }

    /**
     * 发送请求
     */
    internal fun sendRequest(jsonRpcRequest: JsonRpcRequest) {
        // The request is serialized with toString; with no socket it is dropped without any error
        // or return value.
        aWebSocket?.send(jsonRpcRequest.toString())
    }

    /**
     * 打印机急停
     */
    fun emergencyStop() {
        // Both branches show the indicator dialog before sending.
        if(isRemote()){
            defUI.onShowIndicatorDialog()
            // Remote mode wraps the HTTP call in a JSON envelope holding method, path, the fixed
            // id 1999 and a JSON content-type header, sent as UTF-8 bytes through sendRemoteData.
            val data = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/emergency_stop")
                put("id", 1999)
                put("headers", JSONObject().apply {
                    put("Content-Type", "application/json")
                })
            }
            sendRemoteData(data.toString().toByteArray())
        }else {
            defUI.onShowIndicatorDialog()
            // Local mode posts a JSON-RPC body (method printer.emergency_stop, id 10099) to the
            // device's HTTP endpoint; the success branch, the error branch and the exception
            // handler each dismiss the dialog.
            jobScope({
                //创建JSONRpc对象
                val jsonRpcRequest = JsonRpcRequest().apply {
                    method = "printer.emergency_stop"
                    id = 10099
                }
                //发送请求
                when (val result = HttpUtils.post(
                    "${wrapperDevice.httpUrl}/printer/emergency_stop",
                    jsonRpcRequest.toString()
                )) {
                    is HttpResult.Success -> {
                        // The dialog and log calls run on Dispatchers.Main, whatever thread
                        // HttpUtils.post returned on.
                        withContext(Dispatchers.Main) {
                            defUI.onDismissIndicatorDialog()
                            logGGQ("急停设置成功：$result")
                        }
                    }

                    is HttpResult.Error -> {
                        withContext(Dispatchers.Main) {
                            defUI.onDismissIndicatorDialog()
                            logGGQ("急停设置失败：$result")
                        }
                    }
                }

            },{
                // The second lambda gets a value with a message, which is logged and shown as a
                // toast after the dialog is dismissed.
                defUI.onDismissIndicatorDialog()
                logGGQ("急停设置异常：${it.message}")
                defUI.onToast(it.message)
            })
        }
    }

    /**
     * clearData runs after super.onCleared and before cancelAllJobs.
     */
    override fun onCleared() {
        super.onCleared()
        aWebSocket?.run {
            close()
            setWebSocketListener(null)
        }
        aWebSocket = null
        clearData()
        cancelAllJobs()
    }

    /*
     * Holds the LiveData state for one Klipper printer and sends printer commands either through a
     * remote channel or by direct HTTP to the device. Each command method first checks isRemote(). On
     * the remote path it packs method, path, request id, headers and params into a JSON envelope and
     * passes its bytes to sendRemoteData. On the local path it calls HttpUtils inside jobScope against
     * wrapperDevice.httpUrl, then switches to the main dispatcher before it touches the dialog or
     * LiveData. clearData resets the fields and closes both connections, and clearObserver detaches
     * one owner's observers.
     */

    /**
     * Every reset goes through setValue, which LiveData only allows on the main thread. Observers
     * must accept null after this runs. deleteDeviceEvent is not reset here.
     */
    fun clearData() {
        serverInfoData.value = null
        chgWifiPwdData.value = null
        printStatsData.value = null
        printerObjectsData.value = null
        webcamsData.value = null
        fileMetadataData.value = null
        coolFanData.value = null
        genericFanData.value = null
        powerChanged.value = null
        configCmdJson.value = null
        fanMaxPowerData.value = null
        speedSettingData.value = null
        gcodeStoreData.value = null

        toolheadData.value = null
        pen1TempData.value = null
        pen2TempData.value = null
        gcodeMoveData.value = null
        configfileData.value = null
        // This is the only field that returns to false instead of null, so its observers always
        // receive a non-null Boolean after a reset.
        disableControlData.value = false

        gcodeFilesData.value = null
        printStartData.value = null
        firmwareRestartData.value = null
        uploadFileData.value = null
        filamentChamberData.value = null
        filamentSwitchData.value = null
        interiorLightingData.value = null
        superLoginData.value = null
        printerObjectsTempsData.value = null
        // Besides clearing values, this ends the web socket and WebRTC sessions, so calling it
        // while a device is open stops live traffic too.
        closeWebSocket()
        closeWebRtc()
        LogUtils.logGGQ("清除：clearData")
    }

    /**
     * Only observers bound to this owner are removed. printerObjectsTempsData and
     * deleteDeviceEvent are not in the list, so their observers stay until LiveData drops them
     * when the owner is destroyed.
     */
    fun clearObserver(owner: LifecycleOwner) {
        serverInfoData.removeObservers(owner)
        chgWifiPwdData.removeObservers(owner)
        printStatsData.removeObservers(owner)
        printerObjectsData.removeObservers(owner)
        webcamsData.removeObservers(owner)
        fileMetadataData.removeObservers(owner)
        coolFanData.removeObservers(owner)
        genericFanData.removeObservers(owner)
        powerChanged.removeObservers(owner)
        configCmdJson.removeObservers(owner)
        fanMaxPowerData.removeObservers(owner)
        speedSettingData.removeObservers(owner)
        gcodeStoreData.removeObservers(owner)
        toolheadData.removeObservers(owner)
        pen1TempData.removeObservers(owner)
        pen2TempData.removeObservers(owner)
        gcodeMoveData.removeObservers(owner)
        configfileData.removeObservers(owner)
        disableControlData.removeObservers(owner)
        gcodeFilesData.removeObservers(owner)
        printStartData.removeObservers(owner)
        firmwareRestartData.removeObservers(owner)
        uploadFileData.removeObservers(owner)
        filamentChamberData.removeObservers(owner)
        filamentSwitchData.removeObservers(owner)
        interiorLightingData.removeObservers(owner)
        superLoginData.removeObservers(owner)
    }


    /**
     * The enum constant's name is sent verbatim as the action, and the device is always "Printer".
     */
    fun devicePower(state: PowerState) {
        defUI.onShowIndicatorDialog()
        if (isRemote()) {
            val send = JSONObject()
            send["method"] = "POST"
            send["path"] = "/machine/device_power/device"
            // The fixed id 1017 labels this command in the envelope; the other commands here use
            // 1001 and 90090.
            send["id"] = 1017
            val headJson = JSONObject()
            headJson["Content-Type"] = "application/json"
            send["headers"] = headJson
            val paramsJson = JSONObject()
            paramsJson["device"] = "Printer"
            paramsJson["action"] = state.name
            send["params"] = paramsJson
            // Kotlin's toByteArray() encodes the JSON text as UTF-8.
            sendRemoteData(send.toString().toByteArray())
        } else {
            jobScope({
                val paramsJson = JSONObject()
                paramsJson["device"] = "Printer"
                paramsJson["action"] = state.name
                // The returned HttpResult is ignored, so the dialog is dismissed the same way
                // whether the post succeeded or returned an error.
                HttpUtils.post(wrapperDevice.httpUrl + "/machine/device_power/device", paramsJson.toString())
                // Dismissing the dialog is UI work, so it is moved to the main dispatcher.
                withContext(Dispatchers.Main) {
                    defUI.onDismissIndicatorDialog()
                }
            }, { e ->
                defUI.onDismissIndicatorDialog()
                // If e.message is null, string concatenation logs the literal text "null".
                LogUtils.logGGQ("待机设置异常：" + e.message)
                defUI.onToast(e.message)
            })
        }
    }

    /**
     * 重启固件
     */
    fun firmwareRestart() {
        // Both branches tag this command with id 90090. Only the local branch sends a JSON-RPC
        // body naming printer.firmware_restart.
        defUI.onShowIndicatorDialog()
        if (isRemote()) {
            val send = JSONObject()
            send["method"] = "POST"
            send["path"] = "/printer/firmware_restart"
            send["id"] = 90090
            val headJson = JSONObject()
            headJson["Content-Type"] = "application/json"
            send["headers"] = headJson
            sendRemoteData(send.toString().toByteArray())
        } else {
            jobScope({
                val request = JsonRpcRequest()
                request.method = "printer.firmware_restart"
                request.id = 90090
                // The body is the string form of the JsonRpcRequest, posted to the same path the
                // remote envelope names.
                val result = HttpUtils.post(wrapperDevice.httpUrl + "/printer/firmware_restart", request.toString())
                if (result is HttpResult.Success) {
                    // wait for the firmware to come back up before reporting; then the dialog
                    // closes and the parsed reply goes to firmwareRestartData
                    // (RestartFirmwareAfterDelay)
                    restartFirmwareAfterDelay(result.data)
                } else if (result is HttpResult.Error) {
                    // An error result waits the same 6000 ms as success, so the dialog stays up
                    // about six seconds either way. firmwareRestartData is written only on
                    // success.
                    delay(6000L)
                    withContext(Dispatchers.Main) {
                        defUI.onDismissIndicatorDialog()
                    }
                }
            }, { e ->
                defUI.onDismissIndicatorDialog()
                LogUtils.logGGQ("重启固件异常：" + e.message)
                defUI.onToast(e.message)
            })
        }
    }

    /**
     * A PowerChanged with device "Printer" is built up front, but only the local branch publishes
     * it. The remote branch just sends the GET envelope with id 1001.
     */
    fun getMachineDevices() {
        val controlPowerBean = PowerChanged()
        controlPowerBean.device = "Printer"
        if (isRemote()) {
            val send = JSONObject()
            send["method"] = "GET"
            send["path"] = "/machine/device_power/devices"
            send["id"] = 1001
            val headJson = JSONObject()
            headJson["Content-Type"] = "application/json"
            send["headers"] = headJson
            sendRemoteData(send.toString().toByteArray())
        } else {
            jobScope({
                val result = HttpUtils.get(wrapperDevice.httpUrl + "/machine/device_power/devices")
                // On success the first device's status is read, as the remote reply (id 1001)
                // is; an error and the exception callback publish the bean without a status.
                if (result is HttpResult.Success) {
                    controlPowerBean.status = GsonUtils.fromJson(result.data, MachineDevices::class.java)?.result?.devices?.firstOrNull()?.status
                    withContext(Dispatchers.Main) {
                        powerChanged.value = controlPowerBean
                    }
                } else if (result is HttpResult.Error) {
                    withContext(Dispatchers.Main) {
                        powerChanged.value = controlPowerBean
                    }
                }
            }, {
                // Unlike the branches above, the failure callback sets the value without
                // withContext(Dispatchers.Main).
                powerChanged.value = controlPowerBean
            })
        }
    }

    /*
     * Holds the state behind one Klipper printer's screen, handling device deletion and the configfile
     * and speed queries. Each action branches on whether the device is remote or local. Remote work
     * goes out either as a request to the account server or as a JSON envelope passed to
     * sendRemoteData. Local work runs HTTP calls against wrapperDevice.httpUrl inside jobScope and
     * publishes parsed results through the LiveData fields on the main thread. Every call that reads
     * wrapperDevice needs it assigned beforehand.
     */

    /**
     * 删除设备
     */
    fun deleteDevice() {
        // Remote devices are removed through the server, and local ones only from the on-device
        // database. Both branches show the progress dialog first and rely on their own completion
        // paths to dismiss it.
        if (wrapperDevice.isRemote) {
            LogUtils.logQ("删除远程设备")
            defUI.onShowDialog()
            remoteDelete(wrapperDevice.device)
        } else {
            LogUtils.logQ("删除本地设备")
            defUI.onShowDialog()
            jobScope(block = {
                try {
                    // The row is matched on both uuid and imei, so a device with the same imei
                    // under another user is left alone.
                    deviceDao.deleteDeviceByUuidAndImei(wrapperDevice.uuid, wrapperDevice.imei)
                    // The one-second pause delays deleteDeviceEvent after the database delete
                    // returns.
                    delay(1000)
                    deleteDeviceEvent.call()
                } finally {
                    // The finally block and the error lambda both dismiss the dialog, so it closes
                    // on success and on failure.
                    defUI.onDismissDialog()
                }
            }, catch = {
                defUI.onDismissDialog()
            })
        }
    }



    /**
     * Posts delDevice to Constant.ROOT with the user id, this phone's id as terminalID, and the
     * device imei as wifiId. Every callback dismisses the dialog, so it cannot stay open whatever
     * the outcome.
     */
    private fun remoteDelete(deviceItem: DeviceItem) {
        val params: MutableMap<String, String> = HashMap()
        params["userId"] = uuid
        params["terminalID"] = MyPhoneUtils.getDeviceId(MyApplication.getContext())
        params["wifiId"] = deviceItem.imei
        requestUtils.post(Constant.ROOT, "delDevice", params, object : RequestUtils.OnListener {
            override fun onSuccess(res: String) {
                defUI.onDismissDialog()
                try {
                    LogUtils.logQ("删除远程设备：$res")
                    val obj = org.json.JSONObject(res)
                    // A code of 1 means the delete succeeded. Any other code is turned into a
                    // string resource by requestUtils.getErrorMsg and shown as a toast.
                    if (obj.getInt("code") == 1) {
                        // 成功
                        deleteDeviceEvent.call()
                    } else {
                        defUI.onToast(UIUtils.getString(requestUtils.getErrorMsg(obj.getInt("code"))))
                    }
                } catch (e: java.lang.Exception) {
                    // Parse failures, such as a non-JSON body or a missing code, are only logged,
                    // so neither the event nor a toast follows.
                    LogUtils.logQ("删除远程设备异常：" + e.message)
                }
            }

            override fun onFail(res: String) {
                LogUtils.logQ("删除远程设备失败 onFail ：$res")
                defUI.onDismissDialog()
            }

            override fun onNetErrorAck() {
                LogUtils.logGGQ("删除远程设备失败 onNetErrorAck：")
                defUI.onDismissDialog()
            }
        })
    }


    fun getConfigfile() {
        // This branch tests isRemote(), not wrapperDevice.isRemote as deleteDevice
        // does.
        if (isRemote()) {
            val cmd = JSONObject()
            cmd.put("method", "GET")
            cmd.put("path", "/printer/objects/query?configfile")
            // The id 1014 is carried inside the envelope. This method does not read any reply on
            // the remote path; that reply reaches configCmdJson through KlipperWebRtcCallback.
            cmd.put("id", 1014)
            val headers = JSONObject()
            headers.put("Content-Type", "application/json")
            cmd.put("headers", headers)
            sendRemoteData(cmd.toString().toByteArray())
        } else {
            jobScope(block = {
                val res = HttpUtils.get("${wrapperDevice.httpUrl}/printer/objects/query?configfile")
                if (res is HttpResult.Success) {
                    // The parsed result is applied inside withContext(Dispatchers.Main).
                    withContext(Dispatchers.Main) {
                        //更新相关数据
                        // The walk is result.status.configfile.config, as in the remote reply
                        // (ConfigfileSuccess); a missing node leaves configCmdJson unchanged.
                        configfileSuccess(res)
                    }
                } else if (res is HttpResult.Error) {
                    withContext(Dispatchers.Main) {
                        configfileError(res)
                    }
                }
            }, catch = configfileFailure)
        }
    }



    /**
     * It queries gcode_move, extruder and toolhead in one request. Remote requests use id 1019
     * and, as in getConfigfile, the reply is not read here.
     */
    fun getSpeedSettingData_2() {
        if (isRemote()) {
            val cmd = JSONObject()
            cmd.put("method", "GET")
            cmd.put("path", "/printer/objects/query?gcode_move&extruder&toolhead")
            cmd.put("id", 1019)
            val headers = JSONObject()
            headers.put("Content-Type", "application/json")
            cmd.put("headers", headers)
            sendRemoteData(cmd.toString().toByteArray())
        } else {
            jobScope(block = {
                val res =
                    HttpUtils.get("${wrapperDevice.httpUrl}/printer/objects/query?gcode_move&extruder&toolhead")
                if (res is HttpResult.Success) {
                    withContext(Dispatchers.Main) {
                        //更新相关数据
                        // The reply is read as PrinterObjectsSpeed, the model the remote reply
                        // (id 1019) is read as; a reply without result.status posts nothing.
                        GsonUtils.fromJson(res.data, PrinterObjectsSpeed::class.java)?.result?.status?.let {
                            speedSettingData.value = it
                        }
                    }
                } else if (res is HttpResult.Error) {
                    withContext(Dispatchers.Main) {
                        logSpeedSettingDataError(res)
                    }
                }
            }, catch = SpeedSettingDataExceptionLogger)

        }
    }

    /*
     * Sends Klipper G-code scripts to a printer by one of two routes, chosen per call by isRemote().
     * In remote mode each script JSON is wrapped in an envelope that carries the method, the path
     * /printer/gcode/script, an id and a JSON content-type header. Each envelope is then sent as bytes
     * through sendRemoteData, one after another. In local mode the scripts go through sendGcodeScript
     * inside jobScope, with batch calls running concurrently and the loading UI toggled on the main
     * dispatcher.
     */

    /**
     * Pushes the four tuning scripts: speed factor, extrusion factor, pressure advance and
     * smoothing time. In the remote branch every envelope carries the same id 10021, so the four
     * cannot be told apart by id.
     */
    fun sendZoomData(
        speedFactor: JSONObject,
        extrudeFactor: JSONObject,
        pressureAdvance: JSONObject,
        smoothTime: JSONObject
    ) {
        if (isRemote()) {
            defUI.onShowDialog()
            val sendSpeedGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10021)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", speedFactor)
            }
            // The remote sends are issued in argument order, with no wait between them.
            sendRemoteData(sendSpeedGcode.toString().toByteArray())
            val sendFlowGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10021)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", extrudeFactor)
            }
            sendRemoteData(sendFlowGcode.toString().toByteArray())
            val sendKGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10021)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", pressureAdvance)
            }
            sendRemoteData(sendKGcode.toString().toByteArray())
            val sendShapingGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10021)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", smoothTime)
            }
            sendRemoteData(sendShapingGcode.toString().toByteArray())
        } else jobScope({
            withContext(Dispatchers.Main){
                showZoomDialog()
            }
            // coroutineScope returns only after all four async requests finish; if any of them
            // throws, its siblings are cancelled and the exception propagates out of this block.
            coroutineScope {
                val r1 = async { sendGcodeScript(speedFactor.toJSONString()) }
                val r2 = async { sendGcodeScript(extrudeFactor.toJSONString()) }
                val r3 = async { sendGcodeScript(pressureAdvance.toJSONString()) }
                val r4 = async { sendGcodeScript(smoothTime.toJSONString()) }
                // The returned HttpResult values are not inspected; only a thrown exception keeps
                // the dismissal below from running.
                awaitAll(r1, r2, r3, r4)
            }
            withContext(Dispatchers.Main){
                // The dialog stays up another 500 ms before it is dismissed, and all of this runs
                // on the main dispatcher.
                delay(500)
                defUI.onDismissDialog()
            }
        }, {
            // Receives the failure from the local branch and only dismisses the dialog.
            defUI.onDismissDialog()
        })
    }

    /**
     * Posts the raw script JSON to /printer/gcode/script appended to wrapperDevice.httpUrl, and
     * returns the result from HttpUtils unchanged.
     */
    internal suspend fun sendGcodeScript(script: String): HttpResult<String> {
        val mUrl = wrapperDevice.httpUrl + "/printer/gcode/script"
        return HttpUtils.post(mUrl, script)
    }
    /**
     * Follows the same two-mode flow as sendZoomData, here for the printer limits: max velocity,
     * max acceleration, square corner velocity and minimum cruise ratio. Its remote envelopes all
     * use id 10022.
     */
    fun sendPrinterData(maxVelocity: JSONObject, maxAccel: JSONObject, squareCornerVelocity: JSONObject, minimumCruiseRatio: JSONObject) {
        if (isRemote()) {
            defUI.onShowDialog()
            val sendSpeedGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10022)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", maxVelocity)
            }
            sendRemoteData(sendSpeedGcode.toString().toByteArray())
            val sendAccelGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10022)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", maxAccel)
            }
            sendRemoteData(sendAccelGcode.toString().toByteArray())
            val sendJerkGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10022)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", squareCornerVelocity)
            }
            sendRemoteData(sendJerkGcode.toString().toByteArray())
            val sendMinimumCruiseRatioGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", 10022)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", minimumCruiseRatio)
            }
            sendRemoteData(sendMinimumCruiseRatioGcode.toString().toByteArray())
        } else jobScope({
            withContext(Dispatchers.Main){
                ShowDialogAction(this@KlipperViewModel)()
            }
            coroutineScope{
                // The four scripts go out concurrently (SendPrinterDataJobs); the minimum cruise
                // ratio is sent unconditionally, as in the remote branch.
                sendPrinterDataJobs(this@KlipperViewModel, maxVelocity, maxAccel, squareCornerVelocity, minimumCruiseRatio)
            }
            withContext(Dispatchers.Main){
                delay(500)
                defUI.onDismissDialog()
            }
        }, {
            defUI.onDismissDialog()
        })
    }

    /**
     * Sends a single G-code script. cmdId (default 1012) is used only in the remote envelope. The
     * callback m is invoked only in local mode, where it receives the HttpResult (or an
     * HttpResult.Error for a thrown exception) on the main dispatcher.
     */
    fun sendGcodeCmd(
        script: JSONObject,
        m: (HttpResult<String>) -> Unit = EmptyResultHandler,
        cmdId: Int = 1012
    ) {
        if (isRemote()) {
            val sendSpeedGcode = JSONObject().apply {
                put("method", "POST")
                put("path", "/printer/gcode/script")
                put("id", cmdId)
                val headers = JSONObject()
                headers.put("Content-Type","application/json")
                put("headers", headers)
                put("params", script)
            }
            sendRemoteData(sendSpeedGcode.toString().toByteArray())
        } else {
            // A failure reaches m as an HttpResult.Error carrying the exception's message
            // (ExceptionToResult), so the default no-op callback swallows it.
            jobScope({
                val result = sendGcodeScript(script.toJSONString())
                withContext(Dispatchers.Main){
                    DeliverResult(m, result)()
                }
            }, ExceptionToResult(m))
        }
    }


    /*
     * Runs printer control and file management over one of two transports. When isRemote() is true, each
     * operation builds a JSON envelope with method, path, id, headers and optional params, and passes
     * its bytes to sendRemoteData. Otherwise it calls HTTP endpoints under wrapperDevice.httpUrl
     * inside jobScope. LAN replies are parsed with Gson and published on the MutableLiveData
     * fields that screens observe; the remote branches only send and publish nothing
     * here. The class also tracks open GcodeFilesActivity instances weakly so they can all be closed
     * together.
     */

    /**
     * 获取Gcode存储信息
     */
    fun getGcodeStore() {
        // Both branches ask for the same ten-entry store listing, as params.count in the envelope
        // or as the count query parameter.
        if (isRemote()) {//远程控制
            val union = JSONObject()
            union["method"] = "GET"
            union["path"] = "/server/gcode_store"
            union["id"] = 1011
            val headers = JSONObject()
            headers["Content-Type"] = "application/json"
            union["headers"] = headers
            val params = JSONObject()
            params["count"] = 10
            union["params"] = params
            val request: ByteArray = union.toString().toByteArray()
            sendRemoteData(request)
        } else {//局域网控制
            jobScope({
                when (
                    val result =
                        HttpUtils.get("${wrapperDevice.httpUrl}/server/gcode_store?count=10")
                ) {
                    is HttpResult.Success ->
                        withContext(Dispatchers.Main) {
                            // Parsing runs after the switch to Main, and postValue from the main
                            // thread still delivers on a later main-loop pass rather than at once.
                            // The store's result goes to gcodeStoreData, which the console
                            // observes (GcodeStoreSuccess).
                            gcodeStoreSuccess(result)
                        }

                    is HttpResult.Error ->
                        withContext(Dispatchers.Main) {
                            gcodeStoreError(result)
                        }
                }
            }, gcodeStoreFailure)
        }
    }

    /**
     * 发送继续、暂停或者取消打印命令
     */
    fun postAction(action: SendAction) {
        // The dialog is shown before branching, so it appears for both transports; only the LAN
        // callbacks below dismiss it.
        defUI.onShowDialog()
        if (isRemote()) {//远程控制
            var path: String = ""
            var content1: Int = 0
            // Actions are matched by identity against the SendAction constants, and each maps to
            // its own path and id.
            if (action === SendAction.pause) {
                path = "/printer/print/pause"
                content1 = 401
            } else if (action === SendAction.resume) {
                path = "/printer/print/resume"
                content1 = 402
            } else if (action === SendAction.cancel) {
                path = "/printer/print/cancel"
                content1 = 403
            }
            val union = JSONObject()
            union["method"] = "POST"
            union["path"] = path
            union["id"] = content1
            val headers = JSONObject()
            headers["Content-Type"] = "application/json"
            union["headers"] = headers
            val request: ByteArray = union.toString().toByteArray()
            sendRemoteData(request)
        } else {//局域网控制
            jobScope({
                // The LAN branch uses the same per-action paths as the remote one: it posts a
                // JSON-RPC body to /printer/print/pause, /resume or /cancel, then dismisses the
                // dialog and posts the outcome to gcodeResultData (PostActionSender).
                com.dorritro.creatbotmoblie.klipper.vm.postAction(action, this@KlipperViewModel)
            }, {
                e ->
                defUI.onDismissDialog()
                LogUtils.logGGQ("打印状态执行异常：" + e.message)
            })
        }
    }

    fun getFileList(dirname: String) {
        dirName = dirname
        // Clearing the listing first means observers see null instead of the previous directory
        // while the new one loads; setValue requires the main thread, so this method must be
        // called from it.
        gcodeFilesData.value = null
        if (isRemote()) {//远程控制
            val union = JSONObject()
            union["method"] = "GET"
            union["path"] = "/server/files/directory"
            union["id"] = 1015
            val headers = JSONObject()
            headers["Content-Type"] = "application/json"
            union["headers"] = headers
            val params = JSONObject()
            params["extended"] = true
            params["path"] = dirName
            union["params"] = params
            val request: ByteArray = union.toString().toByteArray()
            sendRemoteData(request)
        } else {//局域网控制
            jobScope({
                when (
                    val result =
                        HttpUtils.get("${wrapperDevice.httpUrl}/server/files/directory?path=${Uri.encode(dirName, "/")}&extended=true")
                ) {
                    is HttpResult.Success ->
                        withContext(Dispatchers.Main) {
                            // The reply is parsed as GcodeFiles and posted as a one-entry map
                            // keyed by dirName, as the remote reply is (FileListSuccess).
                            fileListSuccess(result)
                        }

                    is HttpResult.Error ->
                        withContext(Dispatchers.Main) {
                            fileListError(result)
                        }
                }
            })
        }
    }

    /**
     * 开始打印
     */
    fun printGcodeFile(dirName: String, file: GcodeFile.GcodeFiles?) {
        // A null file returns before the dialog is shown, so nothing is left to dismiss.
        if (file == null) return
        defUI.onShowDialog()
        if (isRemote()) {//远程控制
            val union = JSONObject()
            union["method"] = "POST"
            union["path"] = "/printer/print/start"
            union["id"] = 1016
            val headers = JSONObject()
            headers["Content-Type"] = "application/json"
            union["headers"] = headers
            // Every "gcodes/" is removed from the joined path, e.g. dirName "gcodes/sub" and
            // filename "a.gcode" give "gcodes/sub/a.gcode", then "sub/a.gcode".
            val path = "${dirName}/${file.filename}".replace("gcodes/", "")
            val params = JSONObject()
            params["filename"] = path
            union["params"] = params
            val request: ByteArray = union.toString().toByteArray()
            sendRemoteData(request)
        } else {//局域网控制
            jobScope({
                // The LAN branch posts to the same /printer/print/start, with the file named the
                // same way, and hands the reply to PrintGcodeSuccess / PrintGcodeError
                // (PrintGcodeRequest).
                PrintGcodeRequest(dirName, file, this@KlipperViewModel)()
            }) {
                // Exceptions thrown inside the job land here and close the dialog, just as an
                // HttpResult.Error does.
                defUI.onDismissDialog()
                defUI.onToast(it.message)
            }
        }
    }

    fun getGcodeFilesActivityList(): MutableList<WeakReference<GcodeFilesActivity>> {
        return gcodeFilesActivityList
    }

    fun addGcodeFilesActivity(activity: GcodeFilesActivity) {
        try {
            // Cleared references are pruned on every add, so the list does not grow with dead
            // entries when screens are opened repeatedly.
            gcodeFilesActivityList.removeAll {
                it.get() == null
            }
            gcodeFilesActivityList.add(WeakReference(activity))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeGcodeFilesActivity(activity: GcodeFilesActivity) {
        try {
            // Removal compares the referent with the given activity, so every entry for that
            // instance is dropped, along with cleared ones (RemoveActivityFilter).
            gcodeFilesActivityList.removeAll(RemoveActivityFilter(activity))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun finishAllGcodeFilesActivities() {
        try {
            // Posting null resets the last print-start result, so observers do not act on a stale
            // ResultData when screens reopen.
            printStartData.postValue(null)
            for (activityRef in gcodeFilesActivityList) {
                activityRef.get()?.let { activity ->
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.finish() // 关闭Activity
                    }
                }
            }
            // The list is emptied after the loop whatever each activity's state was, so later adds
            // start from nothing.
            gcodeFilesActivityList.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    fun uploadGcodeFile(uri: Uri, fileName: String) {
        defUI.onShowDialog()
        if (isRemote()) {
            // The data channel comes from the WebRtcManager singleton; when it is null, nothing is
            // sent.
            val httpDataChannel = WebRtcManager.getInstance.getHttpDataChannel()
            if (httpDataChannel != null) {
                // A new uploader wraps the channel on every call, and the shared listener is
                // attached before sending starts.
                val uploader = WebRTCFileUploader(httpDataChannel)
                uploader.setFileUploadListener(fileUploadListener)
                launchIO {
                    // The uploader reads name, size and content from the uri itself; the id is the
                    // app-wide WebRTCFileUploader.uploadId.
                    uploader.uploadFile(WebRTCFileUploader.uploadId, uri)
                }
            }
        } else {
            jobScope({
                when (
                    val result =
                        HttpUtils.uploadFile("${wrapperDevice.httpUrl}/server/files/upload", uri, fileName)
                ) {
                    is HttpResult.Success ->{
                        // This branch parses and posts without switching to Main, because
                        // postValue may be called from any thread.
                        val result =
                            GsonUtils.fromJson(result.data, UploadFileResult::class.java)
                        defUI.onDismissDialog()
                        uploadFileData.postValue(result)
                    }
                    is HttpResult.Error ->{
                        // Errors show the message, close the dialog and log it, but publish
                        // nothing, so uploadFileData keeps its previous value.
                        defUI.onToast( result.message)
                        defUI.onDismissDialog()
                        LogUtils.logGGQ("上传文件失败：" + result.message)
                    }
                }
            }){
                LogUtils.logGGQ("上传文件异常：" + it.message)
                defUI.onToast(it.message)
                defUI.onDismissDialog()
            }
        }
    }

    /*
     * Loads filament-sensor and drying-chamber state, checks the server, logs in and stores the device
     * password for a Klipper-style printer. It works either through local HTTP or, when isRemote()
     * is true, by sending JSON request envelopes through the WebRtcManager singleton. Local calls run
     * inside jobScope, parse the JSON reply with GsonUtils and post the result to LiveData fields for
     * observers. Remote calls only send bytes, and nothing in this class reads their replies.
     * wrapperDevice supplies the URL, password and identifiers, so it must be set before any request
     * method runs.
     */

    fun getFilamentChamber() {
        logQ("烘干数据 getFilamentChamber ")
        if (isRemote()) {
            // The remote envelope names the HTTP method, path, headers and params of the request;
            // its id 1013 differs from the 10131 sent by getFilamentSwitch.
            val jsonObject =
                JSONObject()
            jsonObject["method"] = "GET"
            jsonObject["path"] = "/printer/objects/query"
            jsonObject["id"] = 1013

            val headersJson =
                JSONObject()
            headersJson["Content-Type"] = "application/json"
            jsonObject["headers"] = headersJson

            val paramsJson =
                JSONObject()
            // Each object is sent with an empty value, matching the bare query keys in the local
            // URL below, so no individual fields are selected.
            paramsJson["filament_switch_sensor extruder"] = ""
            paramsJson["filament_switch_sensor extruder1"] = ""
            paramsJson["heater_filament_chamber"] = ""
            paramsJson["save_variables"] = ""
            jsonObject["params"] = paramsJson

            val jsonString =
                jsonObject.toString()
            // Encoded as UTF-8 bytes because sendRemoteData takes a ByteArray; delayTime keeps its
            // default of 0.
            val codeBody =
                jsonString.toByteArray(charset("UTF-8"))
            sendRemoteData(codeBody)
        } else {
            jobScope({
                // The local path asks for the same four printer objects as query keys without
                // values.
                val url =
                    "${wrapperDevice.httpUrl}/printer/objects/query?filament_switch_sensor extruder&filament_switch_sensor extruder1&save_variables&heater_filament_chamber"
                val result = HttpUtils.get(url)
                // An Error result is only logged, so observers get no update on failure, and the
                // empty second lambda given to jobScope adds no handling of its own.
                when (result) {
                    is HttpResult.Success -> {
                        // 成功逻辑
                        val data = result.data as String
                        // result.data is cast to String, so a non-string payload throws
                        // ClassCastException inside the job before anything is posted.
                        val filamentChamber = GsonUtils.fromJson(data, FilamentChamber::class.java)
                        filamentChamberData.postValue(filamentChamber)
                        logGGQ("耗材检测数据：${result.data}")
                    }

                    is HttpResult.Error -> {
                        val message = result.message
                        logGGQ("耗材检测数据失败：$message")
                    }
                }
            }, { })
        }
    }

    fun getFilamentSwitch() {
        logQ("烘干数据 getFilamentSwitch ")
        if (isRemote()) {
            val jsonObject =
                JSONObject()
            jsonObject["method"] = "GET"
            jsonObject["path"] = "/printer/objects/query"
            // Same envelope shape as getFilamentChamber but with its own id, so the two requests
            // are not identical.
            jsonObject["id"] = 10131

            // 创建 JSON headers 对象
            val headersJson =
                JSONObject()
            headersJson["Content-Type"] = "application/json"
            jsonObject["headers"] = headersJson

            val paramsJson =
                JSONObject()
            paramsJson["filament_switch_sensor extruder"] = ""
            paramsJson["filament_switch_sensor extruder1"] = ""
            // configfile is the one object added compared with getFilamentChamber; the reply is
            // still parsed into FilamentChamber, so Gson drops any field that class does not
            // declare.
            paramsJson["configfile"] = ""
            paramsJson["heater_filament_chamber"] = ""
            paramsJson["save_variables"] = ""
            jsonObject["params"] = paramsJson

            // 转成字符串
            val jsonString =
                jsonObject.toString()
            val codeBody =
                jsonString.toByteArray(charset("UTF-8"))
            sendRemoteData(codeBody)
        } else {
            jobScope({
                val url =
                    "${wrapperDevice.httpUrl}/printer/objects/query?filament_switch_sensor extruder&filament_switch_sensor extruder1&configfile&heater_filament_chamber&save_variables"
                val result = HttpUtils.get(url)
                when (result) {
                    is HttpResult.Success -> {
                        // 成功逻辑
                        logQ("打印机配置数据：${result.data}")
                        val filamentChamber = GsonUtils.fromJson(result.data as String, FilamentChamber::class.java)
                        // The result goes to filamentSwitchData rather than filamentChamberData,
                        // so each query feeds its own observers.
                        filamentSwitchData.postValue(filamentChamber)
                        logQ("耗材检测数据：${result.data}")
                    }

                    is HttpResult.Error -> {
                        val message = result.message
                        logQ("耗材检测数据失败：$message")
                    }
                }
            }, { })
        }
    }




    /**
     * Only acts in local mode; when isRemote is true the call does nothing.
     */
    fun checkLocateAuthorized() {
        if (!isRemote()) {
            jobScope({
                val url = "${wrapperDevice.httpUrl}/server/info"
                val result = HttpUtils.get(url)
                when (result) {
                    is HttpResult.Success -> {
                        // 成功逻辑
                        val data = result.data as String
                        val resultData = GsonUtils.fromJson(data, ServerInfo::class.java)
                        unauthorizedData.postValue(resultData)
                    }

                    is HttpResult.Error -> {
                        val message = result.message
                        // An HTTP error becomes a ServerInfo with klippy_connected true, state
                        // "error", and the response code plus message, without a parsed server
                        // reply.
                        val errorResponse = ServerInfo()
                        errorResponse.result = ServerInfo.Result()
                        errorResponse.result.klippy_connected = true
                        errorResponse.result.klippy_state = "error"
                        errorResponse.error = BaseResult.Error(result.code, message)
                        unauthorizedData.postValue(errorResponse)
                    }
                }
            }, {
                val error = it

                // When jobScope reports a failure, klippy_connected is false and only the failure
                // message is kept, so observers can tell this path from an HTTP error by that
                // flag.
                val errorResponse = ServerInfo()
                errorResponse.result = ServerInfo.Result()
                errorResponse.result.klippy_connected = false
                errorResponse.result.klippy_state = "error"
                errorResponse.error = BaseResult.Error(error.message)
                this.unauthorizedData.postValue(errorResponse)
            })

        }
    }

    /**
     * 登录
     */
    fun superLogin() {
        if (!isRemote()) {
            // Gson turns this map into a JSON object holding one password key taken from the
            // stored device.
            val data = WeakHashMap<String, String>()
            data["password"] = wrapperDevice.pwd
            jobScope({
                val url = "${wrapperDevice.httpUrl}/access/super_login"
                val body = GsonUtils.toJson(data)

                val result = HttpUtils.post(url, body)
                when (result) {
                    is HttpResult.Success -> {
                        // LiveData.value may only be set on the main thread, so parsing and
                        // assignment are moved to Dispatchers.Main.
                        withContext(Dispatchers.Main) {
                            val superLogin = GsonUtils.fromJson(result.data as String, SuperLogin::class.java)
                            superLoginData.value = superLogin
                        }
                    }

                    is HttpResult.Error -> {
                        withContext(Dispatchers.Main) {
                            logGGQ("superLogin：${result.message}")
                        }
                    }
                }
            }, { })
        }
    }

    /**
     * Any exception from cleanup is caught and logged, so a caller never sees it.
     */
    private fun closeWebRtc() {
        try {
            val manager = WebRtcManager.getInstance
            manager.cleanup()
        } catch (e: Exception) {
            logGGQ("closeWebRtc：${e.message}")
        }

    }


    /**
     * Cancelling viewModelScope stops every coroutine launched in it, and the scope starts no new
     * coroutines afterwards.
     */
    private fun cancelAllJobs() {
        this.viewModelScope.cancel()
    }

    /**
     * All remote requests pass through the WebRtcManager singleton, with delayTime forwarded
     * unchanged. While it has no open channel, a v3 screen is the one connected: the request goes
     * on that screen's channel (MyApplication's), that screen reads the reply, and the wait ends
     * once the request is out.
     */
    private fun sendRemoteData(data: ByteArray?, delayTime: Long = 0) {
        val v3Channel = MyApplication.shared().httpDataChannel
        if (!WebRtcManager.getInstance.isHttpChannelOpen() && data != null && v3Channel?.state() == DataChannel.State.OPEN) {
            v3Channel.send(DataChannel.Buffer(ByteBuffer.wrap(data), false))
            launchMain { defUI.onDismissDialog() }
        } else {
            WebRtcManager.getInstance.sendData(data, delayTime)
        }
    }


    /**
     * Same pattern as sendRemoteData but through sendWsData of the same singleton.
     */
    private fun sendRemoteWsData(data: ByteArray?, delayTime: Long = 0) {
        WebRtcManager.getInstance.sendWsData(data, delayTime)
    }


    fun updateDevicePwd(newPwd: String) {
        jobScope({
            try {
                // The database row is written before the in-memory device, so if the DAO throws,
                // wrapperDevice keeps its old password and the failure is only logged.
                deviceDao.updateDevicePwd(wrapperDevice.uuid, wrapperDevice.imei, newPwd)
                wrapperDevice.device.pwd = newPwd
            } catch (e: Exception) {
                logGGQ("更新密码失败：${e.message}")
            }

        })
    }

    /**
     * The callback runs synchronously on the caller's thread before this method returns, with
     * whatever WebRtcUtils.getCloudbotIceServers produces.
     */
    fun getIceServers(callback: (IceServers) -> Unit) {
        logGGQ("请求IceServers")
        val cloudbotIceServers = WebRtcUtils.getCloudbotIceServers()
        callback(cloudbotIceServers)
    }
}
