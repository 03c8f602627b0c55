/*
 * Applies an SDP string received from the peer as the remote answer on the activity's peer
 * connection. Once WebRTC confirms this, control passes to onRemoteDescriptionSet.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson2.JSONException
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.SdpObserverAdapter
import org.webrtc.SessionDescription

private fun KlipperSettingActivity.createAnswer(sdp: String) {
    try {
        LogUtils.logGGQ("createAnswer:$sdp")
        // The SDP is wrapped as an ANSWER, so the local side must already hold its own offer for
        // the set to succeed.
        val sdpDescription = SessionDescription(SessionDescription.Type.ANSWER,sdp)
        // If peerConnection is null, nothing is set and no callback ever fires.
        peerConnection?.setRemoteDescription(object :
            SdpObserverAdapter("setRemoteDescription") {
            override fun onSetSuccess() {
                super.onSetSuccess()
                LogUtils.logGGQ("WebRTC createAnswer onSetSuccess")
                // This runs only on success; failures are just logged.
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
        }, sdpDescription)

    }catch (e:JSONException){
        LogUtils.logGGQ("WebRTC createAnswer ERROR: " + e.message)
    }
}
