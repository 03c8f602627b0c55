/*
 * Applies the remote peer's SDP answer to the manager's PeerConnection as its remote description.
 * On success it sets remoteDescriptionSet before calling onRemoteDescriptionSet, so code run there
 * already sees the flag; create and set failures are only logged. With no peer connection the
 * answer is dropped without further action, and any exception from building or applying it is
 * caught and logged.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.SdpObserverAdapter

import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

internal fun WebRtcManager.applyRemoteAnswer(sdp: String) {
    try {
        LogUtils.logGGQ("createAnswer:" + sdp)
        LogUtils.logGGQ("===远程WebRTC==createAnswer=>" + sdp + " " + (this.peerConnection != null))
        LogUtils.logGGQ("WebRTC FLOW set remote answer start, hasPeer=" + (this.peerConnection != null))
        val sessionDescription = SessionDescription(SessionDescription.Type.ANSWER, sdp)
        // Read once into a local so the null check and the setRemoteDescription call act on the
        // same connection even if the field changes meanwhile.
        val connection: PeerConnection? = this.peerConnection
        if (connection != null) {
            val sdpOb = object : SdpObserverAdapter("setRemoteDescription") {
                override fun onSetSuccess() {
                    super.onSetSuccess()
                    LogUtils.logGGQ("WebRTC createAnswer onSetSuccess")
                    LogUtils.logGGQ("WebRTC FLOW remote answer set success")
                    // Set before the callback so onRemoteDescriptionSet can rely on it.
                    remoteDescriptionSet = true
                    onRemoteDescriptionSet()
                }

                override fun onCreateFailure(error: String?) {
                    super.onCreateFailure(error)
                    LogUtils.logGGQ("WebRTC createAnswer onCreateFailure: " + error)
                }

                override fun onSetFailure(error: String?) {
                    super.onSetFailure(error)
                    LogUtils.logGGQ("WebRTC createAnswer onSetFailure: " + error)
                }
            }
            connection.setRemoteDescription(sdpOb, sessionDescription)
        }
    } catch (e: Exception) {
        LogUtils.logGGQ("WebRTC createAnswer ERROR: " + e.message)
    }
}
