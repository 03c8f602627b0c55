/*
 * Runs a printer control screen over a WebSocket. createSocket builds an OkHttp client on the IO
 * dispatcher and registers the activity as listener, so onOpen, onNotification, onClosed and
 * onFailure receive the connection events. Notifications are routed by method name: status and
 * power updates go to background jobs on uiScope, and a ready notice hides the error banners and
 * reruns the ready routine. A closed connection shows a reconnect dialog that calls createSocket
 * again for the current item. binding, uiScope and the data channels are shared by every handler
 * and are torn down in onSafeDestroy, so all view access goes through the nullable binding.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.text.TextUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControlBinding
import com.dorritro.creatbotmoblie.dialog.TipDialog
import com.dorritro.creatbotmoblie.dialog.TipDialog.CallBack
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.PrinterObjects
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketClient
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Response
import org.webrtc.DataChannel

// Printer control screen: WebSocket setup and callbacks, the notification handlers,
// the file-name lookup and the sneaker status helpers.
// Members used here that are declared elsewhere in the class:
//   val viewModel: KlipperControlViewModel
//   private fun unbindService()
//   private fun getServerInfo()
//   private fun serverReady()
//   private fun serverReadyRemote()
//   private fun showUIIcon(isActive: Boolean)
//   private fun cleanupWebRTC()
class KlipperControlActivity : BaseActivity() ,WebSocketListener{

    /**
     * Set to null in onSafeDestroy, so every handler reaches views through safe calls.
     */
    internal var binding: ActivityKlipperControlBinding? = null
    /**
     * Becomes true in onOpen and false in onClosed.
     */
    private var isClickable = false
    /**
     * Chooses the remote path in getFileName and hideSneaker.
     */
    internal var isRemote = false
    /**
     * Cancelled in onSafeDestroy. Because the Job is a plain Job and not a SupervisorJob, an
     * exception in one launched coroutine cancels the whole scope.
     */
    internal val uiScope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Assigned inside the IO coroutine in createSocket, so it stays null until that coroutine has
     * run.
     */
    private var wsManager: WebSocketClient? = null
    internal var item: DeviceItem? = null
    internal var httpDataChannel: DataChannel? = null
    internal var wsDataChannel: DataChannel? = null


    /**
     * Switches the screen to print progress: hides the banners, swaps the control button and hot
     * disk layout for the progress layout, and asks the view model for file metadata and virtual
     * sdcard data.
     */
    private fun updatePrintingUI(status: PrinterObjects.Status) {
        hideSneaker()
        binding?.btnControl?.toGone()
        binding?.hotDiskLayout?.toGone()
        binding?.progressLayout?.toVisible()
        binding?.tvFileName?.text = status.printStats.filename.toString()

        viewModel.getFileMetadata(item, status.printStats.filename)
        val formattedTime =
            com.dorritro.creatbotmoblie.util.UIUtils.getKlipperFormatterTime(status.printStats.total_duration)
        binding?.tvPrintTime?.text = formattedTime

        viewModel.getVirtualSdcard(item)
        val formattedTime1 =
            com.dorritro.creatbotmoblie.util.UIUtils.getKlipperFormatterTime(status.printStats.total_duration)
        // This text first shows the formatted duration. It is replaced by the third toolhead
        // coordinate when at least three exist, so a position of [10.0, 20.0, 1.2, 0.0] shows
        // "z:1.2".
        binding?.printProgressTime?.text = "z:$formattedTime1"
        val position = status.toolhead?.position
        if (!position.isNullOrEmpty() && position.size >= 3) {
            val heightValue = position[2]
            binding?.printProgressTime?.text = "z:$heightValue"
        }
    }

    private fun createSocket(device: DeviceItem) {
        LogUtils.logGGQ("创建Socket")
        // With an empty socketUrl no client is built, and wsManager keeps its previous value.
        if (device.socketUrl.isEmpty()) return
        uiScope.launch(Dispatchers.IO) {
            // Pings every 30 seconds so a silent peer is detected, and lets OkHttp retry failed
            // connection attempts.
            val client: OkHttpClient = OkHttpClient().newBuilder()
                .pingInterval(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true) //设置连接失败重新连接
                .build()
            wsManager = WebSocketClient.Builder(this@KlipperControlActivity)
                .device(device)
                .needReconnect(true)
                .client(client)
                .build()

            // The listener is set before startConnect so the first callbacks reach this activity.
            wsManager?.setWsStatusListener(this@KlipperControlActivity)
            wsManager?.startConnect()
        }
    }

    override fun onSafeDestroy() {
        super.onSafeDestroy()

        // The socket is stopped first so no callbacks arrive during teardown. The renderer is
        // released while binding is still set, and the scope is cancelled last.
        wsManager?.stopConnect()
        httpDataChannel?.close()
        wsDataChannel?.close()
        httpDataChannel = null
        wsDataChannel = null
        unbindService()
        cleanupWebRTC()
        binding?.svrRemoteRenderer?.release()
        binding = null
        uiScope.cancel()
    }

    override fun setContentLayout() {
        binding = ActivityKlipperControlBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
    }

    private fun onFinishBack() {
        showToast(getResString(R.string.http_data_error))
        onFinish()
    }

    /**
     * Enables interaction and, when a device is given, requests its power status.
     */
    override fun onOpen(device: DeviceItem?, response: Response?) {
        isClickable = true
        device?.let {
            LogUtils.logGGQ("连接成功:${it.imei} - ${response?.message}")
            viewModel.getDevicePowerStatus(it)

        }
    }

    override fun onNotification(device: DeviceItem?, notification: JsonRpcNotification?) {
        // Calls with a null device or notification are ignored, and unknown methods match no
        // branch.
        if (device == null || notification == null) return
        LogUtils.logGGQ("监听方法：${notification.method}")
        when (notification.method) {
            "notify_status_update" -> parasNotifyStatusUpdate(device, notification)
            "notify_klippy_ready" -> hideSneaker()
            "notify_klippy_shutdown" -> if (item != null) {
                getServerInfo()
            }

            "notify_klippy_disconnected" -> if (item != null) {
                getServerInfo()
            }

            "notify_gcode_response" -> parasNotifyGcodeResponse(notification)
            "notify_power_changed" -> parasNotifyPowerChanged(notification)

        }
    }

    private fun parasNotifyGcodeResponse(notification: JsonRpcNotification) {
        val params = notification.positionalParams
        if (params?.isEmpty() == true) return
    }

    private fun parasNotifyWebcamsChanged(notification: JsonRpcNotification) {
        val params = notification.positionalParams
        if (params.isNullOrEmpty()) return
        uiScope.launch(Dispatchers.IO) {
            parasNotifyWebcamsChangedJob(notification, this@KlipperControlActivity)
        }
    }

    /**
     * Empty or missing params are ignored. Otherwise parsing runs on the IO dispatcher, and the
     * activity is passed to the job.
     */
    private fun parasNotifyPowerChanged(notification: JsonRpcNotification) {
        val params = notification.positionalParams
        if (params.isNullOrEmpty()) return
        uiScope.launch(Dispatchers.IO) {
            parasNotifyPowerChangedJob(notification, this@KlipperControlActivity)
        }
    }

    /**
     * Same pattern as the power handler, with the device also passed to the job.
     */
    private fun parasNotifyStatusUpdate(device: DeviceItem, notification: JsonRpcNotification) {
        val params = notification.positionalParams
        if (params.isNullOrEmpty()) return
        uiScope.launch(Dispatchers.IO) {
            parasNotifyStatusUpdateJob(notification, this@KlipperControlActivity, device)
        }
    }

    internal fun getFileName(device: DeviceItem) {
        // The remote lookup goes over httpDataChannel on the caller's thread. The local lookup is
        // launched on the IO dispatcher.
        if (isRemote) viewModel?.getFileNameRemote(device, httpDataChannel)
        else {
            uiScope.launch(Dispatchers.IO) {
                viewModel?.getFileName(device)
            }
        }
    }

    override fun onClosed(device: DeviceItem?, code: Int, reason: String?) {
        // Disables interaction and offers the shared reconnect dialog.
        isClickable = false
        if (!socketErrorDialog.showsDialog) {
            socketErrorDialog.show(supportFragmentManager, "socket_error_dialog")
        }
    }

    override fun onFailure(device: DeviceItem?, t: Throwable?, response: Response?) {
        // A failure shows the error banner, not the reconnect dialog.
        showSocketDialog(getResString(R.string.connected_failed))
    }

    override fun onPrinterObjects(objects: List<String>?) {
        objects?.let {
            // Queries the reported object names for the current item.
            viewModel?.queryPrinterObjects(item!!, it)
        }
    }

    internal fun showSocketDialog(msg: String) {
        showSneakerError(msg)
    }

    internal fun hideSneaker() {
        // Runs on the main thread: clears all three banners and dismisses open dialog fragments.
        // It then runs the remote or local ready routine according to isRemote and shows the UI
        // icons.
        uiScope.launch(Dispatchers.Main) {
            binding?.errorControl?.toGone()
            binding?.infoControl?.toGone()
            binding?.otherControl?.toGone()
            UIUtils.dismissAllDialogFragments(this@KlipperControlActivity)
            if (isRemote) serverReadyRemote() else serverReady()
            showUIIcon(true)
        }
    }

    internal fun showSneakerError(msg: String?) {
        // A null or empty message leaves the banner unchanged.
        if (!msg.isNullOrEmpty() && !TextUtils.isEmpty(msg)) {
            LogUtils.logGGQ("errorControl====>>$msg")
            uiScope.launch(Dispatchers.Main) {
                binding?.let {
                    it.errorControl.toVisible()
                    it.errorControl.text = msg
                    // Tapping the banner hides it again.
                    it.errorControl.setOnClickListener { view -> it.errorControl.toGone() }
                }
            }
        }
    }

    /**
     * Built lazily on first use and reused on every later close.
     */
    private val socketErrorDialog by lazy {
        TipDialog.Builder(this).setTipText(getResString(R.string.connection_error))
            .setRightText(getResString(R.string.reconnect)).setCallBack(object : CallBack {
                override fun onYesClick() {
                    // Reconnects with the current item, or does nothing when no item is set.
                    item?.let {
                        createSocket(it)
                    }
                }

                override fun onNoClick() {}
            }).build()
    }
}
