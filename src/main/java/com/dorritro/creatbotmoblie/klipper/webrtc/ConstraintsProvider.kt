/*
 * Exposes WebRtcUtils.buildConstraints as a zero-argument function, calling the builder again on
 * each invocation.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils

import kotlin.jvm.functions.Function0

import org.webrtc.MediaConstraints

internal object ConstraintsProvider : Function0<MediaConstraints> {
    override fun invoke(): MediaConstraints {
        return WebRtcUtils.buildConstraints()
    }
}
