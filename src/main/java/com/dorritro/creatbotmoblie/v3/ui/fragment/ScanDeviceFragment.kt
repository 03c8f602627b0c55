/*
 * Runs a QR scanner inside the add-device flow and turns each scan into a DeviceItem that it hands
 * to AddDeviceActivity. initView binds the barcode view and its manual-add button. initData then
 * routes the view model's UI events to dialogs and toasts, builds the capture manager and starts
 * decoding. Each scan goes through handleScanContent, which either parses a machine_id payload
 * into a new Klipper device or looks up an imei among the view model's known devices. Failures
 * show a toast and restart scanning, and the lifecycle callbacks forward to the capture manager
 * once it exists.
 */
package com.dorritro.creatbotmoblie.v3.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseFragment
import com.dorritro.creatbotmoblie.v3.data.QRInfo
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.ui.activity.AddDeviceActivity
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.vm.AddDeviceViewModel
import com.dorritro.creatbotmoblie.v3.widget.view.CustomCaptureManager
import com.dorritro.creatbotmoblie.v3.widget.view.CustomDecoratedBarcodeView
import com.google.gson.Gson

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The view model comes in through the constructor, so this fragment and its host work on the same
 * device list and UI events; re-created by the system without one, it takes the host's own from
 * the activity.
 */
class ScanDeviceFragment(viewModel: AddDeviceViewModel? = null) : BaseFragment() {

    val viewModel: AddDeviceViewModel by lazy { viewModel ?: ViewModelProvider(requireActivity())[AddDeviceViewModel::class.java] }

    companion object {
        @JvmStatic
        fun getInstance(viewModel: AddDeviceViewModel): ScanDeviceFragment {
            return ScanDeviceFragment(viewModel)
        }
    }

    private var barcodeView: CustomDecoratedBarcodeView? = null

    override fun getLayoutId(): Int = R.layout.fragment_scan_device

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        barcodeView = view.findViewById(R.id.dbv_custom)
        // Guests get no manual-add button; everyone else sees it.
        if (UserUtils.isGuest()) {
            barcodeView?.setAddGone()
        } else {
            barcodeView?.setAddVisible()
        }
        barcodeView?.setAddListener {
            // isAdded is checked first because requireActivity throws once the fragment is
            // detached.
            if (isAdded && requireActivity() is AddDeviceActivity) {
                (requireActivity() as AddDeviceActivity).addHandDevice()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.defUI.showDialog.observe(this) { showLoading() }
        viewModel.defUI.dismissDialog.observe(this) { dismissLoading() }
        viewModel.defUI.showIndicatorDialog.observe(this) { showIndicatorLoading() }
        viewModel.defUI.dismissIndicatorDialog.observe(this) { dismissIndicatorLoading() }
        viewModel.defUI.toastEvent.observe(this) { showToast(it) }
        // The capture manager is only built while an activity is attached; otherwise it stays null
        // and every lifecycle forward below does nothing.
        activity?.let {
            captureManager =
                CustomCaptureManager(requireActivity(), barcodeView).apply {
                    initializeFromIntent(requireActivity().intent, savedInstanceState)
                    // Any exception thrown while reading or parsing the result, such as malformed
                    // JSON from Gson, ends in showError, which shows a toast and rescans.
                    setOnScannerResult { result ->
                        try {
                            val content = result.text
                            LogUtils.logGGQ("扫码结果：${content}")
                            handleScanContent(content)

                        } catch (e: Exception) {
                            showError()
                        }
                    }
                    // Decoding starts only after the result callback has been registered.
                    decode()
                }
        }
    }

    private fun handleScanContent(content: String) {
        // The machine_id test runs first, so content holding both keys takes this branch.
        if (content.contains("machine_id")) {
            if (isAdded && requireActivity() is AddDeviceActivity) {
                val device = DeviceItem()
                // Everything after the first '?' goes to Gson as JSON, e.g. "x?{...}" yields
                // "{...}". With no '?', substringAfter returns the whole string.
                val qrStr = content.substringAfter("?")
                val qrInfo = Gson().fromJson<QRInfo>(qrStr, QRInfo::class.java)
                // If parsing yields null or the fragment is detached, the method ends with no
                // toast and no rescan.
                if (qrInfo != null) {
                    device.imei = qrInfo.machine_id
                    device.name = qrInfo.hostname
                    device.pingIp = qrInfo.local_ip
                    device.version = 3.0f
                    device.klipper = true
                    device.host = qrInfo.local_ip
                    device.model = PrintUtils.getTypeByName(device.name)
                    LogUtils.logGGQ("设备型号："+device.model)
                    device.httpUrl = "http://${qrInfo.local_ip}"
                    device.socketUrl = "ws://${qrInfo.local_ip}/websocket"
                    (requireActivity() as AddDeviceActivity).addScanDevice(device, qrInfo, false)
                    return
                }
            }
        } else if (content.contains("imei=")) {
            val startIndex = content.indexOf("imei=")
            if (startIndex != -1) {
                // The key is everything after "imei=", e.g. "a?imei=123" gives "123". Any trailing
                // parameters stay in the key and make the lookup miss.
                val key = content.substring(startIndex + 5)
                // Only devices already in the view model's list can be added this way, and the
                // matched item is changed in place rather than copied.
                val device = viewModel.deviceList.find {
                    it.imei == key
                }
                if (device != null) {
                    device.klipper = false
                    device.pingIp = device.host
                    device.httpUrl = "http://${device.host}"
                    device.socketUrl = "ws://${device.host}/websocket"
                    if (isAdded && requireActivity() is AddDeviceActivity) {
                        LogUtils.logGGQ("扫描设备："+device)
                        (requireActivity() as AddDeviceActivity).addScanDevice(device, null, false)
                    }
                } else {
                    // An unknown imei shows a not-found toast and restarts scanning.
                    showNotFount()
                }
                return
            }
        } else {
            showError()
            return
        }
    }

    private suspend fun isLocalAreaNetwork(httpUrl: String) = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Boolean> {
            HttpUtils.getString(httpUrl,
                object : HttpUtils.StringCallback {
                    override fun onResult(isSuccess: Boolean, result: String) {
                        it.resume(isSuccess)
                    }

                })
        }

    }

    private fun showNotFount() {
        // The toast and rescan run on the main dispatcher, so these helpers can be called from the
        // scanner callback.
        launch(Dispatchers.Main) {
            showToast(getResString(R.string.search_not_found))
            captureManager?.rescan()
        }

    }

    private fun showError() {
        launch(Dispatchers.Main) {
            showToast(getResString(R.string.invalid_qr))
            captureManager?.rescan()
        }
    }

    private fun showNotScanned() {
        launch(Dispatchers.Main) {
            showToast(getResString(R.string.device_not_scanned))
            captureManager?.rescan()
        }
    }

    private fun checkRegistered(device: DeviceItem, info: QRInfo) {
    }

    /**
     * This field is assigned in initData, so it is null until then and again if no activity was
     * attached.
     */
    private var captureManager: CustomCaptureManager? = null

    override fun onResume() {
        super.onResume()
        captureManager?.onResume();
    }

    override fun onPause() {
        super.onPause()
        captureManager?.onPause();
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy();
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState);
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        captureManager?.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
