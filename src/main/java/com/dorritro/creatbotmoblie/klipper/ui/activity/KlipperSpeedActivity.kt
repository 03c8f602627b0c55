/*
 * Shows and edits a Klipper printer's speed settings in two groups: the "zoom" group (speed
 * factor, extrusion factor, pressure advance, smoothing time) and the printer-limits group (max
 * velocity, acceleration, square corner velocity, minimum cruise ratio). initData observes the
 * shared KlipperViewModel and asks it for the current status, and setSpeedData copies the returned
 * values into the edit fields. Each edit field is kept in step with its seek bar, and any edit
 * reveals that group's close and OK buttons. Pressing OK validates the group's four fields and
 * turns them into four JSON objects whose "script" holds a G-code line, then hands them to the
 * view model. Pull-to-refresh reloads the data and stops its spinner when the data arrives or
 * after three seconds, whichever comes first.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.os.Bundle
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperSpeedBinding
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjectsSpeed
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.afterTextChanged
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KlipperSpeedActivity : BaseActivity() {
    /**
     * Inflated in setContentLayout; every later view access goes through this nullable reference,
     * so it must be set before initView runs.
     */
    private var binding: ActivityKlipperSpeedBinding? = null
    /**
     * Fetched lazily from AppScope on first use, not from a per-activity provider; all loading,
     * toast and result LiveData observed in initData come from this instance.
     */
    private val viewModel by lazy { AppScope.getAppScopeViewModel(KlipperViewModel::class.java) }
    /**
     * Kept separately so finishRefresh can stop the spinner both from the data observer and from
     * the delayed coroutine in refreshSpeedSettingData.
     */
    private var refreshLayout:SmartRefreshLayout?=null
    private var isShowZoomButton = false
    private var isShowPrinterButton = false
    private var isSettingData = false

    /**
     * Sets the content view from the generated binding, which gives the typed view references used
     * in the rest of the class.
     */
    override fun setContentLayout() {
        binding = ActivityKlipperSpeedBinding.inflate(layoutInflater)
        binding?.let {
            setContentView(it.root)
        }
    }

    /**
     * Wires the title bar, pull-to-refresh, the two button groups and the field/seek-bar pairs; no
     * values are loaded here, that happens in initData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.let {
            it.iTitle.tvTitle.text = getResString(R.string.speed_setting)
            it.iTitle.ivBack.setOnClickListener {
                onFinish()
            }
            //下拉刷新
            refreshLayout = binding!!.refresh
            refreshLayout?.setEnableRefresh(true)
            refreshLayout?.setEnableLoadMore(false)
            refreshLayout?.setOnRefreshListener{
                refreshSpeedSettingData()
            }

            it.expandLayoutZoom.setOnExpansionUpdateListener { expansionFraction, state ->
            }
            it.expandLayoutPrinter.setOnExpansionUpdateListener { expansionFraction, state ->

            }
            // Close hides the group's buttons and the keyboard but leaves the typed values in the
            // fields.
            it.ibtnZoomClose.setOnClickListener {
                hintZoomButton()
            }
            it.ibtnPrinterClose.setOnClickListener {
                hintPrinterButton()
            }
            // Typed text drives the seek bar: "150" moves it to 150, while empty or non-integer
            // text such as "12.5" moves it to 0 because toIntOrNull fails.
            it.etZoomSpeed.afterTextChanged { text ->
                try {
                    val value = text.toIntOrNull() ?: 0
                    it.seekbarZoomSpeed.setProgress(value)
                    showZoomButton()
                }catch (e:Exception){
                    LogUtils.logGGQ("输入异常")
                }
            }
            // The seek bar writes back to the field only for user drags; setProgress calls coming
            // from the text listener are not meant to rewrite the text, which would otherwise loop
            // text → bar → text.
            it.seekbarZoomSpeed.setOnRangeChangedListener(object:OnRangeChangedListener{
                override fun onRangeChanged(
                    view: RangeSeekBar?,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    if(isFromUser){
                        val value = leftValue
                        // The float position is truncated, so 99.7 shows as "99"; the caret is
                        // then moved to the end so further typing appends.
                        it.etZoomSpeed.setText(value.toInt().toString())
                        it.etZoomSpeed.setSelection(it.etZoomSpeed.text.length)
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

            })
            // Same text-to-seek-bar sync as the speed field; it also reveals the zoom group's
            // buttons, not a separate set.
            it.etExtrusionFlow.afterTextChanged { text ->
                try {
                    val value = text.toIntOrNull() ?: 0
                    it.seekbarExtrusionFlow.setProgress(value)
                    showZoomButton()
                }catch (e:Exception){
                    LogUtils.logGGQ("输入异常")
                }
            }
            it.seekbarExtrusionFlow.setOnRangeChangedListener(object:OnRangeChangedListener{
                override fun onRangeChanged(
                    view: RangeSeekBar?,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    if(isFromUser){
                        val value = leftValue
                        it.etExtrusionFlow.setText(value.toInt().toString())
                        it.etExtrusionFlow.setSelection(it.etExtrusionFlow.text.length)
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

            })
            // Pressure advance and smoothing time have no seek bar, so an edit here only logs the
            // text and reveals the zoom buttons.
            it.etPressureCompensation.afterTextChanged { text ->
                try {
                    LogUtils.logGGQ("压力补偿：$text")
                    showZoomButton()
                }catch (e:Exception){
                    LogUtils.logGGQ("输入异常")
                }
            }
            it.etSmoothingTime.afterTextChanged { text ->
                try {
                    LogUtils.logGGQ("平滑时间：$text")
                    showZoomButton()
                }catch (e:Exception){
                    LogUtils.logGGQ("输入异常")
                }
            }

            // Printer-limit fields follow the same pattern but reveal the printer group's buttons
            // through showPrinterButton.
            it.etPrinterSpeed.afterTextChanged { text ->
                try {
                    val value = text.toIntOrNull() ?: 0
                    it.seekbarPrinterSpeed.setProgress(value)
                    showPrinterButton()
                }catch (e:Exception){
                    LogUtils.logGGQ("输入异常")
                }
            }
            it.seekbarPrinterSpeed.setOnRangeChangedListener(object:OnRangeChangedListener{
                override fun onRangeChanged(
                    view: RangeSeekBar?,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    if(isFromUser){
                        val value = leftValue
                        it.etPrinterSpeed.setText(value.toInt().toString())
                        it.etPrinterSpeed.setSelection(it.etPrinterSpeed.text.length)
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

            })

            it.etAcceleration.afterTextChanged { text ->
                try {
                    val value = text.toIntOrNull() ?: 0
                    it.seekbarAcceleration.setProgress(value)
                    showPrinterButton()
                }catch (e:Exception){
                    LogUtils.logGGQ("输入异常")
                }
            }
            it.seekbarAcceleration.setOnRangeChangedListener(object:OnRangeChangedListener{
                override fun onRangeChanged(
                    view: RangeSeekBar?,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    if(isFromUser){
                        val value = leftValue
                        it.etAcceleration.setText(value.toInt().toString())
                        it.etAcceleration.setSelection(it.etAcceleration.text.length)
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

            })
            // Square corner velocity has no seek bar; editing it only logs the text and reveals
            // the printer buttons.
            it.etAngularVelocity.afterTextChanged { text ->
                try {
                    LogUtils.logGGQ("转角速度：$text")
                    showPrinterButton()
                }catch (e:Exception){
                    LogUtils.logGGQ("输入异常")
                }
            }

            // The field holds the cruise ratio as a whole-number percentage matching the seek bar;
            // setPrinterOK converts it to a fraction before sending.
            it.etMinimumCruiseRatio.afterTextChanged { text ->
                try {
                    val value = text.toIntOrNull() ?: 0
                    it.seekbarMinimumCruiseRatio.setProgress(value)
                    showPrinterButton()
                }catch (e:Exception){
                    LogUtils.logGGQ("输入异常")
                }
            }
            it.seekbarMinimumCruiseRatio.setOnRangeChangedListener(object:OnRangeChangedListener{
                override fun onRangeChanged(
                    view: RangeSeekBar?,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    if(isFromUser){
                        val value = leftValue
                        it.etMinimumCruiseRatio.setText(value.toInt().toString())
                        it.etMinimumCruiseRatio.setSelection(it.etMinimumCruiseRatio.text.length)
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                }

            })

            // Each OK button submits only its own group's four fields; the other group is not
            // re-sent.
            it.ibtnZoomOk.setOnClickListener {
                setZoomOK()
            }

            it.ibtnPrinterOk.setOnClickListener {
                setPrinterOK()
            }
        }
    }

    //设置倍率
    private fun setZoomOK() {
        // Any exception while building the commands is caught and logged, so a failure leaves the
        // buttons visible and nothing is sent.
        try {
            // Each field is trimmed and parsed as a float; the first unparsable one shows "<field
            // name>" followed by the warning_4 text and returns from setZoomOK, because the return
            // inside the inline let exits the enclosing function.
            binding?.let {
                //速度
                val speed =
                    it.etZoomSpeed.text.toString().trim().toFloatOrNull()
                        ?: return showToast(
                            getResString(R.string.speed) + getResString(
                                R.string.warning_4
                            )
                        )

                //挤出流量
                val extrusionFlow =
                    it.etExtrusionFlow.text.toString().trim().toFloatOrNull()
                        ?: return showToast(
                            getResString(R.string.extrusion_flow) + getResString(
                                R.string.warning_4
                            )
                        )

                //压力补偿
                val pressureCompensation =
                    it.etPressureCompensation.text.toString().trim().toFloatOrNull()
                        ?: return showToast(
                            getResString(R.string.pressure_compensation) + getResString(
                                R.string.warning_4
                            )
                        )

                //平滑时间
                val smoothingTime =
                    it.etSmoothingTime.text.toString().trim().toFloatOrNull()
                        ?: return showToast(
                            getResString(R.string.smoothing_time) + getResString(
                                R.string.warning_4
                            )
                        )
                // M220 sets the speed factor percentage, so a field value of 120 sends "M220
                // S120.0" since a Float is interpolated with its decimal part.
                val text1 = JSONObject().also {
                    it["script"] = "M220  S${speed}"
                }
                // M221 sets the extrusion factor percentage the same way, e.g. 95 becomes "M221
                // S95.0".
                val text2 = JSONObject().also {
                    it["script"] = "M221  S${extrusionFlow}"
                }
                // Pressure advance and smoothing time go as two separate SET_PRESSURE_ADVANCE
                // commands, one parameter each.
                val text3 = JSONObject().also {
                    it["script"] = "SET_PRESSURE_ADVANCE ADVANCE=${pressureCompensation}"
                }
                val text4 = JSONObject().also {
                    it["script"] = "SET_PRESSURE_ADVANCE SMOOTH_TIME=${smoothingTime}"
                }

                // Buttons are hidden and the keyboard dismissed before the request is sent, so the
                // UI returns to its idle state whatever the request's outcome.
                hintZoomButton()
                // The four objects are passed in this order; the view model decides how and in
                // what sequence they reach the printer.
                viewModel.sendZoomData(text1, text2, text3, text4)
            }
        }catch (e:Exception){
            LogUtils.logGGQ("倍率调整异常：${e.message}")
        }
    }

    //设置打印机限制
    private fun setPrinterOK() {
        // Same validate-then-send flow as setZoomOK, for the toolhead limits.
        try {
            binding?.let {
                //速度
                val speed =
                    it.etPrinterSpeed.text.toString().trim().toFloatOrNull()
                        ?: return showToast(
                            getResString(R.string.speed) + getResString(
                                R.string.warning_4
                            )
                        )

                //加速度
                val acceleration =
                    it.etAcceleration.text.toString().trim().toFloatOrNull()
                        ?: return showToast(
                            getResString(R.string.acceleration) + getResString(
                                R.string.warning_4
                            )
                        )

                //转角速度
                val angularVelocity =
                    it.etAngularVelocity.text.toString().trim().toFloatOrNull()
                        ?: return showToast(
                            getResString(R.string.angular_velocity) + getResString(
                                R.string.warning_4
                            )
                        )

                //最小巡航比例
                val minimumCruiseRatio =
                    it.etMinimumCruiseRatio.text.toString().trim().toFloatOrNull()
                        ?: return showToast(
                            getResString(R.string.minimum_cruise_ratio) + getResString(
                                R.string.warning_4
                            )
                        )

                //最小巡航比例转换
                var minimumCruiseRatioTmp = minimumCruiseRatio / 100f


                // All four limits are sent as separate SET_VELOCITY_LIMIT commands, one parameter
                // each; for example a speed of 300 becomes "VELOCITY=300.0".
                val text1 = JSONObject().also {
                    it["script"] = "SET_VELOCITY_LIMIT VELOCITY=${speed}"
                }
                // Acceleration is truncated to an integer before sending, so "3000.9" is sent as
                // ACCEL=3000.
                val text2 = JSONObject().also {
                    it["script"] = "SET_VELOCITY_LIMIT ACCEL=${acceleration.toInt()}"
                }
                val text3 = JSONObject().also {
                    it["script"] = "SET_VELOCITY_LIMIT SQUARE_CORNER_VELOCITY=${angularVelocity}"
                }
                // Uses the converted fraction: a field value of 50 is sent as
                // MINIMUM_CRUISE_RATIO=0.5, and 0 as 0.0.
                val text4 = JSONObject().also {
                    it["script"] = "SET_VELOCITY_LIMIT MINIMUM_CRUISE_RATIO=${minimumCruiseRatioTmp}"
                }

                // As in setZoomOK, the printer buttons and keyboard are hidden before the data is
                // handed over.
                hintPrinterButton()
                viewModel.sendPrinterData(text1, text2, text3, text4)
            }
        }catch (e:Exception){
            LogUtils.logGGQ("打印机限制异常：${e.message}")
        }
    }

    /**
     * Observers are registered before getSpeedSettingData_2 is called so that the loading dialog,
     * toasts and the result of that first request are all received.
     */
    override fun initData(savedInstanceState: Bundle?) {
        //设置加载中
        viewModel.defUI.showDialog.observe(this) {
            showLoading()
        }
        //隐藏加载中
        viewModel.defUI.dismissDialog.observe(this) {
            dismissLoading()
        }
        //错误通知
        viewModel.defUI.toastEvent.observe(this) {
            showToast(it)
        }

        //观察设置结果
        viewModel.speedSettingData.observe(this) {
            if (it != null) {
                setSpeedData(it)
            }
        }

        //获取数据
        EventBusUtils.register(this)
        viewModel.getSpeedSettingData_2()

    }

    /**
     * Opened from the v3 screens, a remote printer's reply to the query (id 1019) comes back on
     * their channel, and they hand it on raw as event 4104.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun <T> onEventBusReceive(event: Event<T>?) {
        if (event?.code == 4104) {
            GsonUtils.fromJson(JSONObject.parseObject(event.data as String).getString("body"), PrinterObjectsSpeed::class.java)?.result?.status?.let {
                viewModel.speedSettingData.value = it
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    //设置数据
    private fun setSpeedData(data: PrinterObjectsSpeed.Status) {
        // Stops any running pull-to-refresh spinner as soon as data arrives, ahead of the
        // three-second fallback.
        finishRefresh()
        isSettingData = true
        binding?.let {

            // Each status section is optional; a missing gcode_move, extruder or toolhead leaves
            // its fields unchanged. Inside the lets, this.binding is used because "it" has been
            // rebound to the section object.
            data.gcode_move?.let {
                //gcode_data
                it.speed_factor.let {
                    // Speed and extrude factors are formatted through UIUtils.getZoomSpeed, the
                    // same formatter used for the cruise ratio below, so the fields show values in
                    // the form the seek bars and the percentage inputs use.
                    this.binding?.etZoomSpeed?.setText(UIUtils.getZoomSpeed(it))
                }
                it.extrude_factor.let {
                    this.binding?.etExtrusionFlow?.setText(UIUtils.getZoomSpeed(it))
                }
            }

            data.extruder?.let {
                //extruder_data
                it.pressure_advance.let {
                    // Pressure advance, smoothing time, velocity, acceleration and corner velocity
                    // use UIUtils.getZeroFlot for display.
                    this.binding?.etPressureCompensation?.setText(UIUtils.getZeroFlot(it))
                }
                it.smooth_time.let {
                    this.binding?.etSmoothingTime?.setText(UIUtils.getZeroFlot(it))
                }
            }

            data.toolhead?.let {
                //toolhead_data
                it.max_velocity.let {
                    this.binding?.etPrinterSpeed?.setText(UIUtils.getZeroFlot(it))
                }
                it.max_accel.let {
                    this.binding?.etAcceleration?.setText(UIUtils.getZeroFlot(it))
                }
                it.square_corner_velocity.let {
                    this.binding?.etAngularVelocity?.setText(UIUtils.getZeroFlot(it))
                }
                it.minimum_cruise_ratio.let {
                    // The cruise ratio uses getZoomSpeed like the factors, matching the
                    // whole-number percentage that setPrinterOK divides by 100.
                    this.binding?.etMinimumCruiseRatio?.setText(UIUtils.getZoomSpeed(it))
                }
            }
        }
        isSettingData = false
    }

    /**
     * 功能：刷新倍率设置数据
     */
    private fun refreshSpeedSettingData() {
        // Clears both flags, then re-requests the data; the observer in initData fills the fields
        // again when it arrives.
        isShowZoomButton = false
        isShowPrinterButton = false
        viewModel.getSpeedSettingData_2()
        // Fallback so the spinner stops after 3000 ms even if no data comes back; if setSpeedData
        // already finished it, the isRefreshing check makes this a no-op.
        launch {
            delay(3000)
            finishRefresh()
        }
    }

    /**
     * Calls finishRefresh only while refreshing, so calling it from both the observer and the
     * delayed coroutine has no extra effect.
     */
    private fun finishRefresh() {
        refreshLayout?.let { refreshLayout ->
            if (refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh()
            }
        }
    }


    /**
     * 功能：显示关闭及确定按钮
     */
    fun showZoomButton() {
        // Called from every zoom field's text listener, so it runs on each keystroke; making
        // already-visible buttons visible again changes nothing.
        if (isSettingData) return
        binding?.let {
            it.ibtnZoomClose.toVisible()
            it.ibtnZoomOk.toVisible()
        }
    }

    /**
     * Used by both the close button and setZoomOK; it hides the keyboard as well as the zoom
     * buttons.
     */
    private fun hintZoomButton() {
        hideKeyboard()
        binding?.let {
            it.ibtnZoomClose.toGone()
            it.ibtnZoomOk.toGone()

        }
    }

    /**
     * 功能：显示关闭及确定按钮
     */
    fun showPrinterButton() {
        if (isSettingData) return
        binding?.let {
            it.ibtnPrinterClose.toVisible()
            it.ibtnPrinterOk.toVisible()
        }
    }

    /**
     * Counterpart of hintZoomButton for the printer-limit group, used by its close button and by
     * setPrinterOK.
     */
    private fun hintPrinterButton() {
        hideKeyboard()
        binding?.let {
            it.ibtnPrinterClose.toGone()
            it.ibtnPrinterOk.toGone()
        }
    }


    /**
     * Returns the same layout that setContentLayout inflates through the generated binding.
     */
    override fun getLayoutId(): Int = R.layout.activity_klipper_speed
}
