/*
 * Holds one printer's state for its screens and publishes every result through LiveData fields
 * that screens observe. A remote device has its requests sent as JSON envelopes through
 * sendRemoteData. A local device is queried over HTTP at its httpUrl, and a WebSocket is opened
 * for it once it is selected. setDevice must run before anything that reads the device, because
 * wrapperDevice is lateinit. WebRTC traffic goes through the WebRtcManager singleton, which gets
 * this model's adapter callback at construction, and status updates reach statusUpdateData only
 * after initWebRtc starts collecting them.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.BaseResult
import com.dorritro.creatbotmoblie.klipper.data.ChangePwdResult
import com.dorritro.creatbotmoblie.klipper.data.FanMaxPower
import com.dorritro.creatbotmoblie.klipper.data.FilamentChamber
import com.dorritro.creatbotmoblie.klipper.data.FileMetadata
import com.dorritro.creatbotmoblie.klipper.data.GcodeFiles
import com.dorritro.creatbotmoblie.klipper.data.GcodeResult
import com.dorritro.creatbotmoblie.klipper.data.PowerChanged
import com.dorritro.creatbotmoblie.klipper.data.PrintStats
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects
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
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.data.NotifyStatusUpdate
import com.dorritro.creatbotmoblie.v3.jsonrpc.NotifyStatusUpdateFlowManager
import com.dorritro.creatbotmoblie.v3.manager.SingleLiveEvent
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.PeerConnectionObserverAdapter
import java.lang.ref.WeakReference

class KlipperViewModel : BaseViewModel() {
    /**
     * Created on first access, which is the init block below, so the adapter exists from
     * construction and wraps this view model.
     */
    private val callback: WebRrcCallback by lazy {
        WebRtcCallbackAdapter(this)
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so the fields declared
     * below this block are still unset while it runs.
     */
    init {
        WebRtcManager.getInstance.setCallback(callback)
    }

    private lateinit var wrapperDevice: WrapperDevice
    /**
     * Only set through setWebRtcCallback; it is separate from the adapter registered with
     * WebRtcManager.
     */
    private var webRtcCallback: WebRrcCallback? = null
    private var aWebSocket: AWebSocket? = null

    /**
     * True only when the device is reachable remotely and not locally, so a device online both
     * ways (true, true) gives false and takes the local HTTP and WebSocket path.
     */
    fun isRemote(): Boolean {
        return wrapperDevice.isRemoteOnline && !wrapperDevice.isLocalOnline
    }

    fun setDevice(device: WrapperDevice) {
        // The old socket is closed only when switching to a different imei; selecting the same
        // imei again keeps it.
        if (this::wrapperDevice.isInitialized && wrapperDevice.imei != device.imei) {
            // 关闭旧的webSocket连接
            closeWebSocket()
        }
        this.wrapperDevice = device
        // Runs on every setDevice call for a non-remote device, including when the same imei is
        // selected again.
        if (!isRemote()) {
            openWebSocketAsync()
        }
    }

    fun setWebRtcCallback(call: WebRrcCallback) {
        this.webRtcCallback = call
    }

    /**
     * Throws UninitializedPropertyAccessException if setDevice has not run yet; check
     * isDeviceInitialized first when unsure.
     */
    fun getDevice(): WrapperDevice {
        return wrapperDevice
    }

    fun isDeviceInitialized() = this::wrapperDevice.isInitialized

    private val powerChanged = MutableLiveData<PowerChanged>()
    fun getPowerChanged(): MutableLiveData<PowerChanged> {
        return powerChanged
    }

    private val printerObjectsData = MutableLiveData<PrinterObjects>()
    fun getPrinterObjectsData() = printerObjectsData

    private val serverInfoData = MutableLiveData<ServerInfo>()
    fun getServerInfoData() = serverInfoData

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
        // ICE setup and the collector are separate jobs, because collect suspends for as long as
        // the flow lives and would hold up anything placed after it.
        jobScope({
            WebRtcManager.getInstance.initIceServers(iceServers)
        })
        // 持续收集状态更新
        jobScope({
            // Every call to initWebRtc starts another collector on the same flow; postValue lets
            // updates be published from a background coroutine.
            statusUpdateFlowManager.notifyStatusUpdateFlow.collect {
                statusUpdateData.postValue(it)
            }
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

    private val chgWifiPwdData = MutableLiveData<ChangePwdResult>()
    var changeNewPwd: String? = "admin"
    fun getChgWifiPwdData() = chgWifiPwdData

    /**
     * Sends the user id, terminal id, device imei and new password to the chgWifiPwd endpoint
     * under Constant.ROOT1.
     */
    fun chgWifiPwdV1(newPwd: String) {
        val map: MutableMap<String, Any> = mutableMapOf(
            "userId" to uuid,
            "terminalID" to getTerminalID(),
            "wifiId" to wrapperDevice.imei,
            "wifiPwd" to newPwd
        )
        requestUtils.post(Constant.ROOT1, "chgWifiPwd", map, object :
            RequestUtils.OnListener {
            override fun onSuccess(res: String) {
                try {
                    // Signals the start only once the server has answered, before the body is
                    // parsed.
                    launchMain { chgWifiPwdOnStart() }
                    // An empty body posts no result and shows no toast, so observers get only the
                    // start signal.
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
                    // Any parse or posting failure after the start signal ends up here, separate
                    // from the onFail and network-error callbacks.
                    launchMain { chgWifiPwdOnError() }
                    LogUtils.logGGQ("修改密码异常：$e")
                }
            }

            override fun onFail(res: String) {
                launchMain { chgWifiPwdOnFail() }
            }

            override fun onNetErrorAck() {
                launchMain { chgWifiPwdOnNetErrorAck() }
            }
        })
    }

    /***********************WebRTC和WebSocket通用数据**************************/

    private val printStatsData = MutableLiveData<PrintStats.MyPrintStats>()
    private val printerObjectsTempsData = MutableLiveData<PrinterObjectsTemps>()

    private val interiorLightingData = SingleLiveEvent<Boolean>()
    private val webcamsData = MutableLiveData<WebcamsList.Webcams>()
    private val fileMetadataData = MutableLiveData<FileMetadata>()
    /**
     * One manager per view model; its flow is only consumed once initWebRtc runs.
     */
    private val statusUpdateFlowManager = NotifyStatusUpdateFlowManager()

    private val statusUpdateData = MutableLiveData<NotifyStatusUpdate>()
    fun getStatusUpdateData() = statusUpdateData

    fun getWebSocketListener() = webSocketListener

    /**
     * Created on first use and handed out through getWebSocketListener, so every caller gets the
     * same adapter instance.
     */
    private val webSocketListener by lazy {
        WebSocketListenerAdapter(this)
    }

    /******************************大功率风机档位*********************************************/
    private val coolFanData = MutableLiveData<PrinterObjects.FanSpeed>()
    fun getCoolFanData() = coolFanData

    private val genericFanData = MutableLiveData<PrinterObjects.FanSpeed>()
    fun getGenericFanData() = genericFanData

    private val firmwareRestartData = MutableLiveData<ResultData>()
    fun getFirmwareRestartData(): MutableLiveData<ResultData> = firmwareRestartData

    /**
     * The provider is called only on first use of deviceDao.
     */
    private val deviceDao by lazy {
        deviceDaoProvider()
    }

    private val deleteDeviceEvent = SingleLiveEvent<Any>()

    fun getDeleteDeviceEvent(): SingleLiveEvent<Any> {
        return deleteDeviceEvent
    }

    private val configCmdJson = MutableLiveData<JSONObject>()
    fun getConfigCmdJson(): MutableLiveData<JSONObject> {
        return configCmdJson
    }

    private val fanMaxPowerData = MutableLiveData<FanMaxPower>()
    private val speedSettingData = MutableLiveData<PrinterObjectsSpeed.Status>()
    private val gcodeStoreData = MutableLiveData<ServerGcodeStore.Result>()
    private val gcodeResultData = MutableLiveData<GcodeResult>()
    private val gcodeFilesData = MutableLiveData<Map<String, GcodeFiles>>()
    private var dirName: String = ""
    private val printStartData = MutableLiveData<ResultData>()
    private val toolheadData = MutableLiveData<PrinterObjects.Toolhead>()
    private val pen1TempData = MutableLiveData<String>()
    private val pen2TempData = MutableLiveData<String>()
    private val gcodeMoveData = MutableLiveData<PrinterObjects.GcodeMove>()
    private val configfileData = MutableLiveData<PrinterObjects.Configfile>()
    /**
     * Starts as false, so controls begin enabled until something posts true.
     */
    private val disableControlData = MutableLiveData<Boolean>(false)
    /**
     * Weak references keep this model from holding activities alive after they are destroyed, so
     * an entry's get() can return null.
     */
    private val gcodeFilesActivityList = mutableListOf<WeakReference<GcodeFilesActivity>>()
    private val uploadFileData = MutableLiveData<UploadFileResult>()

    /**
     * Created on first use as a single adapter bound to this view model.
     */
    private val fileUploadListener by lazy {
        FileUploadListenerAdapter(this)
    }

    private val filamentChamberData = MutableLiveData<FilamentChamber>()
    private val filamentSwitchData = SingleLiveEvent<FilamentChamber>()
    private val unauthorizedData = MutableLiveData<ServerInfo>()
    private val superLoginData = MutableLiveData<SuperLogin>()
    private val dryingData = SingleLiveEvent<ResultData>()
}
