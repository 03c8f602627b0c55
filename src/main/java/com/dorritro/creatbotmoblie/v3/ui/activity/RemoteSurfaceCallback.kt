/*
 * Logs when the remote video surface is created or changes, and on destruction detaches the
 * renderer view from the activity's video track so frames are no longer drawn to a released
 * surface.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.view.SurfaceHolder
import com.dorritro.creatbotmoblie.databinding.ActivityKlipperControlBinding
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

/**
 * WebRTC SurfaceView 生命周期回调。
 *
 * 当 Surface 销毁时取消视频轨道的渲染器绑定。
 */
internal class RemoteSurfaceCallback(
    private val binding: ActivityKlipperControlBinding,
    private val activity: KlipperControlActivity
) : SurfaceHolder.Callback {

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Surface 创建完成
        LogUtils.logGGQ("旋转 surfaceCreated ")
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Surface 尺寸或格式变化
        LogUtils.logGGQ("旋转 surfaceChanged ")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // 解除视频渲染器绑定
        val renderer = binding.svrRemoteRenderer
        // With no video track assigned yet, the safe call skips detaching and only the log runs.
        activity.videoTrack?.removeSink(renderer)
        LogUtils.logGGQ("旋转 surfaceDestroyed ")
    }
}
