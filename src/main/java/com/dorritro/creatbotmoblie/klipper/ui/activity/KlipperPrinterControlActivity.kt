/*
 * Drives the control screen for a Klipper printer and receives its camera picture over WebRTC.
 * Most members are lazy, so dialogs, localized messages, drawables and pixel sizes are built only
 * on first use, after the activity has a context. When the peer connection finds local ICE
 * candidates, the observer batches them through a queue and an atomic flag, then publishes them
 * over MQTT for the MAC address stored in the "config" prefs. The remote stream's first video
 * track is drawn into `binding.svMix`. The MQTT service reference is shared state: when it is
 * cleared, the observer logs the batch instead of sending it.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.IBinder
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.ViewTreeObserver
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControl2Binding
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.base.BaseV3ServiceActivity
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

class KlipperPrinterControlActivity : BaseActivity() , WebRrcCallback{
    private lateinit var binding: ActivityKlipperControl2Binding
    /**
     * Coroutines launched here run on the main thread. They share one parent Job, so cancelling
     * that Job stops all of them together.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + Job())
    private val viewModel by lazy {
        // This view model is built directly instead of through `ViewModelProvider`, so each new
        // activity instance gets a fresh one. It is not kept across configuration changes.
        KlipperPrinterInfo2VM()
    }
    private val homeModel by lazy {
        // This view model comes from the activity's `ViewModelProvider`, so it is kept across
        // configuration changes of this activity.
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))[KlipperHomeVM::class.java]
    }
    private val preheatKlipperDao by lazy {
        AppDatabase.getDatabase(this).preheatKlipperDao()
    }
    // 当前正在操作的设备
    private val device by lazy {
        DaoHelper.getInstance().getCurrentDevice(this)
    }
    private val stopDialog by lazy {
        // The dialog width is two thirds of the screen width, using integer math: a 1080 px screen
        // gives 1080 * 2 / 3 = 720 px.
        MaterialDialog.Builder(this@KlipperPrinterControlActivity)
            .setContentView(R.layout.dialog_klipper_stop)
            .setGravity(Gravity.CENTER)
            .setWidth(ScreenUtils.getScreenWidth(this@KlipperPrinterControlActivity) * 2 / 3)
            .create()
    }
    private val webViewClient by lazy {
        object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }
    private val webChromeClient by lazy {
        object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                LogKit.d(tag, "onReceivedTitle:" + title)
            }
        }
    }
    private val msgStop by lazy {
        // The stop message joins two string resources with a line break between them.
        getString(R.string.disconnect_desc1)+"\n"+getString(R.string.disconnect_desc2)
    }
    private val msgPause by lazy {
        getString(R.string.disconnect_desc3)+"\n"
    }
    private val msgRestart by lazy {
        getString(R.string.disconnect_desc5)+"\n"+getString(R.string.disconnect_desc6)
    }
    private val cancel by lazy {
        // The `disconnect_desc4` template is filled with the localized word for the action.
        // `pause` and `resume` below are built the same way, with their own words.
        String.format(getString(R.string.disconnect_desc4),getString(R.string.myje_word_cancel))
    }
    private val pause by lazy {
        String.format(getString(R.string.disconnect_desc4),getString(R.string.myje_word_pause))
    }
    private val resume by lazy {
        String.format(getString(R.string.disconnect_desc4),getString(R.string.myje_word_resume))
    }
    private val tipPrintStats by lazy {
        getString(R.string.printstatus_tip)
    }
    private val shutdownDialog by lazy {
        MaterialDialog.Builder(this@KlipperPrinterControlActivity)
            .setContentView(R.layout.dialog_klipper_restart)
            .setGravity(Gravity.CENTER)
            .setWidth(ScreenUtils.getScreenWidth(this@KlipperPrinterControlActivity) * 2 / 3)
            .create()
    }
    private val standbyDialog by lazy {
        DialogUtils.createCommonLoopLoading(this, resources.getString(R.string.myje_word_alert_loading6))
    }
    private val errorDialog by lazy {
        MaterialDialog.Builder(this@KlipperPrinterControlActivity)
            .setContentView(R.layout.dialog_klipper_error)
            .setGravity(Gravity.CENTER)
            .setWidth(ScreenUtils.getScreenWidth(this@KlipperPrinterControlActivity) * 2 / 3)
            .create()
    }
    private var baseInfo : PrintBaseInfo?=null

    /**
     * 真正的视频展示高度
     */
    private val videoHeight by lazy {
        // The height is three quarters of the screen width, which gives a 4:3 frame. A 1080 px
        // wide screen gives 810.0.
        ScreenUtils.getScreenWidth(this).toDouble() * 3 / 4
    }
    private var videoUrl: String? = null
    private var isFlipHorizontal=false
    private var isFlipVertical=false
    private var isLedLighting=false
    private var localFallbackNetworkCallback: ConnectivityManager.NetworkCallback? = null
    private var localFallbackSwitched=false
    /**
     * These four offsets come from 64, 128, 192 and 256 dp, which are steps of 64 dp. They are
     * converted to pixels for this activity's display.
     */
    private val pen1Off  by lazy {
        DensityUtils.dip2px(this@KlipperPrinterControlActivity,64f)
    }
    private val pen2Off  by lazy {
        DensityUtils.dip2px(this@KlipperPrinterControlActivity,128f)
    }
    private val bedOff    by lazy {
        DensityUtils.dip2px(this@KlipperPrinterControlActivity,192f)
    }

    private val windOff    by lazy {
        DensityUtils.dip2px(this@KlipperPrinterControlActivity,256f)
    }

    /**
     * These sizes come from 15, 32, 48 and 63 dp and are converted in the same way as the offsets
     * above.
     */
    private val pen1  by lazy {
        DensityUtils.dip2px(this@KlipperPrinterControlActivity,15f)
    }
    private val pen2  by lazy {
        DensityUtils.dip2px(this@KlipperPrinterControlActivity,32f)
    }
    private val bed  by lazy {
        DensityUtils.dip2px(this@KlipperPrinterControlActivity,48f)
    }

    private val wind  by lazy {
        DensityUtils.dip2px(this@KlipperPrinterControlActivity,63f)
    }

    private val diskFileOff  by lazy {
        DensityUtils.dip2px(this@KlipperPrinterControlActivity,30f)
    }
    private val diskFile  by lazy {
        DensityUtils.dip2px(this@KlipperPrinterControlActivity,14f)
    }

    private val defColor by lazy { Color.BLACK }
    private val tempColor by lazy { Color.RED }
    private val disableColor by lazy { Color.WHITE }
    private val tempKeyboardListener by lazy {
        ViewTreeObserver.OnGlobalLayoutListener { }
    }

    private val preheatList = mutableListOf<PreheatItem>()
    private val surfaceHolderCallback by lazy {
        object : SurfaceHolder.Callback2 {
            override fun surfaceRedrawNeededAsync(p0: SurfaceHolder, p1: Runnable) {
            }

            override fun surfaceCreated(p0: SurfaceHolder) {
            }

            override fun surfaceChanged(p0: SurfaceHolder, p1: Int, p2: Int, p3: Int) {
            }

            override fun surfaceDestroyed(p0: SurfaceHolder) {
            }

            override fun surfaceRedrawNeeded(p0: SurfaceHolder) {
            }
        }
    }
    /**
     * Both launchers are registered while the activity is being constructed, because
     * `registerForActivityResult` must be called before the activity reaches STARTED.
     */
    private val gcodeFilesLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
            result->
        if (result.resultCode == RESULT_OK) {
            // If the G-code files screen returns `RESULT_OK`, this control screen closes as well.
            finish() //结束当前的activity的生命周期
        }
    }

    private val settingLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
            result->
        if (result.resultCode == RESULT_OK) {
        }
    }

    private val peerConnectionObserverAdapter by lazy {
        object : PeerConnection.Observer {
            override fun onIceCandidate(p0: IceCandidate?) {
                p0 ?: return
                // The flag acts as a one-sender lock. Only the caller that changes it from true to
                // false sends. Any other candidate that arrives during the send, or while the flag
                // is still false, is queued in `pendingLocalCandidates`.
                if (canSendOfferCandidates.compareAndSet(true, false)) {
                    // Send the queued candidates together with the current one
                    val candidates = arrayListOf<IceCandidate>().apply {
                        // `drainTo` empties the queue in arrival order, and the current candidate
                        // is added last. For example, with A and B queued and C arriving, the
                        // offer carries [A, B, C].
                        pendingLocalCandidates.drainTo(this)
                        add(p0)
                    }
                    // The MAC address is read again for every batch, so the value currently in the
                    // "config" prefs chooses the channel.
                    val macAddress = Prefs(this@KlipperPrinterControlActivity, "config").getString(Constants.KEY_MQTT_MAC)
                    mqttService?.let {
                        WebRrcMqttUtils.sendOffer(mac = macAddress, candidates = candidates, service = it)
                    } ?: run {
                        // When there is no MQTT service, the drained batch is only logged. The
                        // queue has already been emptied, so those candidates are not kept.
                        LogKit.d(TAG, "发送候选到(${WebRrcMqttUtils.getOfferChannel(macAddress)})失败 mqttService==null")
                    }
                    // The flag is set back to true on both paths, so the next candidate can send.
                    // A candidate queued during the send goes out with that next batch.
                    canSendOfferCandidates.set(true)
                } else {
                    pendingLocalCandidates.add(p0)
                }
            }
            override fun onSignalingChange(p0: PeerConnection.SignalingState?) {
            }
            override fun onIceConnectionChange(p0: PeerConnection.IceConnectionState?) {
            }
            override fun onIceConnectionReceivingChange(p0: Boolean) {
            }
            override fun onIceGatheringChange(p0: PeerConnection.IceGatheringState?) {
            }
            override fun onIceCandidatesRemoved(p0: Array<out IceCandidate>?) {
            }
            override fun onRemoveStream(p0: MediaStream?) {
            }
            override fun onDataChannel(p0: DataChannel?) {
            }
            override fun onRenegotiationNeeded() {
            }
            override fun onAddTrack(p0: RtpReceiver?, p1: Array<out MediaStream>?) {
            }
            override fun onAddStream(p0: MediaStream?) {
                // `get(0)` throws if the stream has no video tracks. `runCatching` turns that
                // throw, or any failure while binding the sink, into the error log below.
                runCatching {
                    (p0?.videoTracks?.get(0))?.let {
                        LogKit.d(TAG, "视频onAddTrack")
                        // Only the first video track is attached to the surface. It renders
                        // unmirrored on a black background.
                        it.addSink(binding.svMix)
                        binding.svMix.setBackgroundColor(Color.BLACK)
                        binding.svMix.setMirror(false)
                        it.setEnabled(true)
                    }
                }.onFailure {
                    LogKit.e(TAG, "视频onAddTrack error:${it.message}")
                }
            }
        }
    }

    /**
     * The queue is thread-safe, so ICE callbacks can add to it while another callback drains it.
     */
    private val pendingLocalCandidates = LinkedBlockingQueue<IceCandidate>()
    /**
     * The flag starts as false. Until it becomes true, every local candidate is queued instead of
     * being sent.
     */
    private val canSendOfferCandidates = AtomicBoolean(false)
    private var isMqttBound=false
    private val mqttServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isMqttBound = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            isMqttBound = false
            // Clearing the reference here sends `onIceCandidate` to its logging path, so
            // candidates are not published to a service that has disconnected.
            mqttService = null
        }
    }
    private var mqttService: MqttService? = null
    private var onServiceOkListener: BaseV3ServiceActivity.OnServiceOkListener? = null
    private val serviceOkListener by lazy {
        BaseV3ServiceActivity.OnServiceOkListener { }
    }

    private lateinit var mqttOnReadListener: MqttService.OnReadListener
    private val verifyPwdDialog by lazy {
        // The confirm callback closes this same dialog. The lazy value already exists by the time
        // the callback can run.
        DialogUtils.getVerifyPasswordDialog(this){
            DialogUtils.closeDialog(verifyPwdDialog)
        }
    }
    private val iconPenNone by lazy {
        ResourcesCompat.getDrawable(resources, R.drawable.v2_shape_rect_dis, null)
    }
    private val iconPen1 by lazy {
        ResourcesCompat.getDrawable(resources, R.drawable.v2_shape_rect_100, null)
    }
    private val iconPen2 by lazy {
        ResourcesCompat.getDrawable(resources, R.drawable.v2_shape_rect_nozzle_two, null)
    }
    private val icLightOn by lazy {
        ResourcesCompat.getDrawable(resources, R.drawable.ic_printer_light_on, null)
    }
    private val icLightOff by lazy {
        ResourcesCompat.getDrawable(resources, R.drawable.ic_printer_light_off, null)
    }
    /**
     * Each call asks the activity's `ViewModelProvider`, so repeated calls return the same
     * `KlipperPrinterControlVM` instance for this activity.
     */
    private fun createViewModel()=ViewModelProvider(this@KlipperPrinterControlActivity,
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    )[KlipperPrinterControlVM::class.java]
}
