/*
 * Each call creates a new EglBase and returns its rendering context.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import org.webrtc.EglBase

private val EglBaseContextFactory: () -> EglBase.Context = {
    EglBase.create().eglBaseContext

}
