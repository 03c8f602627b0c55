/*
 * Turns Klipper status-update notifications into on-screen printer state for
 * KlipperControlActivity. parasNotifyStatusUpdate builds a flow from the notification with
 * parasNotifyStatusUpdateFlowBlock and conflates it, so only the newest pending update is
 * processed when the UI falls behind. Each update is applied on the main dispatcher. Every field
 * is applied only when it is non-null, so a partial update leaves the other views as they were.
 * Nozzle switch states go out on the event bus rather than being drawn here.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.text.TextUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.conflate

/**
 * Suspends until the flow finishes collecting, so it must be called from a coroutine. device is
 * read only as a fallback when no file name is shown yet.
 */
internal suspend fun parasNotifyStatusUpdate(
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
                    activity.getFileName(item)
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
