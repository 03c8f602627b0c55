/*
 * Handles the result of creating the local SDP offer. On success it stores the offer on the
 * activity and applies it as the local description. After that succeeds, it waits three seconds
 * and asks the activity to send the complete local SDP. Failures at either step are only logged,
 * so nothing is sent.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.widget.rtc.SdpObserverAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

class CreateOfferObserver(
    private val activity: KlipperControlActivity,
    // 构造函数参数：连接对象
    private val connection: PeerConnection
) : SdpObserverAdapter("createOffer") {

    override fun onCreateSuccess(description: SessionDescription?) {
        super.onCreateSuccess(description)
        // localSdp is assigned before setLocalDescription reports back, so it holds the offer even
        // when setting it fails.
        activity.localSdp = description
        connection.setLocalDescription(
            object : SdpObserverAdapter("setLocalDescription") {
                override fun onSetSuccess() {
                    super.onSetSuccess()
                    LogUtils.logGGQ("搜集ICE 收集开始:${TimeUtils.getNowString()}")
                    // 等待 ICE 收集后发送完整的本地 SDP
                    activity.uiScope.launch {
                        // A fixed wait that is not tied to the gathering state; candidates found
                        // after three seconds are missing from the SDP sent here.
                        delay(3000L)
                        activity.sendCompleteLocalSdpToRemote()
                    }
                }

                override fun onSetFailure(error: String?) {
                    super.onSetFailure(error)
                    LogUtils.logGGQ("搜集ICE 本地 offer 设置失败:${error}-${TimeUtils.getNowString()}")
                }
            },
            description
        )
    }

    override fun onCreateFailure(error: String?) {
        super.onCreateFailure(error)
        LogUtils.logGGQ("搜集ICE ICE SDP 创建 offer 设置失败:${error}=>${TimeUtils.getNowString()}")
    }
}
