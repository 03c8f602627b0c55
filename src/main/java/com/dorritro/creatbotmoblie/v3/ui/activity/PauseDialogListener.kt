/*
 * Confirming sends SendAction.pause for the activity's item. It goes over httpDataChannel when
 * isRemote is true, otherwise through postAction. item must be non-null at confirm time, or !!
 * throws.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.dialog.AlertTipDialog
import com.dorritro.creatbotmoblie.v3.data.SendAction

// 暂停确认监听
class PauseDialogListener(private val activity: KlipperControlActivity) : AlertTipDialog.AlertTipDialogListener {
    override fun onConfirm() {
        if (activity.isRemote) activity.viewModel.postActionRemote(
            SendAction.pause,
            activity.item!!, activity.httpDataChannel) else activity.viewModel.postAction(
            SendAction.pause,
            activity.item!!
        )
    }

    /**
     * Cancelling sends nothing.
     */
    override fun onCancel() {

    }
}
