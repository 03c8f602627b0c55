/*
 * The LAN WebSocket's listener for KlipperViewModel: text frames go to parsMessage, and an opened
 * socket asks for the printer object list again, so getObjectsQuery subscribes over it.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.websocket.WebSocketListener

class WebSocketListenerAdapter(private val viewModel: KlipperViewModel) : WebSocketListener {
    override fun onOpen() {
        viewModel.getPrinterObjectsList()
    }

    override fun onMessage(text: String) {
        viewModel.parsMessage(text)
    }

    override fun onClosed(code: Int, reason: String?) {
    }

    override fun onFailure(t: Throwable?) {
    }
}
