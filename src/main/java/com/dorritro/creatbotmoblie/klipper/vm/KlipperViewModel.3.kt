/*
 * Reads a Klipper printer's state through two transports and exposes it as LiveData for the UI.
 * When isRemote() is true, each request is packed as a JSON envelope (method, path, id, headers)
 * and handed to the remote senders. Otherwise it is sent as an HTTP GET to wrapperDevice.httpUrl
 * inside jobScope. The usual flow is getPrinterObjectsList fetching the object names, then
 * getObjectsQuery querying them, then postPrinterObjectsData splitting the reply into per-topic
 * LiveData. Webcam listing follows the same two-way pattern on its own.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.FanMaxPower
import com.dorritro.creatbotmoblie.klipper.data.FileMetadata
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects
import com.dorritro.creatbotmoblie.klipper.data.WebcamsList
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.manager.SingleLiveEvent
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each LiveData below is written only with postValue, so the coroutine and remote paths can update
 * it from any thread.
 */
class KlipperViewModel : BaseViewModel() {

    //响应结果 数据
    private val printerObjectsData: MutableLiveData<PrinterObjects> = MutableLiveData()

    //内饰灯 是否存在
    private val interiorLightingData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    // Webcams 列表
    private val webcamsData: MutableLiveData<WebcamsList.Webcams> = MutableLiveData()

    //响应结果 数据
    private val fileMetadataData: MutableLiveData<FileMetadata> = MutableLiveData()

    //风扇最大速度
    private val fanMaxPowerData: MutableLiveData<FanMaxPower> = MutableLiveData()

    //轴信息
    private val toolheadData: MutableLiveData<PrinterObjects.Toolhead> = MutableLiveData()

    //速度信息
    private val gcodeMoveData: MutableLiveData<PrinterObjects.GcodeMove> = MutableLiveData()

    //打印当前文件 信息
    private val configfileData: MutableLiveData<PrinterObjects.Configfile> = MutableLiveData()

    /**
     * Read by every local HTTP call to build its URL, so it must be set before any non-remote
     * request runs.
     */
    private lateinit var wrapperDevice: WrapperDevice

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

                    is com.dorritro.creatbotmoblie.klipper.http.HttpResult.Error<String> -> {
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

    // 获取 内饰灯 是否存在
    fun getInteriorLightingData(): SingleLiveEvent<Boolean> = interiorLightingData


    /**
     * 查询对象
     */
    fun getObjectsQuery(objectsList: List<String>) {
        // Both modes check the list for the interior light. Remote mode also subscribes to
        // updates, while local mode does a one-off query.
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

                    is com.dorritro.creatbotmoblie.klipper.http.HttpResult.Error<String> -> {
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

    //获取 Webcams 列表
    fun getWebcamsData(): MutableLiveData<WebcamsList.Webcams> = webcamsData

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
                            // Only the "result" part of the reply is kept. A body that parses to
                            // null, or has no result, posts nothing.
                            GsonUtils.fromJson(result.data, WebcamsList::class.java)?.result?.let {
                                this@KlipperViewModel.webcamsData.postValue(it)
                            }
                        }
                    }

                    is com.dorritro.creatbotmoblie.klipper.http.HttpResult.Error<String> -> {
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

    //响应结果 数据
    fun getFileMetadataData(): MutableLiveData<FileMetadata> = fileMetadataData

}
