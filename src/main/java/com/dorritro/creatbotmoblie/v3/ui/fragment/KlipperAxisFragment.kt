/*
 * Turns button presses into G-code scripts for a printer and shows the printer's live X, Y and Z
 * positions. Every button builds the same JSON request from the device fields and a script string.
 * The request is sent through the view model, over the HTTP data channel when the device is remote
 * and by the view model's direct path otherwise. A horizontal step list sets the distance used by
 * all relative moves; the chosen StepData sits in a field that the click handlers read when
 * pressed. View-model observers update the position readouts, swap the control panel for a
 * disabled panel, and forward loading and toast events to the base fragment.
 */
package com.dorritro.creatbotmoblie.v3.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.data.StepData
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import org.webrtc.DataChannel

/**
 * The view model, device and channels come from the constructor; httpDataChannel may be null and
 * is handed to the view model as it is, only on the remote path.
 */
class KlipperAxisFragment(
    val device: DeviceItem,
    val viewModel: KlipperControlViewModel,
    val httpDataChannel: DataChannel?,
    wsDataChannel: DataChannel?
) : BaseFragment() {

    /**
     * Each step string is placed directly into a G0 move, so "25" becomes a 25-unit jog. The first
     * entry is the only one flagged true, which matches the initial stepData.
     */
    private val stepList = listOf(
        StepData("1", true),
        StepData("10", false),
        StepData("25", false),
        StepData("50", false)
    )

    /**
     * Read when a move button is clicked, so a new selection applies to the next press without
     * re-registering any listener.
     */
    var stepData: StepData = stepList.first()
    /**
     * These view references stay null until initView assigns them. The position observer uses safe
     * calls, so updates that arrive earlier are dropped.
     */
    private var rvStep: RecyclerView? = null
    private var tvXValue: TextView? = null
    private var tvYValue: TextView? = null
    private var tvZValue: TextView? = null

    /**
     * Evaluated once, on the first click that reads it; later changes to the device's remote state
     * are not seen by this fragment.
     */
    private val isRemote by lazy { device.isRemote() }



    /**
     * Lazy because requireActivity needs an attached fragment. A tap stores the item as the
     * current step, then asks the adapter to mark it selected.
     */
    internal val stepAdapter: AxisStepAdapter by lazy {
        AxisStepAdapter(requireActivity(), stepList, object : AxisStepAdapter.OnClickListener {
            override fun onItemClick(pos: Int, item: StepData) {
                stepData = item
                stepAdapter.onSelectedStep(item)
            }
        })
    }



    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        rvStep = view.findViewById(R.id.rv_step)
        // Guards the RecyclerView setup so requireActivity is called only while an activity is
        // present.
        activity?.let {
            rvStep?.apply {
                layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
                adapter = stepAdapter
            }
        }
        tvXValue = view.findViewById(R.id.tv_x_value)
        tvYValue = view.findViewById(R.id.tv_y_value)
        tvZValue = view.findViewById(R.id.tv_z_value)
        // Homing buttons send G28 followed by an axis letter and carry no step; allBtn below sends
        // a bare G28, which homes every axis.
        view.findViewById<ImageView>(R.id.xxBtn)?.setOnClickListener {
            val params = JSONObject()
            params["script"] = "G28 X"
            params["cmd"] = "GCO"
            params["imei"] = device.imei
            params["uuid"] = device.uuid
            params["ver"] = device.version
            if (isRemote) {
                viewModel.sendGcodeScriptRemote(device, params, httpDataChannel)
            } else {
                viewModel.sendGcodeScript(device, params)
            }
        }
        view.findViewById<ImageView>(R.id.yyBtn)?.setOnClickListener {
            val params = JSONObject()
            params["script"] = "G28 Y"
            params["cmd"] = "GCO"
            params["imei"] = device.imei
            params["uuid"] = device.uuid
            params["ver"] = device.version
            if (isRemote) {
                viewModel.sendGcodeScriptRemote(device, params, httpDataChannel)
            } else {
                viewModel.sendGcodeScript(device, params)
            }
        }
        view.findViewById<ImageView>(R.id.zzBtn)?.setOnClickListener {
            val params = JSONObject()
            params["script"] = "G28 Z"
            params["cmd"] = "GCO"
            params["imei"] = device.imei
            params["uuid"] = device.uuid
            params["ver"] = device.version
            if (isRemote) {
                viewModel.sendGcodeScriptRemote(device, params, httpDataChannel)
            } else {
                viewModel.sendGcodeScript(device, params)
            }
        }
        view.findViewById<TextView>(R.id.zsBtn)?.setOnClickListener {
            val params = JSONObject()
            // G91 switches to relative positioning so G0 moves by the step rather than to it, and
            // G90 restores absolute mode for later commands. With step "10" this sends G91, then
            // G0 Z-10, then G90.
            params["script"] = "G91\n G0 Z-${stepData.step} \nG90"
            params["cmd"] = "GCO"
            params["imei"] = device.imei
            params["uuid"] = device.uuid
            params["ver"] = device.version
            if (isRemote) {
                viewModel.sendGcodeScriptRemote(device, params, httpDataChannel)
            } else {
                viewModel.sendGcodeScript(device, params)
            }
        }
        view.findViewById<ImageView>(R.id.allBtn)?.setOnClickListener {
            val params = JSONObject()
            params["script"] = "G28"
            params["cmd"] = "GCO"
            params["imei"] = device.imei
            params["uuid"] = device.uuid
            params["ver"] = device.version
            if (isRemote) {
                viewModel.sendGcodeScriptRemote(device, params, httpDataChannel)
            } else {
                viewModel.sendGcodeScript(device, params)
            }
        }
        view.findViewById<TextView>(R.id.zxBtn)?.setOnClickListener {
            val params = JSONObject()
            // Mirror of zsBtn with a positive sign, so step "50" raises Z by 50 inside the same
            // G91/G90 bracket.
            params["script"] = "G91\n G0 Z+${stepData.step} \nG90"
            params["cmd"] = "GCO"
            params["imei"] = device.imei
            params["uuid"] = device.uuid
            params["ver"] = device.version
            if (isRemote) {
                viewModel.sendGcodeScriptRemote(device, params, httpDataChannel)
            } else {
                viewModel.sendGcodeScript(device, params)
            }
        }

        // The X and Y jog buttons below repeat the Z pattern, changing only the axis letter and
        // sign.
        view.findViewById<TextView>(R.id.ib_y_add)?.setOnClickListener {
            val params = JSONObject()
            params["script"] = "G91\n G0 Y+${stepData.step} \nG90"
            params["cmd"] = "GCO"
            params["imei"] = device.imei
            params["uuid"] = device.uuid
            params["ver"] = device.version
            if (isRemote) {
                viewModel.sendGcodeScriptRemote(device, params, httpDataChannel)
            } else {
                viewModel.sendGcodeScript(device, params)
            }
        }
        view.findViewById<TextView>(R.id.ib_y_m)?.setOnClickListener {
            val params = JSONObject()
            params["script"] = "G91\n G0 Y-${stepData.step} \nG90"
            params["cmd"] = "GCO"
            params["imei"] = device.imei
            params["uuid"] = device.uuid
            params["ver"] = device.version
            if (isRemote) {
                viewModel.sendGcodeScriptRemote(device, params, httpDataChannel)
            } else {
                viewModel.sendGcodeScript(device, params)
            }
        }
        view.findViewById<TextView>(R.id.ib_x_m)?.setOnClickListener {
            val params = JSONObject()
            params["script"] = "G91\n G0 X-${stepData.step} \nG90"
            params["cmd"] = "GCO"
            params["imei"] = device.imei
            params["uuid"] = device.uuid
            params["ver"] = device.version
            if (isRemote) {
                viewModel.sendGcodeScriptRemote(device, params, httpDataChannel)
            } else {
                viewModel.sendGcodeScript(device, params)
            }
        }
        view.findViewById<TextView>(R.id.ib_x_add)?.setOnClickListener {
            val params = JSONObject()
            params["script"] = "G91\n G0 X+${stepData.step} \nG90"
            params["cmd"] = "GCO"
            params["imei"] = device.imei
            params["uuid"] = device.uuid
            params["ver"] = device.version
            if (isRemote) {
                viewModel.sendGcodeScriptRemote(device, params, httpDataChannel)
            } else {
                viewModel.sendGcodeScript(device, params)
            }
        }

        // When the flag is true, the axis panel is hidden and the disabled panel is shown; when it
        // is false, the reverse happens. Only one of the two panels is visible after each update.
        viewModel.disableControlData.observe(this) {
            LogUtils.logGGQ("disableControlData：$it")
            if (it) {
                view.findViewById<LinearLayout>(R.id.xyz_layout)?.toGone()
                view.findViewById<LinearLayout>(R.id.disable_layout)?.toVisible()
            } else {
                view.findViewById<LinearLayout>(R.id.disable_layout)?.toGone()
                view.findViewById<LinearLayout>(R.id.xyz_layout)?.toVisible()
            }
        }
    }

    /**
     * Observers here are tied to the fragment's own lifecycle, so events that arrive while it is
     * stopped are held until it starts again.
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
        viewModel.gcodeMoveData.observe(this) {
            if (it.position.isNotEmpty()) {
                val x = it.position.first().toDoubleOrNull() ?: 0.0
                tvXValue?.text = String.format("%.2f", x)
                if (it.position.size > 1) {
                    val y = it.position[1].toDoubleOrNull() ?: 0.0
                    tvYValue?.text = String.format("%.2f", y)
                }
                if (it.position.size > 2) {
                    val z = it.position[2].toDoubleOrNull() ?: 0.0
                    tvZValue?.text = String.format("%.2f", z)
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_klipper_axis
    }

    /**
     * Only passes its arguments to the constructor; wsDataChannel is accepted, but the fragment
     * does not keep it.
     */
    companion object {
        @JvmStatic
        fun getInstance(device: DeviceItem, viewModel: KlipperControlViewModel, httpDataChannel: DataChannel?, wsDataChannel: DataChannel?) =
            KlipperAxisFragment(device, viewModel, httpDataChannel, wsDataChannel)
    }
}
