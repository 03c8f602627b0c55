/*
 * Turns a status-update notification into a NotifyStatusUpdate and emits it on the given flow.
 * Along the way it also posts some values directly to view-model LiveData: nozzle temperatures,
 * fan speeds, G-code position and the toolhead extruder. Each printer-object block runs only when
 * its key is present, so fields from missing objects keep their defaults. The notification object
 * is emitted once, after every key has been processed. The function suspends because emit does.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.klipper.data.PrintStats
import com.dorritro.creatbotmoblie.v3.data.GcodeByte
import com.dorritro.creatbotmoblie.v3.data.NotifyStatusUpdate
import com.dorritro.creatbotmoblie.v3.data.PrinterObjects
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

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
                // With known gcode byte bounds, progress is the file position relative to that range
                val currentProgress = (viewModel.gcodeByteData.value as? GcodeByte)?.let { gcodeByte ->
                    position?.let {
                        val currentPosition = position - gcodeByte.gcode_start_byte
                        // Example: with start byte 1000, end byte 5000 and position 3000, the
                        // result is 2000 / 4000 = 0.5. A position before the start byte is clamped
                        // to 0.
                        val progress = maxOf(currentPosition, 0).toDouble() / (gcodeByte.gcode_end_byte - gcodeByte.gcode_start_byte)
                        progress
                    } ?: gcodeByte.gcode_start_byte.toDouble()
                } ?: (progress ?: 0.0)
                notificationObj.progress = currentProgress
            }
        }
        // The object is emitted even when no recognised key was present, and in that case it
        // carries only defaults.
        flowCollector.emit(notificationObj)
    }
}
