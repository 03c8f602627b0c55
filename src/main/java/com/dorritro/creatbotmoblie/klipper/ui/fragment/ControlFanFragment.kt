/*
 * Shows and adjusts two printer fans, a cooling fan and a filter fan, by sending G-code through
 * the shared KlipperViewModel. Observers in initData take fan speed strings from the view model
 * and show them on switches and percentage labels, scaled by each fan's max power. Button and
 * switch listeners read the current speed back from the same view model, work out a new fraction
 * and send it as a script with the device's identifiers. Both max powers start at 1.0. When
 * fanMaxPowerData arrives they are replaced and both displays are redrawn.
 */
package com.dorritro.creatbotmoblie.klipper.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

/**
 * -------------------------------------------------------------
 * Describe 控制风扇界面
 * -------------------------------------------------------------
 * The default view model, the app-wide one its host hands in, lets the system re-create the page.
 */
class ControlFanFragment(val viewModel: KlipperViewModel = AppScope.getAppScopeViewModel(KlipperViewModel::class.java)) : BaseFragment() {

    //切换冷却风扇开关
    private var switchFan: SwitchCompat? = null

    //切换过滤风扇开关
    private var switchWind: SwitchCompat? = null

    //显示冷却风扇
    private var tvFanValue: TextView? = null

    //冷却风扇减少按钮
    private var btnFanSub: ImageButton? = null

    //冷却风扇添加按钮
    private var btnFanAdd: ImageButton? = null

    //显示过滤风扇
    private var tvWindValue: TextView? = null

    //过滤风扇减少按钮
    private var btnWindSub: ImageButton? = null

    //过滤风扇添加按钮
    private var btnWindAdd: ImageButton? = null

    //风扇区域
    private var llFanControl: LinearLayout? = null

    //过滤区域
    private var llWindControl: LinearLayout? = null

    /**
     * Lazy, so viewModel.device is read only when the first command is built.
     */
    private val device: WrapperDevice by lazy { viewModel.device }

    //最大功率
    private var fanMaxPower = 1.0f

    //最大功率
    private var fanGenericMaxPower = 1.0f
    override fun getLayoutId(): Int {
        return R.layout.fragment_control_fan
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        switchFan = view.findViewById(R.id.switch_fan)
        switchWind = view.findViewById(R.id.switch_wind)
        tvFanValue = view.findViewById(R.id.tv_fan_value)
        btnFanSub = view.findViewById(R.id.btn_fan_sub)
        btnFanAdd = view.findViewById(R.id.btn_fan_add)
        tvWindValue = view.findViewById(R.id.tv_wind_value)
        btnWindSub = view.findViewById(R.id.btn_wind_sub)
        btnWindAdd = view.findViewById(R.id.btn_wind_add)
        llFanControl = view.findViewById(R.id.ll_fan_control)
        llWindControl = view.findViewById(R.id.ll_wind_control)

        btnFanSub?.setOnClickListener {
            val fanspeed = getFanSpeed(viewModel.coolFanData.value?.speed,fanMaxPower)
            // The cooling step is relative to the current speed. For example, 0.5 becomes 0.475,
            // and a speed of 0 stays 0.
            var new_fanspeed = (fanspeed - (0.05f * fanspeed))
            if (new_fanspeed < 0f) {
                new_fanspeed = 0f
            }
            // M106 takes an S value from 0 to 255, so the fraction is scaled; 0.475 gives "M106
            // S121.125".
            postFanSpeed(new_fanspeed * 255)
        }
        btnFanAdd?.setOnClickListener {
            val fanspeed = getFanSpeed(viewModel.coolFanData.value?.speed,fanMaxPower)
            // Relative 5% increase capped at 1. For example, 0.5 becomes 0.525, and 0.98 gives
            // 1.029, which is clamped to 1.
            var new_fanspeed = (fanspeed + (0.05f * fanspeed))
            if (new_fanspeed > 1f) {
                new_fanspeed = 1f
            }
            postFanSpeed(new_fanspeed * 255)
        }
        // This only shows or hides the control row. It also fires when setCoolFanData sets
        // isChecked in code, so the row follows the reported speed.
        switchFan?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                llFanControl?.toVisible()
            } else {
                llFanControl?.toGone()
            }
        }
        // Handles user taps. It sends full or zero speed and sets the label right away, before the
        // next speed report comes back through coolFanData.
        switchFan?.setOnClickListener {
            if (switchFan?.isChecked == true) {
                postFanSpeed(255f)
                tvFanValue?.text = "100 %"
            } else {
                postFanSpeed(0f)
                tvFanValue?.text = "0 %"
            }
        }

        /**过滤风扇*/
        btnWindSub?.setOnClickListener {
            val fanspeed = getFanSpeed(viewModel.genericFanData.value?.speed,fanGenericMaxPower)
            // The filter fan uses an absolute step of 0.05. For example, 0.30 becomes 0.25,
            // clamped at 0.
            var new_fanspeed = (fanspeed - (0.05f))
            if (new_fanspeed < 0f) {
                new_fanspeed = 0f
            }
            // SET_FAN_SPEED takes a fraction from 0 to 1, so unlike the cooling fan no 255 scaling
            // is applied.
            postGenericFan(new_fanspeed)
        }
        btnWindAdd?.setOnClickListener {
            val fanspeed = getFanSpeed(viewModel.genericFanData.value?.speed,fanGenericMaxPower)
            var new_fanspeed = (fanspeed + (0.05f))
            if (new_fanspeed > 1f) {
                new_fanspeed = 1f
            }
            postGenericFan(new_fanspeed)
        }
        switchWind?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                llWindControl?.toVisible()
            } else {
                llWindControl?.toGone()
            }
        }
        switchWind?.setOnClickListener {
            if (switchWind?.isChecked == true) {
                postGenericFan(1f)
                tvWindValue?.text = "100 %"
            } else {
                postGenericFan(0f)
                tvWindValue?.text = "0 %"
            }
        }
    }

    /**
     * 获取数据
     */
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
        // Null updates are ignored, so the display keeps the last known value.
        viewModel.coolFanData.observe(this) {
            it?.let { it1 -> setCoolFanData(it1.speed) }
        }
        viewModel.genericFanData.observe(this) {
            it?.let { it1 -> setGenericFanData(it1.speed) }
        }
        // After the divisors change, both fans are redrawn from their last known speeds so the
        // percentages use the new max power.
        viewModel.fanMaxPowerData.observe(this) {
            it?.let {
                this.fanMaxPower = it.fanMaxPower
                LogUtils.logWebRTC("冷却风扇最大电源：${this.fanMaxPower}")
                setCoolFanData(viewModel.coolFanData.value?.speed)

                this.fanGenericMaxPower = it.fanGenericMaxPower
                LogUtils.logWebRTC("过滤风扇最大电源：${this.fanGenericMaxPower}")
                setGenericFanData(viewModel.genericFanData.value?.speed)
            }
        }
    }

    /**
     * perc is the raw S value from 0 to 255, not a fraction. It is sent as a script along with the
     * device's imei, uuid and version.
     */
    private fun postFanSpeed(perc: Float) {
        val jSONObject = JSONObject()
        jSONObject.put("script", "M106 S" + perc)
        jSONObject.put("imei", device.imei)
        jSONObject.put("uuid", device.uuid)
        jSONObject.put("ver", device.version)
        viewModel.sendGcodeCmd(jSONObject)
    }

    /**
     * perc here is a fraction from 0 to 1. It targets the fixed fan name Air_filter_fan.
     */
    private fun postGenericFan(perc: Float) {
        val jSONObject = JSONObject()
        jSONObject.put("script", "SET_FAN_SPEED  FAN=Air_filter_fan SPEED=" + perc)
        jSONObject.put("imei", device.imei)
        jSONObject.put("uuid", device.uuid)
        jSONObject.put("ver", device.version)
        viewModel.sendGcodeCmd(jSONObject)
    }

    /**
     * A null or non-numeric speed counts as 0. A positive value is divided by maxPower, so "0.4"
     * with max 0.8 gives 0.5. Zero or negative values are returned unchanged.
     */
    fun getFanSpeed(speed: String?,maxPower:Float):Float{
        val value = speed?.toFloatOrNull() ?: 0f
        var retValue = 0f
        if (value > 0f){
            retValue = (value / maxPower)
        }else{
            retValue = value
        }
        return retValue
    }

    fun setCoolFanData(speed: String?) {
        val fanspeed = getFanSpeed(speed,fanMaxPower)
        // Setting isChecked fires only the checked-change listener, not the click listener, so
        // showing a report sends no command back.
        switchFan?.isChecked = fanspeed > 0
        tvFanValue?.text = "${UIUtils.getFanSpeed(fanspeed)} %"
        LogUtils.logWebRTC("风扇-冷却风扇结果：$fanspeed=$fanMaxPower")
    }

    fun setGenericFanData(speed: String?) {
        val fanspeed = getFanSpeed(speed,fanGenericMaxPower)
        // Any positive speed checks the switch, which in turn shows llWindControl through its
        // checked-change listener.
        switchWind?.isChecked = fanspeed > 0
        tvWindValue?.text = "${UIUtils.getFanSpeed(fanspeed)} %"
        LogUtils.logWebRTC("风扇-过滤风扇结果：$fanspeed")
    }


    /**
     * Builds the fragment with the given view model passed to its constructor.
     */
    companion object {
        @JvmStatic
        fun getInstance(viewModel: KlipperViewModel): ControlFanFragment {
            return ControlFanFragment(viewModel)
        }
    }

}
