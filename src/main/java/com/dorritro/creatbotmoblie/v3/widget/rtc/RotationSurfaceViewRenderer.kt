/*
 * Renders WebRTC video frames like SurfaceViewRenderer but adds an extra rotation, a multiple of
 * 90 degrees, to each frame before handing it to the parent. setVideoRotation normalises and
 * stores the angle, and onFrame reads it under the same lock, so a change applies from the next
 * frame on. The rotation is applied only through each frame's rotation field, not by rotating
 * pixels.
 */
package com.dorritro.creatbotmoblie.v3.widget.rtc

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import org.webrtc.SurfaceEglRenderer
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoFrame

/**
 * 支持旋转的SurfaceViewRenderer
 * 扩展官方SurfaceViewRenderer，增加视频旋转功能
 */
class RotationSurfaceViewRenderer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceViewRenderer(context, attrs) {
    
    // 旋转角度
    private var rotationDegrees: Int = 0
    private val frameLock = Any()
    /**
     * A renderer created by this view and named after its id's resource entry; setMirrorVertically
     * forwards to it.
     */
    private val eglRenderer: SurfaceEglRenderer
    
    init {
        // 创建EglRenderer，以视图的资源名作为名称
        eglRenderer = SurfaceEglRenderer(getResourceName())
    }

    // 获取视图id对应的资源名，找不到时返回空字符串
    private fun getResourceName(): String {
        return try {
            // A view whose id has no resource entry, such as one without an id, makes this throw,
            // which gives an empty name.
            resources.getResourceEntryName(id)
        } catch (e: Resources.NotFoundException) {
            ""
        }
    }

    /**
     * 设置视频旋转角度
     * @param degrees 旋转角度，支持0, 90, 180, 270, 360度，其他值按90度取整
     */
    fun setVideoRotation(degrees: Int) {
        synchronized(frameLock) {
            // 确保角度是90的倍数
            rotationDegrees = when (degrees) {
                0, 90, 180, 270, 360 -> degrees
                else -> (degrees % 360).let { if (it < 0) it + 360 else it } / 90 * 90
            }
        }
    }
    
    /**
     * 获取当前旋转角度
     */
    fun getVideoRotation(): Int = synchronized(frameLock) { rotationDegrees }

    // 设置垂直镜像
    fun setMirrorVertically(mirror: Boolean) {
        eglRenderer.setMirrorVertically(mirror)
    }    
    /**
     * 重写onFrame方法，在渲染前旋转帧
     */
    override fun onFrame(frame: VideoFrame?) {
        if (frame == null) {
            super.onFrame(frame)
            return
        }
        
        synchronized(frameLock) {
            if (rotationDegrees == 0) {
                // 无需旋转，直接渲染
                super.onFrame(frame)
            } else {
                // 创建旋转后的新帧
                val rotatedFrame = createRotatedFrame(frame, rotationDegrees)
                super.onFrame(rotatedFrame)
            }
        }
    }    
    /**
     * 创建旋转后的视频帧
     */
    private fun createRotatedFrame(originalFrame: VideoFrame, rotation: Int): VideoFrame {
        // 转换为旋转后的帧（通过调整rotation字段）
        val buffer = originalFrame.buffer
        // A frame at 90 with 270 added gives 360 % 360 = 0; the same buffer object is passed on
        // rather than copied.
        val newRotation = (originalFrame.rotation + rotation) % 360
        
        // 创建新的VideoFrame，调整rotation值
        return VideoFrame(buffer, newRotation, originalFrame.timestampNs)
    }
    
    /**
     * 便捷方法：旋转90度
     */
    fun rotate90() {
        setVideoRotation(90)
    }
    
    /**
     * 便捷方法：旋转180度
     */
    fun rotate180() {
        setVideoRotation(180)
    }
    
    /**
     * 便捷方法：旋转270度
     */
    fun rotate270() {
        setVideoRotation(270)
    }
    
    /**
    * 便捷方法：旋转360度
    */
    fun rotate360() {
        setVideoRotation(360)
    }
    
    /**
     * 重置旋转角度
     */
    fun resetRotation() {
        setVideoRotation(0)
    }
}
