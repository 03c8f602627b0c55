/*
 * Creates one EglBase on first use and returns its context on each call, keeping the EglBase for
 * reuse.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import kotlin.jvm.functions.Function0

import org.webrtc.EglBase

internal object EglContextProvider : Function0<EglBase.Context> {
    private val eglBase: EglBase by lazy { EglBase.create() }

    override fun invoke(): EglBase.Context {
        return eglBase.getEglBaseContext()
    }
}
