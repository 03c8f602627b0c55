/*
 * A ViewModel that drives a Klipper printer through its web API, either directly over HTTP using
 * the device's httpUrl or remotely by sending a JSON request envelope as bytes over a WebRTC
 * DataChannel. The HTTP methods parse each response in their callback and publish the result
 * through postValue on one of the MutableLiveData fields, which the UI observes. The Remote
 * methods only build the envelope and hand it to sendData; none of them reads a reply. getFileName
 * feeds the printing file's name into getFileMetadata. That call and getFileMetadataRemote do
 * nothing once fileMetadata already holds a value, so the thumbnail URL is fetched at most once
 * until that field is cleared.
 */
package com.dorritro.creatbotmoblie.v3.vm

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.data.FilamentSwitchSensor
import com.dorritro.creatbotmoblie.v3.data.GcodeByte
import com.dorritro.creatbotmoblie.v3.data.GcodeResult
import com.dorritro.creatbotmoblie.v3.data.GcodeStore
import com.dorritro.creatbotmoblie.v3.data.MachineDevices
import com.dorritro.creatbotmoblie.v3.data.NotifyPowerChanged
import com.dorritro.creatbotmoblie.v3.data.PenComsResult
import com.dorritro.creatbotmoblie.v3.data.PrinterInfo
import com.dorritro.creatbotmoblie.v3.data.PrinterObjects
import com.dorritro.creatbotmoblie.v3.data.SendAction
import com.dorritro.creatbotmoblie.v3.data.ServerInfo
import com.dorritro.creatbotmoblie.v3.data.VirtualSdcard
import com.dorritro.creatbotmoblie.v3.data.Webcam
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.google.gson.Gson
import java.nio.ByteBuffer
import java.util.WeakHashMap
import org.webrtc.DataChannel
import org.webrtc.PeerConnection

/**
 * Every field below is a MutableLiveData written with postValue, which can be called from the HTTP
 * callback threads and delivers the value to observers on the main thread.
 */
class KlipperControlViewModel : BaseViewModel() {

    /**
     * IceGathering Ice网络通道状态改变
     */
    val onIceGatheringChangeState: MutableLiveData<PeerConnection.IceGatheringState> =
        MutableLiveData()

    /**
     * ServerInfo状态
     */
    val serverInfoData: MutableLiveData<ServerInfo> =
        MutableLiveData()

    /**
     * 基本工控信息
     */
    val baseInfoData: MutableLiveData<PrintBaseInfo> =
        MutableLiveData()

    /**
     * 当前3d订阅的的系统工控机信息
     */
    val printerInfo: MutableLiveData<PrinterInfo> =
        MutableLiveData()

    /**
     * 当前3d订阅的的系统工控机信息
     */
    val printerObjects: MutableLiveData<PrinterObjects> =
        MutableLiveData()

    /**
     * 风扇
     */
    val fanData: MutableLiveData<PrinterObjects.Fan> =
        MutableLiveData()

    /**
     * 过滤风扇
     */
    val genericFanData: MutableLiveData<PrinterObjects.FanGenericAirFilterFan> =
        MutableLiveData()

    /**
     * 坐标轴移动
     */
    val gcodeMoveData: MutableLiveData<PrinterObjects.GcodeMove> =
        MutableLiveData()

    /**
     * 设备开关状态
     */
    val powerChangedData: MutableLiveData<NotifyPowerChanged> =
        MutableLiveData()

    /**
     * 耗材探测器1
     */
    val filamentSwitchSensorExtruderData: MutableLiveData<FilamentSwitchSensor> =
        MutableLiveData()

    /**
     * 耗材探测器2
     */
    val filamentSwitchSensorExtruder1Data: MutableLiveData<FilamentSwitchSensor> =
        MutableLiveData()

    /**
     * 配置文件数据
     */
    val configfileData: MutableLiveData<PrinterObjects.Configfile> =
        MutableLiveData()

    /**
     * 设备当前的地址信息
     */
    val toolheadData: MutableLiveData<PrinterObjects.Toolhead> =
        MutableLiveData()

    /**
     * 笔温变化
     */
    val pen1TempData: MutableLiveData<String> =
        MutableLiveData()
    /**
     * Holds plain text like pen1TempData and has no initial value, so its value stays null until
     * something posts to it.
     */
    val pen2TempData: MutableLiveData<String> =
        MutableLiveData()
    /**
     * 区域
     */
    val gcodeByteData: MutableLiveData<GcodeByte> =
        MutableLiveData()
    /**
     * 当前文件
     */
    val virtualSdcardData: MutableLiveData<VirtualSdcard> =
        MutableLiveData()

    /**
     * 监控摄像头
     */
    val webcamData: MutableLiveData<Webcam> =
        MutableLiveData()
    /**
     * 换笔指令状态
     */
    val penComsResultData: MutableLiveData<PenComsResult> =
        MutableLiveData()


    /**
     * Unlike the neighbouring fields, this holds a raw fastjson2 JSONArray rather than a typed
     * model, and it starts as null.
     */
    val objectsData: MutableLiveData<JSONArray> =
        MutableLiveData()

    /**
     * 缓存目录gcode文件信息
     */
     val gcodeStoreData: MutableLiveData<GcodeStore> =
        MutableLiveData()

    /**
     * 执行gCode命令结果
     */
    val sendConsoleData: MutableLiveData<GcodeResult> =
        MutableLiveData()

    /**
     * 设备电源
     */
    val devicePowerData: MutableLiveData<Boolean> =
        MutableLiveData()

    /**
     * Starts as false rather than null, so an observer that reads value before anything is posted
     * sees false.
     */
    val disableControlData: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>(false)

    /**
     * 发送gCode结果
     */
    val sendGcodeResult: MutableLiveData<PenComsResult> =
        MutableLiveData()

    /**
     * 打印控制指令
     */
    val actionResult: MutableLiveData<GcodeResult> =
        MutableLiveData()

    /**
     * 当前打印状态
     */
    val printStats: MutableLiveData<PrinterObjects.PrintStats> =
        MutableLiveData()
    /**
     * 当前文件的数据
     */
    val fileMetadata: MutableLiveData<String> =
        MutableLiveData()

    /**
     * The database and DAO are built on first access, not when the ViewModel is created. The
     * default lazy mode is synchronized, so concurrent first reads share one DAO.
     */
    val preheatKlipperDao: PreheatKlipperDao by lazy {
        AppDatabase.getInstance(MyApplication.shared()).preheatKlipperDao()
    }


    /**
     * Fetches printer info over HTTP. An empty httpUrl returns without posting anything, so
     * observers keep whatever value they had before.
     */
    fun printerInfo(item: DeviceItem) {
        //连接状态不一样获取基本信息的方式不一样
        if (item.httpUrl.isEmpty()) {
            return
        }
        HttpUtils.get(
            item.httpUrl + "/printer/info",
            object : HttpUtils.ResultGetCallback {
                // The inner let yields either Unit or null, and the elvis turns a null into Unit
                // so that the expression body fits the Unit-returning override.
                override fun onSuccess(result: HttpUtils.ResultResponse?) =
                    result?.let {
                        LogUtils.logGGQ("返回数据info：${it.result}")
                        it.result?.let { it1 -> parasInfoData(it1) }
                    } ?: Unit

                override fun onFailure(code: Int, message: String?) {
                    LogUtils.logGGQ("返回数据info fail：${message}")
                    // A failed request still publishes a PrinterInfo whose state is "disconnected"
                    // and whose state_message is the failure text, so observers can show the
                    // printer as offline instead of waiting.
                    printerInfo.postValue(
                        PrinterInfo().apply {
                            this.state = "disconnected"
                            this.state_message = message
                        }
                    )
                }
            }
        )
    }

    /**
     * The item parameter is not read. The envelope has method, path, an id constant from
     * WebRtcUtils.IdConstant and a JSON content-type header, and it is converted to bytes with
     * Kotlin's default UTF-8 charset.
     */
    fun printerInfoRemote(item: DeviceItem?, httpDataChannel: DataChannel?) {
        val requestRemoteManager = JSONObject().apply {
            put("method", "GET")
            put("path", "/printer/info")
            put("id", WebRtcUtils.IdConstant.PRINTER_INFO)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
        }
        val data = requestRemoteManager.toString().toByteArray()
        sendData(httpDataChannel, data)
    }

    /**
     * Builds the query string by joining the object names with "&". For example, ["toolhead",
     * "print_stats"] becomes "/printer/objects/query?toolhead&print_stats", where each name is a
     * bare key. The names are inserted exactly as given.
     */
    fun queryPrinterObjects(item: DeviceItem, objects: List<String>) {
        if (item.httpUrl.isEmpty()) {
            return
        }
        // An empty list sends no request. A failed request is ignored, so no LiveData changes in
        // either case.
        if (objects.isNotEmpty()) {
            var objectsTemp = objects.joinToString("&").toString()
            HttpUtils.get(
                item.httpUrl + "/printer/objects/query?" + objectsTemp,
                object : HttpUtils.ResultGetCallback {
                    override fun onSuccess(result: HttpUtils.ResultResponse?) {
                        result?.let {
                            LogUtils.logGGQ("返回数据query：${it.result}")
                            it.result?.let { it1 -> parasQueryData(it1) }
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                    }
                }
            )
        }

    }

    /**
     * Unlike the HTTP version, the object names travel as keys of a params object, each mapped to
     * an empty string. For example, ["toolhead", "print_stats"] gives
     * {"toolhead":"","print_stats":""}, and a name that appears twice becomes a single key.
     */
    fun queryPrinterObjectsRemote(
        item: DeviceItem,
        objects: List<String>,
        httpDataChannel: DataChannel?
    ) {
        if (objects.isNotEmpty()) {
            val requestRemoteManager = JSONObject().apply {
                put("method", "GET")
                put("path", "/printer/objects/query")
                put("id", WebRtcUtils.IdConstant.PRINTER_OBJECTS_QUERY)
                put("params", JSONObject().apply {
                    objects.forEach {
                        put(it, "")
                    }
                })
                put("headers", JSONObject().apply {
                    put("Content-Type", "application/json")
                })
            }
            val data = requestRemoteManager.toString().toByteArray()
            sendData(httpDataChannel, data)
        }
    }

    /**
     * Serializes the fastjson2 object back to text and lets Gson map that text onto PrinterInfo.
     * Nothing is posted if Gson returns null.
     */
    fun parasInfoData(result: JSONObject) {
        val printerInfo = Gson().fromJson(
            result.toJSONString(),
            PrinterInfo::class.java
        )
        printerInfo?.let {
            this@KlipperControlViewModel.printerInfo.postValue(it)
        }
    }

    /**
     * Maps the query result onto PrinterObjects with Gson. It then copies two entries whose JSON
     * keys contain a space by hand from the raw status object, pushes some sub-objects to their
     * own LiveData, and finally posts the whole object.
     */
    fun parasQueryData(result: JSONObject) {
        val printerObjects = Gson().fromJson(
            result.toJSONString(),
            PrinterObjects::class.java
        )
        printerObjects?.let {
            it.status?.let { status ->

                //此处需要重组一下！
                var heaterGenericChambers =
                    JSONObject.parseObject(
                        Gson().toJson(
                            result.getJSONObject(
                                "status"
                            )
                        )
                    )
                heaterGenericChambers?.let {
                    var heaterGenericChamber =
                        it.getJSONObject("heater_generic chamber")
                    // The chamber entry is rebuilt only when the server included "heater_generic
                    // chamber". When it did, any chamber value Gson produced is replaced.
                    // getString turns numbers into their text, so a temperature of 45.2 is stored
                    // as "45.2".
                    if (heaterGenericChamber != null) {
                        var temperature =
                            heaterGenericChamber.getString("temperature")
                        var target =
                            heaterGenericChamber.getString("target")
                        var power =
                            heaterGenericChamber.getString("power")
                        // The new instance has to be assigned before the three field writes below,
                        // because they go through status.heater_generic_chamber.
                        status.heater_generic_chamber =
                            PrinterObjects.HeaterGenericChamber()
                        status.heater_generic_chamber.temperature =
                            temperature
                        status.heater_generic_chamber.target =
                            target
                        status.heater_generic_chamber.power =
                            power
                    }
                }

                //此处需要重组一下！
                var fanGenericAirFilterFans =
                    JSONObject.parseObject(
                        Gson().toJson(
                            result.getJSONObject(
                                "status"
                            )
                        )
                    )
                fanGenericAirFilterFans?.let {
                    var fanGenericAirFilterFan =
                        it.getJSONObject("fan_generic Air_filter_fan")
                    // fastjson2 getFloat returns null when "speed" is missing, and a reading such
                    // as 0.5 is stored as 0.5f. This fan value and the chamber value are not
                    // posted on their own; observers get them only inside printerObjects.
                    if (fanGenericAirFilterFan != null) {
                        var speed = fanGenericAirFilterFan.getFloat("speed")
                        status.fanGenericAirFilterFan =
                            PrinterObjects.FanGenericAirFilterFan()
                        status.fanGenericAirFilterFan.speed = speed
                    }
                }

                //坐标轴移动
                status.gcode_move?.let {
                    // gcode_move, toolhead and configfile each go to their own LiveData when
                    // present, so screens can observe one part without reading the full object.
                    gcodeMoveData.postValue(it)
                }

                status.toolhead?.let {
                    toolheadData.postValue(it)
                }

                status.extruder?.let {
                }

                status.extruder1?.let {
                }

                status.configfile?.let {
                    configfileData.postValue(it)
                }
            }
            // The full object is posted even when status is null, in which case none of the
            // per-part posts above happen.
            this.printerObjects.postValue(printerObjects)
        }
    }

    //执行gCode指令
    fun sendGcodeScript(
        device: DeviceItem,
        json: JSONObject,
    ) {
        // Posts the caller's JSON unchanged as the body. A success is only logged and no LiveData
        // is updated, so callers get no success signal from this method.
        if (device.httpUrl.isEmpty()) {
            return
        }
        HttpUtils.post(
            device.httpUrl + "/printer/gcode/script",
            json.toJSONString(),
            object : HttpUtils.ResultPostCallback {
                override fun onSuccess(isOk: Boolean) {
                    LogUtils.logGGQ("gCode结果 成功：${isOk}")
                }

                override fun onFailure(code: Int, message: String?) {
                    LogUtils.logGGQ("gCode结果 失败：${message}")
                    message?.let {
                        sendGcodeResult.postValue(PenComsResult().apply {
                            result = false
                            this.message = message
                        })
                        // A non-null failure message is shown through defUI.onToast. A null
                        // message shows nothing.
                        defUI.onToast(message)
                    }
                }
            }
        )
    }

    //执行gCode指令
    fun sendGcodeScriptRemote(
        device: DeviceItem?,
        request: JSONObject,
        httpDataChannel: DataChannel?
    ) {
        // The device parameter is not read. The caller's JSON is nested unchanged under params,
        // and the envelope uses the GCODE id constant.
        val requestRemoteManager = JSONObject().apply {
            put("method", "POST")
            put("path", "/printer/gcode/script")
            put("id", WebRtcUtils.IdConstant.GCODE)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
            put("params", request)
        }
        val data = requestRemoteManager.toString().toByteArray()
        sendData(httpDataChannel, data)
    }

    /**
     * One callback is shared by all three branches. It posts a GcodeResult that carries the
     * requested action, with result set from isOk on success and false on failure, so one observer
     * can tell which command finished.
     */
    fun postAction(
        action: SendAction,
        device: DeviceItem,
    ) {

        if (device.httpUrl.isEmpty()) {
            return
        }
        val callBack = object : HttpUtils.ResultPostCallback {
            override fun onSuccess(isOk: Boolean) {
                actionResult.postValue(GcodeResult().apply {
                    this.action = action
                    this.result = isOk
                })
                LogUtils.logGGQ("gCode结果 成功：${isOk}")
            }

            override fun onFailure(code: Int, message: String?) {
                LogUtils.logGGQ("gCode结果 失败：${message}")
                actionResult.postValue(GcodeResult().apply {
                    this.action = action
                    this.result = false
                })
            }
        }
        //暂停
        if (action == SendAction.pause) {
            val request = JsonRpcRequest()
            request.method = "printer.print.pause"
            request.id = 100
            HttpUtils.post(
                device.httpUrl + "/printer/print/pause",
                request.toString(), callBack
            )
        } else if (action == SendAction.resume) { //继续
            val request = JsonRpcRequest()
            request.method = "printer.print.resume"
            request.id = 101
            HttpUtils.post(
                device.httpUrl + "/printer/print/resume",
                request.toString(), callBack
            )
        } else if (action == SendAction.cancel) { //取消
            val request = JsonRpcRequest()
            request.method = "printer.print.cancel"
            request.id = 102
            HttpUtils.post(
                device.httpUrl + "/printer/print/cancel",
                request.toString(), callBack
            )
        }
    }

    fun postActionRemote(
        action: SendAction,
        device: DeviceItem,
        httpDataChannel: DataChannel?
    ) {

        // Maps the action to a matching IdConstant and REST path, the same three paths that
        // postAction uses. The envelope has no params.
        var requestId = 0
        var path = ""
        if (action == SendAction.pause) {
            requestId = WebRtcUtils.IdConstant.PRINTER_PRINT_PAUSE
            path = "/printer/print/pause"
        } else if (action == SendAction.resume) {
            requestId = WebRtcUtils.IdConstant.PRINTER_PRINT_RESUME
            path = "/printer/print/resume"
        } else if (action == SendAction.cancel) {
            requestId = WebRtcUtils.IdConstant.PRINTER_PRINT_CANCEL
            path = "/printer/print/cancel"
        }
        val requestRemoteManager = JSONObject().apply {
            put("method", "POST")
            put("path", path)
            put("id", requestId)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
        }
        val data = requestRemoteManager.toString().toByteArray()
        sendData(httpDataChannel, data)
    }

    /**
     * 获取当前的打印文件名称
     */
    fun getFileName(device: DeviceItem) {
        // Queries print_stats over HTTP. It posts the status to printStats and then passes the
        // reported filename straight to getFileMetadata, so the thumbnail and byte-range data are
        // loaded as a follow-on to this call.
        if (device.httpUrl.isEmpty()) {
            return
        }
        HttpUtils.get(
            device.httpUrl + "/printer/objects/query?print_stats",
            object : HttpUtils.ResultGetCallback {
                override fun onSuccess(result: HttpUtils.ResultResponse?) =
                    result?.let {
                        LogUtils.logGGQ("返回数据文件名：${it.result?.toString()}")
                        it.result?.let {
                            val printerObjects: PrinterObjects? = Gson().fromJson(
                                it.toJSONString(),
                                PrinterObjects::class.java
                            )
                            printerObjects?.let {
                                it.status?.let {
                                    it.printStats?.let {
                                        this@KlipperControlViewModel.printStats.postValue(it)
                                        getFileMetadata(device, it.filename)
                                    }
                                }
                            }
                        }
                    } ?: run {}

                override fun onFailure(code: Int, message: String?) {

                }
            })
    }

    /**
     * Here the query string is part of the path string itself, while queryPrinterObjectsRemote
     * sends its object names under params.
     */
    fun getFileNameRemote(device: DeviceItem, httpDataChannel: DataChannel?) {
        val requestRemoteManager = JSONObject().apply {
            put("method", "GET")
            put("path", "/printer/objects/query?print_stats")
            put("id", WebRtcUtils.IdConstant.PRINTER_PRINT_STATS)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
        }
        val data = requestRemoteManager.toString().toByteArray()
        sendData(httpDataChannel, data)
    }

    /**
     * 获取当前的文件数据
     */
    fun getFileMetadata(device: DeviceItem?, filename: String?) {
        // This check also covers a null device, because device?.httpUrl is null in that case. That
        // is why device!! below cannot throw.
        if (device?.httpUrl.isNullOrEmpty()) {
            return
        }
        // Once fileMetadata holds a non-empty URL, later calls return at once. Another request is
        // sent only after something clears that value.
        if (UIUtils.isNotEmpty(fileMetadata.value)) {
            return
        }
        if (UIUtils.isNotEmpty(filename)) {
            HttpUtils.get(
                device!!.httpUrl + "/server/files/metadata?filename=" + Uri.encode(filename),
                object : HttpUtils.ResultGetCallback {
                    override fun onSuccess(result: HttpUtils.ResultResponse?) =
                        result?.let {
                            LogUtils.logGGQ("返回文件媒体数据：${it.result}")
                            it.result?.let {
                                // Builds the thumbnail URL from three parts: an optional directory
                                // prefix from ConvertUtils.getGcodeThumbnailPath plus "/", the
                                // relative_path of the thumbnail, and print_start_time after "?=".
                                // For example, a prefix "sub", a path "a.png" and a start time
                                // "123.4" give httpUrl + "/server/files/gcodes/sub/a.png?=123.4".
                                val fileNamekk =
                                    if (it.containsKey("filename")) ConvertUtils.getGcodeThumbnailPath(
                                        it.getString("filename")
                                    ) else ""
                                val patch =
                                    if (fileNamekk.isNotEmpty()) "$fileNamekk/" else ""
                                val fileKk =
                                    if (it.containsKey("print_start_time")) it.getString("print_start_time") else ""
                                if (it.containsKey("thumbnails")) {
                                    val thumbnails: JSONArray? = it.getJSONArray("thumbnails")
                                    if (!thumbnails.isNullOrEmpty()) {
                                        // Takes the last entry of the thumbnails array. With two
                                        // thumbnails it uses index 1. An empty or missing array
                                        // posts no URL, but the byte range below is still read.
                                        thumbnails.getJSONObject(thumbnails.size - 1)
                                            .getString("relative_path")
                                            .let { path ->
                                                if (UIUtils.isNotEmpty(path)) {
                                                    val fileUrl =
                                                        device.httpUrl + "/server/files/gcodes/$patch" + path + "?=" + fileKk
                                                    fileMetadata.postValue(fileUrl)
                                                    LogUtils.logGGQ("返回文件媒体图标：${fileUrl}")
                                                }
                                            }
                                    }
                                }
                                /**
                                 * 上下区域
                                 */
                                if (it.containsKey("gcode_start_byte") && it.containsKey("gcode_end_byte")) {
                                    val startByte = it.getString("gcode_start_byte")?.toIntOrNull()
                                    val endByte = it.getString("gcode_end_byte")?.toIntOrNull()
                                    if (startByte != null && endByte != null) {
                                        gcodeByteData.postValue(GcodeByte(startByte, endByte))
                                    }
                                }
                            }
                        } ?: run {
                        }

                    override fun onFailure(code: Int, message: String?) {

                    }
                })
        }

    }

    /**
     * Sends the metadata request over the channel and then, if the device has an httpUrl, also
     * runs the same HTTP fetch and parsing as getFileMetadata. The same fileMetadata guard applies
     * to both. A null device returns at once, but an empty httpUrl only skips the HTTP part.
     */
    fun getFileMetadataRemote(device: DeviceItem?, filename: String?, httpDataChannel: DataChannel?) {
        if (device == null) {
            return
        }
        if (UIUtils.isNotEmpty(fileMetadata.value)) {
            return
        }
        if (UIUtils.isNotEmpty(filename)) {
            val requestRemoteManager = JSONObject().apply {
                put("method", "GET")
                put("path", "/server/files/metadata")
                put("id", WebRtcUtils.IdConstant.FILE_METADATA)
                put("headers", JSONObject().apply {
                    put("Content-Type", "application/json")
                })
                put("params", JSONObject().apply {
                    put("filename", filename ?: "")
                })
            }
            val data = requestRemoteManager.toString().toByteArray()
            sendData(httpDataChannel, data)

            // At this point the channel request has already been queued, so returning here still
            // leaves the remote request in flight.
            if (device.httpUrl.isNullOrEmpty()) {
                return
            }

            HttpUtils.get(
                device.httpUrl + "/server/files/metadata?filename=" + Uri.encode(filename),
                object : HttpUtils.ResultGetCallback {
                    override fun onSuccess(result: HttpUtils.ResultResponse?) =
                        result?.let {
                            LogUtils.logGGQ("返回文件媒体数据：${it.result}")
                            it.result?.let {
                                val fileNamekk =
                                    if (it.containsKey("filename")) ConvertUtils.getGcodeThumbnailPath(
                                        it.getString("filename")
                                    ) else ""
                                val patch =
                                    if (fileNamekk.isNotEmpty()) "$fileNamekk/" else ""
                                val fileKk =
                                    if (it.containsKey("print_start_time")) it.getString("print_start_time") else ""
                                if (it.containsKey("thumbnails")) {
                                    val thumbnails: JSONArray? = it.getJSONArray("thumbnails")
                                    if (!thumbnails.isNullOrEmpty()) {
                                        thumbnails.getJSONObject(thumbnails.size - 1)
                                            .getString("relative_path")
                                            .let { path ->
                                                if (UIUtils.isNotEmpty(path)) {
                                                    val fileUrl =
                                                        device.httpUrl + "/server/files/gcodes/$patch" + path + "?=" + fileKk
                                                    fileMetadata.postValue(fileUrl)
                                                    LogUtils.logGGQ("返回文件媒体图标：${fileUrl}")
                                                }
                                            }
                                    }
                                }
                                /**
                                 * 上下区域
                                 */
                                if (it.containsKey("gcode_start_byte") && it.containsKey("gcode_end_byte")) {
                                    val startByte = it.getString("gcode_start_byte")?.toIntOrNull()
                                    val endByte = it.getString("gcode_end_byte")?.toIntOrNull()
                                    if (startByte != null && endByte != null) {
                                        gcodeByteData.postValue(GcodeByte(startByte, endByte))
                                    }
                                }
                            }
                        } ?: run {
                        }

                    override fun onFailure(code: Int, message: String?) {

                    }
                })
        }

    }

    /**
     * 获取当前设备电源开关情况
     */
    fun getDevicePowerStatus(device: DeviceItem) {
        // Reads the device power list and reports only its first device. An empty list posts
        // nothing. If result is null, toString gives "null" and Gson maps that to null, so nothing
        // is posted either.
        if (device.httpUrl.isEmpty()) {
            return
        }
        LogUtils.logGGQ("device:" + device.httpUrl)
        //获取设备电源状态
        HttpUtils.get(
            device.httpUrl + "/machine/device_power/devices",
            object : HttpUtils.ResultGetCallback {
                override fun onSuccess(result: HttpUtils.ResultResponse?) {
                    result?.let {
                        var currentDevice = Gson().fromJson(
                            it.result.toString(),
                            MachineDevices::class.java
                        )
                        currentDevice?.let {
                            if (it.devices.isNotEmpty()) {
                                var dee = it.devices.first()
                                LogUtils.logGGQ("设备===>" + dee.device)
                                // The fields are copied one by one into a fresh
                                // NotifyPowerChanged, the same type that getDevicePowerStatus
                                // posts for failures.
                                powerChangedData.postValue(NotifyPowerChanged().apply {
                                    this.setLocked_while_printing(dee.isLocked_while_printing)
                                    this.device = dee.device
                                    this.type = dee.type
                                    this.status = dee.status
                                })
                            }
                        }
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    // A failure posts an object whose status is "error" and whose other fields are
                    // left at their defaults.
                    powerChangedData.postValue(NotifyPowerChanged().apply {
                        this.status = "error"
                    })
                }
            })
    }


    //设备开关电源
    fun setDevicePower(
        device: DeviceItem?,
        callback1: HttpUtils.ResultPostCallback,
    ) {
        // Sends {"device":"Printer","action":"on"}. The caller's callback receives the outcome
        // directly and no LiveData is updated. Passing this empty-url check guarantees device is
        // not null for the !! below.
        if ((device?.httpUrl ?: "").isEmpty()) {
            return
        }
        HttpUtils.post(
            device!!.httpUrl + "/machine/device_power/device",
            Gson().toJson(WeakHashMap<String, String>().apply {
                put("device", "Printer")
                put("action", "on")
            }), callback1
        );
    }


    //设备开关电源
    fun setDevicePowerOff(
        device: DeviceItem?,
        callback1: HttpUtils.ResultPostCallback,
    ) {
        // Identical to setDevicePower except that the action is "off". It also skips a null device
        // or an empty httpUrl without calling the callback.
        if ((device?.httpUrl ?: "").isEmpty()) {
            return
        }
        HttpUtils.post(
            device!!.httpUrl + "/machine/device_power/device",
            Gson().toJson(WeakHashMap<String, String>().apply {
                put("device", "Printer")
                put("action", "off")
            }), callback1
        );
    }

    /**
     * The same "on" body as setDevicePower, carried under params. DEVICE_POWER and
     * DEVICE_POWER_OFF are separate ids, so on and off requests carry different ids.
     */
    fun setDevicePowerRemote(device: DeviceItem?, httpDataChannel: DataChannel?) {
        if (device == null) {
            return
        }
        val requestRemoteManager = JSONObject().apply {
            put("method", "POST")
            put("path", "/machine/device_power/device")
            put("id", WebRtcUtils.IdConstant.DEVICE_POWER)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
            put("params", JSONObject().apply {
                put("device", "Printer")
                put("action", "on")
            })
        }
        val data = requestRemoteManager.toString().toByteArray()
        sendData(httpDataChannel, data)
    }

    fun setDevicePowerRemoteOff(device: DeviceItem?, httpDataChannel: DataChannel?) {
        if (device == null) {
            return
        }
        val requestRemoteManager = JSONObject().apply {
            put("method", "POST")
            put("path", "/machine/device_power/device")
            put("id", WebRtcUtils.IdConstant.DEVICE_POWER_OFF)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
            put("params", JSONObject().apply {
                put("device", "Printer")
                put("action", "off")
            })
        }
        val data = requestRemoteManager.toString().toByteArray()
        sendData(httpDataChannel, data)
    }

    fun getServerInfo(device: DeviceItem?) {
        // Both outcomes go through parasServerData. On success, a missing klippy_connected becomes
        // false and a missing klippy_state becomes "error". A null result gives the same defaults.
        if ((device?.httpUrl ?: "").isEmpty()) {
            return
        }
        HttpUtils.get(
            device!!.httpUrl + "/server/info",
            object : HttpUtils.ResultGetCallback {
                override fun onSuccess(result: HttpUtils.ResultResponse?) =
                    result?.let {
                        LogUtils.logGGQ("klipper状态：${it.result?.toString()}")
                        val klippy_connected =
                            it.result?.getBoolean("klippy_connected") ?: false
                        val klippy_state =
                            it.result?.getString("klippy_state") ?: "error"
                        parasServerData(
                            ServerInfo().apply {
                                this.isKlippy_connected = klippy_connected
                                this.klippy_state = klippy_state
                            }
                        )
                    } ?: run {}

                override fun onFailure(code: Int, message: String?) {
                    LogUtils.logGGQ("klipper状态错误：${message}")
                    parasServerData(
                        ServerInfo().apply {
                            this.isKlippy_connected = false
                            // Only the exact message "Unauthorized" maps to the state
                            // "unauthorized". Any other failure, including a null message, becomes
                            // "error", and klippy_connected is always false here.
                            if (TextUtils.equals("Unauthorized", message)) {
                                this.klippy_state = "unauthorized"
                            } else {
                                this.klippy_state = "error"
                            }
                        }
                    )
                }
            })
    }

    fun getServerInfoRemote(device: DeviceItem?, httpDataChannel: DataChannel?) {
        if (device == null) {
            return
        }
        val requestRemoteManager = JSONObject().apply {
            put("method", "GET")
            put("path", "/server/info")
            put("id", WebRtcUtils.IdConstant.SERVER_INFO)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
        }
        val data = requestRemoteManager.toString().toByteArray()
        sendData(httpDataChannel, data)
    }

    /**
     * The single point where both getServerInfo callbacks publish, so every ServerInfo update
     * passes through here.
     */
    fun parasServerData(info: ServerInfo) {
        serverInfoData.postValue(info)
    }

    /**
     * Reads status.virtual_sdcard by hand instead of mapping it with Gson. Each text field falls
     * back to "" and is_active falls back to false, so a reading like progress 0.42 is stored as
     * "0.42". A failed request leaves virtualSdcardData unchanged.
     */
    fun getVirtualSdcard(
        device: DeviceItem?
    ) {
        if ((device?.httpUrl ?: "").isEmpty()) {
            return
        }
        HttpUtils.get(
            device!!.httpUrl + "/printer/objects/query?virtual_sdcard",
            object : HttpUtils.ResultGetCallback {
                override fun onSuccess(result: HttpUtils.ResultResponse?) =
                    result?.let {
                        it.result?.let {
                            val sdc = it.getJSONObject("status")?.getJSONObject("virtual_sdcard")
                            sdc?.let {
                                val vsdcard = VirtualSdcard()
                                vsdcard.file_path = it.getString("file_path") ?: ""
                                vsdcard.progress = it.getString("progress") ?: ""
                                vsdcard.isIs_active = it.getBoolean("is_active") ?: false
                                vsdcard.file_position = it.getString("file_position") ?: ""
                                vsdcard.file_line = it.getString("file_line") ?: ""
                                vsdcard.file_size = it.getString("file_size") ?: ""
                                virtualSdcardData.postValue(vsdcard)
                            }
                        }
                    } ?: run {}

                override fun onFailure(code: Int, message: String?) {

                }
            })
    }

    /**
     * 获取摄像头的数据
     */
    fun getWebcamsList(
        device: DeviceItem?
    ) {
        // Publishes only the first webcam in the list, with success set to true. An empty or
        // missing list posts nothing, while a failed request posts a Webcam whose success is
        // false.
        if ((device?.httpUrl ?: "").isEmpty()) {
            return
        }
        HttpUtils.get(
            device!!.httpUrl + "/server/webcams/list",
            object : HttpUtils.ResultGetCallback {
                override fun onSuccess(result: HttpUtils.ResultResponse?) {
                    LogUtils.logGGQ("摄像头数据：${GsonUtils.toJson(result)}")
                    result?.let {
                        var array = it.result?.getJSONArray("webcams")
                        if (!array.isNullOrEmpty()) {
                            // The first array entry is serialized with Gson and read back as
                            // Webcam, so the field mapping is left to Gson.
                            var webcam = Gson().fromJson(
                                Gson().toJson(array[0]),
                                Webcam::class.java
                            )
                            webcam?.let {
                                it.isSuccess = true
                                webcamData.postValue(it)
                            }
                        }
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    webcamData.postValue(
                        Webcam().apply {
                            this.isSuccess = false
                        }
                    )

                }
            })
    }

    /**
     * Like the other Remote methods, this one only sends the request; nothing in this class reads
     * the reply.
     */
    fun getWebcamsListRemote(device: DeviceItem?, httpDataChannel: DataChannel?) {
        if (device == null) {
            return
        }
        val requestRemoteManager = JSONObject().apply {
            put("method", "GET")
            put("path", "/server/webcams/list")
            put("id", WebRtcUtils.IdConstant.WEBCAMS_LIST)
            put("headers", JSONObject().apply {
                put("Content-Type", "application/json")
            })
        }
        val data = requestRemoteManager.toString().toByteArray()
        sendData(httpDataChannel, data)
    }

    /**
     * Does nothing unless both the channel and the bytes are non-null. The send runs inside
     * launchIO, and the OPEN check happens there as well, so bytes for a channel that is not open
     * at that moment are dropped without an error. The buffer is flagged as binary.
     */
    fun sendData(httpDataChannel: DataChannel?, data: ByteArray?) {
        if (httpDataChannel != null && data != null) {
            try {
                launchIO {
                    if (httpDataChannel.state() == DataChannel.State.OPEN) {
                        httpDataChannel.send(
                            DataChannel.Buffer(
                                ByteBuffer.wrap(data),
                                true
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                LogUtils.logGGQ("sendData error:" + e.message)
            }
        }
    }

}
