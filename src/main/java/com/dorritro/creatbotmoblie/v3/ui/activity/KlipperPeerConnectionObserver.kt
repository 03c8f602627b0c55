/*
 * Turns WebRTC peer-connection events into calls on KlipperSettingActivity. ICE state changes are
 * handled on the UI thread: CONNECTED or COMPLETED starts the HTTP channel path, and FAILED tears
 * it down. Data channels opened by the remote side are matched by label and stored on the activity
 * before their setup runs. ICE candidates are only logged.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.PeerConnectionObserverAdapter
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpTransceiver

class KlipperPeerConnectionObserver(private val activity: KlipperSettingActivity) :
    PeerConnectionObserverAdapter("app") {
    override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {
        super.onIceConnectionChange(iceConnectionState)
        // WebRTC delivers observer callbacks off the main thread, so activity work is posted to
        // the UI thread.
        activity.runOnUiThread {
            LogUtils.logGGQ("WebRTC onIceConnectionChange: " + iceConnectionState)
            when (iceConnectionState) {
                // Both states count as connected. COMPLETED can follow CONNECTED, so
                // onHttpChannelReady may run twice.
                PeerConnection.IceConnectionState.CONNECTED, PeerConnection.IceConnectionState.COMPLETED -> {
                    LogUtils.logGGQ("WebRTC 连接成功")
                    activity.onHttpChannelReady()
                }

                PeerConnection.IceConnectionState.FAILED -> {
                    LogUtils.logGGQ("WebRTC 连接失败")
                    activity.cleanupHttpChannel()
                }

                else -> {}
            }
        }

    }

    override fun onIceCandidate(iceCandidate: IceCandidate?) {
        super.onIceCandidate(iceCandidate)
        iceCandidate?.let {
            // Candidates are not forwarded anywhere here, only logged.
            if ("UNKNOWN" == it.adapterType.toString()){
                LogUtils.logGGQ( "WebRTC UNKNOWN")
            }
                LogUtils.logGGQ("WebRTC onIceCandidate-》: " + iceCandidate.sdp)

            LogUtils.logGGQ("onIceCandidate===>" + it.sdp)
        }
    }

    override fun onAddStream(mediaStream: MediaStream?) {
        super.onAddStream(mediaStream)
    }

    override fun onTrack(transceiver: RtpTransceiver?) {
        super.onTrack(transceiver)
    }

    override fun onDataChannel(dataChannel: DataChannel?) {
        super.onDataChannel(dataChannel)
        // 处理接收到的DataChannel
        dataChannel?.let {
            LogUtils.logGGQ( "WebRTC onDataChannel:" + it.label())
            // Labels other than the two names are ignored. The field is assigned before setup so
            // that the setup code can reach the channel through the activity.
            when (it.label()) {
                "http" -> {
                    activity.httpDataChannel = it
                    activity.setupHttpDataChannel(it)
                }
                "websocket" -> {
                    activity.wsDataChannel = it
                    activity.setupWsDataChannel(it)
                }
            }
        }
    }
}
