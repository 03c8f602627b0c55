/*
 * When the user confirms the bottom tip dialog, builds a machine.reboot JSON-RPC request and
 * passes it, with the activity's current item, to rebootHost.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcRequest
import com.dorritro.creatbotmoblie.v3.widget.dialog.BottomTipDialog

class HostRebootConfirmListener(private val activity: KlipperSettingActivity): BottomTipDialog.OnClickListener {
    override fun onConfirm() {
        val rpcRequest = JsonRpcRequest().apply {
            method = "machine.reboot"
            id = 1002
        }
        activity.rebootHost(activity.item!!,rpcRequest)
    }
}
