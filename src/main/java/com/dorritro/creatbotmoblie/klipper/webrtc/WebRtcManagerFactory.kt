/*
 * Builds a new WebRtcManager on every call, so no instance is ever reused.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import kotlin.jvm.functions.Function0

internal object WebRtcManagerFactory : Function0<WebRtcManager> {
    override fun invoke(): WebRtcManager {
        return WebRtcManager()
    }
}
