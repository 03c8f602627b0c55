/*
 * Creates a new EglBase on each call and returns only its context, keeping no reference to the
 * EglBase.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import kotlin.jvm.functions.Function0

import org.webrtc.EglBase

internal object EglContextProvider : Function0<EglBase.Context> {
    override fun invoke(): EglBase.Context {
        return EglBase.create().getEglBaseContext()
    }
}
