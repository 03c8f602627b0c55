/*
 * Drives a Klipper printer control screen that runs either over a local connection or a remote
 * WebRTC session. Preheat items load from a database row keyed by device uuid plus imei, or fall
 * back to four defaults that are saved back. Network changes either rebuild WebRTC when its
 * channel is closed or refetch data, and a connectivity callback registered for local sessions
 * switches to remote mode once Wi-Fi is gone and cellular is active. When WebRTC reports
 * initialisation, the candidate gate and queue are reset before an offer is created, and onDestroy
 * undoes callbacks, peer, web view, renderer, binding and coroutines in order.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControl2Binding
import com.dorritro.creatbotmoblie.klipper.data.PowerChanged
import com.dorritro.creatbotmoblie.klipper.listener.WebRrcCallback
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.PeerConnectionObserverAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kongqw.network.monitor.enums.NetworkState
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.webrtc.IceCandidate

/**
 * Klipper printer control screen: preheat list setup, fallback from the local
 * connection to the remote one, WebRTC start-up and the teardown of the renderer,
 * web view and network callbacks.
 */
class KlipperPrinterControlActivity : BaseActivity(), WebRrcCallback {

    /** MQTT 服务 */
    private var mqttService: MqttService? = null

    /** ViewBinding */
    private var binding: ActivityKlipperControl2Binding? = null

    /** Activity 级别的协程作用域，Activity 销毁时取消所有协程 */
    private val uiScope = CoroutineScope(Dispatchers.Main + Job())

    /** 预热列表，从数据库加载或使用默认值 */
    private val preheatList = mutableListOf<PreheatItem>()

    /**
     * Kept so onDestroy can unregister the exact callback; stays null when registration was
     * skipped or failed.
     */
    private var localFallbackNetworkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Latches on the first switch so later onLost/onAvailable events cannot start WebRTC twice;
     * nothing shown resets it.
     */
    private var localFallbackSwitched = false
    /**
     * Empty callback; releaseRenderer removes this instance from the renderer holder, and because
     * it is lazy that removal creates it if it was never touched before.
     */
    private val surfaceHolderCallback by lazy {
        object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        }
    }

    /** PeerConnection 观察者适配器 */
    private val peerConnectionObserverAdapter by lazy {
        // Passed to createOffer in initialized; overrides nothing, so only the base adapter
        // behaviour applies.
        object : PeerConnectionObserverAdapter() {
        }
    }
    /**
     * Cleared together with the gate below whenever a peer is initialised and when the screen is
     * destroyed.
     */
    private val pendingLocalCandidates = LinkedBlockingQueue<IceCandidate>()
    private val canSendOfferCandidates = AtomicBoolean(false)

    /**
     * Detaching both listeners keeps service events from reaching a paused screen.
     */
    override fun onPause() {
        super.onPause()
        // 取消事件扫描
        mqttService?.setOnReadListener(null)
        setOnServiceOkListener(null)
    }

    /**
     * 从数据库加载预热列表
     * 如果数据库中没有记录，使用默认预热列表（PLA/PETG/ABS/PC）
     */
    private fun getPreheatList() {
        // The list fills asynchronously, so code reading it right after this call may see it
        // empty.
        preheatList.clear()
        // Plain concatenation: uuid "A1" and imei "99" give the key "A199".
        val key = device.uuid + device.imei
        uiScope.launch(Dispatchers.IO) {
            val row = preheatKlipperDao.getPreheatKlipperByUuidImei(key)
            // A row whose JSON is empty takes the default branch, the same as a missing row.
            if (row != null && UIUtils.isNotEmpty(row.preheatJson)) {
                // Parsing and list changes are posted to Main so the UI thread sees a complete
                // list.
                withContext(Dispatchers.Main) {
                    val items: List<PreheatItem>? = Gson().fromJson(
                            row.preheatJson,
                            object : TypeToken<List<PreheatItem>>() {}.type
                    )
                    preheatList.clear()
                    // Gson returns null for a JSON literal null, and the list then stays empty.
                    items?.let { preheatList.addAll(it) }
                }
            } else {
                preheatList.clear()
                // Defaults are indexed 0 to 3 in this order and stored with a false flag, so the
                // next load reads them from the row.
                preheatList.add(ConvertUtils.getDefaultPreheatItem("PLA", 0))
                preheatList.add(ConvertUtils.getDefaultPreheatItem("PETG", 1))
                preheatList.add(ConvertUtils.getDefaultPreheatItem("ABS", 2))
                preheatList.add(ConvertUtils.getDefaultPreheatItem("PC", 3))
                val pi = PreheatKlipperItem(key, Gson().toJson(preheatList), false)
                preheatKlipperDao.insertPreheatKlipper(pi)
            }
        }
    }

    /**
     * 网络状态变化回调
     * - 无网络：显示错误提示
     * - 有网络（远程模式）：检查 WebRTC 通道是否打开，未打开则重新初始化
     */
    override fun onNetWorkChange(networkState: NetworkState) {
        super.onNetWorkChange(networkState)
        // With no network only the error view is shown; no reconnect is tried.
        if (networkState == NetworkState.NONE) {
            showError()
        } else {
            if (viewModel.isRemote) {
                // Re-registered before any init so initialized() receives this attempt's result.
                viewModel.setWebRtcCallback(this)
                if (!WebRtcManager.getInstance.isChannelOpen()) {
                    clearViewModelData()
                    showLoad(getResString(R.string.control_loading))
                    // 通道未打开：尝试恢复已保存的 Ice 服务器配置
                    val serverList = WebRtcManager.getInstance.mIceServers
                    // Without saved ICE servers only the loading indicator is shown and no init is
                    // attempted.
                    if (serverList != null) {
                        viewModel.initWebRtc(serverList)
                    }
                } else {
                    // 通道已打开：直接重新拉取数据
                    viewModel.initData()
                    viewModel.getPrintStats()
                    viewModel.getWebcamsList()
                }
            } else {
                // Local mode only refetches base data; WebRTC is not involved.
                viewModel.initData()
            }
        }
    }

    /**
     * 注册本地直连失效回调：
     * 当本地 Wi-Fi 断连且手机开启蜂窝数据时，自动切换为远程 WebRTC 模式。
     */
    private fun registerLocalFallback() {
        // Only local sessions on a device reported online remotely can fall back, so the callback
        // is not registered otherwise.
        if (viewModel.isRemote) return
        if (!device.isRemoteOnline) return
        try {
            val cm = MyApplication.shared()
                .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // Any internet-capable network matches, so both losing Wi-Fi and gaining cellular
            // trigger a check.
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            val cb = object : ConnectivityManager.NetworkCallback() {
                override fun onLost(network: Network) {
                    super.onLost(network)
                    trySwitchToRemoteFallback()
                }

                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    trySwitchToRemoteFallback()
                }
            }
            // Posting to the main looper keeps the callbacks on the thread that touches the UI and
            // the switch flag.
            cm.registerNetworkCallback(request, cb, Handler(Looper.getMainLooper()))
            localFallbackNetworkCallback = cb
        } catch (e: Throwable) {
            // Failure is only logged; the field stays null and onDestroy skips unregistering.
            LogUtils.logWebRTC("registerLocalFallback failed: ${e.message}")
        }
    }

    private fun trySwitchToRemoteFallback() {
        if (localFallbackSwitched || isFinishing || isDestroyed) return
        if (viewModel.isRemote || !device.isRemoteOnline) return
        val cm = MyApplication.shared().getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Judged on the active network: if it is still Wi-Fi, local may work, so nothing happens.
        // Wi-Fi lost with cellular active makes the active network cellular and passes both
        // checks; with no cellular the flag stays false so a later event can retry.
        if (hasTransport(cm, NetworkCapabilities.TRANSPORT_WIFI)) return
        if (!hasTransport(cm, NetworkCapabilities.TRANSPORT_CELLULAR)) return

        // Set before any async work so events arriving during the switch are ignored.
        localFallbackSwitched = true
        LogUtils.logGGQ("本地直连断网, 自动降级远程: ${device.imei}")
        device.localOnline = false
        viewModel.setWebRtcCallback(this)
        WebRtcManager.getInstance.setDevice(device)
        clearViewModelData()
        showLoad(getResString(R.string.control_loading))
        // Fresh ICE servers are requested here instead of reusing saved ones.
        viewModel.getIceServers { iceServers ->
            LogUtils.logWebRTC("降级远程 请求IceServers结果：$iceServers")
            viewModel.initWebRtc(iceServers)
        }
    }

    private fun hasTransport(cm: ConnectivityManager, transport: Int): Boolean {
        // Returns false when there is no active network or its capabilities are unknown.
        val activeNetwork = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(activeNetwork) ?: return false
        return caps.hasTransport(transport)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消本地直连失效回调
        localFallbackNetworkCallback?.let {
            // Unregister errors are swallowed; the field is nulled either way.
            try {
                val cm = MyApplication.shared().getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.unregisterNetworkCallback(it)
            } catch (_: Exception) {
            }
            localFallbackNetworkCallback = null
        }
        // Candidate state is cleared before the shared peer is reset.
        canSendOfferCandidates.set(false)
        pendingLocalCandidates.clear()
        // 退出时统一释放 WebRTC peer
        WebRtcManager.getInstance.resetPeerConnection()

        // 解绑 MQTT 服务
        unbindService()
        // 清除 ViewModel 数据
        viewModel.clearData()
        // The release helpers read binding, so binding is nulled only after them; cancelling
        // uiScope last also stops a pending preheat load.
        viewModel.clearObserver(this)
        // 释放 WebView
        releaseWebView()
        // 释放 SurfaceViewRenderer
        releaseRenderer()
        // 释放 ViewBinding
        binding = null
        // 取消所有协程
        uiScope.cancel()
    }

    /**
     * 重置所有温度数据为默认值
     */
    private fun resetData() {
        // Writes the same placeholder to the current and target fields of all four heaters; does
        // nothing once binding is null.
        binding?.run {
            temp1Current.text = UIUtils.getTemperature("")
            temp1Target.text = UIUtils.getTemperature("")
            temp2Current.text = UIUtils.getTemperature("")
            temp2Target.text = UIUtils.getTemperature("")
            temp3Current.text = UIUtils.getTemperature("")
            temp3Target.text = UIUtils.getTemperature("")
            temp4Current.text = UIUtils.getTemperature("")
            temp4Target.text = UIUtils.getTemperature("")
        }
    }

    /**
     * 释放 WebView 资源
     */
    private fun releaseWebView() {
        try {
            // Loading stops and content is cleared first; destroy comes last because the view is
            // unusable afterwards.
            binding?.webView?.run {
                removeAllViews()
                stopLoading()
                settings.javaScriptEnabled = false
                clearHistory()
                clearCache(true)
                clearFormData()
                loadUrl("about:blank")
                destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 释放 SurfaceViewRenderer 资源
     */
    private fun releaseRenderer() {
        try {
            // Returns early when binding is already released, leaving the shared video track
            // untouched.
            val dv = binding?.svrRemoteRenderer ?: return

            // 先从 videoTrack 中移除 sink
            try {
                // The sink is removed before the renderer is released so the track stops
                // delivering frames to it; clearing the shared track field also affects later
                // readers.
                val track = WebRtcManager.getInstance.videoTrack
                track?.removeSink(dv)
                WebRtcManager.getInstance.videoTrack = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 先清空画面并释放 renderer 内部资源，再移除 surface callback
            try {
                dv.clearImage()
                // Failures here are logged without rethrowing so the holder callback is still
                // removed.
                dv.release()
                LogUtils.logGGQ("SurfaceViewRenderer 释放成功")
            } catch (e: Exception) {
                LogUtils.logGGQ("SurfaceViewRenderer 释放异常: ${e.message}")
            }

            // 移除 surface callback 监听
            dv.holder.removeCallback(surfaceHolderCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 当前是否为关机状态 */
    private val isPowerOff: Boolean
        get() {
            // A missing value becomes "unknown", so only a status of exactly "off" counts as
            // powered off.
            val powerChanged = viewModel.powerChanged.value as PowerChanged?
            val status = powerChanged?.status ?: "unknown"
            return status == "off"
        }

    override fun initialized(isInit: Boolean, iceServers: IceServers) {
        // A false flag does nothing, leaving any previous peer state as it is.
        if (isInit) {
            // Gate and queue are reset so candidates from an earlier peer never mix with the new
            // offer.
            canSendOfferCandidates.set(false)
            pendingLocalCandidates.clear()
            LogUtils.logQ("WebRTC FLOW init peer, reset candidate gate and queue")
            // Offer creation uses the device version and imei with the ICE servers given to this
            // callback.
            viewModel.createOffer(
                    peerConnectionObserverAdapter,
                    device.version,
                    device.imei,
                    iceServers
            )
        }
    }

    override fun onShowDialog() {
        // Runs the interface default first, then shows the activity's own loading indicator.
        super<WebRrcCallback>.onShowDialog()
        showLoading()
    }

    override fun onDismissDialog() {
        // Runs the interface default first, then hides the activity's loading indicator.
        super<WebRrcCallback>.onDismissDialog()
        dismissLoading()
    }


}
