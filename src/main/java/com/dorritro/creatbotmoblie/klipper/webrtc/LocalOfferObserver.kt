/*
 * Observes setting the local offer; success logs the start of ICE gathering and, only for versions
 * of 3.1 or higher, hands the version to the manager's onLocalOfferReady.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.SdpObserverAdapter

class LocalOfferObserver(
    private val version: Float,
    private val manager: WebRtcManager
) : SdpObserverAdapter("setLocalDescription") {

    override fun onSetSuccess() {
        super.onSetSuccess()
        LogUtils.logQ("搜集ICE 收集开始:" + TimeUtils.getNowString() + "-" + version)
        LogUtils.logGGQ("WebRTC FLOW local description set success, version=" + version)
        // A version such as 3.0 stops after logging, so the manager is never notified.
        if (version >= 3.1f) {
            manager.onLocalOfferReady(version)
        }
    }

    override fun onSetFailure(error: String?) {
        super.onSetFailure(error)
        LogUtils.logGGQ("搜集ICE 本地 offer 设置失败:" + error + "-" + TimeUtils.getNowString())
    }
}
