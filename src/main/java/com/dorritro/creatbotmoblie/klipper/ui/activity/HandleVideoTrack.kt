/*
 * Attaches a WebRTC video track to the activity's remote renderer, replacing the track held in
 * WebRtcManager. A null track or a missing binding shows the loading view instead.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.klipper.webrtc.WebRtcManager
import com.dorritro.creatbotmoblie.v3.ext.toVisible
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import org.webrtc.VideoTrack

internal fun KlipperPrinterControlActivity.handleVideoTrack(track: VideoTrack?) {
    val binding = binding
    val remoteRenderer = binding?.svrRemoteRenderer

    if (track != null && remoteRenderer != null) {
        LogUtils.logQ("处理视频轨道: ${track.id()}, 状态: ${track.state()}")

        // 确保SurfaceViewRenderer可见
        remoteRenderer.toVisible()

        // 清理之前可能的绑定
        try {
            // Detaching the previous track first stops it from also feeding this renderer. Errors
            // here are only logged, so the new track still gets bound.
            WebRtcManager.getInstance.videoTrack?.removeSink(remoteRenderer)
        } catch (e: Exception) {
            LogUtils.logQ("清理旧轨道绑定异常: ${e.message}")
        }

        // 保存引用
        WebRtcManager.getInstance.videoTrack = track

        // 重新绑定，失败时直接返回
        try {
            track.addSink(remoteRenderer)
            track.setEnabled(true)
        } catch (e: Exception) {
            // Returns before showSvrView, so the track stays saved in WebRtcManager but the video
            // view is never shown.
            return
        }

        // 显示视频视图
        showSvrView()

        // 启用硬件缩放
        remoteRenderer.setEnableHardwareScaler(true)

        // 强制重绘
        remoteRenderer.requestLayout()
        // The layout request plus invalidate makes the renderer redraw with the new sink
        // immediately.
        remoteRenderer.invalidate()

    } else {
        LogUtils.logQ("视频轨道为null")
        showLoad()
    }
}
