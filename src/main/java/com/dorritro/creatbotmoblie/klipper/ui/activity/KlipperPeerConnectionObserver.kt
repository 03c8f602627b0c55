/*
 * Bridges WebRTC peer-connection callbacks to the printer control activity. ICE connection changes
 * are posted to the main thread through the activity's uiScope. There, success resets the
 * manager's fail switch and reattaches video, and failure either auto-switches or shows an error
 * dialog. Local ICE candidates and the end of gathering are routed by firmware version: from 3.1
 * up, candidates are trickled, either sent at once or queued until the activity allows sending;
 * below 3.1, the whole local SDP is sent when gathering completes. Remote video tracks from three
 * different callbacks all end in handleVideoTrack.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.PeerConnectionObserverAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.VideoTrack

/**
 * Every override calls the adapter's implementation before doing its own work.
 */
internal class KlipperPeerConnectionObserver(
    private val activity: KlipperPrinterControlActivity
) : PeerConnectionObserverAdapter("app") {
    override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {
        super.onIceConnectionChange(iceConnectionState)
        // WebRTC calls observers off the main thread, so dialog and track work is posted to Main
        // through the activity's scope.
        activity.uiScope.launch(Dispatchers.Main) {
            LogUtils.logQ("WebRTC onIceConnectionChange: $iceConnectionState")
            when (iceConnectionState) {
                // CONNECTED and COMPLETED both count as success. If both arrive, the reset and
                // reattach run twice.
                PeerConnection.IceConnectionState.CONNECTED,
                PeerConnection.IceConnectionState.COMPLETED -> {
                    LogUtils.logQ("WebRTC onIceConnectionChange 连接成功")
                    WebRtcManager.getInstance.resetFailSwitch()
                    activity.reattachVideoTrackIfNeeded()
                }
                PeerConnection.IceConnectionState.FAILED -> {
                    LogUtils.logQ("WebRTC onIceConnectionChange 连接失败")
                    // autoSwitchOnFail reports whether a switch happened, and the error dialog
                    // appears only when it returns false. DISCONNECTED, CLOSED and other states
                    // fall into the empty branch and are ignored.
                    val switched = WebRtcManager.getInstance.autoSwitchOnFail()
                    LogUtils.logWebRTC("WebRTC connect failed, auto switch triggered=$switched")
                    if (!switched) {
                        activity.showErrorDialog(activity.getResString(R.string.connected_failed))
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onIceCandidate(iceCandidate: IceCandidate?) {
        super.onIceCandidate(iceCandidate)
        // A null candidate is dropped before any logging or sending.
        iceCandidate ?: return
        if (iceCandidate.adapterType.name == "UNKNOWN") {
            LogUtils.logGGQ("WebRTC UNKNOWN")
        }
        LogUtils.logQ("onIceCandidate:${iceCandidate.adapterType.name}")
        LogUtils.logQ("onIceCandidate:${iceCandidate.sdp}")
        LogUtils.logQ("onIceCandidate:canSendOfferCandidates=>${activity.canSendOfferCandidates.get()}")
        // Candidates are handled here only for version 3.1 and above. For example, a 3.0 device
        // skips this block, and its candidates go out inside the SDP sent from
        // onIceGatheringChange.
        if (activity.device.version >= 3.1f) {
            // While the atomic flag is false, candidates pile up in pendingLocalCandidates. The
            // activity has to flush that queue once sending is allowed.
            if (activity.canSendOfferCandidates.get()) {
                LogUtils.logQ("WebRTC FLOW local candidate ready, send immediately")
                activity.sendOfferIceCandidate(iceCandidate)
            } else {
                // The +1 counts the candidate that is about to be offered.
                LogUtils.logQ("WebRTC FLOW local candidate ready, save pending, pendingCandidates=${activity.pendingLocalCandidates.size + 1}")
                activity.pendingLocalCandidates.offer(iceCandidate)
                if (activity.canSendOfferCandidates.get()) activity.sendPendingLocalCandidates()
            }
        }
    }

    override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState?) {
        super.onIceGatheringChange(iceGatheringState)
        iceGatheringState ?: return
        LogUtils.logQ("onIceGatheringChange===>${iceGatheringState.name}")
        LogUtils.logQ("WebRTC FLOW ice gathering state=${iceGatheringState.name}")
        // Below 3.1, the local SDP is sent once, at COMPLETE, so it already holds every gathered
        // candidate. From 3.1 up, this callback only logs.
        if (activity.device.version < 3.1f &&
            iceGatheringState == PeerConnection.IceGatheringState.COMPLETE
        ) {
            WebRtcManager.getInstance.sendLocalSdpToRemote(activity.device.version)
        }
    }

    /**
     * onAddStream, onAddTrack and onTrack can each report the same remote video, so
     * handleVideoTrack may receive one track more than once.
     */
    override fun onAddStream(mediaStream: MediaStream?) {
        super.onAddStream(mediaStream)
        // Only the stream's first video track is used. A stream without video does nothing.
        mediaStream?.videoTracks?.firstOrNull()?.let { activity.handleVideoTrack(it) }
    }

    override fun onAddTrack(rtpReceiver: RtpReceiver?, mediaStreams: Array<out MediaStream>?) {
        super.onAddTrack(rtpReceiver, mediaStreams)
        val track = rtpReceiver?.track() ?: return
        if (track is VideoTrack) {
            activity.handleVideoTrack(track)
        }
    }

    override fun onTrack(transceiver: RtpTransceiver?) {
        super.onTrack(transceiver)
        LogUtils.logGGQ("=== onTrack 回调开始 ===")
        transceiver?.let {
            // Audio transceivers are skipped. Only video receivers whose track really is a
            // VideoTrack are forwarded.
            if (it.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
                val track = it.receiver.track()
                if (track is VideoTrack) {
                    activity.handleVideoTrack(track)
                }
            }
        }
        LogUtils.logGGQ("=== onTrack 回调结束 ===")
    }

    override fun onDataChannel(dataChannel: DataChannel?) {
        super.onDataChannel(dataChannel)
        // Incoming data channels are only logged. No observer is registered on them.
        dataChannel ?: return
        LogUtils.logWebRTC("WebRTC onDataChannel:${dataChannel.label()}")
    }
}
