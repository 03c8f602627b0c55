/*
 * Confirming a print cancellation posts SendAction.cancel for the activity's current item, through
 * the remote HTTP data channel when isRemote is set and through the local action path otherwise.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.dialog.AlertTipDialog
import com.dorritro.creatbotmoblie.v3.data.SendAction

/**
 * 用户点击“取消打印”确认后触发。
 *
 * 根据是否远程模式，发送取消打印（SendAction.cancel）指令到打印机。
 */
internal class CancelDialogListener(
    private val activity: KlipperControlActivity
) : AlertTipDialog.AlertTipDialogListener {

    override fun onConfirm() {
        with(activity) {
            if (isRemote) {
                // item must already be set when confirm fires, since !! throws on null.
                viewModel.postActionRemote(SendAction.cancel, item!!, httpDataChannel)
            } else {
                viewModel.postAction(SendAction.cancel, item!!)
            }
        }
    }

    override fun onCancel() {
        // 用户取消，不做额外处理
    }
}
