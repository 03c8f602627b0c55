/*
 * Shows a jog and homing panel for a printer reached through KlipperViewModel. Each button builds
 * a JSON command holding a G-code script plus the device's imei, uuid and version, and passes it
 * to sendGcodeCmd. A horizontal list of step sizes sets how far each jog button moves; the
 * distance is read from stepData at click time. initView finds the views that initData's LiveData
 * observers later fill, covering loading dialogs, toasts, the disable flag and the reported
 * position.
 */
package com.dorritro.creatbotmoblie.klipper.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.data.StepData
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.manager.AppScope
import com.dorritro.creatbotmoblie.v3.ui.fragment.AxisStepAdapter

// The default, the app-wide view model its host hands in, lets the system re-create the page.
class ControlAxisFragment(
    val viewModel: KlipperViewModel = AppScope.getAppScopeViewModel(KlipperViewModel::class.java),
) : BaseFragment() {

    /**
     * Lazy, so the device is first read from the view model when a button is clicked, not when the
     * fragment is constructed.
     */
    private val device: WrapperDevice by lazy { viewModel.device }

    /**
     * Step values are strings pasted unchanged into the G0 moves. Only the first entry is flagged
     * true, matching the initial stepData below.
     */
    private val stepList = listOf(
        StepData("1", true),
        StepData("10", false),
        StepData("25", false),
        StepData("50", false)
    )
    /**
     * Every jog listener reads this field when it fires, so a new selection applies to the next
     * press without rebinding any listener.
     */
    var stepData = stepList.first()

    private val stepAdapter: AxisStepAdapter by lazy {
        AxisStepAdapter(
            requireActivity(),
            stepList,
            object : AxisStepAdapter.OnClickListener {
                // Stores the chosen step before asking the adapter to highlight it, so the
                // highlighted item and the move distance stay the same.
                override fun onItemClick(pos: Int, item: StepData) {
                    stepData = item
                    stepAdapter.onSelectedStep(stepData)
                }
            })
    }

    private var rvStep: RecyclerView? = null
    private var xyzLayout: LinearLayout? = null
    private var disableLayout: LinearLayout? = null

    private var tvXValue: TextView? = null
    private var tvYValue: TextView? = null
    private var tvZValue: TextView? = null

    companion object {

        @JvmStatic
        fun getInstance(viewModel: KlipperViewModel): ControlAxisFragment {
            return ControlAxisFragment(viewModel)
        }
    }


    /**
     * The recycler is wired only when attached to an activity, because building stepAdapter calls
     * requireActivity, which throws otherwise.
     */
    override fun initView(root: View, savedInstanceState: Bundle?) {
        super.initView(root, savedInstanceState)
        rvStep = root.findViewById(R.id.rv_step)
        if (activity != null) {
            rvStep?.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            rvStep?.adapter = stepAdapter
        }
        xyzLayout = root.findViewById(R.id.xyz_layout)
        disableLayout = root.findViewById(R.id.disable_layout)
        tvXValue = root.findViewById(R.id.tv_x_value)
        tvYValue = root.findViewById(R.id.tv_y_value)
        tvZValue = root.findViewById(R.id.tv_z_value)
        // Homing buttons send G28 limited to one axis; allBtn sends a bare G28 to home every axis.
        root.findViewById<ImageView>(R.id.xxBtn)?.setOnClickListener {
            viewModel.sendGcodeCmd(JSONObject().apply {
                this["script"] = "G28 X"
                this["cmd"] = "GCO"
                this["imei"] = device.imei
                this["uuid"] = device.uuid
                this["ver"] = device.version
            })
        }
        root.findViewById<ImageView>(R.id.yyBtn)?.setOnClickListener {
            viewModel.sendGcodeCmd(JSONObject().apply {
                this["script"] = "G28 Y"
                this["cmd"] = "GCO"
                this["imei"] = device.imei
                this["uuid"] = device.uuid
                this["ver"] = device.version
            })
        }
        root.findViewById<ImageView>(R.id.zzBtn)?.setOnClickListener {
            viewModel.sendGcodeCmd(JSONObject().apply {
                this["script"] = "G28 Z"
                this["cmd"] = "GCO"
                this["imei"] = device.imei
                this["uuid"] = device.uuid
                this["ver"] = device.version
            })
        }
        root.findViewById<TextView>(R.id.zsBtn)?.setOnClickListener {
            viewModel.sendGcodeCmd(JSONObject().apply {
                // The jog script switches to relative mode (G91), moves by the selected step, then
                // restores absolute mode (G90) so later commands are not read as relative. With
                // step "10", zsBtn sends "G91\n G0 Z-10 \nG90" and zxBtn sends the same with Z+10.
                this["script"] = "G91\n G0 Z-${stepData.step} \nG90"
                this["cmd"] = "GCO"
                this["imei"] = device.imei
                this["uuid"] = device.uuid
                this["ver"] = device.version
            })
        }
        root.findViewById<ImageView>(R.id.allBtn)?.setOnClickListener {
            viewModel.sendGcodeCmd(JSONObject().apply {
                this["script"] = "G28"
                this["cmd"] = "GCO"
                this["imei"] = device.imei
                this["uuid"] = device.uuid
                this["ver"] = device.version
            })
        }
        root.findViewById<TextView>(R.id.zxBtn)?.setOnClickListener {
            viewModel.sendGcodeCmd(JSONObject().apply {
                this["script"] = "G91\n G0 Z+${stepData.step} \nG90"
                this["cmd"] = "GCO"
                this["imei"] = device.imei
                this["uuid"] = device.uuid
                this["ver"] = device.version
            })
        }
        // Y and X jogs follow the same G91/G0/G90 pattern with the sign set by the button, for
        // example ib_x_m with step "25" moves X by -25.
        root.findViewById<TextView>(R.id.ib_y_add)?.setOnClickListener {
            viewModel.sendGcodeCmd(JSONObject().apply {
                this["script"] = "G91\n G0 Y+${stepData.step} \nG90"
                this["cmd"] = "GCO"
                this["imei"] = device.imei
                this["uuid"] = device.uuid
                this["ver"] = device.version
            })
        }
        root.findViewById<TextView>(R.id.ib_y_m)?.setOnClickListener {
            viewModel.sendGcodeCmd(JSONObject().apply {
                this["script"] = "G91\n G0 Y-${stepData.step} \nG90"
                this["cmd"] = "GCO"
                this["imei"] = device.imei
                this["uuid"] = device.uuid
                this["ver"] = device.version
            })
        }
        root.findViewById<TextView>(R.id.ib_x_m)?.setOnClickListener {
            viewModel.sendGcodeCmd(JSONObject().apply {
                this["script"] = "G91\n G0 X-${stepData.step} \nG90"
                this["cmd"] = "GCO"
                this["imei"] = device.imei
                this["uuid"] = device.uuid
                this["ver"] = device.version
            })
        }
        root.findViewById<TextView>(R.id.ib_x_add)?.setOnClickListener {
            viewModel.sendGcodeCmd(JSONObject().apply {
                this["script"] = "G91\n G0 X+${stepData.step} \nG90"
                this["cmd"] = "GCO"
                this["imei"] = device.imei
                this["uuid"] = device.uuid
                this["ver"] = device.version
            })
        }

    }

    /**
     * Observers are registered with the fragment as lifecycle owner, so they stop delivering when
     * it is destroyed.
     */
    override fun initData(savedInstanceState: Bundle?) {
        viewModel.defUI.showDialog.observe(this) {
            showLoading()
        }

        viewModel.defUI.dismissDialog.observe(this){
            dismissLoading()
        }
        viewModel.defUI.toastEvent.observe(this) {
            showToast(it)
        }
        viewModel.disableControlData.observe(this) {
            setDisableControlView(it)
        }
        viewModel.gcodeMoveData.observe(this) {
            // Null updates are ignored and leave the displayed values unchanged.
            if(it==null) return@observe
            if(!it.position.isNullOrEmpty()){
                val positionX = it.position?.first()?.toDoubleOrNull() ?: 0.0
                tvXValue?.text = "%.2f".format(positionX)
                // Y and Z are written only when the list is long enough; otherwise their previous
                // text remains.
                if(it.position?.size!! >1){
                    val positionY = it.position?.get(1)?.toDoubleOrNull() ?: 0.0
                    tvYValue?.text = "%.2f".format(positionY)
                }
                if(it.position?.size!! >2){
                    val positionZ = it.position?.get(2)?.toDoubleOrNull() ?: 0.0
                    tvZValue?.text = "%.2f".format(positionZ)
                }
            }
        }
    }

    /**
     * Swaps which layout is shown, hiding one before showing the other, so exactly one of the axis
     * controls and the disabled notice is visible.
     */
    private fun setDisableControlView(disable: Boolean){
        if(disable){
            xyzLayout?.toGone()
            disableLayout?.toVisible()
        }else{
            disableLayout?.toGone()
            xyzLayout?.toVisible()
        }
    }

    /**
     * Supplies the layout that BaseFragment inflates; it must contain every view id looked up in
     * initView.
     */
    override fun getLayoutId(): Int = R.layout.fragment_control_axis

}
