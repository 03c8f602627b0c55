/*
 * Drives the control screen for a Klipper printer by binding view-model LiveData streams to UI
 * setters, then loading the device passed in the intent and starting the connection. Server-info
 * results decide how the Klipper state is reported. Printer-object snapshots, temperature-only
 * snapshots and aggregated status models each feed the same setters for temperatures, fans, speed,
 * progress and Z height. File metadata supplies both the thumbnail and the byte range used for
 * progress. Remote devices fetch ICE servers and go through WebRTC, while local devices call
 * initData directly and register a fallback reconnect listener.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControl2Binding
import com.dorritro.creatbotmoblie.klipper.data.PowerChanged
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.SendAction
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import me.bzcoder.easyglide.EasyGlide

/**
 * Implements WebRrcCallback so the remote path can hand this activity to
 * viewModel.setWebRtcCallback.
 */
class KlipperPrinterControlActivity : BaseActivity(), WebRrcCallback {

    /**
     * Every UI write goes through binding?., so view updates are skipped while this is null.
     */
    private var binding: ActivityKlipperControl2Binding ?= null


    /**
     * Order matters: observers are attached first, then the device is read from the intent, then
     * the title and base info use getDevice(), and only then is the connection started.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // 清理可能残留的观察者，确保干净的状态
        viewModel.clearObserver(this)

        // 全局加载对话框监听
        viewModel.defUI.showDialog.observe(this) {
            showLoading()
        }

        viewModel.defUI.dismissDialog.observe(this) {
            dismissLoading()
        }

        viewModel.defUI.showIndicatorDialog.observe(this) {
            showIndicatorLoading()
        }

        viewModel.defUI.dismissIndicatorDialog.observe(this) {
            dismissIndicatorLoading()
        }

        viewModel.defUI.toastEvent.observe(this) { msg ->
            showToast(msg)
        }

        // The error payload is not used; both account events only open a dialog, wrapped in
        // runOnUiThread.
        homeModel.accountInvalidEvent.observe(this) { error ->
            runOnUiThread {
                MyUtils.showAccountInvalid(this)
            }
        }

        homeModel.accountLogoutEvent.observe(this) { error ->
            runOnUiThread {
                MyUtils.showGoLogin(this)
            }
        }

        //初始化全局服务
        initService()

        //电源状态
        viewModel.powerChanged.observe(this) {
            // Null emissions are ignored. Only "off" and "on" act; any other status is just
            // logged.
            it?.let {
                if ("off" == it.status) {
                    showPower()
                } else if ("on" == it.status) {
                    // Power coming back triggers a fresh printer-object fetch instead of a full
                    // reinit.
                    viewModel.getPrinterObjectsList()
                }
                LogUtils.logGGQ("电源状态 powerChanged ：${it.status}")
            }
        }

        /**
         * 用户登录后，请求传递超级指令
         */
        viewModel.superLoginData.observe(this) {
            it?.let {
                viewModel.initData()
            }
        }


        /**
         * 打印服务器状态
         */
        viewModel.serverInfoData.observe(this) {
            it?.let {
                val result = it.result

                result?.let { result ->
                    val klippyConnected = result.klippy_connected
                    val klippyState = result.klippy_state

                    LogUtils.logWebRTC("Klipper状态：$klippyConnected=$klippyState")
                    // While Klippy is connected, each known state maps to its own handler; an
                    // unrecognised state does nothing here.
                    if (klippyConnected) {
                        if ("ready" == klippyState) { //就绪
                            stateReady()
                        } else if ("startup" == klippyState) { //启动
                            stateStartup()
                        } else if ("error" == klippyState) { //错误
                            showTipError(getResString(R.string.socket_error))
                        } else if ("shutdown" == klippyState) { //关闭
                            stateShutdown()
                        } else if ("disconnected" == klippyState) { //连接断开
                            showTipError(getResString(R.string.socket_disconnected))
                        } else if ("unauthorized" == klippyState) { //未经授权
                            // Unauthorized shows the raw state string as the tip, not a localized
                            // resource.
                            stateUnauthorized()
                            showTipError(klippyState)
                        } else if ("initializing" == klippyState) {  //初始化
                            stateInitializing()
                        }
                    } else {

                        // When Klippy is not connected, "error" is reported with the disconnected
                        // text, and "disconnected" posts an "off" power event, which the
                        // powerChanged observer above turns into showPower().
                        if ("error" == klippyState) { //错误
                            showTipError(getResString(R.string.socket_disconnected))
                        } else if ("disconnected" == klippyState) { //连接断开
                            viewModel.powerChanged.postValue(PowerChanged().apply {
                                this.status = "off"
                            })
                        }

                        //重置页面数据
                        resetData()
                    }
                }
            }
        }

        /**
         * 打印状态
         */
        viewModel.printStatsData.observe(this) {
            it?.let {

                val state = it.state
                state?.let { state ->
                    LogUtils.logGGQ("打印机状态：$state")

                    // Clears any tip left by the previous state first; only paused, error and
                    // cancelled show a new one.
                    hideTips()
                    when (state) {
                        "standby" -> {
                            showControlUI()
                        }

                        "printing" -> {
                            showPrinterUI(state)
                        }

                        "paused" -> {
                            showPrinterUI(state)
                            showTipError(getTipPrintStats() + getPause())
                        }

                        "complete" -> {
                            showControlUI()
                        }

                        "error" -> {
                            showControlUI()
                            showTipError(getTipPrintStats() + it.message)
                        }

                        "cancelled" -> {
                            showControlUI()
                            showTipError(getTipPrintStats() + getCancel())
                        }

                        else -> {

                        }
                    }

                    // Stored for every non-null state, including ones the when does not match.
                    getDevice().device.printState = state
                }
            }
        }

        /**
         * 视频流配置数据
         */
        viewModel.webcamsData.observe(this) {
            it?.let {
                // Remote devices play video over WebRTC, while LAN devices load it in a WebView.
                if (viewModel.isRemote()) {
                    //远程WebRTC
                    setWebRtcVideo(it)
                } else {
                    //局域网
                    setWebViewVideo(it)
                }
            }
        }

        /**
         * 相关数据
         * extruder-喷头温度
         * heater_bed-热床温度
         */
        viewModel.printerObjectsData.observe(this) {
            it?.let {
                val result = it.result
                result?.let { result1 ->
                    if (result1.status?.extruder != null) {
                        setExtruder(result1.status.extruder.temperature, result1.status.extruder.target)
                    }

                    if (result1.status?.extruder1 != null) {
                        setExtruder1(result1.status.extruder1.temperature, result1.status.extruder1.target)
                    }

                    if (result1.status?.heater_bed != null) {
                        setHeaterBed(result1.status.heater_bed.temperature, result1.status.heater_bed.target)
                    }

                    if (result1.status?.heater_generic_chamber != null) {
                        setHeaterGenericChamber(result1.status.heater_generic_chamber.temperature, result1.status.heater_generic_chamber.target)
                    }

                    // heater_chamber goes to the same chamber setter as heater_generic_chamber.
                    // When both are present, this later call's values are the ones left shown.
                    if (result1.status?.heater_chamber != null) {
                        setHeaterGenericChamber(result1.status.heater_chamber.temperature, result1.status.heater_chamber.target)
                    }

                    if (result1.status?.print_stats != null) {
                        // Reposting print_stats triggers the printStatsData observer, which
                        // switches the control or printing UI asynchronously. setPrintStats is
                        // also called directly for the immediate values.
                        viewModel.printStatsData.postValue(result1.status.print_stats)
                        setPrintStats(result1.status.print_stats)
                    }

                    //速度
                    if (result1.status?.gcode_move != null) {
                        LogUtils.logGGQ("gcode_move===>：${result1.status.gcode_move}")
                        setGcodeMove(result1.status.gcode_move.extrude_factor, result1.status.gcode_move.speed_factor)
                    }

                    //FAN风扇
                    if (result1.status?.fan != null) {
                        setFanSpeed(result1.status.fan.speed)
                    }

                    //FAN滤芯风扇
                    if (result1.status?.fanGenericAirFilterFan != null) {
                        setFanGenericAirSpeed(result1.status.fanGenericAirFilterFan.speed)
                    }

                    //当前文件信息获取
                    if (result1.status?.virtual_sdcard != null) {
                        val printPos = result1.status.virtual_sdcard.file_position?.toIntOrNull()

                        //真实进度
                        val progress = result1.status.virtual_sdcard.progress?.toDoubleOrNull()

                        // Uses the latest file metadata. Before it arrives, startPos and endPos
                        // are null and progress falls back to the raw virtual_sdcard value.
                        val metadata = viewModel.fileMetadataData.value
                        // 获取起始字节位置
                        val startPos = metadata?.result?.gcode_start_byte?.toIntOrNull()
                        // 可选：同时检查结束字节位置
                        val endPos = viewModel.fileMetadataData.value?.result?.gcode_end_byte?.toIntOrNull()

                        //UI+： 真实进度/有效进度
                        val printProgress = if ((startPos != null && endPos != null)
                            && (printPos != null)
                        ) {
                            // 有效打印内容长度 = 打印位置 - 起始位置
                            val effectiveContentLength = maxOf(0, printPos - startPos)
                            // 有效打印总长度 = 结束位置 - 起始位置
                            val effectiveTotalLength = endPos - startPos


                            val effectivePrintProgress = effectiveContentLength.toDouble() / effectiveTotalLength

                            effectivePrintProgress
                        } else if (startPos !== null && endPos != null) {
                            val originalPrintProgress = startPos?.toDouble() ?: 0.0

                            originalPrintProgress
                        } else {
                            // Without a byte range, the reported progress is used, or 0.0 if it
                            // does not parse.
                            progress ?: 0.0
                        }

                        setVirtualSdcard(printProgress)
                    }

                    //当前层信息获取
                    if (result1.status?.toolhead != null) {
                        // Index 2 of the toolhead position is read as the Z value. The size check
                        // keeps shorter arrays from throwing.
                        if (!result1.status.toolhead.position.isNullOrEmpty()) {
                            if (result1.status.toolhead.position!!.size >= 3) {
                                setToolheadZ(result1.status.toolhead.position!![2])
                            }
                        }
                    }
                }
            }
        }

        /**
         * WebRTC远程HTTP返回当前打印机温度数据。
         */
        viewModel.printerObjectsTempsData.observe(this) {
            // Temperature-only snapshot from the remote HTTP path. Each heater is applied only
            // when present, and heater_generic_chamber is not read here.
            it?.let {
                val result = it.result
                result?.let { result ->
                    result.status?.let { status ->
                        //喷头温度状态
                        status.extruder?.let { extruder ->
                            LogUtils.logWebRTC("WebTRC远程HTTP温度数据 extruder ：${extruder.temperature}")
                            setExtruder(extruder.temperature, extruder.target)
                        }

                        status.extruder1?.let { extruder1 ->
                            LogUtils.logWebRTC("WebTRC远程HTTP温度数据 extruder1 ：${extruder1.temperature}")
                            setExtruder1(extruder1.temperature, extruder1.target)
                        }

                        //热床温度状态
                        status.heater_bed?.let { heaterBed ->
                            LogUtils.logWebRTC("WebTRC远程HTTP温度数据 heater_bed ：${heaterBed.temperature}")
                            setHeaterBed(heaterBed.temperature, heaterBed.target)
                        }

                        //舱室温度状态
                        status.heater_chamber?.let { chamber ->
                            LogUtils.logWebRTC("WebTRC远程HTTP温度数据 heater_chamber ：${chamber.temperature}")
                            setHeaterGenericChamber(chamber.temperature, chamber.target)
                        }
                    }
                }
            }
        }

        /**
         * 文件信息
         */
        viewModel.fileMetadataData.observe(this) {
            it?.let {
                val result = it.result

                result?.let { result1 ->
                    val thumbnails = result1.thumbnails
                    thumbnails?.let { thumbnails1 ->
                        if (thumbnails1.isNotEmpty()) {
                            // The last thumbnail in the list is the one displayed.
                            val max = thumbnails1.last()
                            LogUtils.logGGQ("图片：${max}")

                            //拿到图片的路径
                            var path = ConvertUtils.getGcodeThumbnailPath(it.result?.filename)
                            // The trailing slash joins the folder part to relative_path. An empty
                            // folder adds nothing, so root-level files resolve directly under
                            // /server/files/gcodes/.
                            if (path.isNotEmpty()) {
                                path += "/"
                            }

                            // The timestamp query uses print_start_time, so each print start
                            // yields a distinct URL and a thumbnail cached by URL is not reused
                            // across prints.
                            val imgUrl = getDevice().httpUrl + "/server/files/gcodes/" + path + max.relative_path +
                                "?timestamp=${it.result.print_start_time}"

                            // The URL is encoded before loading so that spaces or other special
                            // characters in file paths survive.
                            val encodedUrl = UIUtils.encodeUrl(imgUrl)

                            binding?.apply {
                                // The generic icon is swapped for the thumbnail view, and
                                // ic_gcode_thumbnail is the placeholder while loading.
                                ivIcon.toGone()
                                ivThumbnail.toVisible()

                                // 使用自定义Glide加载照片
                                EasyGlide.loadImage(
                                    ivThumbnail,
                                    this@KlipperPrinterControlActivity,
                                    encodedUrl,
                                    R.drawable.ic_gcode_thumbnail
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * 固件重启结果
         */
        viewModel.firmwareRestartData.observe(this) {
            it?.let {
                val result = it.result

                // A successful firmware restart reruns the full initData sequence.
                if (ResultData.isResultOk(result)) {
                    viewModel.initData()
                }
            }
        }

        /**
         * 执行结果返回
         */
        viewModel.gcodeResultData.observe(this) {
            it?.let {
                // On success, the action decides the UI: cancel returns to controls, while resume
                // and pause refresh the printing UI with that label. On failure, only the message
                // is toasted.
                if (it.result) {
                    if (it.action == SendAction.cancel) {
                        showControlUI()
                    } else if (it.action == SendAction.resume) {
                        showPrinterUI("resume")
                    } else if (it.action == SendAction.pause) {
                        showPrinterUI("pause")
                    }

                    LogUtils.logGGQ("打印执行结果:${it.action.name}")
                } else {
                    showToast(it.message)
                }
            }
        }

        /**
         * Use the model of state status return.
         */
        viewModel.statusUpdateData.observe(this) { statusUpdate ->
            statusUpdate?.let { model ->

                // UI update according to the model.
                setExtruder(model.extruder, model.extruderTarget)
                // The aggregated model pushes every field through the same setters used by the raw
                // snapshots, so both paths produce the same display.
                setExtruder1(model.extruder1, model.extruder1Target)
                setHeaterBed(model.heaterBed, model.heaterBedTarget)
                setHeaterGenericChamber(model.heaterGenericChamber, model.heaterGenericChamberTarget)
                setPrintStats(model.printStats)
                setGcodeMove(model.extrudeFactor, model.speedFactor)
                setFanSpeed(model.fanSpeed)
                setFanGenericAirSpeed(model.fanGenericAirSpeed)
                setVirtualSdcard(model.progress)
                setToolheadZ(model.z)

                setFilamentDetected(model.filamentDetected)
                setFilamentDetected1(model.filamentDetected1)
                setHeaterFilamentChamberTemperature(model.temperature)
                setHeaterFilamentChamberTarget(model.target)

                // The auto-turnoff remaining time is passed together with model.target.
                autoTurnoffSetDuration(model.setDuration)
                autoTurnoffRemainingTime(model.remainingTime, model.target)

                //internal lighting
                setInteriorLighting(model.interiorLighting)
            }
        }

        //修该wifi密码，成功后，需要保存
        viewModel.chgWifiPwdData.observe(this) {
            it?.let {
                // On success, the new password is stored only when it is non-empty. On failure,
                // the verify-password dialog opens.
                if (it.isSuccess) {
                    if (it.newPwd?.isNotEmpty() == true) {
                        viewModel.updateDevicePwd(it.newPwd)
                    }
                } else {
                    //校验密码框
                    showVerifyPwdDialog()
                }
            }
        }


        /**
         * Filament Chamber
         */
        viewModel.filamentChamberData.observe(this) {
            // A null value hides the testing view and stops there.
            if (it == null) {
                setTestingView(false)
                return@observe
            }

            val result = it.result

            result?.status?.let {
                // Logging and applying the chamber data are wrapped together, so a failure in
                // either is only logged and the observer keeps running.
                try {
                    LogUtils.logQ("烘干数据：${GsonUtils.toJson(it)}")
                    setFilamentChamberData(it)
                } catch (e: Exception) {
                    LogUtils.logGGQ("Drying Error:${e.message}")
                }
            }
        }

        /**
         * internal lighting
         */
        viewModel.interiorLightingData.observe(this) {
            // Only true shows the lighting rows; false or null leaves them as they are.
            if (it == true) {
                binding?.apply {
                    llWebLight.toVisible()
                    llSvrLight.toVisible()
                }
            }
        }


        // 设备参数
        val intent = intent
        // The device arrives as a JSON string extra and is parsed into WrapperDevice.
        val wrapperDeviceJson = intent?.getStringExtra(
            "wrapper_device"
        )
        if (UIUtils.isNotEmpty(wrapperDeviceJson)) {
            try {
                val wrapperDevice = GsonUtils.fromJson(
                    wrapperDeviceJson,
                    WrapperDevice::class.java
                )
                // 只在有有效设备且ViewModel没有设备时才设置
                if (wrapperDevice != null && !viewModel.isDeviceInitialized()) {
                    viewModel.setDevice(wrapperDevice)
                }
            } catch (e: Exception) {
                // A parse failure is logged and the view model's device is left unchanged.
                LogUtils.logQ("WrapperDevice Error：${e.message}")
            }
        }

        //打印机名称
        binding?.iTitle?.tvTitle?.text = getDevice().deviceName.toString()

        //初始化基本信息
        getBaseInfo()

        //如果是公网。
        if (viewModel.isRemote()) {
            //请求WebRTC参数
            viewModel.getIceServers {
                LogUtils.logWebRTC("请求IceServers结果：$it")
                viewModel.setWebRtcCallback(this)

                // The shared WebRtcManager is pointed at this device before its channel state is
                // checked.
                WebRtcManager.getInstance.setDevice(getDevice())

                // With no open channel, stale view-model data is cleared, a loading view is shown
                // and a new WebRTC session starts.
                if (!WebRtcManager.getInstance.isChannelOpen()) {
                    //清数据，再init
                    clearViewModelData()

                    //显示页面
                    showLoad(getResString(R.string.control_loading))
                    viewModel.initWebRtc(it)
                } else {
                    LogUtils.logGGQ("WebRTC已初始化，直接使用现有连接")
                    // With an open channel, the connection is reused: initData runs, and print
                    // stats and webcams are requested explicitly.
                    viewModel.initData()
                    viewModel.getPrintStats()
                    viewModel.getWebcamsList()
                }
            }
        } else {
            //触发初始化，进行连接
            viewModel.initData()
            
            // 注册本地模式的降级重连监听
            registerLocalFallback()
        }
    }


}
