/*
 * Applies webcam flip and rotation settings: the default UI dialog is dismissed first, the flags
 * are stored on the activity, then either the remote renderer is mirrored and rotated or the
 * camera is passed to setWebcam.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.data.Webcam
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

internal fun KlipperControlActivity.applyWebcam(webcam: Webcam?) {
    viewModel.defUI.onDismissDialog()
    // A null webcam only dismisses the dialog.
    webcam?.let { cam ->
        isFlipHorizontal = cam.isFlip_horizontal
        isFlipVertical = cam.isFlip_vertical
        rotation = cam.rotation
        LogUtils.logGGQ("摄像头详情数据：isFlipHorizontal:$isFlipHorizontal=isFlipVertical:$isFlipVertical=rotation:$rotation")
        if (isRemote) {
            binding?.svrRemoteRenderer?.run {
                if (isFlipHorizontal) {
                    setMirror(true)
                    LogUtils.logGGQ("摄像头详情数据：不镜像")
                } else {
                    setMirror(false)
                }
                // A 180° rotation also reverses left and right, so the horizontal mirror is
                // toggled back and isFlipHorizontal ends up inverted.
                if (isFlipVertical) {
                    binding?.svrRemoteRenderer?.rotate180()
                    if (isFlipHorizontal) {
                        isFlipHorizontal = false
                        setMirror(isFlipHorizontal)
                    } else {
                        isFlipHorizontal = true
                        setMirror(isFlipHorizontal)
                    }
                } else {
                    binding?.svrRemoteRenderer?.resetRotation()
                }

                showSvrView()
            }
        } else {
            setWebcam(cam)
        }
    }
}
