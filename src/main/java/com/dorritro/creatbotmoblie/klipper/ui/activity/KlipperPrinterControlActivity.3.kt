/*
 * Runs the Klipper printer control screen and wires each control in the bound layout to one of
 * three actions: a G-code script sent through the view model, a confirmation dialog, or another
 * activity. The camera view can be a WebView page or a WebRTC surface renderer, and each has its
 * own full-screen, small and back buttons. The temperature tiles open one keypad dialog per heater
 * or fan type, passing it the current base info and the preheat list. Pause, resume and cancel go
 * through TipsDialog confirmations that check the device's printState string before calling the
 * view model.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControl2Binding
import com.dorritro.creatbotmoblie.klipper.dialog.TempKeyboardDialog
import com.dorritro.creatbotmoblie.klipper.dialog.TempType
import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.vm.HomeViewModel
import com.gyf.immersionbar.ImmersionBar
import org.webrtc.RendererCommon

class KlipperPrinterControlActivity : BaseActivity(), WebRrcCallback {

    var binding: ActivityKlipperControl2Binding? = null

    /**
     * Sets the level that both light buttons send. When it is false they send WHITE=1.0, and when
     * it is true they send WHITE=0.0.
     */
    private var isLedLighting = false

    /**
     * These are built by calling constructors directly, not through a ViewModelProvider. So each
     * activity instance gets its own objects, created the first time they are used.
     */
    internal val viewModel: KlipperViewModel by lazy { KlipperViewModel() }
    private val homeModel: HomeViewModel by lazy { HomeViewModel() }
    private val preheatKlipperDao: PreheatKlipperDao by lazy { PreheatKlipperDao() }
    /**
     * The launching Intent must carry a WrapperDevice under "device". If the extra is missing, the
     * cast fails on first access and throws.
     */
    internal val device: WrapperDevice by lazy {
        intent.getSerializableExtra("device") as WrapperDevice
    }
    /**
     * One dialog instance is created lazily and reused, which is why the title's right button can
     * check isShowing before showing it. On confirm it sends M112, the G-code emergency stop, and
     * then dismisses itself.
     */
    private val stopDialog: TipsDialog by lazy {
        TipsDialog(
            this,
            resources.getString(R.string.emergencyStop_title),
            listener = TipsDialog.OnClickListener {
                viewModel.sendGcodeCmd(JSONObject().apply { put("script", "M112") })
                it.dismiss()
            }
        )
    }
    private val webViewClient by lazy {
        object : WebViewClient() {
            /**
             * Runs after every page load, so the video controls are stripped again each time the
             * page reloads.
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                hideCustomPlayIcon(view, url)
            }
        }
    }

    /**
     * Runs a script that loops over every video element on the page. It removes the controls
     * attribute and replaces the poster. The null callback discards the script's result, and the
     * script only works because JavaScript is turned on in initView.
     */
    internal fun hideCustomPlayIcon(view: WebView?, url: String?) {
        // 通过 JS 操作 DOM，移除默认播放控件
        view?.evaluateJavascript(
            "(function() {\n" +
            "    // 获取页面中所有 video 元素\n" +
            "    var videos = document.querySelectorAll('video');\n" +
            "    for (var i = 0; i < videos.length; i++) {\n" +
            "        // 移除 controls 属性，隐藏默认播放控件\n" +
            "        videos[i].removeAttribute('controls');\n" +
            "        // 可选：设置 poster 为透明，消除加载时的默认占位图\n" +
            "        videos[i].poster = 'data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7';\n" +
            "    }\n" +
            "})();",
            null
        )
    }
    private val webChromeClient by lazy {
        object : WebChromeClient() {

        }
    }
    /**
     * These strings are read lazily, so resources are only touched after the activity exists and
     * only when a dialog first needs them.
     */
    private val msgStop: String by lazy { resources.getString(R.string.printer_stop_tips) }
    private val msgPause: String by lazy { resources.getString(R.string.printer_pause_tips) }
    private val msgRestart: String by lazy { resources.getString(R.string.printer_restart_tips) }
    private val cancel: String by lazy { resources.getString(R.string.cancel) }
    private val pause: String by lazy { resources.getString(R.string.pause) }
    private val resume: String by lazy { resources.getString(R.string.resume) }
    private val tipPrintStats: String by lazy { resources.getString(R.string.tip_print_stats) }
    private var baseInfo: PrintBaseInfo? = null
    internal val preheatList: MutableList<PreheatItem> = mutableListOf()
    /**
     * Launchers must be registered before the activity is started. Creating them as property
     * initializers meets that rule. The empty result lambdas mean whatever the launched screens
     * return is dropped.
     */
    private val gcodeFilesLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    private val settingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Applies a fixed ImmersionBar style: a transparent navigation bar and a dark status-bar font,
     * with auto dark mode turned on.
     */
    override fun setBarMode(color: Int) {
        ImmersionBar.with(this)
            .transparentNavigationBar()
            .statusBarDarkFont(true)
            .autoDarkModeEnable(true)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // If binding is still null at this point, none of the listeners below get attached.
        binding?.apply {
            iTitle.ivBack.setOnClickListener {
                onFinish()
            }
            // Shows the settings button and opens the settings screen with is_control set to true.
            iTitle.settings.toVisible()
            iTitle.settings.setOnClickListener {
                val intent = Intent(this@KlipperPrinterControlActivity, KlipperPrinterSettingActivity::class.java)
                intent.putExtra("is_control", true)
                settingLauncher.launch(intent)
            }
            iTitle.tvRight.setOnClickListener {
                if (stopDialog.isShowing.not()) stopDialog.show()
            }
            // JavaScript is needed for the video script. Mixed content lets http resources load
            // inside an https page. Wide viewport together with overview mode scales the page to
            // fit the view width.
            webView.settings.run {
                this.javaScriptEnabled = true
                this.javaScriptCanOpenWindowsAutomatically = true
                this.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                this.allowFileAccess = true
                this.allowContentAccess = true
                this.useWideViewPort = true
                this.loadWithOverviewMode = true
            }
            // The transparent background lets the layout behind the WebView show through until the
            // page draws.
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.webViewClient = webViewClient
            webView.webChromeClient = webChromeClient

            ibtnWebFull.setOnClickListener {
                enterFullScreen()
            }
            ibtnWebSmall.setOnClickListener {
                exitFullScreen()
            }
            ibtnWebBack.setOnClickListener {
                exitFullScreen()
            }

            // Before the renderer can draw frames, init must be given the shared EGL context from
            // the WebRtcManager singleton. Null is passed for the render events.
            svrRemoteRenderer.apply {
                init(WebRtcManager.getInstance.eglBaseContext, null)
                setMirror(false)
                setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
            }
            // Registers surfaceHolderCallback so this screen is told when the renderer's surface
            // changes.
            svrRemoteRenderer.holder.addCallback(surfaceHolderCallback)

            ibtnSvrFull.setOnClickListener {
                enterFullScreen()
            }
            ibtnSvrSmall.setOnClickListener {
                exitFullScreen()
            }
            ibtnSvrBack.setOnClickListener {
                exitFullScreen()
            }

            // Every tap builds a new TempKeyboardDialog, so each one sees the current baseInfo,
            // which may still be null, and the current preheatList. Each tile uses its own
            // fragment tag.
            temp1a.setOnClickListener {
                val dialog = TempKeyboardDialog(this@KlipperPrinterControlActivity, tempKeyboardListener)
                dialog.setTempType(TempType.Pen1)
                dialog.setBaseInfo(baseInfo)
                dialog.setPreheatList(preheatList)
                dialog.show(supportFragmentManager, "dialog_temp1a")
            }
            temp2a.setOnClickListener {
                val dialog = TempKeyboardDialog(this@KlipperPrinterControlActivity, tempKeyboardListener)
                dialog.setTempType(TempType.Pen2)
                dialog.setBaseInfo(baseInfo)
                dialog.setPreheatList(preheatList)
                dialog.show(supportFragmentManager, "dialog_temp2a")
            }
            temp3a.setOnClickListener {
                val dialog = TempKeyboardDialog(this@KlipperPrinterControlActivity, tempKeyboardListener)
                dialog.setTempType(TempType.Bed)
                dialog.setBaseInfo(baseInfo)
                dialog.setPreheatList(preheatList)
                dialog.show(supportFragmentManager, "dialog_temp3a")
            }
            temp4a.setOnClickListener {
                val dialog = TempKeyboardDialog(this@KlipperPrinterControlActivity, tempKeyboardListener)
                dialog.setTempType(TempType.Wind)
                dialog.setBaseInfo(baseInfo)
                dialog.setPreheatList(preheatList)
                dialog.show(supportFragmentManager, "dialog_temp4a")
            }

            // Opening files or the control page is gated by isPowerOff: while it returns true,
            // showPower runs instead.
            diskBtn.setOnClickListener {
                if (isPowerOff()) {
                    showPower()
                } else {
                    val intent = Intent(this@KlipperPrinterControlActivity, GcodeFilesActivity::class.java)
                    // Opens the file browser on the gcodes directory.
                    intent.putExtra("dir_name", "gcodes")
                    gcodeFilesLauncher.launch(intent)
                }
            }
            testing.setOnClickListener {
                val intent = Intent()
                intent.setClass(this@KlipperPrinterControlActivity, ConsumablesManagerActivity::class.java)
                startActivity(intent)
            }
            llPrintSpeed.setOnClickListener {
                startActivity(Intent(this@KlipperPrinterControlActivity, KlipperSpeedActivity::class.java))
            }
            llNozzle1Out.setOnClickListener {
                startActivity(Intent(this@KlipperPrinterControlActivity, KlipperSpeedActivity::class.java))
            }
            llNozzle2Out.setOnClickListener {
                startActivity(Intent(this@KlipperPrinterControlActivity, KlipperSpeedActivity::class.java))
            }
            // Opens ControlPageActivity at page_index 3 with is_uncontrol set to true. btnControl
            // below opens the same activity with no extras.
            llCooldownSpeed.setOnClickListener {
                val intent = Intent(this@KlipperPrinterControlActivity, ControlPageActivity::class.java)
                intent.putExtra("page_index", 3)
                intent.putExtra("is_uncontrol", true)
                startActivity(intent)
            }
            btnControl.setOnClickListener {
                if (isPowerOff()) {
                    showPower()
                } else {
                    startActivity(Intent(this@KlipperPrinterControlActivity, ControlPageActivity::class.java))
                }
            }
            // The label action depends on printState. For "printing" it asks to pause, and for
            // "paused" it asks to resume. For any other state the tap does nothing.
            pause.setOnClickListener {
                if (device.device.printState == "printing") {
                    val dialog = TipsDialog(
                        this@KlipperPrinterControlActivity,
                        msgPause,
                        listener = TipsDialog.OnClickListener {
                            it.dismiss()
                            // The state is checked again at confirm time, because it may have
                            // changed while the dialog was open.
                            if (device.device.printState == "printing") {
                                viewModel.postPause()
                            }
                        }
                    )
                    dialog.show()
                } else if (device.device.printState == "paused") {
                    val dialog = TipsDialog(
                        this@KlipperPrinterControlActivity,
                        msgRestart,
                        listener = TipsDialog.OnClickListener {
                            it.dismiss()
                            viewModel.postResume()
                        }
                    )
                    dialog.show()
                }
            }
            // The dialog always shows. On confirm, postCancel is called only if printState is
            // "printing" at that moment.
            stop.setOnClickListener {
                val dialog = TipsDialog(
                    this@KlipperPrinterControlActivity,
                    msgStop,
                    listener = TipsDialog.OnClickListener {
                        it.dismiss()
                        if (device.device.printState == "printing") {
                            viewModel.postCancel()
                        }
                    }
                )
                dialog.show()
            }
            power.setOnClickListener {
                showPower()
            }
            llWebLight.setOnClickListener {
                // For example, with isLedLighting false the script becomes SET_LED
                // LED=Interior_lighting WHITE=1.0 SYNC=0 TRANSMIT=1.
                viewModel.sendGcodeCmd(JSONObject().apply { put("script", "SET_LED LED=Interior_lighting WHITE=${if (isLedLighting) 0.0 else 1.0} SYNC=0 TRANSMIT=1") })
            }
            // Sends the same toggle command as the WebView light button, for the WebRTC view.
            llSvrLight.setOnClickListener {
                viewModel.sendGcodeCmd(JSONObject().apply { put("script", "SET_LED LED=Interior_lighting WHITE=${if (isLedLighting) 0.0 else 1.0} SYNC=0 TRANSMIT=1") })
            }
        }
    }

}
