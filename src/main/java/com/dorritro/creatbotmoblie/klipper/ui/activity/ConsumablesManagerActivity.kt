/*
 * Shows and controls a printer's filament drying chamber and its per-extruder filament sensors.
 * Every control builds a G-code script string and sends it through the shared KlipperViewModel.
 * Drying replies come back two ways: through a callback passed with each send, or through the
 * dryingData LiveData tagged with a request code. Both routes end in the same start, stop and
 * change handlers, which update isDrying and the button states. initData registers its observers
 * before calling getFilamentSwitch, and the status it gets back fills every control and decides
 * whether drying is already running.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityConsumablesManagerBinding
import com.dorritro.creatbotmoblie.klipper.data.DryModel
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.afterTextChanged
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.ui.adapter.DryModelAdapter
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Every view access goes through the nullable binding, so handlers and observers quietly do
 * nothing until setContentLayout has inflated it.
 */
class ConsumablesManagerActivity : BaseActivity() {

    private var binding: ActivityConsumablesManagerBinding? = null
    /**
     * Comes from an app-wide scope, so its device, status LiveData and dryingData are shared with
     * other screens rather than owned here.
     */
    private val viewModel by lazy { AppScope.getAppScopeViewModel(KlipperViewModel::class.java) }
    private val shapeInputActive by lazy { UIUtils.getDrawable(R.drawable.shape_item_input_bg) }
    private val shapeInputDisable by lazy { UIUtils.getDrawable(R.drawable.shape_item_disable_input_bg) }

    private val bgButtonActive by lazy { UIUtils.getDrawable(R.drawable.selector_drying_button) }
    private val bgButtonDisable by lazy { UIUtils.getDrawable(R.drawable.selector_drying_button_disable) }
    /**
     * Only setDryingStatus writes this flag. While it is true, releasing either slider sends the
     * new value to the printer at once, with no need to press start.
     */
    private var isDrying = false

    /**
     * Filled inside the dryListAdapter lazy block, so it stays empty until initView first reads
     * the adapter.
     */
    private val dryList: MutableList<DryModel> = mutableListOf()
    /**
     * Each preset holds its hours and temperature as strings. setDryModel parses them with
     * toFloat, so a non-numeric preset value would throw when that item is clicked.
     */
    private val dryListAdapter by lazy {
        dryList.add(DryModel("PLA", "6", "45"))
        dryList.add(DryModel("PETG", "12", "55"))
        dryList.add(DryModel("ABS", "6", "60"))
        dryList.add(DryModel("TPU", "6", "40"))
        dryList.add(DryModel("ASA", "12", "60"))
        dryList.add(DryModel("PA-CF", "36", "70"))
        dryList.add(DryModel("PET-CF", "24", "70"))
        dryList.add(DryModel("PEEK", "48", "70"))
        DryModelAdapter(this).apply {
            setDataList(dryList)
            setClickListener(object : DryModelAdapter.OnItemClickListener {
                override fun onClickItem(item: DryModel) {
                    LogUtils.logQ("点击烘干：${item.name} - ${item.hour} - ${item.temp}")
                    // Clicks on disabled presets are logged but change nothing.
                    if (item.isDisabled)return
                    setDryModel(item)
                }
            })
        }
    }
    /**
     * Runs on the main dispatcher with its own Job. onDestroy cancels it, so an unfinished
     * getBaseInfo cannot touch views after the activity is gone.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * Lazy, so viewModel.device is first read in getBaseInfo, which initData launches.
     */
    private val device by lazy { viewModel.device }

    private var baseInfo = PrintBaseInfo()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.run {
            iTitle.tvTitle.text = getResString(R.string.coms_management)
            iTitle.ivBack.setOnClickListener { onFinish() }
            rvList.layoutManager = GridLayoutManager(this@ConsumablesManagerActivity, 4)
            rvList.adapter = dryListAdapter
            switchNozzle1.setOnClickListener {
                // Checked maps to 1 and unchecked to 0. A missing binding also falls back to 0,
                // which would send ENABLE=0.
                val state = binding?.switchNozzle1?.isChecked?.let { if (it) 1 else 0 }?:0
                LogUtils.logGGQ("点击拉喷头1检测：${state != 0}")
                val json = JSONObject()
                json.put("script", "SET_FILAMENT_SENSOR SENSOR=extruder ENABLE=$state")
                viewModel.sendGcodeCmd(json)
            }
            switchNozzle2.setOnClickListener {
                val state = binding?.switchNozzle2?.isChecked?.let { if (it) 1 else 0 }?:0
                LogUtils.logGGQ("点击拉喷头2检测：${state != 0}")
                val json = JSONObject()
                json.put("script", "SET_FILAMENT_SENSOR SENSOR=extruder1 ENABLE=$state")
                viewModel.sendGcodeCmd(json)
            }
            // Typing moves the slider to match, and empty or non-numeric text counts as 0 hours.
            // onRangeChanged only reacts when isFromUser is true, so this programmatic move does
            // not write back into the field.
            etDryingTime.afterTextChanged {
                try {
                    val hour = it.toIntOrNull() ?: 0
                    seekbarDryingTime.setProgress(hour.toFloat())
                }catch (e: Exception){
                    LogUtils.logGGQ("drying time input error："+e.message)
                }
            }
            seekbarDryingTime.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }

                // Only a release while drying is running sends anything. The hours come from the
                // text field, which the drag has already updated, and sendTimeGcodeCmd keeps the
                // chamber's current target temperature.
                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                    if (isDrying){
                        val hour = binding?.etDryingTime?.text?.toString()?.toIntOrNull() ?: 0
                        val seconds = UIUtils.hours2Seconds(hour.toString())
                        sendTimeGcodeCmd(seconds)
                    }
                }

                override fun onRangeChanged(
                    view: RangeSeekBar?,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    // Fractions are truncated, so a drag to 45.7 shows "45". The cursor is moved
                    // to the end so that further typing appends.
                    if (isFromUser) {
                        etDryingTime.setText(leftValue.toInt().toString())
                        etDryingTime.setSelection(etDryingTime.text.length)
                    }
                }

            })
            etDryingTemp.afterTextChanged {
                try {
                    // An empty or invalid field falls back to 20, the same lower bound that
                    // initData gives this slider.
                    val temp = it.toIntOrNull() ?: 20
                    seekbarDryingTemp.setProgress(temp.toFloat())
                }catch (e: Exception){
                    LogUtils.logGGQ("drying temp input error："+e.message)
                }
            }
            seekbarDryingTemp.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                    if (isDrying){
                        // While drying, the released temperature is sent at once, and
                        // sendTempGcodeCmd keeps the duration that is already set.
                        val temp = binding?.etDryingTemp?.text?.toString()?.toIntOrNull() ?: 20
                        LogUtils.logQ("烘干值温度："+temp)
                        sendTempGcodeCmd(temp)
                    }
                }

                override fun onRangeChanged(
                    view: RangeSeekBar?,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    if (isFromUser) {
                        etDryingTemp.setText(leftValue.toInt().toString())
                        etDryingTemp.setSelection(etDryingTemp.text.length)
                    }
                }

            })

            // This only locks or unlocks the time input on screen. Nothing is sent until start is
            // pressed, and then the empty time field is what gets converted.
            switchDrying.setOnClickListener {
                val state = binding?.switchDrying?.isChecked ?: false
                setDryingTimeView(state)
            }
            switchAutoOff.setOnClickListener {
                val state = binding?.switchAutoOff?.isChecked ?: false
                val json = JSONObject()
                // The script receives the literal words True or False, not 1 or 0.
                json.put("script", "SAVE_VARIABLE VARIABLE=filament_chamber_auto_cool VALUE="+ if (state) "True" else "False")
                viewModel.sendGcodeCmd(json)
            }
            // Start reads both fields. The temperature falls back to 20 when it is empty or not a
            // number. Whichever reply route arrives, startResultData decides whether the UI
            // switches into drying mode.
            btnDryingStart.setOnClickListener {
                val time = binding?.etDryingTime?.text.toString().trim()
                val temp = binding?.etDryingTemp?.text.toString().trim()
                // Any exception thrown while converting or sending is only logged, and the UI
                // stays in its current state.
                try {
                    val seconds = UIUtils.hours2Seconds(time)
                    val timeTemp = temp.toIntOrNull() ?: 20
                    val json = JSONObject()
                    json.put("script", "SET_HEATER_TEMPERATURE heater=heater_filament_chamber target=$timeTemp time=$seconds")
                    viewModel.sendGcodeCmd(json, {
                        handleStartResult(it)
                    }, CODE_START_DRYING)
                }catch (e: Exception){
                    LogUtils.logQ(" drying start error:"+e.message)
                }
            }
            btnDryingStop.setOnClickListener {
                try {
                    val json = JSONObject()
                    // A target of 0 with time 0 is the stop request. Its reply goes to
                    // stopResultData by either route.
                    json.put("script", "SET_HEATER_TEMPERATURE heater=heater_filament_chamber target=0 time=0")
                    viewModel.sendGcodeCmd(json, {
                        handleStopResult(it)
                    }, CODE_STOP_DRYING)
                }catch (e: Exception){
                    LogUtils.logQ(" drying stop error:"+e.message)
                }
            }

        }
    }
    /**
     * Changes only the duration. The temperature is read back from the last filamentChamberData
     * snapshot's target, not from the temperature field. It falls back to 20 when that target is
     * absent or not numeric; a decimal such as "45.0" is truncated to an Int.
     */
    private fun sendTimeGcodeCmd(seconds: Int) {
        try {
            LogUtils.logQ("烘干值时间："+seconds)
            val data = viewModel.filamentChamberData.value
            val target = data?.result?.status?.heater_filament_chamber?.target
            val temp = target?.toFloatOrNull()?.toInt() ?: 20
            val json = JSONObject()
            json.put("script", "SET_HEATER_TEMPERATURE heater=heater_filament_chamber target=$temp time=$seconds")
            viewModel.sendGcodeCmd(json, {
                handleChangeResult(it)
            }, CODE_CHANGE_DRYING)
        }catch (e: Exception){
            LogUtils.logQ(" drying change error:"+e.message)
        }
    }
    /**
     * Changes only the temperature. The current duration is taken from the last snapshot's
     * set_duration and passed through seconds2Hours and then hours2Seconds, so the duration sent
     * is whatever that round trip produces.
     */
    private fun sendTempGcodeCmd(temp: Int) {
        try {
            val data = viewModel.filamentChamberData.value
            val setDuration = data?.result?.status?.heater_filament_chamber?.auto_turnoff?.set_duration
            val hours = UIUtils.seconds2Hours(setDuration)
            val seconds = UIUtils.hours2Seconds(hours.toString())
            val json = JSONObject()
            json.put("script", "SET_HEATER_TEMPERATURE heater=heater_filament_chamber target=$temp time=$seconds")
            viewModel.sendGcodeCmd(json, {
                handleChangeResult(it)
            }, CODE_CHANGE_DRYING)
        }catch (e: Exception){
            LogUtils.logQ(" drying change error:"+e.message)
        }
    }
    /**
     * A transport success is parsed as ResultData and still has to pass isResultOk. A transport
     * error is only shown as a toast and leaves isDrying unchanged.
     */
    private fun handleStartResult(result: HttpResult<String>) {
        when (result) {
            is HttpResult.Success -> {
                LogUtils.logQ("烘干结果："+result.data)
                val json = GsonUtils.fromJson(result.data, ResultData::class.java)
                startResultData(json)
            }
            is HttpResult.Error -> {
                val message = result.message
                showToast(message)
                LogUtils.logQ("烘干结果："+message)
            }
        }
    }
    private fun startResultData(resultData: ResultData) {
        // Only a confirmed result switches the screen into drying mode. A rejected one shows the
        // server's error message.
        if (ResultData.isResultOk(resultData.result)){
            setDryingStatus(true)
        }else{
            val message = resultData.error?.message
            LogUtils.logQ("烘干结果："+message)
            showToast(message ?: "")
        }
    }
    /**
     * Mirrors handleStartResult, but for the stop request.
     */
    private fun handleStopResult(result: HttpResult<String>) {
        when (result) {
            is HttpResult.Success -> {
                LogUtils.logQ("烘干结果："+result.data)
                val json = GsonUtils.fromJson(result.data, ResultData::class.java)
                stopResultData(json)
            }
            is HttpResult.Error -> {
                val message = result.message
                showToast(message)
                LogUtils.logQ("烘干结果："+message)
            }
        }
    }
    private fun stopResultData(resultData: ResultData) {
        // Only a confirmed stop clears drying mode and re-enables start.
        if (ResultData.isResultOk(resultData.result)){
            setDryingStatus(false)
        }else{
            val message = resultData.error?.message
            LogUtils.logQ("烘干结果："+message)
            showToast(message ?: "")
        }
    }
    /**
     * Unlike start and stop, a failed change is only logged and no toast is shown.
     */
    private fun handleChangeResult(result: HttpResult<String>) {
        when (result) {
            is HttpResult.Success -> {
                LogUtils.logQ("烘干结果："+result.data)
                val json = GsonUtils.fromJson(result.data, ResultData::class.java)
                changeResultData(json)
            }
            is HttpResult.Error -> {
                val message = result.message
                LogUtils.logQ("烘干结果："+message)
            }
        }
    }
    /**
     * After a confirmed change, switchDrying is checked exactly when the time field is empty or 0.
     * setDryingTimeView is not called here, so the lock state of the time input stays as it was.
     */
    private fun changeResultData(resultData: ResultData) {
        if (ResultData.isResultOk(resultData.result)){
            val hour = binding?.etDryingTime?.text?.toString()?.trim()?.toIntOrNull() ?: 0
            if (hour == 0){
                binding?.switchDrying?.isChecked = true
            }else{
                binding?.switchDrying?.isChecked = false
            }
        }else{
            val message = resultData.error?.message
            LogUtils.logQ("烘干结果："+message)
        }
    }
    /**
     * When true, the time input is locked: the active slider is hidden and reset to 0, the field
     * is cleared (afterTextChanged then sets progress 0 again), and the disabled slider is shown.
     * When false, the controls are restored but the field is not refilled.
     */
    private fun setDryingTimeView(value: Boolean){
        if (value){
            binding?.run {
                etDryingTime.isEnabled = false
                seekbarDryingTime.toGone()
                seekbarDryingTime.setProgress(0f)
                etDryingTime.setText("")
                seekbarDryingTimeDisable.toVisible()
                seekbarDryingTimeDisable.isEnabled = false
                llDryingTime.background = shapeInputDisable
            }
        }else{
            binding?.run {
                etDryingTime.isEnabled = true
                seekbarDryingTime.toVisible()
                seekbarDryingTimeDisable.toGone()
                llDryingTime.background = shapeInputActive
            }
        }
    }
    /**
     * Both the reply handlers and the status observer use this as the single place that drives the
     * drying UI. While drying, start is disabled, stop is enabled, switchDrying is locked, and the
     * preset list is told updateEnabled(true).
     */
    private fun setDryingStatus(isDrying: Boolean){
        this.isDrying = isDrying
        if (isDrying){
            binding?.run {
                btnDryingStart.background = bgButtonDisable
                btnDryingStart.isEnabled = false
                btnDryingStop.background = bgButtonActive
                btnDryingStop.isEnabled = true
                // An empty or 0 time while drying is shown by checking switchDrying.
                val hour = binding?.etDryingTime?.text?.toString()?.trim()?.toIntOrNull() ?: 0
                if (hour == 0){
                    switchDrying.isChecked = true
                }
                switchDrying.isEnabled = false
            }
            dryListAdapter.updateEnabled(true)
        }else{
            binding?.run {
                btnDryingStart.background = bgButtonActive
                btnDryingStart.isEnabled = true
                btnDryingStop.background = bgButtonDisable
                btnDryingStop.isEnabled = false
                // Stopping unchecks the switch and re-enables the time input directly, without
                // going through setDryingTimeView.
                switchDrying.isChecked = false
                etDryingTime.isEnabled = true
                seekbarDryingTime.toVisible()
                seekbarDryingTimeDisable.toGone()
                llDryingTime.background = shapeInputActive
                switchDrying.isEnabled = true
            }
            dryListAdapter.updateEnabled(false)

        }
    }

    /**
     * A null value leaves the switch as it is, so missing sensor data does not flip it.
     */
    private fun setExtruder(enabled: Boolean?){
        enabled?.let { binding?.switchNozzle1?.isChecked = it }
    }
    private fun setExtruder1(enabled: Boolean?){
        enabled?.let { binding?.switchNozzle2?.isChecked = it }
    }
    /**
     * Any positive target counts as drying. Null, unparsable text or "0.0" all become 0 and give
     * false; "45" gives true.
     */
    private fun isDrying(target: String?): Boolean {
        val temp = target?.toFloatOrNull()?:0f
        val state = temp > 0f
        return state
    }
    /**
     * For example, a target of "60" with isTurnoff false gives true. The same target with
     * isTurnoff true gives false, as does any target of 0.
     */
    private fun isAlwaysOn(target: String?, isTurnoff: Boolean): Boolean {
        val drying = isDrying(target)
        val state = drying && !isTurnoff
        return state
    }
    /**
     * When switchDrying is checked, only the preset temperature is applied. The preset hours are
     * skipped so the cleared time field stays empty.
     */
    internal fun setDryModel(item: DryModel){
        binding?.run {
            var isChecked = binding?.switchDrying?.isChecked ?: false
            if (!isChecked){
                etDryingTime.setText(item.hour)
                seekbarDryingTime.setProgress(item.hour.toFloat())
            }
            etDryingTemp.setText(item.temp)
            seekbarDryingTemp.setProgress(item.temp.toFloat())

        }
    }
    /**
     * The observers must be registered before getFilamentSwitch runs, so that its reply is caught
     * here.
     */
    override fun initData(savedInstanceState: Bundle?) {
        viewModel.defUI.showDialog.observe(this) { showLoading() }
        viewModel.defUI.dismissDialog.observe(this) { dismissLoading() }
        viewModel.defUI.toastEvent.observe(this) { showToast(it) }
        // Each status snapshot rebuilds the whole panel. A null snapshot or a missing status is
        // ignored.
        viewModel.filamentSwitchData.observe(this) { json ->
            json ?: return@observe
            val status = json.result?.status ?: return@observe
            LogUtils.logQ("打印机配置："+GsonUtils.toJson(status))
            try {
                val chamber = status.heater_filament_chamber
                // The maximum falls back to 70 when the config has none. It also becomes the
                // temperature slider's upper bound, while the lower bound is fixed at 20.
                val maxTemp = status.configfile?.config?.heater_filament_chamber?.max_temp?.toFloatOrNull() ?: 70f
                binding?.tvTempMax?.text = maxTemp.toString()
                binding?.seekbarDryingTemp?.setRange(20f, maxTemp)

                val isAlwaysOn = isAlwaysOn(chamber.target, chamber.isTurnoff)
                setDryingStatus(isDrying(chamber.target))
                setExtruder(status.extruder?.enabled)
                setExtruder1(status.extruder1?.enabled)
                val tempTarget = chamber?.target?.toFloatOrNull()
                // Only targets above 20 are copied into the temperature controls, so an idle
                // chamber (target 0) keeps whatever the user last entered.
                if (tempTarget != null && tempTarget > 20){
                    binding?.seekbarDryingTemp?.setProgress(tempTarget)
                    binding?.etDryingTemp?.run {
                        setText(tempTarget.toInt().toString())
                        setSelection(text.length)
                    }
                }
                // This runs after setDryingStatus, so it overrides any switch state that call set.
                // The time input is then locked or unlocked to match.
                binding?.switchDrying?.isChecked = isAlwaysOn
                setDryingTimeView(isAlwaysOn)
                // With auto turnoff set, the duration is shown in formatted hours. A result of "0"
                // leaves the time field untouched.
                if (chamber.isTurnoff){
                    val hour = UIUtils.getFormatterHours(chamber.auto_turnoff?.set_duration)
                    if (hour != "0"){
                        binding?.seekbarDryingTime?.setProgress(hour.toFloatOrNull() ?: 0f)
                        binding?.etDryingTime?.run {
                            setText(hour)
                            setSelection(text.length)
                        }
                    }
                }

                val autoCool = status.save_variables?.variables?.filament_chamber_auto_cool ?: false
                binding?.switchAutoOff?.isChecked = autoCool
            }catch (e: Exception){
                LogUtils.logGGQ(e.message.toString())
            }
        }
        // Routes replies by their request code to the same handlers the send callbacks use.
        // Replies with any other type are ignored.
        viewModel.dryingData.observe(this) {
            it?.let { data ->
                if (data.type == CODE_START_DRYING){
                    startResultData(data)
                }else if (data.type == CODE_STOP_DRYING){
                    stopResultData(data)
                }else if (data.type == CODE_CHANGE_DRYING){
                    changeResultData(data)
                }
            }
        }
        // Runs asynchronously on uiScope and decides whether the second nozzle row is shown.
        getBaseInfo()
        viewModel.getFilamentSwitch()
    }

    override fun setContentLayout() {
        // The binding is created only here. Every other method reads it through a null-safe call.
        binding = ActivityConsumablesManagerBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_consumables_manager
    }
    private fun getBaseInfo(){
        uiScope.launch(Dispatchers.Main) {
            // The result replaces the default PrintBaseInfo before the nozzle row is updated.
            baseInfo = PrintUtils.getBaseInfo(device.model, device.device)
            getDeviceModel(device.device)
        }
    }

    /**
     * Only a pen count of exactly 2 shows the second nozzle row. Any other count, including that
     * of a default PrintBaseInfo, hides it.
     */
    private fun getDeviceModel(item: DeviceItem) {
        if (baseInfo.penCount == 2){
            binding?.llNozzle2?.let { it.toVisible() }
        }else{
            binding?.llNozzle2?.let { it.toGone() }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any pending getBaseInfo work from updating views after
        // destruction.
        uiScope.cancel()
    }

    companion object {
        // Request types that tie drying responses back to the action that sent them
        private const val CODE_START_DRYING = 1030
        private const val CODE_STOP_DRYING = 1040
        private const val CODE_CHANGE_DRYING = 1050
    }

}
