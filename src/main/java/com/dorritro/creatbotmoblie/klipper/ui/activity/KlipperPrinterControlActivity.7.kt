/*
 * Shows a printer's live state in one screen and switches its video area between full-screen
 * landscape and a portrait strip. getDeviceModel shows or hides the second nozzle, bed and chamber
 * rows from baseInfo. The set* methods write temperature and percentage strings into the views,
 * and some of them also post the raw values to viewModel LiveData. Every view write goes through
 * the nullable binding, so before setContentLayout runs they do nothing, while the LiveData posts
 * still happen. Orientation changes run updateUIForLandscape or updateUIForPortrait, which hide or
 * restore the page around the video.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.widget.LinearLayout
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControl2Binding
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjects
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

class KlipperPrinterControlActivity : BaseActivity(), WebRrcCallback {

    /**
     * lateinit, so getDeviceModel throws UninitializedPropertyAccessException if it runs before
     * this is assigned.
     */
    private lateinit var baseInfo: PrintBaseInfo
        //设备类型

    private var binding: ActivityKlipperControl2Binding? = null

    private val tempKeyboardListener by lazy { object : TempKeyboardListener() {} }

    /**
     * Only a penCount of exactly 2 shows the second nozzle's temperature row, output row and icon;
     * any other count hides all three. A bedMax or windMax of 0 hides the bed or chamber row.
     */
    private fun getDeviceModel(item: DeviceItem) {
        LogUtils.logGGQ("设备型号：" + baseInfo)
        if (baseInfo.penCount == 2) {
            binding?.temp2a?.toVisible()
            binding?.llNozzle2Out?.toVisible()
            binding?.ivPen2?.toVisible()
        } else {
            binding?.temp2a?.toGone()
            binding?.llNozzle2Out?.toGone()
            binding?.ivPen2?.toGone()
        }

        if (baseInfo.bedMax == 0) {
            binding?.temp3a?.toGone()
        } else {
            binding?.temp3a?.toVisible()
        }

        if (baseInfo.windMax == 0) {
            binding?.temp4a?.toGone()
        } else {
            binding?.temp4a?.toVisible()
        }

    }

    override fun setContentLayout() {
        binding = ActivityKlipperControl2Binding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    /**
     * 38.2% of the screen height in pixels, truncated. For example 2400 px gives 916.8, stored as
     * 916. Lazy, so it is measured once on first use and later rotations do not change it.
     */
    private val videoHeight by lazy {
        (resources.displayMetrics.heightPixels * 0.382).toInt()
    }

    //进入全屏显示
    private fun enterFullScreen() {
        // Sets the orientation first, then makes the video fill the parent. Hiding the title and
        // content is left to updateUIForLandscape when the configuration change arrives.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val params =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        binding?.videoLayout?.setLayoutParams(params)
    }

    /**
     * 退出全屏显示
     */
    private fun exitFullScreen() {
        // Returns the video to full width and the fixed videoHeight strip.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            videoHeight
        )
        binding?.videoLayout?.setLayoutParams(params)
    }

    //屏幕旋转
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.logGGQ("屏幕旋转：onConfigurationChanged " + newConfig.orientation)
        // Undefined or square orientations fall through to the empty branch and leave the UI as it
        // is.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE ->
                // 横屏时
                updateUIForLandscape()

            Configuration.ORIENTATION_PORTRAIT ->
                // 竖屏时
                updateUIForPortrait()

            else -> {}
        }
    }

    // 横屏时
    private fun updateUIForLandscape() {
        binding?.let { binding ->
            binding.iTitle.layoutTitle.toGone()
            binding.nsvContent.toGone()
            // Only one button set is swapped: the Svr buttons in remote mode, otherwise the Web
            // buttons. The other set keeps whatever visibility it had.
            if(viewModel.isRemote()){
                binding.ibtnSvrFull.toGone()
                binding.ibtnSvrSmall.toVisible()
                binding.ibtnSvrBack.toVisible()
            }else{
                binding.ibtnWebFull.toGone()
                binding.ibtnWebSmall.toVisible()
                binding.ibtnWebBack.toVisible()
            }
        }
    }

    // 竖屏时
    private fun updateUIForPortrait() {
        binding?.let { binding ->
            binding.iTitle.layoutTitle.toVisible()
            binding.nsvContent.toVisible()
            // Mirrors updateUIForLandscape, so the full-screen button appears again and the shrink
            // and back buttons disappear.
            if(viewModel.isRemote()){
                binding.ibtnSvrSmall.toGone()
                binding.ibtnSvrBack.toGone()
                binding.ibtnSvrFull.toVisible()
            }else{
                binding.ibtnWebSmall.toGone()
                binding.ibtnWebBack.toGone()
                binding.ibtnWebFull.toVisible()
            }
        }
    }

    /**
     * These sizes are read from dimension resources once, on first access. The float pixel values
     * are truncated by toInt.
     */
    private val pen1Off by lazy {
        resources.getDimension(R.dimen.x45).toInt()
    }

    private val pen2Off by lazy {
        resources.getDimension(R.dimen.x28).toInt()
    }

    private val bedOff by lazy {
        resources.getDimension(R.dimen.x25).toInt()
    }

    private val windOff by lazy {
        resources.getDimension(R.dimen.x7).toInt()
    }

    private val pen1 by lazy {
        resources.getDimension(R.dimen.x20).toInt()
    }

    private val pen2 by lazy {
        resources.getDimension(R.dimen.x15).toInt()
    }

    private val bed by lazy {
        resources.getDimension(R.dimen.x18).toInt()
    }

    private val wind by lazy {
        resources.getDimension(R.dimen.x15).toInt()
    }

    private val diskFileOff by lazy {
        resources.getDimension(R.dimen.x5).toInt()
    }

    private val diskFile by lazy {
        resources.getDimension(R.dimen.x5).toInt()
    }

    /**
     * Colour of a current-temperature reading while its heater has no target of more than 0.
     */
    val defColor by lazy {
        resources.getColor(R.color.black_666767)
    }

    /**
     * Colour of a current-temperature reading while its heater has a target of more than 0.
     */
    val tempColor by lazy {
        resources.getColor(R.color.red)
    }

    private val disableColor by lazy {
        resources.getColor(R.color.gray_E5)
    }

    /**
     * A null or empty temperature leaves the current text and pen1TempData unchanged. A null or
     * empty target leaves the target text and colour unchanged, so the two parts update
     * independently.
     */
    private fun setExtruder(temperature: String?, target: String?) {
        //更新温度图标
        if (!temperature.isNullOrEmpty()) {
            binding?.let {
                it.temp1Current.text = UIUtils.getTemperature(temperature)
                setTempImage(true)
            }
            // postValue, so this can be called off the main thread. Only the last value posted
            // before the main thread runs reaches observers.
            viewModel.pen1TempData.postValue(temperature)
        }
        if (!target.isNullOrEmpty()) {
            binding?.temp1Target?.text = UIUtils.getTemperature(target)
            // A target that converts to 210 turns the current reading red, and one that converts
            // to 0 sets it back to defColor.
            if (UIUtils.convertTemperature(target) > 0f) {
                binding?.temp1Current?.setTextColor(tempColor)
            } else {
                binding?.temp1Current?.setTextColor(defColor)
            }
        }
    }

    /**
     * Same steps as setExtruder, for the second nozzle, posting to pen2TempData.
     */
    private fun setExtruder1(temperature: String?, target: String?) {
        if (!temperature.isNullOrEmpty()) {
            binding?.let {
                it.temp2Current.text = UIUtils.getTemperature(temperature)
                setTempImage(true)
            }
            viewModel.pen2TempData.postValue(temperature)
        }
        if (!target.isNullOrEmpty()) {
            binding?.temp2Target?.text = UIUtils.getTemperature(target)
            if (UIUtils.convertTemperature(target) > 0f) {
                binding?.temp2Current?.setTextColor(tempColor)
            } else {
                binding?.temp2Current?.setTextColor(defColor)
            }
        }
    }

    /**
     * Bed readings only update views; nothing is posted to the viewModel.
     */
    private fun setHeaterBed(temperature: String?, target: String?) {
        if (!temperature.isNullOrEmpty()) {
            binding?.let {
                it.temp3Current.text = UIUtils.getTemperature(temperature)
                setTempImage(true)
            }
        }

        if (!target.isNullOrEmpty()) {
            binding?.temp3Target?.text = UIUtils.getTemperature(target)
            if (UIUtils.convertTemperature(target) > 0f) {
                binding?.temp3Current?.setTextColor(tempColor)
            } else {
                binding?.temp3Current?.setTextColor(defColor)
            }
        }
    }

    /**
     * Chamber readings, shown in the temp4 row that getDeviceModel hides when windMax is 0. Like
     * the bed, they only update views.
     */
    private fun setHeaterGenericChamber(temperature: String?, target: String?) {
        if (!temperature.isNullOrEmpty()) {
            binding?.let {
                it.temp4Current.text = UIUtils.getTemperature(temperature)
                setTempImage(true)
            }
        }

        if (!target.isNullOrEmpty()) {
            binding?.temp4Target?.text = UIUtils.getTemperature(target)
            if (UIUtils.convertTemperature(target) > 0f) {
                binding?.temp4Current?.setTextColor(tempColor)
            } else {
                binding?.temp4Current?.setTextColor(defColor)
            }

        }
    }

    //获取各项速度信息
    private fun setGcodeMove(extrude: String?, speed: String?) {
        if (binding != null) {
            if (!extrude.isNullOrEmpty()) {
                // A single extrude factor is written to both nozzle output rows, so they always
                // show the same percentage.
                val e = UIUtils.getPercent(extrude)
                binding?.tvNozzle1Out?.text = e
                binding?.tvNozzle2Out?.text = e
            }
            if (!speed.isNullOrEmpty()) {
                binding?.tvPrintSpeed?.text = UIUtils.getPercent(speed)
            }
        }
    }

    //冷却风扇
    private fun setFanSpeed(speed: String?) {
        if (!speed.isNullOrEmpty()) {
            // The percentage is scaled by the fan's max power, which falls back to 1f when the
            // LiveData holds null or its fanMaxPower is null.
            binding?.tvCooldownSpeed?.text = UIUtils.getPercentMaxPower(speed, viewModel.fanMaxPowerData.value?.fanMaxPower?:1f)
            // The unscaled speed string is posted, not the text shown on screen.
            viewModel.coolFanData.postValue(PrinterObjects.FanSpeed().apply { this.speed = speed })
        }
    }

    private fun setFanGenericAirSpeed(speed: String?) {
        if (!speed.isNullOrEmpty()) {
            // Unlike the cooling fan, the generic air fan only posts its value and updates no
            // view.
            viewModel.genericFanData.postValue(PrinterObjects.FanSpeed().apply { this.speed = speed })
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered again on every resume, before the preheat list and chamber
        // requests are made.
        setOnServiceOkListener(serviceOkListener)
        LogUtils.logGGQ("电源状态：" + viewModel.powerChanged.value?.status)
        getPreheatList()
        viewModel.getFilamentChamber()
    }

}
