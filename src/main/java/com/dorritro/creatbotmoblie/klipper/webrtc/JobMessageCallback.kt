/*
 * Forwards job handler messages to the WebRtcManager; only a what of 1001011 triggers sending the
 * complete local SDP, and all others are ignored.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import android.os.Message

import com.dorritro.creatbotmoblie.v3.manager.JobHandler

class JobMessageCallback(private val manager: WebRtcManager) : JobHandler.HandleMessageCallback {
    override fun call(msg: Message) {
        if (msg.what == 1001011) {
            manager.sendCompleteLocalSdpToRemote()
        }
    }
}
