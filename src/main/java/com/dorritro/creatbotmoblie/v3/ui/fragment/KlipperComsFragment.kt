/*
 * Lets the user pick the active extruder of a Klipper printer (T0 or T1) and send short relative
 * extrude or retract moves, choosing a step length and a feedrate. Local devices get G-code
 * through an HTTP POST to /printer/gcode/script, while remote devices send the same request as a
 * JSON envelope over a WebRTC data channel through the view model, and the reply arrives later on
 * penComsResultData. The view model's LiveData decide which pen is highlighted, whether the move
 * buttons are enabled from nozzle temperature, and when loading or toasts are shown. The click
 * handlers store the step length in speed and the feedrate text in inputLength, and both are read
 * when a move command is built.
 */
package com.dorritro.creatbotmoblie.v3.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.DataChannel

/**
 * All four dependencies come straight from the caller, and getInstance only forwards them;
 * httpDataChannel is where remote pen-switch envelopes are written.
 */
class KlipperComsFragment(
    val device: DeviceItem,
    val viewModel: KlipperControlViewModel,
    val httpDataChannel: DataChannel?,
    wsDataChannel: DataChannel?
) : BaseFragment() {
    /**
     * Only one of llInfo and llInput is visible at a time: llInfo shows the current feedrate, and
     * llInput holds the field that edits it.
     */
    private var llInfo: LinearLayout? = null
    private var llInput: LinearLayout? = null

    /**
     * 界面操作---- 喷笔
     */
    private var llPen: LinearLayout? = null
    /**
     * Shown only when the model reports two pens.
     */
    private var llPen1: LinearLayout? = null

    /**
     * These four act as a single-choice group that sets the step length to 5, 10, 25 or 50;
     * btnSpeed1 sets 5.
     */
    private var btnSpeed1: Button? = null
    private var btnSpeed10: Button? = null
    private var btnSpeed25: Button? = null
    private var btnSpeed50: Button? = null

    //回抽（喷笔1）
    private var btnAxisR: Button? = null

    //挤出（喷笔1）
    private var btnAxisO: Button? = null

    //回抽（喷笔2）
    private var btnAxisR1: Button? = null

    //挤出（喷笔2）
    private var btnAxisO1: Button? = null

    //打开速度输入
    private var ibtnSpeed: ImageButton? = null
    //取消输入速度
    private var btnCancel: Button? = null

    //确认输入速度
    private var btnConfirm: Button? = null

    private var etInput: EditText? = null
    private var tvValue: TextView? = null
    private var tvScriptTip: TextView? = null

    //挤出长度
    private var speed: Int = 5
    //挤出速度（mm/s）
    private var inputLength = "5.0"
    /**
     * Loaded anew on each use, so every pen row and step button gets its own background instance.
     */
    private val bgNormal: Drawable
        get() = UIUtils.getDrawable(R.drawable.shape_coms_normal)

    private val bgActive: Drawable
        get() = UIUtils.getDrawable(R.drawable.shape_coms_active)
    /**
     * Decides only how pen switches are sent; extrude and retract moves always go through the HTTP
     * path.
     */
    private val isRemote by lazy { device.isRemote() }

    override fun initView(v: View, savedInstanceState: Bundle?) {
        super.initView(v, savedInstanceState)
        llInfo = v.findViewById(R.id.ll_info)
        llInput = v.findViewById(R.id.ll_input)
        llPen = v.findViewById(R.id.ll_pen)
        llPen1 = v.findViewById(R.id.ll_pen1)

        btnSpeed1 = v.findViewById(R.id.btn_speed_1)
        btnSpeed10 = v.findViewById(R.id.btn_speed_10)
        btnSpeed25 = v.findViewById(R.id.btn_speed_25)
        btnSpeed50 = v.findViewById(R.id.btn_speed_50)

        //回抽（喷笔1）
        btnAxisR = v.findViewById(R.id.btn_axis_r)
        //挤出（喷笔1）
        btnAxisO = v.findViewById(R.id.btn_axis_o)

        //回抽（喷笔2）
        btnAxisR1 = v.findViewById(R.id.btn_axis_r1)
        //挤出（喷笔2）
        btnAxisO1 = v.findViewById(R.id.btn_axis_o1)

        //打开速度输入
        ibtnSpeed = v.findViewById(R.id.ibtn_speed)
        //取消输入速度
        btnCancel = v.findViewById(R.id.btn_cancel)
        //确认输入速度
        btnConfirm = v.findViewById(R.id.btn_confirm)

        etInput = v.findViewById(R.id.et_input)
        tvValue = v.findViewById(R.id.tv_value)
        // Starts as "5.0mm/s" before any input is confirmed.
        tvValue?.text = "${inputLength}mm/s"
        tvScriptTip = v.findViewById(R.id.tv_script_tip)

        // When no base info is found for the model, llPen1 keeps the visibility it has in the
        // layout.
        val baseInfo = PrintUtils.getBaseInfo(device.getModel(), device)
        if (baseInfo != null) {
            if (baseInfo.penCount == 2) {
                llPen1?.toVisible()
            } else {
                llPen1?.toGone()
            }
        }
        // The local path updates the pen UI in its callback; the remote path only shows loading,
        // and the highlight changes when penComsResultData brings back PEN_T0.
        llPen?.setOnClickListener {
            if (isRemote) {
                sendGcodeScriptRemote("T0", WebRtcUtils.IdConstant.PEN_T0)
            } else {
                sendGcodeScript("T0") { isOk, m ->
                    if (isOk) {
                        setPenUI(1)
                    } else if (m != null) {
                        showToast(m)
                    }
                }
            }
        }
        llPen1?.setOnClickListener {
            if (isRemote) {
                sendGcodeScriptRemote("T1", WebRtcUtils.IdConstant.PEN_T1)
            } else {
                sendGcodeScript("T1") { isOk, m ->
                    if (isOk) {
                        setPenUI(2)
                    } else if (m != null) {
                        showToast(m)
                    }
                }
            }
        }
        // Each step button resets the other three to bgNormal before marking itself active, so
        // exactly one looks selected.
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
        // The pen-1 and pen-2 buttons send identical G-code, so the extruder that moves is
        // whichever tool was last made active with T0 or T1.
        btnAxisR?.setOnClickListener {
            sendAxisGcodeR(getResString(R.string.repositioning_to_axis))
        }
        btnAxisO?.setOnClickListener {
            sendAxisGcode0(getResString(R.string.extruding))
        }
        btnAxisR1?.setOnClickListener {
            sendAxisGcodeR(getResString(R.string.repositioning_to_axis))
        }
        btnAxisO1?.setOnClickListener {
            sendAxisGcode0(getResString(R.string.extruding))
        }
        ibtnSpeed?.setOnClickListener {
            llInfo?.toGone()
            llInput?.toVisible()
        }

        btnCancel?.setOnClickListener {
            llInput?.toGone()
            llInfo?.toVisible()
        }
        // Accepts only trimmed numeric text from 0.1 to 60.0 inclusive, so "0.05" is rejected and
        // "60" is accepted; the text is stored unformatted, so "60" displays as "60mm/s".
        btnConfirm?.setOnClickListener {
            val value = etInput?.text.toString().trim()
            if (TextUtils.isEmpty(value)) {
                showToast(getResString(R.string.extruder_speed_tip))
                return@setOnClickListener
            }
            val v = value.toDoubleOrNull()
            if (v == null) {
                showToast(getResString(R.string.extruder_speed_tip))
                return@setOnClickListener
            }
            if (v < 0.1 || v > 60.0) {
                showToast(getResString(R.string.extruder_speed_tip))
                return@setOnClickListener
            }
            inputLength = value
            tvValue?.text = "${inputLength}mm/s"
            llInput?.toGone()
            llInfo?.toVisible()
        }
    }

    /**
     * 设置喷笔选择
     */
    private var penNnm = 0
    /**
     * Highlights the chosen pen row and shows only that pen's retract and extrude buttons; num
     * values other than 1 and 2 are recorded in penNnm but change nothing on screen.
     */
    fun setPenUI(num: Int) {
        this.penNnm = num
        when (num) {
            1 -> {
                llPen1?.background = bgNormal
                llPen?.background = bgActive
                btnAxisR1?.toGone()
                btnAxisO1?.toGone()
                btnAxisR?.toVisible()
                btnAxisO?.toVisible()
            }
            2 -> {
                llPen?.background = bgNormal
                llPen1?.background = bgActive
                btnAxisR?.toGone()
                btnAxisO?.toGone()
                btnAxisR1?.toVisible()
                btnAxisO1?.toVisible()
            }
        }
    }

    /**
     * With an empty device URL this returns before showing loading, and the callback is never
     * called. Otherwise it POSTs {"script": script} and hops to the main thread to dismiss loading
     * before passing on isOk, or false with the failure message.
     */
    private fun sendGcodeScript(script: String, m: (Boolean, String?) -> Unit) {
        val url = device.getHttpUrl()
        if (url.isEmpty()) return
        val json = com.alibaba.fastjson2.JSONObject()
        json["script"] = script
        showLoading()
        HttpUtils.post(
            device.getHttpUrl() + "/printer/gcode/script",
            json.toJSONString(),
            object : HttpUtils.ResultPostCallback {
                override fun onSuccess(isOk: Boolean) {
                    LogUtils.logGGQ("gCode结果 成功：$isOk")
                    launch(Dispatchers.Main) {
                        dismissLoading()
                        m.invoke(isOk, null)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    LogUtils.logGGQ("gCode结果 失败：$message")
                    launch(Dispatchers.Main) {
                        dismissLoading()
                        m.invoke(false, message)
                    }
                }
            })

    }

    /**
     * Builds an envelope such as
     * {"method":"POST","path":"/printer/gcode/script","id":PEN_T0,"headers":{...},"params":{"script":"T0"}}.
     * The id is what lets the penComsResultData observer tell which pen the reply is for. Loading
     * is dismissed there, not here.
     */
    private fun sendGcodeScriptRemote(script: String, id: Int) {
        val json = JSONObject()
        json["script"] = script
        showLoading()
        val jHttp = JSONObject()
        jHttp["method"] = "POST"
        jHttp["path"] = "/printer/gcode/script"
        jHttp["id"] = id
        val jHead = JSONObject()
        jHead.put("Content-Type", "application/json")
        jHttp["headers"] = jHead
        jHttp["params"] = json
        val data = jHttp.toString().toByteArray()
        sendData(httpDataChannel, data)

    }

    override fun initData(savedInstanceState: Bundle?) {
        // Loading and toast events raised inside the view model are shown through this fragment.
        viewModel.defUI.showDialog.observe(this, Observer {
            showLoading()
        })
        viewModel.defUI.dismissDialog.observe(this, Observer {
            dismissLoading()
        })
        viewModel.defUI.toastEvent.observe(this, Observer {
            showToast(it)
        })
        // A toolhead reporting "extruder" maps to pen 1 and "extruder1" to pen 2, and any other
        // value leaves the UI unchanged.
        viewModel.toolheadData.observe(this, Observer {
            if (it != null) {
                LogUtils.logGGQ("喷嘴：${it.extruder}")
                if (TextUtils.equals("extruder", it.extruder)) {
                    setPenUI(1)
                } else if (TextUtils.equals("extruder1", it.extruder)) {
                    setPenUI(2)
                }
            }
        })
        // The pen-1 buttons are enabled only when the temperature reaches the configured
        // min_extrude_temp; if the config has not loaded yet, they stay disabled. They are checked
        // again only when a new temperature arrives.
        viewModel.pen1TempData.observe(this, Observer {
            LogUtils.logGGQ("喷嘴温度1：$it")
            btnAxisO?.isEnabled = isTempEnable(viewModel.configfileData.value?.config?.extruder?.min_extrude_temp, it)
            btnAxisR?.isEnabled = isTempEnable(viewModel.configfileData.value?.config?.extruder?.min_extrude_temp, it)
        })
        viewModel.pen2TempData.observe(this, Observer {
            LogUtils.logGGQ("喷嘴温度2：$it")
            btnAxisO1?.isEnabled = isTempEnable(viewModel.configfileData.value?.config?.extruder1?.min_extrude_temp, it)
            btnAxisR1?.isEnabled = isTempEnable(viewModel.configfileData.value?.config?.extruder1?.min_extrude_temp, it)
        })
        // On a successful result, only the PEN_T0 and PEN_T1 ids change the pen UI; a failure
        // shows its message only when that message is non-empty.
        viewModel.penComsResultData.observe(this, Observer { result ->
            //远程切换喷笔结果
            dismissLoading()
            if (result != null) {
                if (result.result) {
                    if (result.idConstant == WebRtcUtils.IdConstant.PEN_T0) {
                        setPenUI(1)
                    } else if (result.idConstant == WebRtcUtils.IdConstant.PEN_T1) {
                        setPenUI(2)
                    }
                } else {
                    if (!TextUtils.isEmpty(result.message)) {
                        showToast(result.message)
                    }
                }
            }
        })
    }

    /**
     * Returns false when either value is null or does not parse; otherwise compares them, so min
     * "170" with temp "169.5" gives false and temp "170" gives true.
     */
    private fun isTempEnable(
        min: String?,
        temp: String?
    ): Boolean {
        var m = min?.toFloatOrNull()
        var t = temp?.toFloatOrNull()
        return if (m == null || t == null) {
            false
        } else {
            t >= m
        }
    }

    /**
     * A null or empty tip clears the label.
     */
    private fun setScriptTipText(tip: String?) {
        tvScriptTip?.text = if (UIUtils.isNotEmpty(tip)) {
            tip
        } else {
            ""
        }
    }

    /**
     * M83 switches extrusion to relative mode, so E-speed retracts by exactly the chosen step, and
     * F turns mm/s into mm/min. For example, speed 10 with inputLength "5.0" sends "M83 \nG1 E-10
     * F300". An unparseable inputLength falls back to 5.0. The tip stays on screen while the
     * request runs and is cleared on both success and failure.
     */
    private fun sendAxisGcodeR(tip: String?) {
        if (TextUtils.isEmpty(inputLength)) {
            showToast(getResString(R.string.extruder_speed_tip))
            return
        }
        val value = inputLength.toDoubleOrNull() ?: 5.0
        val gcode = "M83 \nG1 E-$speed F${(value * 60).toInt()}"
        setScriptTipText(tip)
        sendGcodeScript(gcode) { isOk, m ->
            if (isOk) {
                setScriptTipText("")
            } else {
                if (m != null) {
                    showToast(m)
                }
                setScriptTipText("")
            }
        }
    }

    /**
     * Same as the retract command but with a positive E; speed 25 with inputLength "2.5" sends
     * "M83 \nG1 E25 F150".
     */
    private fun sendAxisGcode0(tip: String?) {
        if (TextUtils.isEmpty(inputLength)) {
            showToast(getResString(R.string.extruder_speed_tip))
            return
        }
        val value = inputLength.toDoubleOrNull() ?: 5.0
        val gcode = "M83 \nG1 E$speed F${(value * 60).toInt()}"
        setScriptTipText(tip)
        sendGcodeScript(gcode) { isOk, m ->
            if (isOk) {
                setScriptTipText("")
            } else {
                if (m != null) {
                    showToast(m)
                }
                setScriptTipText("")
            }
        }
    }

    /**
     * Passes the bytes to the view model, which owns the data-channel send.
     */
    fun sendData(httpDataChannel: DataChannel?, data: ByteArray?) {
        viewModel.sendData(httpDataChannel, data)
    }

    /**
     * The layout must contain every view id looked up in initView.
     */
    override fun getLayoutId() = R.layout.fragment_klipper_coms

    companion object {
        /**
         * Only forwards its arguments to the constructor.
         */
        @JvmStatic
        fun getInstance(
            device: DeviceItem,
            viewModel: KlipperControlViewModel,
            httpDataChannel: DataChannel?,
            wsDataChannel: DataChannel?
        ): KlipperComsFragment = KlipperComsFragment(device, viewModel, httpDataChannel, wsDataChannel)
    }

}
