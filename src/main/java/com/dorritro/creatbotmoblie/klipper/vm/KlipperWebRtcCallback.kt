/*
 * Routes WebRTC channel events and JSON replies from the printer into KlipperViewModel. Lifecycle
 * callbacks forward dialog, init and offer events to viewModel.webRtcCallback. When a channel
 * becomes ready, it triggers the view model's data requests. receiveHttpData parses each reply and
 * picks a branch by its integer "id". Each branch converts the "body" into a data class and posts
 * it to a LiveData on the view model, while file-transfer ids go to a shared
 * DataChannelFileProcessor. receiveWsData hands JSON-RPC messages to the view model's parsMessage
 * and inspects the others for an error code, and both receive methods log and swallow parse
 * exceptions.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.klipper.data.FilamentChamber
import com.dorritro.creatbotmoblie.klipper.data.GcodeFiles
import com.dorritro.creatbotmoblie.klipper.data.GcodeResult
import com.dorritro.creatbotmoblie.klipper.data.MachineDevices
import com.dorritro.creatbotmoblie.klipper.data.ObjectsList
import com.dorritro.creatbotmoblie.klipper.data.PowerChanged
import com.dorritro.creatbotmoblie.klipper.data.PrintStats
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjectsSpeed
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjectsTemps
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.data.ServerGcodeStore
import com.dorritro.creatbotmoblie.klipper.data.ServerInfo
import com.dorritro.creatbotmoblie.klipper.data.WebcamsList
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.data.SendAction
import com.dorritro.creatbotmoblie.v3.utils.DataChannelFileProcessor
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

class KlipperWebRtcCallback(private val viewModel: KlipperViewModel) : WebRrcCallback {
    // 初始化处理器
    private val fileProcessor = DataChannelFileProcessor().apply {
        listener = viewModel.fileCompletionListener()
    }

    /**
     * Only the interface default runs here; nothing is forwarded to the view model.
     */
    override fun onSwitchCandidate() {
        super.onSwitchCandidate()
    }

    /**
     * Unlike onDismissDialog, this does not call the interface default first. With a null
     * webRtcCallback, the safe call makes it a no-op.
     */
    override fun onShowDialog() {
        viewModel.webRtcCallback?.onShowDialog()
    }

    override fun onDismissDialog() {
        super.onDismissDialog()
        viewModel.webRtcCallback?.onDismissDialog()
    }

    override fun initialized(isInit: Boolean, iceServers: IceServers?) {
        viewModel.webRtcCallback?.initialized(isInit, iceServers)
    }

    override fun onOffer(description: String?, iceServers: IceServers?) {
        viewModel.webRtcCallback?.onOffer(description, iceServers)
    }

    /**
     * Order matters to the view model: initData runs first, then the printer object list is
     * requested, then temperatures.
     */
    override fun onHttpChannelReady() {
        super.onHttpChannelReady()
        viewModel.initData()
        viewModel.getPrinterObjectsList()
        viewModel.apply {
            getPrinterTemps()
        }
    }

    override fun cleanupHttpChannel() {
        super.cleanupHttpChannel()
    }

    /**
     * The WebSocket channel only re-requests the object list; it does not repeat initData or the
     * temperature query.
     */
    override fun onWsChannelReady() {
        super.onWsChannelReady()
        viewModel.getPrinterObjectsList()
    }

    override fun cleanupWsChannel() {
        super.cleanupWsChannel()
    }

    override fun receiveHttpData(data: String) {

        LogUtils.logWebRTC("WebTRC 数据 receiveHttpData：$data")

        try {
            val parseObject = JSONObject.parseObject(data)
            // Messages lacking "id" are dropped. An id that is present but unmatched falls through
            // the when with no branch taken.
            if (parseObject != null && parseObject.containsKey("id")) {
                val id = parseObject.getInteger("id")
                when (id) {
                    1003 -> {
                        // The fastjson body is re-serialized to a string so that Gson can map it
                        // onto the data class.
                        val toJson = GsonUtils.toJson(parseObject.getJSONObject("body"))
                        val info = GsonUtils.fromJson(toJson, ServerInfo::class.java)
                        viewModel.serverInfoData.postValue(info)
                    }
                    1001 -> {
                        val body = parseObject.getJSONObject("body")
                        val jsonBody = GsonUtils.toJson(body)
                        val bean = GsonUtils.fromJson(jsonBody, MachineDevices::class.java)
                        // Without device data, the posted state is "Printer" with status
                        // "unknown". If the list has an entry such as device "printer_psu" with
                        // status "on", both fields come from that first entry, and any later
                        // entries are ignored.
                        val power_changed = PowerChanged()
                        power_changed.device = "Printer"
                        val devices = bean?.result?.devices
                        if (devices.isNullOrEmpty()) {
                            power_changed.status = "unknown"
                        } else {
                            val device = devices.first()
                            if (device != null) {
                                power_changed.device = device.device
                                power_changed.status = device.status
                            } else {
                                power_changed.status = "unknown"
                            }
                        }
                        viewModel.powerChanged.postValue(power_changed)
                    }
                    1021 -> {
                        val toJson = GsonUtils.toJson(parseObject.getJSONObject("body"))
                        val webcamsList = GsonUtils.fromJson(toJson, WebcamsList::class.java)
                        // Only the first webcam is posted; an empty or missing list posts nothing.
                        webcamsList?.result?.webcams?.let {
                            if (it.isNotEmpty()) {
                                viewModel.webcamsData.postValue(it.first())
                            }
                        }
                    }
                    1000 -> {
                        val data = parseObject.getJSONObject("body")
                        val jsonStr = GsonUtils.toJson(data)
                        val gcode = GsonUtils.fromJson(jsonStr, ObjectsList::class.java)
                        // The objects list feeds straight into getObjectsQuery. An empty list
                        // stops the chain here.
                        gcode.result?.objects?.let {
                            if (it.isNotEmpty()) {
                                viewModel.apply {
                                    getObjectsQuery(it)
                                }
                            }
                        }
                    }
                    1006 -> {
                        val toJson = GsonUtils.toJson(parseObject.getJSONObject("body"))
                        val fromJson = GsonUtils.fromJson(toJson, PrintStats::class.java)
                        // Only the nested print_stats object is posted; a reply without it leaves
                        // printStatsData unchanged.
                        fromJson?.result?.status?.print_stats?.let { it ->
                            viewModel.printStatsData.postValue(it)
                        }
                    }
                    100001 -> {
                        LogUtils.logWebRTC("WebTRC远程HTTP温度数据：$data")
                        val toJson = GsonUtils.toJson(parseObject.getJSONObject("body"))
                        // The temperature bean is posted even when Gson yields null, unlike the
                        // speed branch, which checks for a status first.
                        val tempsBean = GsonUtils.fromJson(toJson, PrinterObjectsTemps::class.java)
                        viewModel.printerObjectsTempsData.postValue(tempsBean)
                    }
                    1019 -> {
                        val data = parseObject.getJSONObject("body")
                        val jsonStr = GsonUtils.toJson(data)
                        val speedBean = GsonUtils.fromJson(jsonStr, PrinterObjectsSpeed::class.java)
                        speedBean?.result?.status?.apply {
                            viewModel.speedSettingData.postValue(this)
                        }
                    }
                    10131 -> {
                        // The raw message string, not the body, goes to the shared file processor.
                        fileProcessor.processMessage(data)
                    }
                    1013 -> {
                        //耗材腔数据
                        val toJson = GsonUtils.toJson(parseObject.getJSONObject("body"))
                        val bean = GsonUtils.fromJson(toJson, FilamentChamber::class.java)
                        viewModel.filamentChamberData.postValue(bean)
                    }
                    // Matching 1012 here makes that id an explicit no-op.
                    1012 -> {}
                    // Replies 10021, 10022 and 1999 carry nothing the app reads; they only close
                    // the pending dialog on the main thread.
                    10021 -> {
                        viewModel.launchMain {
                            viewModel.defUI.onDismissDialog()
                        }
                    }
                    10022 -> {
                        viewModel.launchMain {
                            viewModel.defUI.onDismissDialog()
                        }
                    }
                    1014 -> {
                        fileProcessor.processMessage(data)
                    }
                    1017 -> {
                        // This id dismisses through jobScope instead of launchMain.
                        viewModel.jobScope({
                            viewModel.defUI.onDismissDialog()
                        })
                    }
                    1016 -> {
                        // The dialog is closed before the result is parsed, so it goes away even
                        // if parsing below throws.
                        viewModel.launchMain {
                            viewModel.defUI.onDismissDialog()
                        }
                        val toJson = GsonUtils.toJson(parseObject.getJSONObject("body"))
                        val bean = GsonUtils.fromJson(toJson, ResultData::class.java)
                        viewModel.printStartData.postValue(bean)
                    }
                    1005 -> {
                        fileProcessor.processMessage(data)
                    }
                    1999 -> {
                        viewModel.launchMain {
                            viewModel.defUI.onDismissDialog()
                        }
                    }
                    90090 -> {
                        val toJson = GsonUtils.toJson(parseObject.getJSONObject("body"))
                        // The body is logged in the first block given to jobScope, and the dialog
                        // is dismissed in the second.
                        viewModel.jobScope({
                            LogUtils.logGGQ(toJson)
                        }, {
                            viewModel.defUI.onDismissDialog()
                        })
                    }
                    1011 -> {
                        val data = parseObject.getJSONObject("body")
                        val jsonStr = GsonUtils.toJson(data)
                        val bean = GsonUtils.fromJson(jsonStr, ServerGcodeStore::class.java)
                        bean?.result?.apply {
                            viewModel.gcodeStoreData.postValue(this)
                        }
                    }
                    1015 -> { // 记录所有文件信息
                        val data = parseObject.getJSONObject("body")
                        val jsonStr = GsonUtils.toJson(data)
                        LogUtils.logGGQ("远程文件数据：$jsonStr")
                        val bean = GsonUtils.fromJson(jsonStr, GcodeFiles::class.java)
                        // A fresh single-entry map is built for each reply, keyed by the view
                        // model's current dirName. Each posting therefore carries only that
                        // directory's listing.
                        val map = linkedMapOf<String, GcodeFiles>()
                        map[viewModel.dirName] = bean
                        viewModel.gcodeFilesData.postValue(map)
                    }
                    // Pause, resume and cancel replies (401, 402, 403) share one shape: dismiss
                    // the dialog, then post a GcodeResult. That result tags the action, turns
                    // bean.result into a boolean via ResultData.isResultOk, and copies any error
                    // message.
                    401 -> {
                        //点击暂停返回结果
                        viewModel.launchMain {
                            viewModel.defUI.onDismissDialog()
                        }
                        val body = parseObject.getJSONObject("body")
                        val jsonBody = GsonUtils.toJson(body)
                        val bean = GsonUtils.fromJson(jsonBody, ResultData::class.java)
                        val gcodeResult = GcodeResult()
                        gcodeResult.action = SendAction.pause
                        gcodeResult.result = ResultData.isResultOk(bean.result)
                        gcodeResult.message = bean.error?.message
                        viewModel.gcodeResultData.postValue(gcodeResult)
                    }
                    402 -> {
                        viewModel.launchMain {
                            viewModel.defUI.onDismissDialog()
                        }
                        val body = parseObject.getJSONObject("body")
                        val jsonBody = GsonUtils.toJson(body)
                        val bean = GsonUtils.fromJson(jsonBody, ResultData::class.java)
                        val gcodeResult = GcodeResult()
                        gcodeResult.action = SendAction.resume
                        gcodeResult.result = ResultData.isResultOk(bean.result)
                        gcodeResult.message = bean.error?.message
                        viewModel.gcodeResultData.postValue(gcodeResult)
                    }
                    403 -> {
                        viewModel.launchMain {
                            viewModel.defUI.onDismissDialog()
                        }
                        val body = parseObject.getJSONObject("body")
                        val jsonBody = GsonUtils.toJson(body)
                        val bean = GsonUtils.fromJson(jsonBody, ResultData::class.java)
                        val gcodeResult = GcodeResult()
                        gcodeResult.action = SendAction.cancel
                        gcodeResult.result = ResultData.isResultOk(bean.result)
                        gcodeResult.message = bean.error?.message
                        viewModel.gcodeResultData.postValue(gcodeResult)
                    }
                    //干燥
                    1030 -> {
                        val body = parseObject.getJSONObject("body")
                        val jsonBody = GsonUtils.toJson(body)
                        val bean = GsonUtils.fromJson(jsonBody, ResultData::class.java)
                        // The three drying replies share dryingData, so the id is copied into type
                        // so that observers can tell them apart.
                        bean.type = 1030
                        viewModel.dryingData.postValue(bean)
                    }
                    1040 -> {
                        val body = parseObject.getJSONObject("body")
                        val jsonBody = GsonUtils.toJson(body)
                        val bean = GsonUtils.fromJson(jsonBody, ResultData::class.java)
                        bean.type = 1040
                        viewModel.dryingData.postValue(bean)
                    }
                    1050 -> {
                        val body = parseObject.getJSONObject("body")
                        val jsonBody = GsonUtils.toJson(body)
                        val bean = GsonUtils.fromJson(jsonBody, ResultData::class.java)
                        bean.type = 1050
                        viewModel.dryingData.postValue(bean)
                    }
                    1020 -> {
                        //重设wifi密码
                        viewModel.chgWifiPwdV2(viewModel.changeNewPwd)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception in parsing or posting ends handling of this message, and only its
            // message text is logged.
            LogUtils.logGGQ("receiveHttpData 解析异常: ${e.message}")
        }
    }

    //WebTRC websocket 接收的数据
    override fun receiveWsData(data: String) {

        try {
            val parseObject = JSONObject.parseObject(data)
            if (parseObject != null) {
                // Messages with a "jsonrpc" key are logged and parsed like the LAN WebSocket's
                // (notify_status_update, klippy state, power), via jobScope.
                val jsonrpc = parseObject.containsKey("jsonrpc")
                if (jsonrpc) {
                    viewModel.jobScope({
                        LogUtils.logWebRTC(data)
                        viewModel.parsMessage(data)
                    })
                } else {
                    // Here the "body" is read as an envelope whose "error" object holds a numeric
                    // code.
                    val error = parseObject.getJSONObject("body")
                    val code = error?.getJSONObject("error")?.getInteger("code")
                    // A 503 code is taken as the printer being powered off. The posted
                    // PowerChanged gets status "off", and its device field is left at whatever
                    // PowerChanged defaults to.
                    if (code == 503) {
                        val power_changed = PowerChanged()
                        power_changed.status = "off"
                        viewModel.powerChanged.postValue(power_changed)
                    } else {
                        // Every other code is only logged, including null when no error object
                        // exists.
                        LogUtils.logGGQ("返回数据 ==HTTP==code=>$code")
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("receiveWsData 解析异常: ${e.message}")
        }
    }

}
