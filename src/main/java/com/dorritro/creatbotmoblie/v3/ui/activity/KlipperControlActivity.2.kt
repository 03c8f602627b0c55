/*
 * Drives the printer control screen. initView wires each control in the bound layout to a dialog,
 * a child activity or a print command, and sets up a WebView and a WebRTC renderer for the camera
 * view, each with full-screen toggles. Most actions do nothing unless item is non-null and
 * isClickable is true. Pause, resume and stop go through KlipperConnection.sendMessage, with a
 * payload that depends on whether the device's httpUrl is empty. The emergency stop in
 * onDeviceStop goes either as a JSON envelope over httpDataChannel when isRemote is set, or as a
 * direct HTTP POST.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.SurfaceHolder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControlBinding
import com.dorritro.creatbotmoblie.dialog.AlertTipDialog
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.RendererCommon

/**
 * Implements WebSocketListener, and passes itself to KlipperConnection.sendMessage when sending
 * print commands.
 */
class KlipperControlActivity :
    BaseActivity(), WebSocketListener {

    /**
     * All the wiring in initView runs inside binding?.run, so if this is still null when initView
     * runs, no listener is attached.
     */
    private var binding: ActivityKlipperControlBinding? = null

    // Data channel used to tunnel HTTP requests when connected remotely
    private var httpDataChannel: DataChannel? = null

    /**
     * Checked together with item by the control, temperature, disk, cooldown and device-stop
     * handlers; while it is false, those taps are ignored.
     */
    private var isClickable = false

    /**
     * Decides how onDeviceStop delivers the emergency stop: true sends it through httpDataChannel,
     * false posts it to item's httpUrl.
     */
    private var isRemote = false

    /**
     * Device being controlled. Its printState picks pause or resume, its httpUrl picks the command
     * payload, and it is passed to child screens as JSON under "myParam".
     */
    private var item: DeviceItem? = null

    /**
     * Posted to viewModel.baseInfoData each time the keyboard dialog opens, so the dialog gets the
     * value held at that moment.
     */
    private var baseInfo: PrintBaseInfo? = null

    /**
     * The opt-in covers the GlobalScope launches in the pause, resume and stop confirm handlers;
     * super.initView runs before any view wiring.
     */
    @OptIn(DelicateCoroutinesApi::class)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding?.run {
            iTitle.ivBack.setOnClickListener {
                onFinish()
            }
            iTitle.settings.toVisible()
            iTitle.settings.setOnClickListener {
                // The settings screen receives the device as JSON, along with isConnect set to
                // true.
                val intent = Intent(this@KlipperControlActivity, KlipperSettingActivity::class.java)
                intent.putExtra("myParam", JSON.toJSONString(item))
                intent.putExtra("isConnect", true)
                startActivity(intent)
            }

            iTitle.tvRight.toVisible()
            iTitle.tvRight.setOnClickListener {
                onDeviceStop()
            }

            // Seeds the progress label with "0" through the print_progress format string.
            binding?.printProgressText?.text = getString(R.string.print_progress, "0")

            // With a wide viewport and overview mode together, the WebView zooms out so the page's
            // full width fits the view.
            webView.settings.loadWithOverviewMode = true
            webView.settings.useWideViewPort = true

            // Transparent background lets the layout behind show through until the page paints.
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = webViewClient
            webView.webChromeClient = webChromeClient

            // Each video view has three buttons: Full enters full screen, while Small and Back
            // both exit it.
            ibtnWebFull.setOnClickListener {
                enterFullScreen()
            }
            ibtnWebSmall.setOnClickListener {
                exitFullScreen()
            }
            ibtnWebBack.setOnClickListener {
                exitFullScreen()
            }

            // The renderer is initialised with the shared EGL context and no event listener,
            // unmirrored, and letterboxed by aspect-fit scaling.
            svrRemoteRenderer.init(eglBaseContext, null)
            svrRemoteRenderer.setMirror(false)
            svrRemoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)

            // Surface lifecycle callbacks are registered but take no action.
            svrRemoteRenderer.holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                }
                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int
                ) {

                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {

                }
            })
            ibtnSvrFull.setOnClickListener {
                enterFullScreen()
            }
            ibtnSvrSmall.setOnClickListener {
                exitFullScreen()
            }
            ibtnSvrBack.setOnClickListener {
                exitFullScreen()
            }

            // Opens the shared control dialog with disableControlData set to false; the cooldown
            // row opens the same dialog with true. The isAdded check keeps a second tap from
            // adding the fragment twice.
            btnControl.setOnClickListener {
                if (item != null && isClickable) {
                    if (!controlDialog.isAdded) {
                        controlDialog.show(supportFragmentManager, controlDialog.tag)
                        viewModel.disableControlData.postValue(false)
                    }
                }
            }

            // setTag picks which of the four temperature fields the keyboard dialog edits; tapping
            // temp3a, for example, sets tag 3 before showing it.
            temp1a.setOnClickListener {
                if (item != null && isClickable) {
                    if (!keyboardDialog.isAdded) {
                        keyboardDialog.setTag(1)
                        keyboardDialog.show(supportFragmentManager, keyboardDialog.tag)
                        viewModel.baseInfoData.postValue(baseInfo)
                    }
                }
            }
            temp2a.setOnClickListener {
                if (item != null && isClickable) {
                    if (!keyboardDialog.isAdded) {
                        keyboardDialog.setTag(2)
                        keyboardDialog.show(supportFragmentManager, keyboardDialog.tag)
                        viewModel.baseInfoData.postValue(baseInfo)
                    }
                }
            }
            temp3a.setOnClickListener {
                if (item != null && isClickable) {
                    if (!keyboardDialog.isAdded) {
                        keyboardDialog.setTag(3)
                        keyboardDialog.show(supportFragmentManager, keyboardDialog.tag)
                        viewModel.baseInfoData.postValue(baseInfo)
                    }
                }
            }
            temp4a.setOnClickListener {
                if (item != null && isClickable) {
                    if (!keyboardDialog.isAdded) {
                        keyboardDialog.setTag(4)
                        keyboardDialog.show(supportFragmentManager, keyboardDialog.tag)
                        viewModel.baseInfoData.postValue(baseInfo)
                    }
                }
            }

            // Opens the file browser at the "gcodes" root, titled with the print string and with
            // page_next false; a null httpUrl is sent as "".
            diskBtn.setOnClickListener {
                if (item != null && isClickable) {
                    val intent = Intent(this@KlipperControlActivity, KlipperGcodeFileActivity::class.java)
                    val httpUrl: String = item?.httpUrl ?: ""
                    val path = "gcodes"
                    val title = getResString(R.string.print)
                    val next = false
                    intent.putExtra("http_url", httpUrl)
                    intent.putExtra("http_path", path)
                    intent.putExtra("dir_name", title)
                    intent.putExtra("page_next", next)
                    intent.putExtra("myParam", JSON.toJSONString(item))
                    startActivity(intent)
                }
            }

            // Acts as a toggle: printState "printing" asks to pause, "paused" asks to resume, and
            // any other state, including null, does nothing.
            pause.setOnClickListener {
                if (item?.printState == "printing") {
                    AlertTipDialog(this@KlipperControlActivity, getResString(R.string.msg_pause), object : AlertTipDialog.AlertTipDialogListener {
                        override fun onConfirm() {
                            if (item != null) {
                                // The progress dialog is shown before the coroutine builds and
                                // sends the message.
                                viewModel.defUI.onShowDialog()
                                GlobalScope.launch(Dispatchers.Main) {
                                    // An empty httpUrl sends FileMsg built from item.webRTC (or ""
                                    // if that is null); otherwise the whole item is sent. A null
                                    // httpUrl makes the check false, so the item is sent.
                                    val msg = if (item?.httpUrl?.isEmpty() == true) {
                                        Event(EVENT_PRINT_PAUSE, FileMsg(item?.webRTC ?: ""))
                                    } else {
                                        Event(EVENT_PRINT_PAUSE, item)
                                    }

                                    // Passes this activity, which implements WebSocketListener,
                                    // along with the event.
                                    KlipperConnection.sendMessage(msg, this@KlipperControlActivity)
                                }
                            }
                        }

                        override fun onCancel() {}

                    }).show()
                } else if (item?.printState == "paused") {
                    // Same flow as pause, but sends EVENT_PRINT_RESUME after the restart
                    // confirmation.
                    AlertTipDialog(this@KlipperControlActivity, getResString(R.string.msg_restart), object : AlertTipDialog.AlertTipDialogListener {
                        override fun onConfirm() {
                            if (item != null) {
                                viewModel.defUI.onShowDialog()
                                GlobalScope.launch(Dispatchers.Main) {
                                    val msg = if (item?.httpUrl?.isEmpty() == true) {
                                        Event(EVENT_PRINT_RESUME, FileMsg(item?.webRTC ?: ""))
                                    } else {
                                        Event(EVENT_PRINT_RESUME, item)
                                    }

                                    KlipperConnection.sendMessage(msg, this@KlipperControlActivity)
                                }
                            }
                        }

                        override fun onCancel() {}

                    }).show()
                }
            }

            // Unlike pause, stop is not gated on printState or isClickable; only the confirm
            // handler checks that item is non-null.
            stop.setOnClickListener {
                AlertTipDialog(this@KlipperControlActivity, getResString(R.string.msg_stop), object : AlertTipDialog.AlertTipDialogListener {
                    override fun onConfirm() {
                        if (item != null) {
                            viewModel.defUI.onShowDialog()
                            GlobalScope.launch(Dispatchers.Main) {
                                val msg = if (item?.httpUrl?.isEmpty() == true) {
                                    Event(EVENT_PRINT_STOP, FileMsg(item?.webRTC ?: ""))
                                } else {
                                    Event(EVENT_PRINT_STOP, item)
                                }

                                KlipperConnection.sendMessage(msg, this@KlipperControlActivity)
                            }
                        }
                    }

                    override fun onCancel() {}

                }).show()
            }

            // Power has no item or isClickable check here; showPowerStandby handles it.
            power.setOnClickListener {
                showPowerStandby()
            }

            // Print speed and both nozzle-output rows all open SpeedSettingActivity with the same
            // device JSON, with no isClickable check.
            llPrintSpeed.setOnClickListener {
                val intent = Intent(this@KlipperControlActivity, SpeedSettingActivity::class.java)
                intent.putExtra("myParam", JSON.toJSONString(item))
                startActivity(intent)
            }
            llNozzle1Out.setOnClickListener {
                val intent = Intent(this@KlipperControlActivity, SpeedSettingActivity::class.java)
                intent.putExtra("myParam", JSON.toJSONString(item))
                startActivity(intent)
            }
            llNozzle2Out.setOnClickListener {
                val intent = Intent(this@KlipperControlActivity, SpeedSettingActivity::class.java)
                intent.putExtra("myParam", JSON.toJSONString(item))
                startActivity(intent)
            }
            // Opens the same control dialog as btnControl, but posts true to disableControlData.
            llCooldownSpeed.setOnClickListener {
                if (item != null && isClickable) {
                    if (!controlDialog.isAdded) {
                        controlDialog.show(supportFragmentManager, controlDialog.tag)
                        viewModel.disableControlData.postValue(true)
                    }
                }
            }

        }

    }

    /**
     * Passes the device on to viewModel.getWebcamsList.
     */
    private fun playVideo(device: DeviceItem?) {
        viewModel.getWebcamsList(device)
    }

    /**
     * Shows a confirmation TipDialog; on OK it shows the progress dialog and sends the emergency
     * stop by one of two routes chosen by isRemote.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun onDeviceStop() {
        if (item != null && isClickable) {
            val dialog = TipDialog()
            dialog.setTip(getResString(R.string.device_stop_tip))
            dialog.setOnOkClickListener {
                viewModel.defUI.onShowDialog()
                if (isRemote) {
                    // Remote devices get the request tunnelled through the WebRTC data channel
                    val postObj = com.alibaba.fastjson2.JSONObject()
                    postObj["method"] = "POST"
                    postObj["path"] = "/printer/emergency_stop"
                    postObj["id"] = WebRtcUtils.IdConstant.EMERGENCY_STOP
                    val headers = com.alibaba.fastjson2.JSONObject()
                    headers["Content-Type"] = "application/json"
                    postObj["headers"] = headers
                    val data = postObj.toString().toByteArray()
                    sendData(httpDataChannel, data)
                } else {
                    // Local route: a JSON-RPC body with method printer.emergency_stop is posted to
                    // httpUrl plus "/printer/emergency_stop". item!! relies on the item != null
                    // check made before the dialog was built.
                    val request = JsonRpcRequest()
                    request.method = "printer.emergency_stop"
                    request.id = 10099
                    HttpUtils.post(item!!.httpUrl + "/printer/emergency_stop", request.toString(),object : HttpUtils.ResultPostCallback {
                        override fun onSuccess(data: String) {
                            // Switches to Main before touching the progress dialog and showing
                            // toasts.
                            GlobalScope.launch(Dispatchers.Main) {
                                viewModel.defUI.onHideDialog()
                                val result = JSONObject.parseObject(data)
                                // Only a reply like {"result":{"emergency_stop":"ok"}} gives the
                                // success toast; any other value for emergency_stop gives the
                                // failure toast.
                                if (result.getJSONObject("result").getString("emergency_stop") == "ok") {
                                    toastSuccess(getResString(R.string.msg_stop_success))
                                } else {
                                    toastError(getResString(R.string.msg_stop_fail))
                                }
                            }
                        }

                        // The error text is not used; the dialog is hidden and a generic failure
                        // toast is shown.
                        override fun onFail(error: String) {
                            GlobalScope.launch(Dispatchers.Main) {
                                viewModel.defUI.onHideDialog()
                                toastError(getResString(R.string.msg_stop_fail))
                            }
                        }
                    })
                }
            }
            // When item is null or isClickable is false, nothing is shown and the tap has no
            // effect.
            dialog.show(this.supportFragmentManager, "device_stop_dialog")
        }
    }

    /**
     * The color argument is ignored; the bars get a transparent navigation bar, a dark status-bar
     * font and automatic dark-mode handling.
     */
    override fun setBarMode(color: Int) {
        ImmersionBar.with(this)
            .transparentNavigationBar()
            .statusBarDarkFont(true)
            .autoDarkModeEnable(true)
            .init()
    }

}
