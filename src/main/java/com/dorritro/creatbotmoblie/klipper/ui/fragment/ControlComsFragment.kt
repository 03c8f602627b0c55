/*
 * Drives the extruder control panel for a Klipper printer: the user picks nozzle 1 or 2, chooses
 * an extrusion amount and a feed rate, and then extrudes or retracts filament. Each tap builds a
 * G-code string, wraps it in a JSON object under the key "script" and passes it to
 * KlipperViewModel.sendGcodeCmd. That call's callback yields either Success, whose JSON body is
 * parsed into ResultData, or Error with a message. The chosen amount lives in speed and the rate
 * in inputLength, and both are read only when a command is sent. setPenUI shows the active nozzle;
 * it runs after a successful tool change and whenever toolheadData reports the current extruder,
 * so the panel follows changes made elsewhere.
 */
package com.dorritro.creatbotmoblie.klipper.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import kotlin.jvm.JvmStatic

/**
 * 喷头控制
 * The default view model, the app-wide one its host hands in, lets the system re-create the page.
 */
class ControlComsFragment(val viewModel: KlipperViewModel = AppScope.getAppScopeViewModel(KlipperViewModel::class.java)) : BaseFragment() {
    /**
     * View references start null and are filled by findViewById in initView; every later use goes
     * through ?. so a view absent from the layout is skipped.
     */
    private var llInfo: LinearLayout? = null
    private var llInput: LinearLayout? = null
    private var llPen: LinearLayout? = null
    private var llPen1: LinearLayout? = null
    private var btnSpeed1: Button? = null
    private var btnSpeed10: Button? = null
    private var btnSpeed25: Button? = null
    private var btnSpeed50: Button? = null
    private var btnAxisR: Button? = null
    private var btnAxisO: Button? = null
    private var btnAxisR1: Button? = null
    private var btnAxisO1: Button? = null
    private var ibtnSpeed: ImageButton? = null
    private var btnCancel: Button? = null
    private var btnConfirm: Button? = null
    private var etInput: EditText? = null
    private var tvValue: TextView? = null
    private var tvScriptTip: TextView? = null
    /**
     * setPenUI stores whatever number it is given here, but only 1 and 2 change the layout.
     */
    private var penNnm //1:喷头1 2:喷头2
            = 0
    /**
     * Extrusion length placed after E in the G1 command; it starts at 5, the value of the first
     * preset button, and each preset button overwrites it.
     */
    private var speed = 5
    /**
     * Feed rate in mm/s, kept as the text the user confirmed; it is shown with a mm/s suffix and
     * multiplied by 60 into the G1 F value, so the default 5.0 gives F300.
     */
    private var inputLength = "5.0"
    /**
     * Both drawables load anew on each use, so every pen row and step button gets its own
     * background instance.
     */
    private val bgNormal: Drawable
        get() = UIUtils.getDrawable(R.drawable.shape_coms_normal)
    private val bgActive: Drawable
        get() = UIUtils.getDrawable(R.drawable.shape_coms_active)
    /**
     * Resolved on first access, which happens in initView, so the view model must already hold a
     * device by then.
     */
    private val device: WrapperDevice by lazy {
        viewModel.device
    }

    override fun getLayoutId() = R.layout.fragment_control_coms

    /**
     * Binds the views, adapts the nozzle layout to the printer model and wires every click
     * handler; no command is sent until a button is tapped.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        llInfo = view.findViewById(R.id.ll_info)
        llInput = view.findViewById(R.id.ll_input)
        llPen = view.findViewById(R.id.ll_pen)
        llPen1 = view.findViewById(R.id.ll_pen1)
        btnSpeed1 = view.findViewById(R.id.btn_speed_1)
        btnSpeed10 = view.findViewById(R.id.btn_speed_10)
        btnSpeed25 = view.findViewById(R.id.btn_speed_25)
        btnSpeed50 = view.findViewById(R.id.btn_speed_50)
        btnAxisR = view.findViewById(R.id.btn_axis_r)
        btnAxisO = view.findViewById(R.id.btn_axis_o)
        btnAxisR1 = view.findViewById(R.id.btn_axis_r1)
        btnAxisO1 = view.findViewById(R.id.btn_axis_o1)
        ibtnSpeed = view.findViewById(R.id.ibtn_speed)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        etInput = view.findViewById(R.id.et_input)
        tvValue = view.findViewById(R.id.tv_value)
        // Shows the default rate before any input has been confirmed.
        tvValue?.text = "${inputLength}mm/s"
        tvScriptTip = view.findViewById(R.id.tv_script_tip)

        //根据打印机型号设置喷头布局
        val printInfo = PrintUtils.getBaseInfo(device.getModel(), device.getDevice())
        // Only a penCount of exactly 2 shows the second nozzle; when no base info is found for the
        // model, its visibility stays as the layout declares.
        printInfo?.let {
            if (it.penCount == 2) {
                llPen1?.toVisible()
            } else {
                llPen1?.toGone()
            }
        }

        // Sends T0 to switch to the first nozzle; the highlight moves only when the reply parses
        // and isResultOk accepts it, otherwise the reply's error message is toasted.
        llPen?.setOnClickListener {
            val jsonObject = JSONObject()
            jsonObject.put("script", "T0")
            viewModel.sendGcodeCmd(jsonObject, { result ->
                when (result) {
                    is HttpResult.Success -> {
                        val data = result.data
                        val resultData = GsonUtils.fromJson(data, ResultData::class.java)
                        if (ResultData.isResultOk(resultData.result)) {
                            setPenUI(1)
                        } else {
                            showToast(resultData.error?.message ?: "")
                        }
                    }

                    is HttpResult.Error -> {
                        val msg = result.message
                        showToast(msg)
                        LogUtils.logGGQ("切换喷头错误：$msg")
                    }
                }
            })
        }
        // Same flow as the first nozzle but with T1; while the second nozzle is gone it cannot be
        // tapped.
        llPen1?.setOnClickListener {
            val jsonObject = JSONObject()
            jsonObject.put("script", "T1")
            viewModel.sendGcodeCmd(jsonObject, { result ->
                when (result) {
                    is HttpResult.Success -> {
                        val data = result.data
                        val resultData = GsonUtils.fromJson(data, ResultData::class.java)
                        if (ResultData.isResultOk(resultData.result)) {
                            setPenUI(2)
                        } else {
                            showToast(resultData.error?.message ?: "")
                        }
                    }

                    is HttpResult.Error -> {
                        val msg = result.message
                        showToast(msg)
                        LogUtils.logGGQ("切换喷头错误：$msg")
                    }
                }
            })
        }

        // The preset buttons act as one single-choice group, kept by hand: each resets the other
        // three to bgNormal, marks itself active and stores its amount, here 5.
        btnSpeed1?.setOnClickListener {
            btnSpeed10?.background = bgNormal
            btnSpeed25?.background = bgNormal
            btnSpeed50?.background = bgNormal
            btnSpeed1?.background = bgActive
            speed = 5
        }

        btnSpeed10?.setOnClickListener {
            btnSpeed1?.background = bgNormal
            btnSpeed25?.background = bgNormal
            btnSpeed50?.background = bgNormal
            btnSpeed10?.background = bgActive
            speed = 10
        }

        btnSpeed25?.setOnClickListener {
            btnSpeed1?.background = bgNormal
            btnSpeed50?.background = bgNormal
            btnSpeed10?.background = bgNormal
            btnSpeed25?.background = bgActive
            speed = 25
        }

        btnSpeed50?.setOnClickListener {
            btnSpeed1?.background = bgNormal
            btnSpeed10?.background = bgNormal
            btnSpeed25?.background = bgNormal
            btnSpeed50?.background = bgActive
            speed = 50
        }

        // Extrusion is gated on the extruder's min_extrude_temp from the loaded config; if the
        // config or the nozzle temperature is missing, the check fails and the toast is shown
        // instead.
        btnAxisR?.setOnClickListener {
            //喷头1
            if (isTempEnable(viewModel.configfileData.value?.config?.extruder?.min_extrude_temp, viewModel.pen1TempData.value)) {
                sendAxisGcodeR(getResString(R.string.repositioning_to_axis))
            } else {
                showToast(getResString(R.string.tip_coms_min_temp) + viewModel.configfileData.value?.config?.extruder?.min_extrude_temp + "°C")
            }
        }

        btnAxisO?.setOnClickListener {
            //喷头1
            if (isTempEnable(viewModel.configfileData.value?.config?.extruder?.min_extrude_temp, viewModel.pen1TempData.value)) {
                sendAxisGcode0(getResString(R.string.extruding))
            } else {
                showToast(getResString(R.string.tip_coms_min_temp) + viewModel.configfileData.value?.config?.extruder?.min_extrude_temp + "°C")
            }
        }

        // The second-nozzle buttons compare extruder1's limit with pen2TempData but send the same
        // commands as the first nozzle, because the G-code names no tool; the tool last selected
        // with T0 or T1 decides which nozzle moves.
        btnAxisR1?.setOnClickListener {
            //喷头2
            if (isTempEnable(viewModel.configfileData.value?.config?.extruder1?.min_extrude_temp, viewModel.pen2TempData.value)) {
                sendAxisGcodeR(getResString(R.string.repositioning_to_axis))
            } else {
                showToast(getResString(R.string.tip_coms_min_temp) + viewModel.configfileData.value?.config?.extruder1?.min_extrude_temp + "°C")
            }
        }

        btnAxisO1?.setOnClickListener {
            //喷头2
            if (isTempEnable(viewModel.configfileData.value?.config?.extruder1?.min_extrude_temp, viewModel.pen2TempData.value)) {
                sendAxisGcode0(getResString(R.string.extruding))
            } else {
                showToast(getResString(R.string.tip_coms_min_temp) + viewModel.configfileData.value?.config?.extruder1?.min_extrude_temp + "°C")
            }
        }

        // Swaps the info row for the input row; Cancel swaps back without touching inputLength.
        ibtnSpeed?.setOnClickListener {
            llInfo?.toGone()
            llInput?.toVisible()
        }

        btnCancel?.setOnClickListener {
            llInput?.toGone()
            llInfo?.toVisible()
        }

        // Accepts only a number from 0.1 to 60 inclusive; blank, unparsable or out-of-range input
        // keeps the panel open and the old rate. The trimmed text itself is stored, so "2.50"
        // shows as 2.50mm/s and later yields F150.
        btnConfirm?.setOnClickListener {
            val input = (etInput?.text?.toString() ?: "").trim()
            if (TextUtils.isEmpty(input)) {
                showToast(getResString(R.string.extruder_speed_tip))
                return@setOnClickListener
            }
            val num = input.toDoubleOrNull()
            if (null == num || num < 0.1 || num > 60) {
                showToast(getResString(R.string.extruder_speed_tip))
                return@setOnClickListener
            }
            inputLength = input
            tvValue?.let {
                it.text = "${inputLength}mm/s"
            }
            llInput?.toGone()
            llInfo?.toVisible()
        }
    }

    /**
     * Observers are bound to the fragment as lifecycle owner. toolheadData keeps the nozzle
     * highlight in step with the printer, and any other extruder name leaves it unchanged. The
     * temperature observers only log, because the checks read the current LiveData value at tap
     * time.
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
        viewModel.toolheadData.observe(this) {
            if (it != null) {
                if (TextUtils.equals("extruder", it.extruder)) {
                    setPenUI(1)
                } else if (TextUtils.equals("extruder1", it.extruder)) {
                    setPenUI(2)
                }
            }
        }
        viewModel.pen1TempData.observe(this) {
            if (it != null) {
                LogUtils.logGGQ("喷嘴温度1：$it")
            }
        }
        viewModel.pen2TempData.observe(this) {
            if (it != null) {
                LogUtils.logGGQ("喷嘴温度2：$it")
            }
        }
    }

    /**
     * 设置喷头选择UI
     */
    fun setPenUI(num: Int) {
        // Highlights the chosen nozzle and shows only its retract and extrude buttons, so the
        // temperature check that runs always belongs to the visible nozzle.
        penNnm = num
        if (num == 1) {
            llPen1?.background = bgNormal
            llPen?.background = bgActive
            btnAxisR1?.toGone()
            btnAxisO1?.toGone()
            btnAxisR?.toVisible()
            btnAxisO?.toVisible()
        } else if (num == 2) {
            llPen?.background = bgNormal
            llPen1?.background = bgActive
            btnAxisR?.toGone()
            btnAxisO?.toGone()
            btnAxisR1?.toVisible()
            btnAxisO1?.toVisible()
        }
    }

    /**
     * 是否满足最小温度要求
     */
    private fun isTempEnable(min: String?, temp: String?): Boolean {
        // Both strings must parse as floats, and null or non-numeric input returns false. For
        // example, min "170" passes with temp "185.5" and with an equal "170", but fails with
        // "169.9".
        val minTemp = min?.toFloatOrNull()
        val curTemp = temp?.toFloatOrNull()
        if (null != minTemp && null != curTemp && curTemp >= minTemp) {
            return true
        }
        return false
    }

    /**
     * 设置脚本提示文字
     */
    private fun setScriptTipText(tip: String?) {
        // Writes the tip, or an empty string when UIUtils.isNotEmpty rejects it, so passing ""
        // clears the label.
        tvScriptTip?.let {
            it.text = if (UIUtils.isNotEmpty(tip)) tip else ""
        }
    }

    /**
     * 回抽
     */
    private fun sendAxisGcodeR(tip: String?) {
        // inputLength starts as 5.0 and is replaced only by validated text; this guard and the 5.0
        // fallback below cover an empty or unparsable value.
        if (TextUtils.isEmpty(inputLength)) {
            showToast(getResString(R.string.extruder_speed_tip))
            return
        }
        val len = (inputLength.toDoubleOrNull() ?: 5.0)
        // M83 puts the extruder in relative mode, so E is a distance rather than a position. With
        // speed 10 and inputLength "5.0" this sends M83 and then G1 E-10 F300, retracting 10 mm at
        // 300 mm/min.
        val cmd = "M83 \nG1 E-$speed F" + (len * 60).toInt()
        // The tip stays on screen while the request runs; success or a transport error clears it,
        // while a rejected reply leaves it and toasts the error.
        setScriptTipText(tip)
        val jsonObject = JSONObject()
        jsonObject.put("script", cmd)
        viewModel.sendGcodeCmd(jsonObject, { result ->
            when (result) {
                is HttpResult.Success -> {
                    val data = result.data
                    val resultData = GsonUtils.fromJson(data, ResultData::class.java)
                    if (ResultData.isResultOk(resultData.result)) {
                        setScriptTipText("")
                    } else {
                        showToast(resultData.error?.message ?: "")
                    }
                }

                is HttpResult.Error -> {
                    val msg = result.message
                    showToast(msg)
                    setScriptTipText("")
                    LogUtils.logGGQ("回抽错误：$msg")
                }
            }
        })
    }

    /**
     * 挤出
     */
    private fun sendAxisGcode0(tip: String?) {
        // Same steps as sendAxisGcodeR but with a positive E: speed 25 and rate "2.5" give G1 E25
        // F150.
        if (TextUtils.isEmpty(inputLength)) {
            showToast(getResString(R.string.extruder_speed_tip))
            return
        }
        val len = (inputLength.toDoubleOrNull() ?: 5.0)
        val cmd = "M83 \nG1 E$speed F" + (len * 60).toInt()
        setScriptTipText(tip)
        val jsonObject = JSONObject()
        jsonObject.put("script", cmd)
        viewModel.sendGcodeCmd(jsonObject, { result ->
            when (result) {
                is HttpResult.Success -> {
                    val data = result.data
                    val resultData = GsonUtils.fromJson(data, ResultData::class.java)
                    if (ResultData.isResultOk(resultData.result)) {
                        setScriptTipText("")
                    } else {
                        showToast(resultData.error?.message ?: "")
                    }
                }

                is HttpResult.Error -> {
                    val msg = result.message
                    showToast(msg)
                    setScriptTipText("")
                    LogUtils.logGGQ("回抽错误：$msg")
                }
            }
        })
    }

    /**
     * The factory passes the view model straight to the constructor, which keeps it in viewModel
     * for every command and observer.
     */
    companion object {
        @JvmStatic
        fun getInstance(viewModel: KlipperViewModel): ControlComsFragment {
            return ControlComsFragment(viewModel)
        }
    }
}
