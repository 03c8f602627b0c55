/*
 * When the user confirms the dialog, builds a printer.firmware_restart JSON-RPC request with id
 * 90099 and passes it, with the activity's item, to restartKlipper.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.widget.dialog.BottomTipDialog

class KlipperRestartConfirmListener(private val activity: KlipperSettingActivity): BottomTipDialog.OnClickListener {
    override fun onConfirm() {
        val restartRequest = JsonRpcRequest().apply {
            method = "printer.firmware_restart"
            id = 90099
        }
        activity.restartKlipper(activity.item!!,restartRequest)
    }
}
