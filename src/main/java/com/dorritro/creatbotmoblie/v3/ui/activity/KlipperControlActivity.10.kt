/*
 * Runs a printer control screen that switches among power, loading, web and stream panels, and
 * holds a WebRTC peer connection, its factory and two data channels. Outgoing bytes go through
 * sendData, which queues work on the IO dispatcher inside uiScope. Orientation changes toggle the
 * title bar and one of two button sets, chosen by isRemote. onDestroy tears down WebRTC first,
 * then cancels uiScope.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.Base64
import android.widget.LinearLayout
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControlBinding
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcResponse
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory

class KlipperControlActivity : BaseActivity(), WebSocketListener {
    /**
     * Main dispatcher plus a plain Job; cancelling it in onDestroy also stops any sendData
     * coroutines still running.
     */
    val uiScope = CoroutineScope(Dispatchers.Main + Job())

    var binding: ActivityKlipperControlBinding? = null
    var item: DeviceItem? = null
    var peerConnection: PeerConnection? = null
    private var peerConnectionFactory: PeerConnectionFactory? = null

    private fun getKlipperState() {
        // Returns without doing anything when no device is set; the local copy gives the call a
        // non-null value.
        val item = item ?: return
        showKlipperError(item)
    }


    override fun onClosing(device: DeviceItem, code: Int, reason: String) {

    }

    override fun onResponse(device: DeviceItem, response: JsonRpcResponse) {

    }

    /**
     * Tries the standard alphabet first. On IllegalArgumentException it retries with the URL-safe
     * alphabet, which uses '-' and '_' in place of '+' and '/'. A failure in the second decode
     * reaches the caller.
     */
    fun decodeBase64(data: String): ByteArray {
        return try {
            // 标准Base64解码
            Base64.decode(data, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            // 如果标准解码失败，尝试URL安全的Base64
            Base64.decode(data, Base64.URL_SAFE or Base64.NO_WRAP)
        }
    }

    override fun onReconnect(device: DeviceItem) {

    }

    override fun onRequest(device: DeviceItem,request: JsonRpcRequest) {

    }

    override fun onDestroy() {
        // WebRTC is released before the scope is cancelled and before super.onDestroy runs.
        cleanupWebRTC()
        uiScope.cancel()
        super.onDestroy()
    }

    private fun cleanupWebRTC() {
        // All teardown steps share one try, so an exception in any step skips the later steps and
        // is only printed.
        try {
            // The connection is closed before it is disposed. The nulled fields make a second call
            // skip those steps.
            peerConnection?.close()
            peerConnection?.dispose()
            peerConnection = null

            peerConnectionFactory?.dispose()
            peerConnectionFactory = null

           httpDataChannel?.close()
            wsDataChannel?.close()

            binding?.svrRemoteRenderer?.release()
            WebRtcManager.getInstance.cleanup()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each show method hides the other panels and shows a single one, so power, loading, rlSvr and
     * rlWeb end with only the chosen one visible.
     */
    fun showWebView(){
        binding?.power?.toGone()
        binding?.loading?.toGone()
        binding?.rlSvr?.toGone()
        binding?.rlWeb?.toVisible()
    }

    fun showSvrView(){
        binding?.power?.toGone()
        binding?.loading?.toGone()
        binding?.rlWeb?.toGone()
        binding?.rlSvr?.toVisible()
    }

    fun showLoad(loadText:String?){
        binding?.rlSvr?.toGone()
        binding?.rlWeb?.toGone()
        binding?.power?.toGone()
        binding?.loading?.toVisible()
        // A null loadText falls back to the control_loading string; an empty string is shown as it
        // is.
        binding?.loadingText?.text = loadText ?: getResString(R.string.control_loading)
    }


    var wsDataChannel: DataChannel? = null
    var httpDataChannel: DataChannel? = null

    /**
     * The parameter shadows the field of the same name, so any channel can be passed. A null
     * channel or null data returns without launching. The catch covers only the launch itself, not
     * errors thrown later inside sendDataAction.
     */
    fun sendData(httpDataChannel: DataChannel?, data: ByteArray?,delayTime:Long? = null){
        try {
            if (httpDataChannel == null || data == null) return
            uiScope.launch(Dispatchers.IO) {
                sendDataAction(httpDataChannel,delayTime,data)
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("sendData error:${e.message}")
        }
    }
    /**
     * Chooses which button set the orientation handlers toggle: the Svr buttons when true, the Web
     * buttons otherwise.
     */
    var isRemote = false

    /**
     * 页面等配置变动 包含屏幕旋转
     * @param newConfig Configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.logGGQ("屏幕旋转：onConfigurationChanged ${newConfig.orientation}")
        // Any other orientation value leaves the UI unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> updateUIForLandscape()
            Configuration.ORIENTATION_PORTRAIT -> updateUIForPortrait()
        }
    }

    /**
     * 横屏
     */
    private fun updateUIForLandscape() {
        // Landscape hides the title and swaps the full button for the small and back buttons.
        binding?.iTitle?.layoutTitle?.toGone()
        if (isRemote){
            binding?.ibtnSvrFull?.toGone()
            binding?.ibtnSvrSmall?.toVisible()
            binding?.ibtnSvrBack?.toVisible()
        }else{
            binding?.ibtnWebFull?.toGone()
            binding?.ibtnWebSmall?.toVisible()
            binding?.ibtnWebBack?.toVisible()
        }
    }

    /**
     * 竖屏
     */
    private fun updateUIForPortrait() {
        // Portrait restores the title and the full button and hides the small and back buttons.
        binding?.iTitle?.layoutTitle?.toVisible()
        if (isRemote){
            binding?.ibtnSvrSmall?.toGone()
            binding?.ibtnSvrFull?.toVisible()
            binding?.ibtnSvrBack?.toGone()
        }else{
            binding?.ibtnWebSmall?.toGone()
            binding?.ibtnWebFull?.toVisible()
            binding?.ibtnWebBack?.toGone()
        }
    }


    /**
     * 进入全屏模式 横屏
     */
    private fun enterFullScreen() {
        // Forces landscape and makes videoLayout fill its parent both ways.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        binding?.videoLayout?.setLayoutParams(layoutParams)
    }

    /**
     * 退出全屏模式 竖屏
     */
    private fun exitFullScreen() {
        // Forces portrait and gives videoLayout full width with the height from getVideoHeight.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            getVideoHeight()
        )

        binding?.videoLayout?.setLayoutParams(layoutParams)
    }

    fun sendIceCandidateToRemote(iceCandidate: IceCandidate?) {
    }

    /**
     * Layout resource inflated for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_klipper_control
    }
}
