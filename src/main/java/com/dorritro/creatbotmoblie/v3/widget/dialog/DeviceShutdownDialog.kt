/*
 * Shows a bottom sheet for one device, with a two-segment printer power toggle and buttons to
 * close the host, restart the host or restart Klipper. onViewCreated finds the views and wires the
 * clicks. It then observes the view model's powerChangedData and asks the view model for this
 * device's power status. Each status that comes back repaints the toggle through onPrinterUI and
 * sets the device name, and onStart repaints from the last cached value. Every user action is
 * passed to the listener, which decides what actually happens.
 */
package com.dorritro.creatbotmoblie.v3.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.vm.KlipperControlViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * All four constructor values are kept for the dialog's lifetime: the view model supplies the
 * power status, and the listener receives every click.
 */
class DeviceShutdownDialog(
    val mContext: Context,
    val device: DeviceItem,
    val listener: OnItemClickListener,
    val viewModel: KlipperControlViewModel
) : BottomSheetDialogFragment() {

    /**
     * These stay null until onViewCreated runs, so an earlier onPrinterUI call changes nothing
     * because every access is null-safe.
     */
    private var tvPrinterOn: TextView?=null
    private var tvPrinterOff: TextView?=null
    private var tvDeviceName: TextView? = null


    /**
     * The drawables and colours load on the first onPrinterUI call; the active segment gets the
     * active shape and white text, and the other gets the normal shape and cold_blue text.
     */
    private val leftNormalBg by lazy { UIUtils.getDrawable(R.drawable.shape_left_normal)}
    private val rightNormalBg by lazy { UIUtils.getDrawable(R.drawable.shape_right_normal)}
    private val leftActiveBg by lazy { UIUtils.getDrawable(R.drawable.shape_left_active)}
    private val rightActiveBg by lazy { UIUtils.getDrawable(R.drawable.shape_right_active)}
    private val normalColor by lazy { UIUtils.getColor(R.color.cold_blue)}
    private val activeColor by lazy { UIUtils.getColor(R.color.white)}



    /**
     * Called to do initial creation of a fragment.  This is called after
     * [.onAttach] and before
     * [.onCreateView].
     *
     *
     * Note that this can be called while the fragment's activity is
     * still in the process of being created.  As such, you can not rely
     * on things like the activity's content view hierarchy being initialized
     * at this point.  If you want to do work once the activity itself is
     * created, see [.onActivityCreated].
     *
     *
     * Any restored child fragments will be created before the base
     * `Fragment.onCreate` method returns.
     *
     * @param savedInstanceState If the fragment is being re-created from
     * a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.controlSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_device_shutdown, container, false)
        // Clears any padding the layout root declares, so the sheet content sits flush with the
        // sheet edges.
        view.setPadding(0, 0, 0, 0)
        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so the views exist; if no status is cached yet, the
        // toggle keeps whatever look it already has.
        viewModel.powerChangedData.value?.let {
            // Only the exact string "on" selects the on segment; every other status paints the off
            // segment.
            if (it.status == "on") {
                onPrinterUI(true)
            } else {
                onPrinterUI(false)
            }
            // Concatenating with "" turns the device value into text for the TextView.
            tvDeviceName?.text = it.device + ""
        }
    }

    /**
     * Called immediately after [.onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvPrinterOn = view.findViewById<TextView>(R.id.tv_printer_on)
        tvPrinterOff = view.findViewById<TextView>(R.id.tv_printer_off)
        tvDeviceName = view.findViewById<TextView>(R.id.tv_device_name)
        // The toggle repaints at once, before the listener acts; a later powerChangedData emission
        // overwrites it if the real state differs.
        tvPrinterOn?.setOnClickListener {
            onPrinterUI(true)
            listener.onClickPrinter(true)
        }
        tvPrinterOff?.setOnClickListener {
            onPrinterUI(false)
            listener.onClickPrinter(false)
        }
        // The toggle starts in the off look until a status arrives.
        onPrinterUI(false)
        // Each host or Klipper action closes the sheet first and then notifies the listener.
        view.findViewById<TextView>(R.id.tv_host_close)?.setOnClickListener {
            dismiss()
            listener.onClickHostClose()
        }
        view.findViewById<TextView>(R.id.tv_host_restart)?.setOnClickListener {
            dismiss()
            listener.onClickHostRestart()
        }
        view.findViewById<TextView>(R.id.tv_klipper_restart)?.setOnClickListener {
            dismiss()
            listener.onClickKlipperRestart()
        }
        view.findViewById<TextView>(R.id.tv_dismiss)?.setOnClickListener {
            dismiss()
        }

        // The observer is registered before the request on the next line, so the reply to that
        // request is delivered here.
        viewModel.powerChangedData.observe(this) {
            if (it.status == "on") {
                onPrinterUI(true)
            } else {
                onPrinterUI(false)
            }
            tvDeviceName?.text = it.device + ""
        }
        // The result comes back only through powerChangedData, not as a return value.
        viewModel.getDevicePowerStatus(device)
    }


    /**
     * For example, true gives tvPrinterOn the left active shape with white text and tvPrinterOff
     * the right normal shape with cold_blue text; false swaps the two.
     */
    private fun onPrinterUI(value: Boolean) {
        if (value) {
            tvPrinterOn?.background = leftActiveBg
            tvPrinterOff?.background = rightNormalBg
            tvPrinterOn?.setTextColor(activeColor)
            tvPrinterOff?.setTextColor(normalColor)
        } else {
            tvPrinterOn?.background = leftNormalBg
            tvPrinterOff?.background = rightActiveBg
            tvPrinterOn?.setTextColor(normalColor)
            tvPrinterOff?.setTextColor(activeColor)
        }
    }

    interface OnItemClickListener {
        fun onClickPrinter(toOn: Boolean)
        fun onClickHostClose()
        fun onClickHostRestart()
        fun onClickKlipperRestart()
    }
}
