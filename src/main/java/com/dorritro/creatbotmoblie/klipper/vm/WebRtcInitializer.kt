/*
 * Suspends while the shared WebRtcManager instance is initialized with the given ICE servers.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.v3.data.IceServers

internal suspend fun initWebRtc(iceServers: IceServers) {
    WebRtcManager.getInstance.initialized(iceServers)
}
