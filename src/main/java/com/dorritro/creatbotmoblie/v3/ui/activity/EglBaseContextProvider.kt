/*
 * Each call returns the context of one shared EglBase, created on first use.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import org.webrtc.EglBase

object EglBaseContextProvider : () -> EglBase.Context {
    private val eglBase: EglBase by lazy { EglBase.create() }

    override fun invoke(): EglBase.Context = eglBase.eglBaseContext
}
