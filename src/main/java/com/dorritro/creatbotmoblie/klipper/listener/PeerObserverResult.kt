/*
 * Wraps each WebRTC peer-connection observer event as one subtype of a sealed class, so a consumer
 * can handle every event with an exhaustive when.
 */
package com.dorritro.creatbotmoblie.klipper.listener

import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver

sealed class PeerObserverResult {
    data class OnIceCandidate(val iceCandidate: IceCandidate?) : PeerObserverResult()

    /**
     * Only the ICE connection state is non-null here; every other payload may be null and must be
     * checked.
     */
    data class OnIceConnectionChange(val iceConnectionState: PeerConnection.IceConnectionState) :
        PeerObserverResult()

    data class OnTrack(val transceiver: RtpTransceiver?) : PeerObserverResult()
    data class OnIceGatheringChange(val iceGatheringState: PeerConnection.IceGatheringState?) : PeerObserverResult()
    /**
     * Because this data class holds an array, its generated equals compares mediaStreams by
     * reference, not by content.
     */
    data class OnAddTrack(
        val rtpReceiver: RtpReceiver?,
        val mediaStreams: Array<MediaStream?>?
    ) : PeerObserverResult()

    data class OnAddStream(val mediaStream: MediaStream?) : PeerObserverResult()
    data class OnDataChannel(val dataChannel: DataChannel?) : PeerObserverResult()
}
