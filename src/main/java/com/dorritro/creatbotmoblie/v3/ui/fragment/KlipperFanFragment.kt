/*
 * Controls two printer fans: the part fan, driven by an M106 G-code line, and Air_filter_fan,
 * driven by a SET_FAN_SPEED script. Button and switch handlers read the latest speed from the view
 * model's fanData or genericFanData and pass it, scaled by 255 for M106, to postFanSpeed or
 * postGenericFan. Those methods send a JSON request over the data channel for remote devices, or
 * through the direct call otherwise. initData observes the same LiveData to update the switches
 * and percentage labels, so the buttons always step from the speed the view model last reported.
 */
package com.dorritro.creatbotmoblie.v3.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel

import org.webrtc.DataChannel

class KlipperFanFragment(
    val device: DeviceItem,
    val viewModel: KlipperControlViewModel,
    val httpDataChannel: DataChannel?,
    wsDataChannel: DataChannel?
) : BaseFragment() {

    private var switchFan: SwitchCompat? = null
    private var switchWind: SwitchCompat? = null
    private var tvFanValue: TextView? = null
    private var btnFanSub: ImageButton? = null
    private var btnFanAdd: ImageButton? = null
    private var tvWindValue: TextView? = null
    private var btnWindSub: ImageButton? = null
    private var btnWindAdd: ImageButton? = null

    private var llFanControl: LinearLayout? = null
    private var llWindControl: LinearLayout? = null

    private var isSyncingSwitch = false

    /**
     * Read once per fragment instance; it picks the transport used by both post methods.
     */
    private val isRemote by lazy { device.isRemote() }

    companion object {
        @JvmStatic
        fun getInstance(
            device: DeviceItem,
            viewModel: KlipperControlViewModel,
            httpDataChannel: DataChannel?,
            wsDataChannel: DataChannel?
        ) = KlipperFanFragment(device, viewModel, httpDataChannel, wsDataChannel)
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
            // speed is handled as a fraction from 0 to 1: it is clamped to 1 in the add handler
            // and multiplied by 255 before sending.
            var value = viewModel.fanData.value?.speed ?: 0f
            // The step is 5% of the current value, not of full scale: 0.5 becomes 0.475 and is
            // sent as M106 S121.125, while a speed of 0 stays 0.
            value -= value * 0.05f
            if (value < 0) value = 0f
            postFanSpeed(value * 255)
        }
        btnFanAdd?.setOnClickListener {
            var value = viewModel.fanData.value?.speed ?: 0f
            // The same relative step upward: 0.5 becomes 0.525 and is sent as S133.875. The clamp
            // keeps the request at S255 or below.
            value += value * 0.05f
            if (value > 1f) value = 1f
            postFanSpeed(value * 255)
        }
        switchFan?.setOnCheckedChangeListener { buttonView, isChecked ->
            LogUtils.logGGQ("风扇开关：${isChecked}")
            // Turning the switch on sends full speed (S255) and shows the step controls; turning
            // it off sends S0 and hides them.
            if (isChecked) {
                if (!isSyncingSwitch) postFanSpeed(255f)
                llFanControl?.toVisible()
            } else {
                if (!isSyncingSwitch) postFanSpeed(0f)
                llFanControl?.toGone()
            }

        }
        btnWindSub?.setOnClickListener {
            var value = viewModel.genericFanData.value?.speed ?: 0f
            // This fan steps by a fixed 0.05 of full scale instead: 0.5 becomes 0.45 and is sent
            // as SPEED=0.45.
            value -= 0.05f
            if (value < 0) value = 0f
            postGenericFan(value)
        }
        btnWindAdd?.setOnClickListener {
            var value = viewModel.genericFanData.value?.speed ?: 0f
            // 0.5 becomes 0.55 and is sent as SPEED=0.55. Values above 1 are clamped to 1 before
            // sending.
            value += 0.05f
            if (value > 1f) value = 1f
            postGenericFan(value)
        }
        switchWind?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (!isSyncingSwitch) postGenericFan(255f)
                llWindControl?.toVisible()
            } else {
                if (!isSyncingSwitch) postGenericFan(0f)
                llWindControl?.toGone()
            }
        }

    }

    private fun postGenericFan(perc: Float) {
        val jsonObject = JSONObject()
        // The Float is put into the script as written by Kotlin, so 255f appears as 255.0.
        jsonObject["script"] = "SET_FAN_SPEED  FAN=Air_filter_fan SPEED=${perc}"
        // imei, uuid and ver go with the script to identify the target printer; postFanSpeed
        // builds the same fields.
        jsonObject["imei"] = device.imei
        jsonObject["uuid"] = device.uuid
        jsonObject["ver"] = device.version
        // Remote devices get the request through httpDataChannel, which may be null; local devices
        // go through sendGcodeScript with no channel.
        if (isRemote) {
            viewModel.sendGcodeScriptRemote(device, jsonObject, httpDataChannel)
        } else {
            viewModel.sendGcodeScript(device, jsonObject)
        }
    }

    private fun postFanSpeed(perc: Float) {
        val jsonObject = JSONObject()
        // M106 takes S in the range 0–255, which is why callers multiply the 0–1 speed by 255.
        jsonObject["script"] = "M106 S${perc}"
        jsonObject["imei"] = device.imei
        jsonObject["uuid"] = device.uuid
        jsonObject["ver"] = device.version
        if (isRemote) {
            viewModel.sendGcodeScriptRemote(device, jsonObject, httpDataChannel)
        } else {
            viewModel.sendGcodeScript(device, jsonObject)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // These observers are tied to this fragment's lifecycle, so they stop delivering once it
        // is destroyed.
        viewModel.defUI.showDialog.observe(this) {
            showLoading()
        }
        viewModel.defUI.dismissDialog.observe(this) {
            dismissLoading()
        }
        viewModel.defUI.toastEvent.observe(this) {
            showToast(it)
        }
        viewModel.fanData.observe(this) {
            // Any speed above zero shows the switch as on; the label shows the speed formatted by
            // UIUtils.getFanSpeed with a percent sign.
            val isChecked = it.speed > 0.0
            isSyncingSwitch = true
            switchFan?.isChecked = isChecked
            isSyncingSwitch = false

            tvFanValue?.text = "${UIUtils.getFanSpeed(it.speed)} %"
        }
        viewModel.genericFanData.observe(this) {
            val isChecked = it.speed > 0.0
            isSyncingSwitch = true
            switchWind?.isChecked = isChecked
            isSyncingSwitch = false
            tvWindValue?.text = "${UIUtils.getFanSpeed(it.speed)} %"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_klipper_fan
    }
}
