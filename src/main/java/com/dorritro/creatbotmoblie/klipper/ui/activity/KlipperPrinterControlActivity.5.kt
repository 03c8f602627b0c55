/*
 * Drives the control screen for a Klipper printer, turning server state changes and status values
 * into view updates. The state handlers (ready, startup, initializing, shutdown, unauthorized)
 * dismiss or show dialogs and ask the view model for fresh data. The setter methods write parsed
 * status values into the nullable view binding, and each one does nothing when the binding or its
 * input is absent. The webcam is shown either as a URL in a WebView or through the WebRTC
 * renderer, and both paths keep the flip flags in fields of the activity.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControl2Binding
import com.dorritro.creatbotmoblie.klipper.data.PrintStats
import com.dorritro.creatbotmoblie.klipper.data.WebcamsList
import com.dorritro.creatbotmoblie.klipper.dialog.CloseDialog
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KlipperPrinterControlActivity : BaseActivity(), WebRrcCallback {

    /**
     * Nullable, so every UI write below goes through a safe call and is skipped while it is unset.
     */
    var binding: ActivityKlipperControl2Binding? = null
    private var isFlipHorizontal: Boolean = false
    private var isFlipVertical: Boolean = false
    private var videoUrl: String? = null
    /**
     * Main-thread scope with its own Job, used to apply WebRTC renderer changes on the UI thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Built only on the first call to getShutdownDialog, after the device is available. Any click
     * turns the stop action back on, whatever status it reports.
     */
    private val shutdownDialog = lazy {
        CloseDialog(this).apply {
            initDialog()
            setSendUrl(getDevice().powerToggleUrl)
            setClickListener(object : CloseDialog.DialogClickListener {

                override fun onClick(status: Int) {
                    setStopAction(true)
                }
            })
        }
    }


    /**
     * 清除viewModel中LiveData数据缓存
     */
    private fun clearViewModelData() {
        // Nulling each cached LiveData value means the last server reply is not replayed to
        // observers that attach later.
        getViewModel().serverInfoData.value = null
        getViewModel().printStatsData.value = null
        getViewModel().printerObjectsData.value = null
        getViewModel().webcamsData.value = null
        getViewModel().fileMetadataData.value = null
        getViewModel().powerChanged.value = null
        getViewModel().statusUpdateData.value = null
    }

    private fun getShutdownDialog() = shutdownDialog.value


    /**
     * Klipper http rpc interface state type
     */
    private fun stateShutdown() {
        // Hides the stop action while the printer is shut down and shows the dialog only once,
        // even if the shutdown state is reported again.
        setStopAction(false)
        showControlUI()
        if (!getShutdownDialog().isShowing) {
            getShutdownDialog().show()
        }
    }

    private fun setToolheadZ(toolheadZ: String?) {
        if (!toolheadZ.isNullOrEmpty()) {
            // Non-numeric text falls back to 0.0 and is shown to one decimal, e.g. "12.345"
            // becomes "12.3".
            val position = toolheadZ.toDoubleOrNull() ?: 0.0
            val positionZ = String.format("%.1f", position)
            binding?.let {
                it.printProgressTime.text = positionZ
            }
        }
    }

    private fun setFilamentDetected(filamentDetected: Boolean?) {
        if (filamentDetected == null) return
        binding?.let {
            if (filamentDetected) {
                it.ivPen1.background = getIconPen1()
            } else {
                it.ivPen1.background = getIconPenNone()
            }
        }
    }

    private fun setFilamentDetected1(filamentDetected: Boolean?) {
        if (filamentDetected == null) return
        binding?.let {
            if (filamentDetected) {
                it.ivPen2.background = getIconPen2()
            } else {
                it.ivPen2.background = getIconPenNone()
            }
        }
    }

    private fun setHeaterFilamentChamberTarget(target: String?) {
        if (UIUtils.isNotEmpty(target)) {
            // The raw target is parsed separately so that a missing or non-numeric value counts as
            // 0 and takes the idle branch.
            val currentTarget = UIUtils.getChamberTemperature(target)
            val targetTemp = target?.toFloatOrNull() ?: 0f
            binding?.let {
                it.tvChamberTarget.text = currentTarget
                // A positive target highlights the current chamber temperature. Zero means heating
                // is off, so the auto turn-off timer fields are reset to "--:--".
                if (targetTemp > 0.0f) {
                    it.tvChamberTemperature.setTextColor(getTempColor())
                } else {
                    it.tvChamberTemperature.setTextColor(getDefColor())
                    it.tvSetTime.text = "--:--"
                    it.tvRemainingTime.text = "--:--"
                }
            }
            setTestingView(true)
        }
    }

    private fun setHeaterFilamentChamberTemperature(temperature: String?) {
        if (UIUtils.isNotEmpty(temperature)) {
            val currentTemp = UIUtils.getChamberTemperature(temperature)
            binding?.let {
                it.tvChamberTemperature.text = currentTemp
            }
            setTestingView(true)
        }
    }

    private fun autoTurnoffSetDuration(setDuration: String?) {
        if (UIUtils.isNotEmpty(setDuration)) {
            val setDurationTime = UIUtils.getFormatterTime(setDuration)
            binding?.tvSetTime?.text = setDurationTime
        }
    }


    private fun autoTurnoffRemainingTime(remainingTime: String?, target: String?) {
        if (UIUtils.isNotEmpty(remainingTime)) {
            // A remaining time of "0" means the timer has finished, so both timer fields are
            // cleared instead of showing a zero duration.
            if (remainingTime != "0") {
                val remainingTimeText = UIUtils.getFormatterTime(remainingTime)
                binding?.tvRemainingTime?.text = remainingTimeText
            } else {
                binding?.let {
                    it.tvSetTime.text = "--:--"
                    it.tvRemainingTime.text = "--:--"
                }
            }
        }
    }


    private fun setInteriorLighting(interiorLighting: Float?) {
        if (interiorLighting != null) {
            // Any brightness above zero counts as the light being on, e.g. 0.3 is on and 0.0 is
            // off.
            setLedLight(interiorLighting > 0.0f)
        }
    }

    private fun setVirtualSdcard(progress: Double?) {
        if (progress != null) {
            // The progress arrives as a fraction. For 0.4567, the text shows "45.67%" and the bar
            // gets 45 after truncation.
            val current = progress.times(100)
            val printProgress = String.format("%.2f", current)
            binding?.printProgressText?.text = getString(R.string.print_progress, printProgress)
            binding?.printProgress?.progress = current.toInt()
            binding?.printProgressText?.text = "${printProgress}%"
            binding?.printProgress?.progress = current.toInt()
        }
    }

    private fun setPrintStats(printStats: PrintStats.MyPrintStats?) {
        if (printStats != null) {
            val filename = printStats.filename
            if (UIUtils.isNotEmpty(filename)) {
                binding?.tvFileName?.text = filename
                // The non-empty check guards the non-null assertion. Each non-empty filename
                // triggers a metadata request.
                getViewModel().getFileMetadata(filename!!)
            }
            val totalDuration = printStats.total_duration
            if (UIUtils.isNotEmpty(totalDuration)) {
                // Uses the formatter from the util package, not the v3 UIUtils imported above.
                val printTime = com.dorritro.creatbotmoblie.util.UIUtils.getKlipperFormatterTime(
                    totalDuration
                )
                binding?.tvPrintTime?.text = printTime
            }
        }
    }

    private fun setWebViewVideo(webcams: WebcamsList.Webcams) {
        isFlipHorizontal = webcams.flip_horizontal
        isFlipVertical = webcams.flip_vertical
        val rotation = webcams.rotation
        val streamUrl = webcams.stream_url
        if (!streamUrl.isNullOrEmpty()) {
            // The stream URL "FULL" leaves the WebView untouched.
            if (streamUrl == "FULL") return
            videoUrl = streamUrl
            // Relative paths are joined to the device's HTTP base, e.g. "/stream" becomes httpUrl
            // + "/stream". Absolute URLs are loaded as given.
            if (videoUrl?.startsWith("/") == true) {
                videoUrl = "${getDevice().httpUrl}$streamUrl"
            }

            binding?.let {
                // Each flip flag maps to a 180-degree rotation of the WebView around one axis.
                val rotationX = if (isFlipHorizontal) 180f else 0f
                val rotationY = if (isFlipVertical) 180f else 0f
                it.webView.setRotationX(rotationX)
                it.webView.setRotationY(rotationY)
                it.webView.loadUrl(videoUrl ?: "")
            }
        } else {
            showTipError(UIUtils.getString(R.string.webcam_error))
        }
    }

    private fun setWebRtcVideo(webcams: WebcamsList.Webcams) {
        isFlipHorizontal = webcams.flip_horizontal
        isFlipVertical = webcams.flip_vertical
        val rotation = webcams.rotation
        val streamUrl = webcams.stream_url
        LogUtils.logGGQ("摄像头详情数据：$isFlipHorizontal=$isFlipVertical")
        uiScope.launch(Dispatchers.Main) {
            binding?.let {
                it.svrRemoteRenderer.apply {
                    if (isFlipHorizontal) setMirror(true) else setMirror(false)
                    // A vertical flip is done as a 180-degree rotation, which also flips
                    // horizontally, so the mirror is inverted to cancel that. This overwrites
                    // isFlipHorizontal, e.g. horizontal=false and vertical=true leaves the mirror
                    // on and the field true.
                    if (isFlipVertical) {
                        binding?.svrRemoteRenderer?.rotate180()
                        isFlipHorizontal = if (isFlipHorizontal) {
                            setMirror(false)
                            false
                        } else {
                            setMirror(true)
                            true
                        }
                    } else {
                        binding?.svrRemoteRenderer?.resetRotation()
                    }
                    showSvrView()
                }
            }
        }
    }

    private fun stateReady() {
        // Every blocking dialog is closed first, so the ready state always ends on the plain
        // control UI.
        if (getStopDialog().isShowing) getStopDialog().dismiss()
        if (getStandbyDialog().isShowing) getStandbyDialog().dismiss()
        if (getShutdownDialog().isShowing) getShutdownDialog().dismiss()
        if (getErrorDialog().isShowing) getErrorDialog().dismiss()
        if (getVerifyPwdDialog().isShowing) getVerifyPwdDialog().dismiss()
        setStopAction(true)
        // Requests print stats, webcams and printer objects afresh each time the printer becomes
        // ready.
        getViewModel().getPrintStats()
        getViewModel().getWebcamsList()
        getViewModel().getPrinterObjectsList()
        showControlUI()

    }


    private fun stateStartup() {
        getViewModel().getDefUI().onShowIndicatorDialog()
        // Shows the progress indicator, then waits 6 s on the IO dispatcher before re-running
        // initData, giving the server time to finish starting up.
        launch(Dispatchers.IO) {
            delay(6000)
            getViewModel().initData()
        }
    }


    private fun stateInitializing() {
        getViewModel().getDefUI().onShowIndicatorDialog()
        launch(Dispatchers.IO) {
            delay(6000)
            getViewModel().initData()
        }
    }

    private fun stateUnauthorized() {
        // An unauthorized reply is answered by logging in again rather than by showing an error.
        getViewModel().superLogin()
    }


    private fun setStopAction(isAction: Boolean) {
        binding?.let {
            it.iTitle.apply {
                val stopAction = tvRight
                LogUtils.logGGQ("setStopAction：${isAction}")
                // The disk icon is reset only when the stop action becomes visible. Hiding the
                // action leaves the icon as it is.
                if (isAction) {
                    stopAction.toVisible()
                    binding?.diskIcon?.setImageResource(getDiskFile())
                } else {
                    stopAction.toGone()
                }
            }
        }
    }

}
