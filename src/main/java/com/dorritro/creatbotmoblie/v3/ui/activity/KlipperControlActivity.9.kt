/*
 * Turns each reply that arrives on the HTTP data channel into a UI effect: the raw bytes are
 * decoded to JSON, and the numeric id selects a branch. That branch parses the body's result and
 * then posts to a view-model LiveData, sends a numbered EventBus event, shows a dialog, or hands
 * the raw text to fileProcessor. Replies without an id are either upload acknowledgements matched
 * by fileId or bare errors checked for code 503. Some branches issue follow-up requests. Print
 * stats trigger a metadata request whose reply comes back through FILE_METADATA. An object list
 * triggers an HTTP query and, one second later, a JSON-RPC subscription on the WebSocket data
 * channel. Dialog changes are launched on uiScope's main dispatcher, while data reaches observers
 * through postValue.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.GcodeByte
import com.dorritro.creatbotmoblie.v3.data.GcodeResult
import com.dorritro.creatbotmoblie.v3.data.GcodeStore
import com.dorritro.creatbotmoblie.v3.data.MachineDevices
import com.dorritro.creatbotmoblie.v3.data.NotifyPowerChanged
import com.dorritro.creatbotmoblie.v3.data.PenComsResult
import com.dorritro.creatbotmoblie.v3.data.PrinterObjects
import com.dorritro.creatbotmoblie.v3.data.SendAction
import com.dorritro.creatbotmoblie.v3.data.ServerInfo
import com.dorritro.creatbotmoblie.v3.data.Webcam
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.DataChannelFileProcessor
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRTCFileUploader
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.nio.ByteBuffer
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.webrtc.DataChannel

/**
 * Klipper printer control screen. Messages that arrive on the HTTP data channel
 * are routed by their id to the matching view-model update, dialog, event or
 * file-processing step.
 */
class KlipperControlActivity : BaseActivity(), WebSocketListener {

    /**
     * Device being controlled. Its httpUrl is the base of thumbnail URLs, and it is passed to the
     * view-model's remote queries.
     */
    private var item: DeviceItem? = null

    /**
     * Channel that carries JSON-RPC requests such as the object subscription. A request is written
     * to it only while its state is OPEN.
     */
    private var wsDataChannel: DataChannel? = null

    /**
     * Handed to the view-model so that follow-up requests, such as file metadata and object
     * queries, go out on the same channel whose replies are parsed here.
     */
    private var httpDataChannel: DataChannel? = null

    // UI协程（主线程）
    private val uiScope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * Receives the raw JSON text of file listings without a body, config-file replies and
     * object-query replies. Any exception it throws is caught and logged in the branch that called
     * it.
     */
    private val fileProcessor: DataChannelFileProcessor

    /**
     * Decodes one data-channel message and dispatches it on its "id" field, or on "fileId" when
     * there is no id. Every failure, from parsing through the synchronous part of a branch, ends
     * in the outer catch and is only logged. Exceptions thrown inside launched coroutines are
     * outside this try.
     */
    fun handleHttpChannelResponse(buffer: DataChannel.Buffer) {
        try {
            // Copies only the bytes between the buffer's position and its limit. Reading them
            // advances the ByteBuffer's position, so the same buffer cannot be read a second time.
            val data = ByteArray(buffer.data.remaining()).apply { buffer.data.get(this) }
            val jsonString = String(data)
            // Text that is not JSON makes parseObject throw, which ends in the outer catch. A null
            // result skips all handling below.
            val jsonObject = JSONObject.parseObject(jsonString)
            LogUtils.logGGQ("返回数据 ==HTTP==>$jsonString")
            jsonObject?.let{
                // Three routes: a reply with an id goes to the when; an upload acknowledgement
                // carries fileId; anything else is checked as a bare error.
                if(jsonObject.containsKey("id")){
                    val id = jsonObject.getInteger("id")
                    LogUtils.logGGQ("返回数据 ==HTTP=id=>${id}")
                    when(id){
                        WebRtcUtils.IdConstant.PRINTER_INFO->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                // Only a body.result object is forwarded; a reply with no body or
                                // no result does nothing.
                                viewModel.parasInfoData(result)
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_INFO2->{
                            // The dialog is dismissed on the main dispatcher because this handler
                            // does UI work. The launch does not wait, so the parsing below
                            // continues at once.
                            uiScope.launch(Dispatchers.Main) {
                                viewModel.getDefUI().onDismissDialog()
                            }
                            LogUtils.logGGQ("打印机状态2====>${jsonString}")
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                // Starts from the string resource and replaces it with the first
                                // line of state_message when that line is non-empty. For example,
                                // "Shutdown\nRestart" becomes "Shutdown", while "\nRestart" keeps
                                // the resource text.
                                var fileName = getResString(R.string.restart_firmware_tip)
                                val stateMessage = result.getString("state_message")
                                if (UIUtils.isNotEmpty(stateMessage)){
                                    val message = stateMessage.substringBefore("\n")
                                    if (UIUtils.isNotEmpty(message)){
                                        fileName = message
                                    }
                                }
                                showRemoteFirmwareRestartDialog(fileName)
                            }
                        }

                        WebRtcUtils.IdConstant.PRINTER_PRINT_STATS->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")

                            result?.let{
                                // The fastjson2 object is serialized back to text so that Gson can
                                // map it onto PrinterObjects.
                                val printerObjects = Gson().fromJson(result.toJSONString(), PrinterObjects::class.java)
                                printerObjects?.let {
                                    val printStats = it.getStatus()?.getPrintStats()
                                    printStats?.let{
                                        viewModel.getPrintStats().postValue(printStats)
                                        // Requests metadata for the file being printed. Its reply
                                        // comes back through FILE_METADATA, which posts the
                                        // thumbnail URL and the gcode byte range.
                                        viewModel.getFileMetadataRemote(item, printStats.filename,httpDataChannel)
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_LIST->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            val objects = result?.getJSONArray("objects")
                            objects?.let{
                                if(!objects.isEmpty()){
                                    // Only the names returned by ConvertUtils.filterPrinterObjects
                                    // are queried and subscribed. When none remain, neither
                                    // request is sent.
                                    val printerObjects = ConvertUtils.filterPrinterObjects(objects)
                                    if(printerObjects.isNotEmpty()) {
                                        // Queries the current values of the filtered objects over
                                        // the HTTP channel. The WebSocket subscription below is
                                        // built from the same names.
                                        viewModel.queryPrinterObjectsRemote(item!!, printerObjects, httpDataChannel)
                                        //WebSocket
                                        val params = HashMap<String, Any?>()
                                        // A new map that shadows the JSONArray of the same name.
                                        // Each object name maps to null, so the subscription asks
                                        // for every field of that object.
                                        val objects = HashMap<String, Any?>()
                                        // Only the names are used; the index from withIndex is
                                        // ignored.
                                        for ((key, value) in printerObjects.withIndex()) {
                                            objects[value] = null
                                        }
                                        params["objects"] = objects
                                        // The OBJECTS_SUBSCRIBE id lets the reply on the WebSocket
                                        // channel be matched to this request.
                                        val jsonRpcRequest = JsonRpcRequest().apply {
                                            method = "printer.objects.subscribe"
                                            namedParams = params
                                            setId(WebRtcUtils.IdConstant.OBJECTS_SUBSCRIBE)
                                        }
                                        // 延迟 1 秒后，仅在 WebSocket 通道已打开时发送订阅请求
                                        uiScope.launch(Dispatchers.IO) {
                                            // Waits one second before sending. If the WebSocket
                                            // channel is still not OPEN after that, the request is
                                            // dropped with no retry.
                                            delay(1000)
                                            try {
                                                if (wsDataChannel?.state() == DataChannel.State.OPEN) {
                                                    // Sent as UTF-8 bytes in a buffer flagged binary.
                                                    val requestData = jsonRpcRequest.toString().toByteArray(Charsets.UTF_8)
                                                    wsDataChannel?.send(DataChannel.Buffer(ByteBuffer.wrap(requestData), true))
                                                    LogUtils.logGGQ("WebRTC 发送 Ws request: $jsonRpcRequest")
                                                }
                                            } catch (e: Exception) {
                                                // A send failure is only logged, and nothing else
                                                // reacts to it.
                                                LogUtils.logGGQ("WebRTC Error sending Ws request: ${e.message}")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.WEBCAMS_LIST->{
                            LogUtils.logGGQ("远程摄像头详情 ==ID==>${id}-${jsonString}")
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                val webcams = result.getJSONArray("webcams")
                                if (!webcams.isNullOrEmpty()) {
                                    // Only the first webcam in the list is used. It is
                                    // round-tripped through Gson so that the map entry becomes a
                                    // Webcam object.
                                    val webCamData = Gson().fromJson(Gson().toJson(webcams[0]),Webcam::class.java)
                                    webCamData?.let {
                                        viewModel.getWebcamData().postValue(it)
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.CHANGE_PASSWORD->{
                            LogUtils.logGGQ("远程修改密码结果 ==ID==>${id}-${jsonString}")
                            // Event 4113 carries the whole reply text, so its receiver does its
                            // own parsing.
                            EventBusUtils.sendEvent(Event(4113, jsonString))
                        }
                        WebRtcUtils.IdConstant.EMERGENCY_STOP->{
                            LogUtils.logGGQ("返回数据紧急停止 ==ID==>${id}-${jsonString}")
                            // The result is read as a string. A null result does nothing, and "ok"
                            // leaves any dialog open. Any other value dismisses the dialog and
                            // shows the full reply as an error.
                            val result = jsonObject.getJSONObject("body")?.getString("result")
                            result?.let {
                                if("ok" != it) {
                                    uiScope.launch(Dispatchers.Main) {
                                        viewModel.getDefUI().onDismissDialog()
                                        showSneakerError(jsonString)
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.FIRMWARE_RESTART->{
                            // The dialog is dismissed whatever the reply says, before the result
                            // is read.
                            uiScope.launch(Dispatchers.Main) {
                                viewModel.getDefUI().onDismissDialog()
                            }
                            val result = jsonObject.getJSONObject("body")?.getString("result")
                            val flag = result?.let {
                                "ok" == it
                            } ?: false
                        }
                        WebRtcUtils.IdConstant.DEVICE_POWER->{
                            LogUtils.logGGQ("打印机电源状态====>$jsonString")
                            // Waits 15 seconds off the main thread, then switches to Main and
                            // calls showPowerStandby once.
                            uiScope.launch(Dispatchers.IO) {
                                while(true) {
                                    delay(15000)
                                    withContext(Dispatchers.Main) {
                                        showPowerStandby()
                                    }
                                    break
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.MACHINE_DEVICES->{
                            //电源设备状态
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                // Only the first device is used. Its fields are copied into a
                                // NotifyPowerChanged, so observers of getPowerChangedData handle
                                // this query reply the same way as a power-change notification.
                                val machineDevices = Gson().fromJson(it.toString(),MachineDevices::class.java)
                                machineDevices?.let{md->
                                    if(md.getDevices().isNotEmpty()){
                                        val device = md.getDevices().first()
                                        val notifyPowerChanged = NotifyPowerChanged()
                                        notifyPowerChanged.setLocked_while_printing(device.isLocked_while_printing())
                                        notifyPowerChanged.setDevice(device.getDevice())
                                        notifyPowerChanged.setType(device.getType())
                                        notifyPowerChanged.setStatus(device.getStatus())
                                        viewModel.getPowerChangedData().postValue(notifyPowerChanged)
                                    }
                                }

                            }
                        }

                        WebRtcUtils.IdConstant.SERVER_INFO->{
                            LogUtils.logGGQ("SERVER_INFO:${jsonObject}")
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                // A missing klippy_connected counts as false and a missing
                                // klippy_state as "error", so a partial reply reads as
                                // disconnected.
                                val klippyConnected = it.getBoolean("klippy_connected") ?: false
                                val klippyState = it.getString("klippy_state") ?: "error"
                                val serverInfo = ServerInfo();serverInfo.setKlippy_connected(klippyConnected);serverInfo.setKlippy_state(klippyState)
                                viewModel.parasServerData(serverInfo)
                            }
                        }

                        WebRtcUtils.IdConstant.GCODE->{
                            // getInteger gives a nullable value. A missing status therefore
                            // compares unequal to 200 and takes the failure path.
                            val code = jsonObject.getInteger("status")
                            if (code != HttpURLConnection.HTTP_OK) {
                                LogUtils.logGGQ("GCODE 失败"+jsonString)
                                val body = jsonObject.getJSONObject("body")
                                val error = body?.getJSONObject("error")
                                // A failure is reported only when body.error exists. A successful
                                // gcode reply posts nothing from here.
                                error?.let { err->
                                    val msg = err.getString("message")
                                    // The same PenComsResult type used for the pen commands
                                    // carries the failure to getSendGcodeResult, and the message
                                    // is also shown as a toast.
                                    val pcr = PenComsResult()
                                    pcr.setResult(false)
                                    pcr.setMessage(msg)
                                    viewModel.getSendGcodeResult().postValue(pcr)
                                    viewModel.getDefUI().onToast(msg)
                                }
                            }
                        }

                        WebRtcUtils.IdConstant.GCODE_STORE->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                // Gson maps the re-serialized result onto GcodeStore, and a null
                                // mapping posts nothing.
                                val gcodeStore = Gson().fromJson(result.toJSONString(), GcodeStore::class.java)
                                gcodeStore?.let{
                                    viewModel.getGcodeStoreData().postValue(gcodeStore)
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.FILE_METADATA->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let {
                                // The directory part for the thumbnail path gets a trailing slash
                                // only when it is non-empty. A reply without "filename"
                                // contributes an empty string.
                                val filenames = if (it.containsKey("filename")) {
                                    val path = ConvertUtils.getGcodeThumbnailPath(it.getString("filename"))
                                    if (path.isNotEmpty()) {
                                        "$path/"
                                    } else {
                                        path
                                    }
                                } else {
                                    ""
                                }
                                // print_start_time is appended to the URL as "?=<value>", so the
                                // same thumbnail path yields a different URL for each print start.
                                // A missing value leaves "?=" with nothing after it.
                                val suffix = if (it.containsKey("print_start_time")) it.getString("print_start_time") else ""
                                if (it.containsKey("thumbnails")) {
                                    val thumbnails = it.getJSONArray("thumbnails")
                                    if (!thumbnails.isNullOrEmpty()) {
                                        // The last thumbnail entry is used. With three thumbnails,
                                        // that is index 2.
                                        val relativePath = thumbnails.getJSONObject(thumbnails.size - 1)
                                            .getString("relative_path")
                                        if (UIUtils.isNotEmpty(relativePath)) {
                                            val url =
                                                item?.httpUrl + "/server/files/gcodes/" + filenames + relativePath + "?=$suffix"
                                            viewModel.getFileMetadata().postValue(url)
                                            LogUtils.logGGQ("返回文件媒体图标：${url}")
                                        }
                                    }
                                }
                                if (it.containsKey("gcode_start_byte") && it.containsKey("gcode_end_byte")) {
                                    // Both values are read as strings and parsed to Int. Text such
                                    // as "12.0", or a number beyond the Int range, becomes null,
                                    // and then no GcodeByte is posted.
                                    val gcodeStartByte = it.getString("gcode_start_byte")?.toIntOrNull()
                                    val gcodeEndByte = it.getString("gcode_end_byte")?.toIntOrNull()
                                    if (gcodeStartByte != null && gcodeEndByte != null) {
                                        val gByte = GcodeByte(gcodeStartByte,gcodeEndByte)
                                        viewModel.getGcodeByteData().postValue(gByte)
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PEN_T0->{
                            // The result starts as false. It becomes true only on "ok"; any other
                            // string adds the failure message, and a missing result posts false
                            // with no message.
                            val pcr = PenComsResult()
                            pcr.setName("T0")
                            pcr.setResult(false)
                            val result = jsonObject.getJSONObject("body")?.getString("result")
                            result?.let {
                                if("ok" == result) {
                                    pcr.setResult(true)
                                }else {
                                    pcr.setMessage("操作失败")
                                }
                            }
                            viewModel.getPenComsResultData().postValue(pcr)
                        }
                        WebRtcUtils.IdConstant.PEN_T1->{
                            // Same handling as T0, with the name "T1" so that observers can tell
                            // the two extruders apart.
                            val pcr = PenComsResult()
                            pcr.setName("T1")
                            pcr.setResult(false)
                            val result = jsonObject.getJSONObject("body")?.getString("result")
                            result?.let {
                                if("ok" == result) {
                                    pcr.setResult(true)
                                }else {
                                    pcr.setMessage("操作失败")
                                }
                            }
                            viewModel.getPenComsResultData().postValue(pcr)
                        }
                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_LIST2->{
                            val objects = jsonObject.getJSONObject("body")?.getJSONObject("result")?.getJSONArray("objects")
                            // A missing body, result or objects array posts null, so observers of
                            // getObjectsData must accept null.
                            viewModel.getObjectsData().postValue(objects)
                        }
                        WebRtcUtils.IdConstant.PRINTER_FILAMENT_EXTRUDER->{
                            val result = jsonObject.getJSONObject("body")?.getJSONObject("result")
                            result?.let{
                                if(result.containsKey("status")){
                                    val status = result.getJSONObject("status")
                                    status?.let{
                                        //挤出机检测
                                        if(status.containsKey("filament_switch_sensor extruder")){
                                            val extruder = status.getJSONObject("filament_switch_sensor extruder")
                                            extruder?.let{
                                                if(extruder.containsKey("enabled")){
                                                    val open = extruder.getBoolean("enabled")
                                                    EventBusUtils.sendEvent(Event(4098, open!!))
                                                }
                                            }
                                        }
                                        //挤出机1检测
                                        if(status.containsKey("filament_switch_sensor extruder1")){
                                            val extruder1 = status.getJSONObject("filament_switch_sensor extruder1")
                                            extruder1?.let{
                                                if(extruder1.containsKey("enabled")){
                                                    val open = extruder1.getBoolean("enabled")
                                                    EventBusUtils.sendEvent(Event(4099, open!!))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PRINT_START->{
                            LogUtils.logGGQ("返回数据打印文件====>${jsonString}")
                            // Always sends event 4102 with one of three texts: the result string;
                            // "code message" built from body.error, such as "400 File not found";
                            // or "status body" taken from the body when it has neither key.
                            val result = jsonObject.getJSONObject("body")
                            result?.let{
                                if(it.containsKey("result")){
                                    val result = it.getString("result")
                                    EventBusUtils.sendEvent(Event(4102, result))
                                }else if(it.containsKey("error")){
                                    val error = it.getJSONObject("error")
                                    error?.let{
                                        val code = error.getString("code")
                                        val message = error.getString("message")
                                        val postMsg = "$code $message"
                                        EventBusUtils.sendEvent(Event(4102, postMsg))
                                    }
                                }else {
                                    val status = it.getString("status")
                                    val body = it.getString("body")
                                    val postMsg = "$status $body"
                                    EventBusUtils.sendEvent(Event(4102, postMsg))
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.SERVER_FILES->{
                            LogUtils.logGGQ("返回数据文件====>${jsonString}")
                            try{
                                // A reply with a body is forwarded whole as event 4101. One
                                // without a body is treated as file-transfer content for
                                // fileProcessor.
                                if(jsonObject.containsKey("body")) {
                                    EventBusUtils.sendEvent(Event(4101, jsonString))
                                }else{
                                    fileProcessor.processMessage(jsonString)
                                }
                            }catch (e:Exception){
                                LogUtils.logGGQ("返回数据异常 ==Gcode宏指令==ID==>${id}")
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_GCODE_SCRIPT->{
                            val gcodeResult = GcodeResult()
                            // The result is "ok" or not. When result is missing, setResult is
                            // never called and the GcodeResult is posted in its default state.
                            val result = jsonObject.getJSONObject("body")?.getString("result")
                            result?.let{
                                gcodeResult.setResult(it=="ok")
                            }
                            viewModel.getSendConsoleData().postValue(gcodeResult)
                        }
                        // Config-file replies skip any parsing here and go straight to
                        // fileProcessor.
                        WebRtcUtils.IdConstant.PRINTER_QUERY_CONFIGFILE->{
                            try{
                                fileProcessor.processMessage(jsonString)
                            }catch (e:Exception){
                                LogUtils.logGGQ("返回数据异常 ==Gcode宏指令==ID==>${id}")
                            }
                        }
                        // Object-query replies also go straight to fileProcessor, and its failures
                        // are only logged.
                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_QUERY->{
                            try{
                                fileProcessor.processMessage(jsonString)
                            }catch (e:Exception){
                                LogUtils.logGGQ("返回数据异常 ==ID==>${id}")
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_PRINT_CANCEL->{
                            LogUtils.logGGQ("打印停止:"+jsonString)
                            val body = jsonObject.getJSONObject("body")
                            body?.let{
                                // Cancel, resume and pause all post to getActionResult, and the
                                // action field tells observers which command the result belongs
                                // to. Only cancel shows the whole body as a toast when result is
                                // missing.
                                val result = it.getString("result")
                                result?.let {
                                    val gcodeResult = GcodeResult()
                                    gcodeResult.action = SendAction.cancel
                                    gcodeResult.setResult("ok"==it)
                                    viewModel.getActionResult().postValue(gcodeResult)
                                }?:let{
                                    viewModel.getDefUI().onToast(body.toString())
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_PRINT_RESUME->{
                            LogUtils.logGGQ("打印暂停")
                            val body = jsonObject.getJSONObject("body")
                            body?.let{
                                // Without a result string the resume reply posts nothing.
                                val result = it.getString("result")
                                result?.let {
                                    val gcodeResult = GcodeResult()
                                    gcodeResult.action = SendAction.resume
                                    gcodeResult.setResult("ok"==it)
                                    viewModel.getActionResult().postValue(gcodeResult)
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_PRINT_PAUSE->{
                            val body = jsonObject.getJSONObject("body")
                            body?.let{
                                // Without a result string the pause reply posts nothing and shows
                                // no toast.
                                val result = it.getString("result")
                                result?.let {
                                    val gcodeResult = GcodeResult()
                                    gcodeResult.action = SendAction.pause
                                    gcodeResult.setResult("ok"==it)
                                    viewModel.getActionResult().postValue(gcodeResult)
                                }
                            }
                        }
                        WebRtcUtils.IdConstant.PRINTER_OBJECTS_QUERY_SPEED->{
                            LogUtils.logGGQ("速度设置====>"+jsonString)
                            // Event 4104 carries the raw speed-query reply for its receiver to
                            // parse.
                            EventBusUtils.sendEvent(Event(4104, jsonString))
                        }

                        else->{
                            // Ids without a branch are only logged.
                            LogUtils.logGGQ("==========>>>$id")
                        }
                    }
                }else if(jsonObject.containsKey("fileId")){
                    // An acknowledgement is forwarded as event 4103 only when its fileId equals
                    // WebRTCFileUploader.uploadId; any other fileId is only logged.
                    val fileId = jsonObject.getString("fileId")
                    LogUtils.logGGQ("返回数据 ==HTTP=fileId=>${fileId}")
                    if(WebRTCFileUploader.uploadId != fileId){
                        LogUtils.logGGQ("返回数据 ==HTTP=文件=>${fileId}")
                    }else{
                        //上传文件返回的ID
                        EventBusUtils.sendEvent(Event(4103, jsonString))
                    }
                }else{
                    LogUtils.logGGQ("返回数据 ==其他==")
                    // A reply with neither id nor fileId counts only when body.error.code is 503,
                    // which shows the power-standby screen. Any other code, or no error at all, is
                    // just logged.
                    val body = jsonObject.getJSONObject("body")
                    val err = body?.getJSONObject("error")
                    val code = err?.getInteger("code")
                    if(code != null && code == 503){
                        showPowerStandby()
                    }else{
                        LogUtils.logGGQ("返回数据 ==HTTP==code=>${code}")
                    }
                }
            }
        } catch (e: Exception) {
            // Catches malformed JSON and failures inside the synchronous part of any branch, such
            // as a failed Gson mapping. Each one is only logged, and the message is dropped.
            LogUtils.logGGQ("返回数据 ==HTTP==error>${e}")
        }
    }
}
