/*
 * Applies an SDP answer from the remote side to the activity's peer connection. Once the answer is
 * set, control goes back to the activity through onRemoteDescriptionSet.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson2.JSONException
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.SdpObserverAdapter

import org.webrtc.SessionDescription

class CreateAnswerTask(
    private val sdp: String,
    private val activity: KlipperControlActivity
) {
    fun run() {
        try {
            LogUtils.logGGQ("createAnswer:$sdp")
            LogUtils.logGGQ("===远程WebRTC==createAnswer=>$sdp")
            // WebRTC accepts a remote ANSWER only after a local offer has already been set on the
            // same connection.
            val remoteDescription = SessionDescription(SessionDescription.Type.ANSWER, sdp)
            // When peerConnection is null, the call is skipped and no callback runs.
            activity.peerConnection?.setRemoteDescription(object : SdpObserverAdapter("setRemoteDescription") {
                override fun onSetSuccess() {
                    super.onSetSuccess()
                    LogUtils.logGGQ("WebRTC createAnswer onSetSuccess")
                    // Only a successful set continues the flow; failures are only logged.
                    activity.onRemoteDescriptionSet()
                }

                override fun onCreateFailure(error: String?) {
                    super.onCreateFailure(error)
                    LogUtils.logGGQ("WebRTC createAnswer onCreateFailure: $error")
                }

                override fun onSetFailure(error: String?) {
                    super.onSetFailure(error)
                    LogUtils.logGGQ("WebRTC createAnswer onSetFailure: $error")
                }
            }, remoteDescription)
        } catch (e: JSONException) {
            LogUtils.logGGQ("WebRTC createAnswer ERROR: ${e.message}")
        }
    }
}
