/*
 * Drives the screen state of a Klipper printer control view. A group of show methods switch which
 * of the loading, web, service and power panels is visible, and two more swap between the idle
 * control layout and the print progress layout. Two lazily built dialogs cover the standby and
 * connection error cases; confirming either shows the connecting spinner and calls
 * klipperManager.connect with the device IP when connectMode is 1 or 2. Tip messages go to three
 * labels that hide when tapped, and these updates are posted through a main-thread coroutine
 * scope.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControl2Binding
import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class KlipperPrinterControlActivity : BaseActivity(),WebRrcCallback{

    /**
     * The binding is nullable and every view update goes through binding?.let, so calls made while
     * it is null change nothing.
     */
    private var binding: ActivityKlipperControl2Binding? = null

    /**
     * Blocks launched here run on the main thread, so they can touch views even when the caller is
     * on another thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * The dialog is built on the first getStandbyDialog call and then reused. Because of this, the
     * isShowing check in showPower is enough to keep it from being shown twice. Pressing cancel
     * finishes the activity.
     */
    private val standbyDialogDelegate = lazy {
        val dialog = TipsDialog.getInstance(UIUtils.getString(R.string.control_warn),UIUtils.getString(R.string.control_stand_by), UIUtils.getString(R.string.cancel),UIUtils.getString(R.string.control_connect), false)
        dialog.onClickListener = object : TipsDialog.OnClickListener {
            override fun onYesButton() {
                uiScope.launch(Dispatchers.Main) {
                    binding?.let {
                        it.power.toGone()
                        it.llControl.toGone()
                        it.loading.toVisible()
                        it.loadingText.setText(R.string.control_connecting)
                    }
                }
                // For a connectMode other than 1 or 2, no connect call is made, but the connecting
                // spinner set above stays visible.
                if (getDevice().device.connectMode == 1L){
                    klipperManager.connect(getDevice().device.ip )
                }else if (getDevice().device.connectMode == 2L){
                    klipperManager.connect(getDevice().device.ip )
                }
            }

            override fun onNoButton() {
                finish()
            }

        }
        dialog
    }

    /**
     * This dialog passes null for the second button text and overrides only onYesButton, so
     * connecting is its one action.
     */
    private val errorDialogDelegate = lazy {
        val tipsDialog = TipsDialog.getInstance(UIUtils.getString(R.string.control_warn),getString(R.string.control_3dis_false), UIUtils.getString(R.string.control_connect), null, true)
        tipsDialog.onClickListener = object : TipsDialog.OnClickListener {
            override fun onYesButton() {
                uiScope.launch(Dispatchers.Main) {
                    binding?.let {
                        it.power.toGone()
                        it.llControl.toGone()
                        it.loading.toVisible()
                        it.loadingText.setText(R.string.control_connecting)
                    }
                }
                if (getDevice().device.connectMode == 1L){
                    klipperManager.connect(getDevice().device.ip )
                }else if (getDevice().device.connectMode == 2L){
                    klipperManager.connect(getDevice().device.ip )
                }
            }
        }
        tipsDialog
    }

    /**
     * baseInfo is lateinit, so reading it before the coroutine in getBaseInfo has assigned it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var baseInfo: PrintBaseInfo

    /**
     * The default text is resolved at each call. The power, web and service panels are hidden so
     * that only the spinner and its text remain.
     */
    fun showLoad(loadText:String = UIUtils.getString(R.string.control_loading)){
        binding?.let {
            it.power.toGone()
            it.rlWeb.toGone()
            it.rlSvr.toGone()
            it.loading.toVisible()
            it.loadingText.text = loadText
        }
    }

    /**
     * Only one of rlWeb and rlSvr is visible at a time, and showSvrView mirrors this method.
     */
    fun showWebView(){
        binding?.let {
            it.loading.toGone()
            it.power.toGone()
            it.rlSvr.toGone()
            it.rlWeb.toVisible()
        }
    }

    fun showSvrView(){
        binding?.let {
            it.loading.toGone()
            it.power.toGone()
            it.rlWeb.toGone()
            it.rlSvr.toVisible()
        }
    }

    /**
     * Resets the stop action, switches the temperature and disk icons to their off images, then
     * raises the shared standby dialog unless it is already showing.
     */
    fun showPower(){
        setStopAction(false)
        binding?.let {
            it.rlWeb.toGone()
            it.rlSvr.toGone()
            it.loading.toGone()
            it.power.toVisible()
            setTempImage(false)
            it.diskIcon.setImageResource(getDiskFileOff())
        }
        if (!getStandbyDialog().isShowing) {
            getStandbyDialog().show()
        }
    }

    /**
     * true selects the active icons and false the off icons for the two pen slots, the bed slot
     * and the wind slot.
     */
    private fun setTempImage(isValue:Boolean){
        binding?.let {
            if (isValue){
                it.temp1Icon.setImageResource(getPen1())
                it.temp2Icon.setImageResource(getPen2())
                it.temp3Icon.setImageResource(getBed())
                it.temp4Icon.setImageResource(getWind())
            }else{
                it.temp1Icon.setImageResource(getPen1Off())
                it.temp2Icon.setImageResource(getPen2Off())
                it.temp3Icon.setImageResource(getBedOff())
                it.temp4Icon.setImageResource(getWindOff())
            }

        }
    }

    /**
     * Like showPower, this resets the stop action first. The error dialog is created on its first
     * use.
     */
    fun showError(){
        setStopAction(false)
        if (!getErrorDialog().isShowing) {
            getErrorDialog().show()
        }
    }

    fun showControlUI(){
        binding?.let {
            it.progressLayout.toGone()
            it.llControl.toVisible()
            it.hotDiskLayout.toVisible()
        }
    }

    /**
     * Only the exact string "paused" shows the resume image and text. Any other value, for example
     * "printing", shows pause.
     */
    fun showPrinterUI(stats:String){
        binding?.let {
            it.llControl.toGone()
            it.hotDiskLayout.toGone()
            it.progressLayout.toVisible()
            if (stats == "paused"){
                it.pauseImage.setImageResource(R.drawable.control_continue)
                it.pauseText.text = getResume()
            }else{
                it.pauseImage.setImageResource(R.drawable.control_pause)
                it.pauseText.text = getPause()
            }
        }
    }

    /**
     * A null or empty message is ignored. Tapping hides only this label, and llTips stays visible
     * until hideTips runs; the info and warn variants below behave the same way.
     */
    private fun showTipError(msg:String?){
        if (!msg.isNullOrEmpty()){
            uiScope.launch {
                binding?.let {
                    it.llTips.toVisible()
                    it.errorControl.text = msg
                    it.errorControl.toVisible()
                    it.errorControl.setOnClickListener { _ ->
                        it.errorControl.toGone()
                    }
                }
            }
        }
    }

    private fun showTipInfo(msg:String?){
        if (!msg.isNullOrEmpty()){
            uiScope.launch {
                binding?.let {
                    it.llTips.toVisible()
                    it.infoControl.text = msg
                    it.infoControl.toVisible()
                    it.infoControl.setOnClickListener { _ ->
                        it.infoControl.toGone()
                    }
                }
            }
        }
    }

    private fun showTipWarn(msg:String?){
        if (!msg.isNullOrEmpty()){
            uiScope.launch {
                binding?.let {
                    it.llTips.toVisible()
                    it.otherControl.text = msg
                    it.otherControl.toVisible()
                    it.otherControl.setOnClickListener { _ ->
                        it.otherControl.toGone()
                    }
                }
            }
        }
    }

    /**
     * Clears and hides all three labels and their container, undoing any of the showTip methods.
     */
    private fun hideTips(){
        uiScope.launch {
            binding?.let {
                it.llTips.toGone()
                it.otherControl.text = ""
                it.otherControl.toGone()
                it.infoControl.text = ""
                it.infoControl.toGone()
                it.errorControl.text = ""
                it.errorControl.toGone()
            }
        }
    }

    private fun getStandbyDialog() = standbyDialogDelegate.value

    private fun getErrorDialog() = errorDialogDelegate.value

    /**
     * baseInfo is assigned inside the launched block, so it is set only once that block runs, not
     * when getBaseInfo returns; getDeviceModel is called after the assignment.
     */
    private fun getBaseInfo(){
        uiScope.launch(Dispatchers.Main) {
            baseInfo = PrintUtils.getBaseInfo(getDevice().model,getDevice().device)
            getDeviceModel(getDevice().device)
        }
    }
}
