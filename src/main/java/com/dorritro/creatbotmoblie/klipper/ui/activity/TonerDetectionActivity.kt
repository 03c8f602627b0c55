/*
 * Screen for switching the printer's filament sensors on and off for one or two extruders. Tapping
 * a switch sends a SET_FILAMENT_SENSOR G-code script through KlipperViewModel. Sensor state coming
 * back from filamentSwitchData and statusUpdateData then sets the switches' checked states.
 * initData reads the device's base info to decide whether the second nozzle row is shown, then
 * asks for the current sensor state. binding stays null until setContentLayout inflates it, and
 * every view access goes through it with a safe call.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.os.Bundle
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityTonerDetectionBinding
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

class TonerDetectionActivity : BaseActivity() {

    /**
     * The view model is obtained from AppScope rather than created for this activity, and device
     * is read from it lazily on first use in getBaseInfo.
     */
    private val viewModel by lazy {
        AppScope.getAppScopeViewModel(KlipperViewModel::class.java)
    }

    private val device by lazy {
        viewModel.device
    }

    /**
     * Holds a default PrintBaseInfo until getBaseInfo replaces it with the device's info.
     */
    private var baseInfo = PrintBaseInfo()

    private var binding: ActivityTonerDetectionBinding? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.let {
            it.iTitle.tvTitle.text = getResString(R.string.coms_testing)
            it.iTitle.ivBack.setOnClickListener {
                onFinish()
            }
            // The button has already toggled when its click listener runs, so checked is the new
            // state. ENABLE=1 turns the extruder sensor on and 0 turns it off.
            it.switchNozzle1.setOnClickListener {
                val checked = binding?.switchNozzle1?.isChecked ?: false
                LogUtils.logGGQ("点击拉喷头1检测：$checked")
                val obj = JSONObject()
                obj["script"] = "SET_FILAMENT_SENSOR SENSOR=extruder ENABLE=${if (checked) 1 else 0}"
                viewModel.sendGcodeCmd(obj)
            }
            // Works the same as nozzle 1 but targets the sensor named extruder1.
            it.switchNozzle2.setOnClickListener {
                val checked = binding?.switchNozzle2?.isChecked ?: false
                LogUtils.logGGQ("点击拉喷头2检测：$checked")
                val obj = JSONObject()
                obj["script"] =
                    "SET_FILAMENT_SENSOR SENSOR=extruder1 ENABLE=${if (checked) 1 else 0}"
                viewModel.sendGcodeCmd(obj)
            }
        }

    }

    private fun getBaseInfo() {
        val d = device.model
        this.baseInfo = PrintUtils.getBaseInfo(d, device.getDevice())
        getDeviceModel(device.getDevice())
    }


    // Shows the second nozzle's switch only on dual-nozzle devices
    private fun getDeviceModel(device: DeviceItem) {
        val baseInfo = this.baseInfo
        LogUtils.logGGQ("设备型号：$baseInfo")
        // A penCount of 2 shows both rows. Any other value, including 0, leaves only nozzle 1
        // visible.
        if (baseInfo.penCount == 2) {
            binding?.let {
                it.llNozzle1?.toVisible()
            }
            binding?.let {
                it.llNozzle2?.toVisible()
            }
        } else {
            binding?.let {
                it.llNozzle1?.toVisible()
            }
            binding?.let {
                it.llNozzle2?.toGone()
            }
        }
    }

    override fun setContentLayout() {
        binding = ActivityTonerDetectionBinding.inflate(layoutInflater)
        setContentView(binding?.root)
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.defUI.showDialog.observe(this) {
            showLoading()
        }
        viewModel.defUI.dismissDialog.observe(this) {
            dismissLoading()
        }
        viewModel.defUI.toastEvent.observe(this) {
            showToast(it)
        }

        // Each null level is skipped, so a reply without extruder1 leaves switch 2 unchanged.
        viewModel.filamentSwitchData.observe(this) { filamentChamber ->
            filamentChamber?.result?.let { result ->
                result.status?.let { status ->
                    status.extruder?.let {
                        setExtruder(it.enabled)
                    }
                    status.extruder1?.let {
                        setExtruder1(it.enabled)
                    }
                }
            }
        }

        // This feeds the same two switches as filamentSwitchData, so whichever source emits last
        // decides their state.
        viewModel.statusUpdateData.observe(this) {
            it?.let {
                setExtruder(it.switchNozzle)
                setExtruder1(it.switchNozzle1)
            }
        }
        // The observers are registered before getFilamentSwitch is called, so its result reaches
        // them.
        getBaseInfo()
        viewModel.getFilamentSwitch()
    }

    /**
     * A null value leaves the switch as it is. Setting isChecked from code does not fire the click
     * listener, so no command is sent back to the printer.
     */
    private fun setExtruder(enabled: Boolean?) {
        enabled?.let { binding?.switchNozzle1?.isChecked = it }
    }

    private fun setExtruder1(enabled: Boolean?) {
        enabled?.let { binding?.switchNozzle2?.isChecked = it }
    }

    /**
     * Names the same layout that setContentLayout inflates through view binding.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_toner_detection
    }

}
