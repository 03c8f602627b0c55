/*
 * Drives a Klipper printer control screen. It reaches the printer either directly over HTTP or,
 * when remote, over a WebRTC link whose signalling goes through MQTT. In remote mode createOffer
 * opens "http" and "websocket" data channels, builds an SDP offer, keeps it in localSdp and sends
 * it as a version 3 "SDP" command keyed by the device imei and uuid. sendCompleteLocalSdpToRemote
 * sends the offer again once ICE candidates appear in it. Server status then goes from
 * getServerInfo into setServerInfoUI, which picks the next step from the klippy connection flag
 * and the state string.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControlBinding
import com.dorritro.creatbotmoblie.service.MqttService
import com.dorritro.creatbotmoblie.util.v2.PrintBaseInfo
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.data.ServerInfo
import com.dorritro.creatbotmoblie.v3.data.Webcam
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.jsonrpc.WebSocketListener
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.SdpObserverAdapter
import com.google.gson.Gson
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/**
 * Receives WebSocketListener callbacks and keeps all WebRTC, webcam and printer-state handling for
 * one DeviceItem.
 */
class KlipperControlActivity : BaseActivity(), WebSocketListener {
    var item: DeviceItem?=null
    private var baseInfo: PrintBaseInfo?=null
    var binding: ActivityKlipperControlBinding? = null
    private var mqttService: MqttService?=null

    /**
     * Null until a peer connection is assigned, so every WebRTC call here goes through a safe call
     * and silently does nothing without one.
     */
    var peerConnection: PeerConnection? = null
    var localSdp: SessionDescription? = null
    var httpDataChannel: DataChannel? = null
    var wsDataChannel: DataChannel? = null
    /**
     * Main-thread scope with its own Job, so every coroutine launched here shares one parent.
     */
    val uiScope = CoroutineScope(Dispatchers.Main + Job())
    var isFlipHorizontal = false
    var isFlipVertical = false
    /**
     * When true, server info requests travel over httpDataChannel and the lighter
     * serverReadyRemote path runs instead of serverReady.
     */
    var isRemote=false

    /**
     * Fresh Init objects leave ordering and retransmission at the library defaults.
     */
    private val httpDataChannelConfig = DataChannel.Init()

    private val wsDataChannelConfig = DataChannel.Init()

    /**
     * The channels must exist before createOffer runs, because an offer only negotiates data
     * channels that are already created. With a null peerConnection both channels stay null and
     * the setup functions receive null.
     */
    private fun createDataChannels() {
        try {
            val httpChannel = peerConnection?.createDataChannel("http", httpDataChannelConfig)
            setupHttpDataChannel(httpChannel)
            httpDataChannel = httpChannel

            val wsChannel = peerConnection?.createDataChannel("websocket", wsDataChannelConfig)
            setupWsDataChannel(wsChannel)
            wsDataChannel = wsChannel
        } catch (e: Exception) {
            LogUtils.logGGQ("WebRTC: Error creating data channels: ${e.message}")


        }
    }
    /**
     * Fills the caller's json object in place rather than a copy.
     */
    private fun createOffer(json: JSONObject,device: DeviceItem) {
        createDataChannels()
        peerConnection?.createOffer(object : SdpObserverAdapter("createOffer") {
            override fun onCreateSuccess(sdp: SessionDescription?) {
                super.onCreateSuccess(sdp)
                // Only an OFFER-typed description is used; any other result is ignored.
                sdp?.takeIf { it.type == SessionDescription.Type.OFFER }?.let { offer ->
                    localSdp = sdp
                    // Setting the local description starts ICE gathering. Its outcome is only
                    // observed through the logging adapter.
                    peerConnection?.setLocalDescription(SdpObserverAdapter("setLocalDescription"), offer)
                    LogUtils.logGGQ("===远程WebRTC==createOffer=>>>:${offer.description}")
                    json.put("ver",3)
                    json.put("cmd","SDP")
                    json.put("imei",device.imei)
                    json.put("uuid",device.uuid)
                    val data=JSONObject()
                    data.put("type","offer")
                    data.put("sdp", offer.description)
                    data.put("cameras","Camera")
                    json.put("data",data)


                    // This first send carries the SDP as it was created, which may not yet hold
                    // any candidates.
                    getMqttService()?.sendKlipperData(item,json,CreateOfferKlipperListener())

                }
            }
        }, WebRtcUtils.buildConstraints())
    }


    // Sends the local SDP to the remote side once ICE gathering has added candidates to it
    fun sendCompleteLocalSdpToRemote() {
        val pc = peerConnection ?: return
        // Prefers the connection's current local description, which picks up gathered candidates,
        // and falls back to the stored offer.
        val localSdpToSend = pc.localDescription ?: localSdp ?: return
        // An SDP with no "a=candidate:" line gives the remote nothing to connect to, so nothing is
        // sent.
        if (!localSdpToSend.description.contains("a=candidate:")) {
            LogUtils.logGGQ("搜集ICE ===远程WebRTC==ICE搜集完成但无候选连接可能失败=")
            return
        }
        LogUtils.logGGQ("搜集ICE 收集结束:${TimeUtils.getNowString()}")
        // Nothing is sent when item is null. The message has the same shape as the one built in
        // createOffer.
        item?.let {
            val json=JSONObject()
            json.put("ver",3)
            json.put("cmd","SDP")
            json.put("imei",it.imei)
            json.put("uuid",it.uuid)

            val data=JSONObject()
            data.put("type","offer")
            data.put("sdp", localSdpToSend.description)
            data.put("cameras","Camera")
            json.put("data",data)

            LogUtils.logGGQ("===远程WebRTC==ICE 搜集 SDP："+localSdpToSend.description)

            mqttService?.sendKlipperData(item,json,SendCompleteKlipperListener())
        }

    }



    /**
     * Answer handling runs on the IO dispatcher but stays a child of uiScope's Job.
     */
    private fun createAnswer(sdp:String){
        uiScope.launch(Dispatchers.IO) {
            createAnswerCoroutine(sdp,this@KlipperControlActivity)

        }
    }


    /**
     * Diagnostic only: it logs the connection state and the remote SDP and swallows any exception.
     */
    fun onRemoteDescriptionSet() {
        try {
            val connectionState = peerConnection?.connectionState()
            LogUtils.logGGQ("WebRTC: Connection state after setting remote description: $connectionState")
            if (connectionState != null) {
                LogUtils.logGGQ("WebRTC 正在建立连接...")
                LogUtils.logGGQ("详情：${peerConnection?.remoteDescription?.description}")
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("WebRTC: Error after setting remote description: ${e.message}")
        }
    }
    /**
     * A successful result with an empty or "FULL" stream_url leaves the web view unchanged. A
     * failed result shows the webcam error with a -501 suffix and the loading state.
     */
    fun setWebcam(webcams: Webcam){
        if (webcams.isSuccess){
            if (StringUtils.isEmpty(webcams.stream_url)){
                return
            }
            if (webcams.stream_url=="FULL") {
                return
            }
            var videoUrl=webcams.stream_url
            // A path starting with "/" is relative to the device, so it is appended to item's
            // httpUrl.
            if (webcams.stream_url.startsWith("/")){
                videoUrl=item?.httpUrl+webcams.stream_url
            }
            LogUtils.logGGQ("videoUrl："+videoUrl)
            // The flip flags are applied as 180-degree rotations before the stream loads.
            binding?.webView?.let {
                it.rotationX=if (isFlipHorizontal) 180f else 0f
                it.rotationY=if (isFlipVertical) 180f else 0f
                it.loadUrl(videoUrl)
            }
        }else{
            showSneakerError(getResString(R.string.webcam_error)+"-501")
            showLoad("onReceivedError")
        }
    }
    /**
     * Does nothing when item is null.
     */
    private fun getServerInfo() {
        item?.let {
            if (isRemote){
                viewModel.getServerInfoRemote(it,httpDataChannel )
            }else{
                viewModel.getServerInfo(it)
            }

        }
    }

    /**
     * Requires a non-null item; the !! operators throw otherwise.
     */
    private fun serverReady() {
        playVideo(item)
        getDeviceModel(item!!)
        getPreheatList(item!!)
        viewModel.printerInfo(item!!)
        createSocket(item!!)
    }
    private fun getBaseInfo(){
        uiScope.launch(Dispatchers.Main) {
            baseInfo= PrintUtils.getBaseInfo(item!!.model,item)
            getDeviceModel(item!!)

        }
        LogUtils.logGGQ("serverReadyRemote："+baseInfo)
    }
    /**
     * The remote ready path loads only the model and preheat data, with no video, printer info or
     * socket.
     */
    private fun serverReadyRemote() {

        getDeviceModel(item!!)
        getPreheatList(item!!)

    }

    /**
     * Chooses the reaction from two inputs: isKlippy_connected first, then klippy_state.
     */
    private fun setServerInfoUI(info: ServerInfo){
        LogUtils.logGGQ("klipper状态===>>>："+info)
        if (info.isKlippy_connected){
            // The ready work runs on the main thread and ends by showing the UI icons.
            if ("ready"== info.klippy_state){
                uiScope.launch(Dispatchers.Main) {
                    hideSneaker()
                    if (isRemote){
                        serverReadyRemote()
                    }else{
                        serverReady()
                    }
                    showUIIcon(true)

                }

            }else if ("unauthorized"==info.klippy_state){
                getDeviceModel(item!!)
                showSneakerError(info.klippy_state)
                if (!isRemote){
                    // Gson turns this map into a JSON body with a single password field.
                    val map= WeakHashMap<String,Any?>()
                    map["password"]=item!!.pwd
                    HttpUtils.post(item!!.httpUrl+"/access/super_login", Gson().toJson(map), object :
                        HttpUtils.ResultCallback {
                        override fun onSuccess(result: String) {
                            LogUtils.logGGQ("认证结果："+result)
                            getServerInfo()
                        }
                        override fun onFailure(code: Int, message: String) {
                            LogUtils.logGGQ("认证失败："+message)
                            showSneakerError(message)
                        }
                    })
                }

            }else if ("shutdown"==info.klippy_state){
                showFirmwareRestartDialog(item!!,getResString(R.string.restart_firmware_tip))
            }
            else if ("disconnected"==info.klippy_state){

            }else if ("error"==info.klippy_state){
                uiScope.launch(Dispatchers.Main) {
                    showErrorDialog(getResString(R.string.connected_error)) }
            }
        }else {
            if ("error"==info.klippy_state){
                uiScope.launch(Dispatchers.Main) {
                    showErrorDialog(getResString(R.string.connected_error)) }
            }
            else if ("disconnected"==info.klippy_state){
                uiScope.launch(Dispatchers.Main) {
                    showPowerStandby()
                }

            }
        }
    }



}
