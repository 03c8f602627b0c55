package com.dorritro.creatbotmoblie.klipper.webrtc

/**
 * 质量监控用的 RTT 取值，委托给 [WebRtcManager.currentPairRttMs]。
 */
suspend fun measurePairRtt(manager: WebRtcManager): Long? = manager.currentPairRttMs()
