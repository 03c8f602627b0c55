/*
 * Each call creates a new EglBase and returns its context.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import org.webrtc.EglBase

object EglBaseContextProvider : () -> EglBase.Context {
    override fun invoke(): EglBase.Context = EglBase.create().eglBaseContext
}
