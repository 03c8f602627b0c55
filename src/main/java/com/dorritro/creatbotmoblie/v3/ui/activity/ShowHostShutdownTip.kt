/*
 * After a short pause, shows a bottom tip about host shutdown. Confirming it sends a
 * machine.shutdown JSON-RPC request for the current item.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.widget.dialog.BottomTipDialog
import kotlinx.coroutines.delay

internal suspend fun KlipperSettingActivity.showHostShutdownTip() {
    delay(300)
    BottomTipDialog(
        this@showHostShutdownTip,
        getString(R.string.host_shutdown_tip),
        object : BottomTipDialog.OnClickListener {
            override fun onConfirm() {
                val request = JsonRpcRequest().apply {
                    method = "machine.shutdown"
                    id = 1001
                }
                // item must be non-null when the user confirms, or the call throws.
                shutdownHost(item!!, request)
            }
        }).show()

}
