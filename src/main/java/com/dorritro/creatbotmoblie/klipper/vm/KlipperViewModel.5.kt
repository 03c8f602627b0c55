/*
 * Turns printer status notifications received as JSON-RPC messages into one NotifyStatusUpdate per
 * message and hands it to a flow manager. It also copies a few sub-objects (G-code position,
 * toolhead extruder, print stats) into LiveData. Print progress comes from the byte range in
 * fileMetadataData, so that metadata must describe the file now printing for the fraction to be
 * right. Outgoing traffic goes over the WebSocket (sendRequest, closeWebSocket) or, for the
 * emergency stop, through a remote byte channel or a direct HTTP POST, chosen by isRemote().
 * statusUpdateFlowManager and wrapperDevice are lateinit and must be assigned before a
 * notification is parsed or a local printer is stopped.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.FileMetadata
import com.dorritro.creatbotmoblie.klipper.data.PrintStats.MyPrintStats
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects.FanSpeed
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects.GcodeMove
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects.Toolhead
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.klipper.websocket.AWebSocket
import com.dorritro.creatbotmoblie.klipper.websocket.WebSocketListener
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.data.NotifyStatusUpdate
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.jsonrpc.NotifyStatusUpdateFlowManager
import com.dorritro.creatbotmoblie.v3.utils.LogUtils.Companion.logGGQ
import com.dorritro.creatbotmoblie.v3.utils.LogUtils.Companion.logQ
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Extends BaseViewModel, which supplies launchIO, jobScope, defUI, isRemote, sendRemoteData,
 * clearData and cancelAllJobs as used below.
 */
class KlipperViewModel : BaseViewModel() {

    // WebSocket连接
    private var aWebSocket: AWebSocket? = null
    /**
     * Receives every NotifyStatusUpdate built by parasNotifyStatusUpdate; because it is lateinit,
     * reading it before assignment throws UninitializedPropertyAccessException, so it must be set
     * before the first notification is parsed.
     */
    private lateinit var statusUpdateFlowManager: NotifyStatusUpdateFlowManager

    /**
     * 打印机基础参数
     */
    //打印机文件元信息
    val fileMetadataData = MutableLiveData<FileMetadata>()

    //打印机基础状态变量
    private val printStatsData = MutableLiveData<MyPrintStats>()
    /**
     * Posted only when a toolhead update carries a non-empty extruder name; other toolhead data
     * such as the z position goes into NotifyStatusUpdate instead.
     */
    private val toolheadData = MutableLiveData<Toolhead>()
    /**
     * Holds the latest G-code position list, with each axis value kept as its string form.
     */
    private val gcodeMoveData = MutableLiveData<GcodeMove>()
    private val coolFanData = MutableLiveData<FanSpeed>()
    private val genericFanData = MutableLiveData<FanSpeed>()
    /**
     * A Lazy wrapper, so the listener is built on first use; it must be assigned before
     * webSocketListener is read, or the lateinit access throws.
     */
    private lateinit var webSocketListenerDelegate: Lazy<WebSocketListener>
    /**
     * The getter reads the delegate on every access, so the Lazy builds the listener once and
     * returns that same instance afterwards.
     */
    private val webSocketListener: WebSocketListener get() = webSocketListenerDelegate.value
    /**
     * Supplies httpUrl for the local emergency-stop POST; it must be assigned before emergencyStop
     * runs outside remote mode.
     */
    private lateinit var wrapperDevice: WrapperDevice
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
                        // or not an integer, the server-reported progress is used instead, or 0.0
                        // when that is missing too.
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
                                } ?: gcodeStartByte.toDouble()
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
                        // object is then posted to printStatsData and attached to the update.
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
                        // 添加到livedata中
                        printStatsData.postValue(printStatus)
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
        // Runs inside launchIO. With no socket nothing happens; otherwise the socket is closed
        // first and its listener is cleared afterwards.
        launchIO {
            aWebSocket?.run {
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
        clearData()
        cancelAllJobs()
    }

    /**
     * Returns the mutable instance itself, so callers can post to it as well as observe it.
     */
    fun getCoolFanData(): MutableLiveData<FanSpeed> = coolFanData

    fun getGenericFanData(): MutableLiveData<FanSpeed> = genericFanData
}
