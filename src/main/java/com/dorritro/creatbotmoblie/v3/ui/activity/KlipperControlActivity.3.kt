/*
 * Drives a printer control screen: it reads a device description from the launching intent,
 * decides between a local and a remote connection, subscribes to the screen's view-model streams
 * and then starts the first requests. Each observer turns one stream (server info, printer state,
 * heater readings, fan, progress, power, webcam, thumbnails) into view updates and short sneaker
 * messages. The activity keeps shared state in item, whose printState and klipperState the
 * observers overwrite, and in isRemote, which picks the video view. Observers are attached before
 * any request is sent, and every view access goes through the nullable binding.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControlBinding
import com.dorritro.creatbotmoblie.util.v2.MyUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.SendAction
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.bzcoder.easyglide.EasyGlide
import org.webrtc.PeerConnection

/**
 * 控制
 */
class KlipperControlActivity : BaseActivity(), WebSocketListener {

    /**
     * Main-thread scope with its own Job; observers use it to run loadServerInfo,
     * updatePowerChanged and showWebcam as coroutines instead of calling them directly.
     */
    val uiScope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * Device parsed from the intent; stays null if the extra is missing or unparsable, in which
     * case the screen finishes.
     */
    var item: DeviceItem? = null
    /**
     * Nullable, so every view update below is written as binding?.… and does nothing while it is
     * null.
     */
    var binding: ActivityKlipperControlBinding? = null
    /**
     * Activity-level connection flag, false by default; only set to true for devices that are not
     * locally online and whose own isRemote is true.
     */
    var isRemote = false

    override fun initData(savedInstanceState: Bundle?) {

        // All observers are bound to this activity as lifecycle owner, so they only deliver while
        // it is active.
        getViewModel().apply {
            defUI.showDialog.observe(this@KlipperControlActivity) {
                showLoading()
            }
            defUI.dismissDialog.observe(this@KlipperControlActivity) {
                dismissLoading()
            }
            defUI.toastEvent.observe(this@KlipperControlActivity) {
                showToast(it)
            }

            // The launch on Dispatchers.Main is posted, not run inline, so setServerInfoUI below
            // runs before loadServerInfo starts.
            serverInfoData.observe(this@KlipperControlActivity) {
                uiScope.launch(Dispatchers.Main){
                    loadServerInfo(this@KlipperControlActivity)
                }
                if (it != null) {
                    setServerInfoUI(it)
                }
            }
            // Only logs ICE gathering progress for the WebRTC connection; no UI changes.
            onIceGatheringChangeState.observe(this@KlipperControlActivity) {
                if (it != null) {
                    LogUtils.logGGQ("===远程WebRTC==ICE搜集=>>>:" + it?.name)
                    if (it == PeerConnection.IceGatheringState.COMPLETE) {
                        LogUtils.logGGQ("===远程WebRTC==ICE搜集完成=>>>:" + it?.name)
                    }
                }
            }

            sendGcodeResult.observe(this@KlipperControlActivity) {
                if (!TextUtils.isEmpty(it.message)) {
                    // Matches exactly the two spellings "Unauthorized" and "unauthorized"; any
                    // other non-empty message, including other capitalisations, is shown as a
                    // warning instead.
                    if (TextUtils.equals(
                            "Unauthorized",
                            it.message
                        ) || TextUtils.equals("unauthorized", it.message)
                    ) {
                        MyUtils.showAccountInvalid(this@KlipperControlActivity)
                    } else {
                        showSneakerWarn(it.message)
                    }
                }
            }
            // Records the reported state on the device and shows state_message as an error for any
            // state other than exactly "ready"; a null state is ignored.
            printerInfo.observe(this@KlipperControlActivity) {
                if (it.state != null) {
                    item?.klipperState = it.state
                    LogUtils.logGGQ("状态=printerInfo=》" + it.state)
                    if (!TextUtils.equals(it.state, "ready")) {
                        showSneakerError(it.state_message)
                    }
                }
            }

            // Receives both direct posts and the printStats value re-posted by the printerObjects
            // observer, so the paused, cancelled and complete messages follow each objects update.
            printStats.observe(this@KlipperControlActivity) {
                if (it.filename != null) {
                    binding?.tvFileName?.text = String.format("%s", it.filename)
                }
                LogUtils.logGGQ("状态=printStats=》" + (it?.state))
                // String?.equals is null-safe: a null stats object or state matches none of the
                // branches and only the filename/log steps take effect.
                if (it?.state.equals("paused")) {
                    showSneakerInfo(getResString(R.string.print_state_paused))//暂停
                } else if (it?.state.equals("cancelled")) {
                    showSneakerInfo(getResString(R.string.print_state_cancelled))//取消
                } else if (it?.state.equals("complete")) {
                    // With a filename the message is prefixed with the name in 【】 brackets, e.g.
                    // 【part.gcode】 followed by the complete text.
                    if (UIUtils.isNotEmpty(it?.filename)) {
                        showSneakerInfo("【${it.filename}】" + getResString(R.string.print_state_complete))//完成
                    } else {
                        showSneakerInfo(getResString(R.string.print_state_complete))//完成
                    }
                } else if (it?.state.equals("standby")) {
                    LogUtils.logGGQ("待机状态：" + it)
                    item?.apply {
                        // Inside item?.apply this isRemote is the DeviceItem's own flag, not the
                        // activity field, so it decides whether the remote renderer or the web
                        // view is made visible in standby.
                        if (isRemote) {
                            binding?.apply { svrRemoteRenderer?.toVisible() }
                        } else {
                            binding?.apply { webView?.toVisible() }
                        }
                    }

                }
            }

            // Power changes are handed to updatePowerChanged inside a posted main-thread coroutine
            // rather than handled here.
            powerChangedData.observe(this@KlipperControlActivity) {
                LogUtils.logGGQ("电源状态：" + (it.status))
                uiScope.launch(Dispatchers.Main){
                    updatePowerChanged(it,this@KlipperControlActivity)
                }
            }

            // Only successful results change anything; the button swaps between pause and continue
            // and item.printState is set locally so it matches without waiting for the next status
            // report.
            actionResult.observe(this@KlipperControlActivity) {
                if (it.action == SendAction.pause) {//暂停操作
                    if (it.result) {
                        binding?.apply {
                            pauseImage.setImageResource(R.drawable.control_continue)
                            pauseText.setText(R.string.continue_text)
                        }
                        item?.printState = "paused"
                    }
                } else if (it.action == SendAction.resume) {//恢复操作
                    if (it.result) {
                        binding?.apply {
                            pauseImage.setImageResource(R.drawable.control_pause)
                            pauseText.setText(R.string.pause)
                        }
                        item?.printState = "printing"
                    }
                } else if (it.action == SendAction.cancel) {
                    // A successful cancel switches the screen from the printing layout back to the
                    // idle controls and bed temperature panel.
                    if (it.result) {//取消操作
                        binding?.apply {
                            progressLayout?.toGone()//隐藏进度
                            printInfoLayout?.toGone()//隐藏打印信息
                            btnControl.toVisible()//显示控制
                            hotDiskLayout.toVisible()//显示温盘
                        }
                        item?.printState = "cancelled"

                    }
                }
            }

            // Each heater block is handled independently; any of extruder, extruder1, heater_bed
            // or heater_generic_chamber may be absent in a given update and its views then keep
            // their last values.
            printerObjects.observe(this@KlipperControlActivity) {
                if (it.status != null) {
                    if (it.status?.extruder != null) {
                        binding?.apply {
                            temp1Current.text =
                                UIUtils.getTemperature(it.status?.extruder?.temperature)
                            temp1Target.text = UIUtils.getTemperature(it.status?.extruder?.target)
                            // The target is parsed as a float; null or unparsable gives 0, so e.g.
                            // "210" colours the current reading as active and "0" or "abc" as
                            // normal.
                            if ((it.status?.extruder?.target?.toFloatOrNull() ?: 0f)  > 0f) {
                                temp1Current.setTextColor(getColorTempActive())
                            } else {
                                temp1Current.setTextColor(getColorTempNormal())
                            }
                        }
                        // Only the two extruder temperatures are re-posted to the view model for
                        // other observers; bed and chamber readings are shown here only.
                        if (it.status?.extruder?.temperature != null)
                            getViewModel().pen1TempData.postValue(it.status?.extruder?.temperature)
                    }

                    if (it.status?.extruder1 != null) {
                        binding?.apply {
                            temp2Current.text =
                                UIUtils.getTemperature(it.status?.extruder1?.temperature)
                            temp2Target.text =
                                UIUtils.getTemperature(it.status?.extruder1?.target)
                            if ((it.status?.extruder1?.target?.toFloatOrNull() ?: 0f) > 0f) {
                                temp2Current.setTextColor(getColorTempActive())
                            } else {
                                temp2Current.setTextColor(getColorTempNormal())
                            }
                        }
                        if (it.status?.extruder1?.temperature != null)
                            getViewModel().pen2TempData.postValue(it.status?.extruder1?.temperature)
                    }

                    if (it.status?.heater_bed != null) {
                        binding?.apply {
                            temp3Current.text =
                                UIUtils.getTemperature(it.status?.heater_bed?.temperature)
                            temp3Target.text =
                                UIUtils.getTemperature(it.status?.heater_bed?.target)
                            if ((it.status?.heater_bed?.target?.toFloatOrNull() ?: 0f) > 0f) {
                                temp3Current.setTextColor(getColorTempActive())
                            } else {
                                temp3Current.setTextColor(getColorTempNormal())
                            }
                        }
                    }
                    if (it.status?.heater_generic_chamber != null) {
                        binding?.apply {
                            temp4Current.text =
                                UIUtils.getTemperature(it.status?.heater_generic_chamber?.temperature)
                            temp4Target.text =
                                UIUtils.getTemperature(it.status?.heater_generic_chamber?.target)
                            if ((it.status?.heater_generic_chamber?.target?.toFloatOrNull()
                                    ?: 0f) > 0f
                            ) {
                                temp4Current.setTextColor(getColorTempActive())
                            } else {
                                temp4Current.setTextColor(getColorTempNormal())
                            }
                        }
                    }

                    // The single extrude factor percentage is written to both nozzle output
                    // labels.
                    if (it.status?.gcode_move != null) {
                        binding?.apply {
                            var of = UIUtils.getExtrudeFactorPercentage(
                                it.status?.gcode_move?.extrude_factor
                            )
                            tvNozzle1Out.text = of
                            tvNozzle2Out.text = of
                            var ps = UIUtils.getPrintSpeed(it.status?.gcode_move?.speed_factor)
                            tvPrintSpeed.text = ps
                        }
                    }
                    if (it.status?.fan != null) {
                        // The formatted fan speed gets a "%" suffix here; the raw fan object is
                        // also re-posted to fanData.
                        var mx = UIUtils.getFanSpeed(it.status?.fan?.speed)
                        binding?.tvCooldownSpeed?.text = mx + "%"
                        getViewModel().fanData.postValue(it.status?.fan)//风扇
                    }
                    // The air filter fan is not shown here, only forwarded to genericFanData.
                    if (it.status?.fanGenericAirFilterFan != null) {
                        getViewModel().genericFanData.postValue(it.status?.fanGenericAirFilterFan)//风扇
                    }
                    // The print state drives the layout: printing and paused keep the progress
                    // view via updatePrintingUI, while cancelled, complete, standby and error
                    // return to the controls via updateControlUI.
                    if (it.status?.printStats != null) {
                        item?.printState = it.status?.printStats?.state
                        LogUtils.logGGQ("klipper状态==>》" + item?.klipperState)
                        LogUtils.logGGQ("打印机状态==>》" + (it.status?.printStats?.state))
                        // The pause button is reset on every printing or paused report, so it
                        // reflects the printer even if no actionResult arrived.
                        if (it.status?.printStats?.state.equals("printing")) {//打印中
                            updatePrintingUI(it.status)
                            binding?.apply { pauseImage.setImageResource(R.drawable.control_pause) }
                            binding?.apply { pauseText.setText(R.string.pause) }
                        } else if (it.status?.printStats?.state.equals("paused")) {//暂停中
                            updatePrintingUI(it.status)
                            binding?.apply { pauseImage.setImageResource(R.drawable.control_continue) }
                            binding?.apply { pauseText.setText(R.string.continue_text) }
                        } else if (it.status?.printStats?.state.equals("cancelled")) {//取消
                            updateControlUI(it.status)
                        } else if (it.status?.printStats?.state.equals("complete")) {//完成
                            updateControlUI(it.status)
                        } else if (it.status?.printStats?.state.equals("standby")) {//待机
                            updateControlUI(it.status)
                        } else if (it.status?.printStats?.state.equals("error")) {//错误
                            updateControlUI(it.status)
                            // Only the error state also surfaces the printer's message.
                            showSneakerError(it.status?.printStats?.message)
                        }
                        // postValue delivers to the printStats observer above on a later
                        // main-thread pass, after this observer has returned.
                        getViewModel().printStats.postValue(it.status?.printStats)
                    }
                }
            }


            // A non-null value replaces the generic file icon with a loaded thumbnail, using the
            // gcode thumbnail drawable while loading or on failure; null changes nothing.
            fileMetadata.observe(this@KlipperControlActivity) {
                it?.let {
                    binding?.apply {
                        ivIcon.toGone()
                        ivThumbnail.toVisible()
                        EasyGlide.loadImage(
                            ivThumbnail,
                            this@KlipperControlActivity,
                            it,
                            R.drawable.ic_gcode_thumbnail
                        )
                    }
                }
            }
            // Webcam settings are passed to showWebcam in a posted main-thread coroutine.
            webcamData.observe(this@KlipperControlActivity) {
                uiScope.launch(Dispatchers.Main){
                    showWebcam(this@KlipperControlActivity, it)
                }
            }

            // Progress is preferably computed from the file position within the gcode byte range,
            // falling back to the reported progress fraction, then to 0.
            virtualSdcardData.observe(this@KlipperControlActivity) {
                if (it != null) {
                    // Both strings are parsed leniently; unparsable values become null and fall
                    // through to the next source.
                    val value: Int? = it.file_position?.toIntOrNull()
                    val progress: Double? = it.progress?.toDoubleOrNull()
                    val gcodeByte = getViewModel().gcodeByteData.value
                    val endByte = gcodeByte?.run { gcode_start_byte }
                    // Example: position 1500, start byte 500, end byte 2500 gives
                    // (1500-500)/(2500-500) = 0.5; a position before the start byte is clamped to
                    // 0.
                    val current = if (gcodeByte != null && value != null) value.minus(gcodeByte.gcode_start_byte)
                        .coerceAtLeast(0).toDouble() / gcodeByte.gcode_end_byte.minus(gcodeByte.gcode_start_byte) else endByte?.toDouble()
                    // Without byte-range data current is null, so e.g. progress "0.37" gives per =
                    // 37.0, shown as "37.00".
                    val per = (current ?: progress ?: 0.0) * 100
                    val proStr = "%.2f".format(per)
                    binding?.printProgressText?.text =
                        getString(com.dorritro.creatbotmoblie.R.string.print_progress, proStr)
                    // The bar takes the truncated integer, so 49.99 shows as 49.
                    val pro = per.toInt()
                    binding?.printProgress?.progress = pro
                    LogUtils.logGGQ("打印进度条：$pro")
                }
            }

            // Only a true value acts; false or null leaves the power view and sneaker as they are.
            devicePowerData.observe(this@KlipperControlActivity) {
                if (it != null && it) {
                    hideSneaker()
                    binding?.apply {
                        power.toGone()
                    }
                    // Shows the video view matching the connection type, then server info is
                    // requested again now that the device has power.
                    if (isRemote) {
                        showSvrView()
                    } else {
                        showWebView()
                    }
                    getServerInfo()
                }
            }

        }

        // The intent extra "model" carries the device as JSON; a missing extra skips parsing and
        // leaves item null.
        intent?.getStringExtra("model")?.apply {
            try {
                item = JSON.parseObject(this, DeviceItem::class.java)
                item?.apply {
                    // A locally online device is always treated as local, whatever its stored
                    // remote flag says.
                    if (isLocalOnline) {//设备在线，且是局域网，直接连接本地
                        // Here this is the DeviceItem, so it is the item's own isRemote that is
                        // cleared; the activity flag keeps its default false.
                        this.isRemote = false
                    } else {
                        // Explicitly qualified to set the activity field from the device's stored
                        // flag.
                        this@KlipperControlActivity.isRemote = item?.isRemote == true
                    }
                    showLoad(null)
                    // Reads the item's flag after the branch above, so locally online devices log
                    // as local.
                    if (item?.isRemote == true) {
                        LogUtils.logGGQ("远程设备")
                    } else {
                        LogUtils.logGGQ("本地设备")
                    }
                }
            } catch (e: Exception) {
                // Parse failures are only printed; item stays null and the screen finishes below.
                e.printStackTrace()
            }
        }


        // onFinishBack does not stop this method, but item is null so the setup block below is
        // skipped.
        if (item == null) onFinishBack()

        item?.apply {
            LogUtils.logGGQ("====getBaseInfo=设备====>>${this}")
            getBaseInfo()
            // Uses the activity-level flag: remote devices first get the remote server and then
            // start the service, local devices query server info directly.
            if (this@KlipperControlActivity.isRemote) {
                serverReadyRemote()//获取远程服务器
                initService()//启动服务
            } else {
                getServerInfo()//获取klipper服务信息
            }

            // The title prefers the device nickname and falls back to its name.
            if (UIUtils.isNotEmpty(item?.nickname)){
                binding?.apply {
                    iTitle.tvTitle.text = item?.nickname.toString()
                }
            }else{
                binding?.apply {
                    iTitle.tvTitle.text = item?.name.toString()
                }
            }

        }

    }

}
