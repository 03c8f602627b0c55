/*
 * Receives events from a WebRTC setup and from its HTTP and WebSocket data channels. Only
 * initialized and onOffer must be implemented; every other method has a default body, so
 * implementers override just the events they need.
 */
package com.dorritro.creatbotmoblie.klipper.listener

import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

/**
 * webrtc通道，websocket通道回调
 */
interface WebRrcCallback {

    /**
     * webrtc通道初始化完成
     */
    fun initialized(isInit: Boolean, iceServers: IceServers?)

    /**
     * 收到offer
     */
    fun onOffer(description: String?, iceServers: IceServers?)

    /**
     * http通道已就绪
     */
    fun onHttpChannelReady(){
        // The default only writes a log line, so an override that skips super drops this log.
        LogUtils.logWebRTC("数据通道已就绪")
    }

    /**
     * http通道接收到消息
     */
    fun receiveHttpData(data: String) {

    }

    fun cleanupHttpChannel() {

    }

    /**
     * websocket连接已就绪
     */
    fun onWsChannelReady() {

    }

    /**
     * websocket收到消息
     */
    fun receiveWsData(data: String) {
    }


    /**
     * 切换candidate
     */
    fun onSwitchCandidate() {

    }

    fun cleanupWsChannel() {

    }

    /**
     * 需要弹出tip提示框
     */
    fun onShowDialog() {

    }

    /**
     * 需要关闭tip提示框
     */
    fun onDismissDialog() {

    }
}
