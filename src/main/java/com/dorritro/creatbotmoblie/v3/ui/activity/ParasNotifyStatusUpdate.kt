/*
 * Turns Klipper status-update notifications into on-screen printer state for
 * KlipperControlActivity. parasNotifyStatusUpdate turns one notification into a NotifyStatusUpdate
 * and emits it on the given flow, once, after every key has been processed (it suspends because
 * emit does). Along the way it also posts some values directly to view-model LiveData: nozzle
 * temperatures, fan speeds, G-code position and the toolhead extruder. Each printer-object block
 * runs only when its key is present, so fields from missing objects keep their defaults.
 * parasNotifyStatusUpdateJob builds that flow with parasNotifyStatusUpdateFlowBlock and conflates
 * it, so only the newest pending update is processed when the UI falls behind. Each update is
 * applied on the main dispatcher. Every field is applied only when it is non-null, so a partial
 * update leaves the other views as they were. Nozzle switch states go out on the event bus rather
 * than being drawn here.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.text.TextUtils
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.klipper.data.PrintStats
import com.dorritro.creatbotmoblie.v3.data.GcodeByte
import com.dorritro.creatbotmoblie.v3.data.NotifyStatusUpdate
import com.dorritro.creatbotmoblie.v3.data.PrinterObjects
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

internal suspend fun KlipperControlActivity.parasNotifyStatusUpdate(notification: JsonRpcNotification, flowCollector: FlowCollector<NotifyStatusUpdate>) {

    // first() throws when the notification has no positional parameters, and a null parse result
    // skips the emit entirely.
    val jsonString = Gson().toJson(notification.positionalParams.first())
    val jsonObject = JSONObject.parseObject(jsonString)
    jsonObject?.let { json ->
        val notificationObj = NotifyStatusUpdate()
        LogUtils.logGGQ("监听数据："+json)
        if (json.containsKey("extruder")) {
            // Values are read as strings rather than numbers, and they are null when either the
            // object or the field is missing.
            val extruder = json.getJSONObject("extruder")?.getString("temperature")
            LogUtils.logGGQ("温度====》喷头1："+extruder)
            val pressure_advance = json.getJSONObject("extruder")?.getString("pressure_advance")
            val target = json.getJSONObject("extruder")?.getString("target")
            // These assignments run even when the values are null, which overwrites any defaults
            // with null.
            notificationObj.extruder = extruder
            notificationObj.pressureAdvance = pressure_advance
            notificationObj.extruderTarget = target
            // Only a non-null temperature is posted to the live nozzle temperature, while the flow
            // still receives the whole record.
            extruder?.let {
                viewModel.pen1TempData.postValue(extruder)
            }
        }

        if (json.containsKey("extruder1")) {
            val extruder1 = json.getJSONObject("extruder1")?.getString("temperature")
            LogUtils.logGGQ("温度====》喷头2："+extruder1)
            val pressure_advance1 = json.getJSONObject("extruder1")?.getString("pressure_advance")
            val target = json.getJSONObject("extruder1")?.getString("target")
            notificationObj.extruder1 = extruder1
            notificationObj.pressureAdvance1 = pressure_advance1
            notificationObj.extruder1Target = target
            extruder1?.let {
                viewModel.pen2TempData.postValue(extruder1)
            }
        }
        if (json.containsKey("heater_bed")) {
            val heater_bed = json.getJSONObject("heater_bed")?.getString("temperature")
            val target = json.getJSONObject("heater_bed")?.getString("target")
            LogUtils.logGGQ("温度====》热床："+heater_bed)
            notificationObj.heaterBed = heater_bed
            notificationObj.heaterBedTarget = target
        }
        // The key contains a space, so it must match the printer-object name exactly, including
        // the instance suffix.
        if (json.containsKey("heater_generic chamber")) {
            val heater_generic_chamber = json.getJSONObject("heater_generic chamber")?.getString("temperature")
            val target = json.getJSONObject("heater_generic chamber")?.getString("target")
            LogUtils.logGGQ("温度====》热腔："+heater_generic_chamber)
            notificationObj.heaterGenericChamber = heater_generic_chamber
            notificationObj.heaterGenericChamberTarget = target
        }
        if (json.containsKey("filament_switch_sensor extruder")) {
            // getBoolean returns null when the flag is absent, and switchNozzle then becomes null.
            val nozzle = json.getJSONObject("filament_switch_sensor extruder")?.getBoolean("enabled")
            notificationObj.switchNozzle = nozzle
        }
        if (json.containsKey("filament_switch_sensor extruder1")) {
            val heatedPen = json.getJSONObject("filament_switch_sensor extruder1")?.getBoolean("enabled")
            notificationObj.switchNozzle1 = heatedPen
        }
        if (json.containsKey("print_stats")) {
            // A fresh MyPrintStats is built for each update, so any field missing from this update
            // ends up null instead of keeping an earlier value.
            val myPrintStats = PrintStats.MyPrintStats()
            myPrintStats.filename = json.getJSONObject("print_stats")?.getString("filename")
            myPrintStats.state = json.getJSONObject("print_stats")?.getString("state")
            myPrintStats.total_duration = json.getJSONObject("print_stats")?.getString("total_duration")
            myPrintStats.print_duration = json.getJSONObject("print_stats")?.getString("print_duration")
            myPrintStats.message = json.getJSONObject("print_stats")?.getString("message")
            notificationObj.printStats = myPrintStats
        }
        if (json.containsKey("fan")) {
            // A missing speed skips the post, so observers keep the last fan value.
            val fan = json.getJSONObject("fan")?.getFloat("speed")
            fan?.let {
                val fan = PrinterObjects.Fan().apply {
                    this.speed = it.toFloat()
                }
                viewModel.fanData.postValue(fan)
            }
        }
        if (json.containsKey("fan_generic Air_filter_fan")) {
            val aFanGenericAirFilterFan = json.getJSONObject("fan_generic Air_filter_fan")?.getFloat("speed")
            aFanGenericAirFilterFan?.let {
                val genericFanData = PrinterObjects.FanGenericAirFilterFan().apply {
                    this.speed = it.toFloat()
                }
                viewModel.genericFanData.postValue(genericFanData)
            }
        }
        if (json.containsKey("gcode_move")) {
            val gson = json.getJSONObject("gcode_move")?.getJSONArray("position")
            gson?.let { gcode ->
                val gcodeMove = PrinterObjects.GcodeMove()
                gcodeMove.position = arrayListOf()
                // Each array element is stored in its string form, keeping the same order as the
                // array.
                for (obj in gcode) {
                    gcodeMove.position.add(obj.toString())
                }
                viewModel.gcodeMoveData.postValue(gcodeMove)
            }
        }

        if (json.containsKey("toolhead")) {
            val gson = json.getJSONObject("toolhead")
            gson?.let { toolhead ->
                val extruder = toolhead.getString("extruder")
                if (extruder != null) {
                    viewModel.toolheadData.postValue(PrinterObjects.Toolhead().apply {
                        this.extruder = extruder
                    })
                }
                if (toolhead.containsKey("position")) {
                    val position = toolhead.getJSONArray("position")
                    if (position != null) {
                        if (position.isNotEmpty()) {
                            // The third element is Z. For example, [10.0, 20.0, 0.4] yields "0.4",
                            // and if formatDecimal returns null, z is left unchanged.
                            if (position.size >= 3) {
                                val z = position[2].toString()
                                ConvertUtils.formatDecimal(z)?.let {
                                    notificationObj.z = it
                                }
                            }
                        }
                    }
                }
            }
        }
        if (json.containsKey("virtual_sdcard")) {
            json.getJSONObject("virtual_sdcard")?.let { sdcard ->
                val position = sdcard.getString("file_position")?.toIntOrNull()
                val progress = sdcard.getString("progress")?.toDoubleOrNull()
                // With known gcode byte bounds, progress is the file position relative to that range;
                // an update without a file position gives the reported progress, or none (null)
                val currentProgress = (viewModel.gcodeByteData.value as? GcodeByte)?.let { gcodeByte ->
                    position?.let {
                        val currentPosition = position - gcodeByte.gcode_start_byte
                        // Example: with start byte 1000, end byte 5000 and position 3000, the
                        // result is 2000 / 4000 = 0.5. A position before the start byte is clamped
                        // to 0.
                        val progress = maxOf(currentPosition, 0).toDouble() / (gcodeByte.gcode_end_byte - gcodeByte.gcode_start_byte)
                        progress
                    }
                } ?: progress
                notificationObj.progress = currentProgress
            }
        }
        // The object is emitted even when no recognised key was present, and in that case it
        // carries only defaults.
        flowCollector.emit(notificationObj)
    }
}


/**
 * Cold flow that parses one notification and emits the resulting NotifyStatusUpdate.
 */
internal fun parasNotifyStatusUpdateFlowBlock(
    notification: JsonRpcNotification,
    activity: KlipperControlActivity
): Flow<NotifyStatusUpdate> = flow { activity.parasNotifyStatusUpdate(notification, this) }

/**
 * Suspends until the flow finishes collecting, so it must be called from a coroutine. device is
 * read only as a fallback when no file name is shown yet.
 */
internal suspend fun parasNotifyStatusUpdateJob(
    notification: JsonRpcNotification,
    activity: KlipperControlActivity,
    device: DeviceItem?
) {
    val flow = parasNotifyStatusUpdateFlowBlock(notification, activity)
    // conflate drops intermediate values while the collector is busy on the main thread. If three
    // updates arrive during one UI pass, only the last of them is rendered.
    flow.conflate().collect {
        // View changes must run on the main thread. Switching only here leaves the flow's producer
        // on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            // 喷头1温度
            it.extruder?.let { extruder ->
                activity.binding?.temp1Current?.text =
                    UIUtils.getTemperature(extruder)
            }
            // 喷头1目标温度
            it.extruderTarget?.let { extruderTarget ->
                activity.binding?.temp1Target?.text =
                    UIUtils.getTemperature(extruderTarget)
                // A target that is null-parsed or not numeric counts as 0. For example, "210"
                // gives the active colour, while "0" or "abc" gives the normal colour.
                if ((extruderTarget.toFloatOrNull() ?: 0f) > 0) {
                    activity.binding?.temp1Current?.setTextColor(activity.colorTempActive)
                } else {
                    activity.binding?.temp1Current?.setTextColor(activity.colorTempNormal)
                }
                // Only an update to the first nozzle's target hides the sneaker. The other targets
                // leave it showing.
                activity.hideSneaker()
            }
            // 喷头2 温度
            it.extruder1?.let { extruder1 ->
                activity.binding?.temp2Current?.text =
                    UIUtils.getTemperature(extruder1)
            }
            // 喷头2 目标温度
            it.extruder1Target?.let { extruder1Target ->
                activity.binding?.temp2Target?.text =
                    UIUtils.getTemperature(extruder1Target)
                // Same rule as the first nozzle: any target above 0 marks the current reading as
                // active.
                if ((extruder1Target.toFloatOrNull() ?: 0f) > 0) {
                    activity.binding?.temp2Current?.setTextColor(activity.colorTempActive)
                } else {
                    activity.binding?.temp2Current?.setTextColor(activity.colorTempNormal)
                }
            }
            // 喷头切换状态
            it.switchNozzle?.let { switchNozzle ->
                EventBusUtils.sendEvent(Event(4098, switchNozzle))
            }
            // The second nozzle's switch state uses event code 4099 and the first uses 4098, so
            // subscribers can tell the two apart.
            it.switchNozzle1?.let { switchNozzle1 ->
                EventBusUtils.sendEvent(Event(4099, switchNozzle1))
            }
            // The bed's current temperature fills the third temperature slot. Its colour is set
            // only by the target branch below.
            it.heaterBed?.let { heaterBed ->
                activity.binding?.temp3Current?.text =
                    UIUtils.getTemperature(heaterBed)
            }

            // 热床 目标温度
            it.heaterBedTarget?.let { heaterBedTarget ->
                activity.binding?.temp3Target?.text =
                    UIUtils.getTemperature(heaterBedTarget)
                if ((heaterBedTarget.toFloatOrNull() ?: 0f) > 0) {
                    activity.binding?.temp3Current?.setTextColor(activity.colorTempActive)
                } else {
                    activity.binding?.temp3Current?.setTextColor(activity.colorTempNormal)
                }
            }
            // 仓温
            it.heaterGenericChamber?.let { heaterGenericChamber ->
                activity.binding?.temp4Current?.text =
                    UIUtils.getTemperature(heaterGenericChamber)
            }
            // 仓温 目标温度
            it.heaterGenericChamberTarget?.let { heaterGenericChamberTarget ->
                activity.binding?.temp4Target?.text =
                    UIUtils.getTemperature(heaterGenericChamberTarget)
                if ((heaterGenericChamberTarget.toFloatOrNull() ?: 0f) > 0) {
                    activity.binding?.temp4Current?.setTextColor(activity.colorTempActive)
                } else {
                    activity.binding?.temp4Current?.setTextColor(activity.colorTempNormal)
                }
            }
            // z 轴高度
            it.z?.let { z ->
                activity.binding?.printProgressTime?.text = "z:$z"
            }
            // 打印进度
            it.progress?.let { progressValue ->
                val progress = progressValue * 100
                // progress arrives as a fraction. For example, 0.4567 becomes 45.67 and is shown
                // as "45.67". String.format uses the default locale, so the decimal separator may
                // differ.
                val progressHs = String.format("%.2f", progress)
                activity.binding?.printProgressText?.text =
                    activity.getString(R.string.print_progress, progressHs)
                // toInt truncates, so 45.99 draws as 45 and the bar reaches 100 only at a full
                // 1.0.
                val progressInt = progress.toInt()
                activity.binding?.printProgress?.setProgress(progressInt)
                LogUtils.logGGQ("打印进度条：$progressInt")
            }
            // 打印状态
            val i = it.printStats
            // printStats can be partial. A null state leaves the layouts untouched, while filename
            // and duration are still applied.
            if (i != null) {
                i.run {
                    state?.let {
                        // Stores the raw state string on activity.item. This does nothing when
                        // item is null.
                        activity.item?.printState = it
                        LogUtils.logGGQ("打印机状态=》$it")
                        // "printing" and "paused" show the progress layout and hide the controls.
                        // "cancelled" and every other state do the reverse. Only states not listed
                        // here raise a sneaker.
                        when (it) {
                            "printing" -> {
                                activity.binding?.btnControl?.toGone()
                                activity.binding?.hotDiskLayout?.toGone()
                                activity.binding?.progressLayout?.toVisible()
                            }
                            "cancelled" -> {
                                activity.binding?.progressLayout?.toGone()
                                activity.binding?.hotDiskLayout?.toVisible()
                                activity.binding?.btnControl?.toVisible()
                            }
                            "paused" -> {
                                activity.binding?.btnControl?.toGone()
                                activity.binding?.hotDiskLayout?.toGone()
                                activity.binding?.progressLayout?.toVisible()
                            }
                            else -> {
                                activity.binding?.progressLayout?.toGone()
                                activity.binding?.hotDiskLayout?.toVisible()
                                activity.binding?.btnControl?.toVisible()

                                // "error" shows the error style. Any other unlisted state shows
                                // the same message in the info style.
                                if ("error" == it) {
                                    activity.showSneakerError(message)
                                } else {
                                    activity.showSneakerInfo(message)
                                }
                            }
                        }
                    }
                }
                // 设置文件名称
                if (UIUtils.isNotEmpty(i.filename)) {
                    // Each update that carries a non-empty filename sets the name again and
                    // requests the file's metadata again.
                    activity.binding?.tvFileName?.text =
                        i.filename
                    activity.viewModel.getFileMetadata(activity.item, i.filename)
                }
                // This checks the view's text, not i.filename. The device fallback therefore runs
                // only while nothing has been shown, either from this update or from an earlier
                // one.
                if (TextUtils.isEmpty(activity.binding?.tvFileName?.text?.toString())) {
                    val item = device
                    item?.let { activity.getFileName(it) }
                }

                //设置所需时间 PrintTime
                if (UIUtils.isNotEmpty(i.total_duration)) {
                    // This formatter comes from the util package, not the imported v3.utils
                    // UIUtils.
                    val t = com.dorritro.creatbotmoblie.util.UIUtils.getKlipperFormatterTime(i.total_duration)
                    activity.binding?.tvPrintTime?.setText(t)
                }
            }
        }
    }
}
