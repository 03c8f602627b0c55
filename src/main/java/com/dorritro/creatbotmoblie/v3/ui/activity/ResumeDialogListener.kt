/*
 * Confirming sends SendAction.resume for the activity's item. It goes over httpDataChannel when
 * isRemote is true, otherwise through postAction. item must be non-null at confirm time, or !!
 * throws.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.dialog.AlertTipDialog
import com.dorritro.creatbotmoblie.v3.data.SendAction

// 继续确认监听
class ResumeDialogListener(private val activity: KlipperControlActivity) : AlertTipDialog.AlertTipDialogListener {
    override fun onConfirm() {
        if (activity.isRemote) activity.viewModel.postActionRemote(
            SendAction.resume,
            activity.item!!,
            activity.httpDataChannel
        ) else activity.viewModel.postAction(SendAction.resume, activity.item!!)
    }

    /**
     * Cancelling sends nothing.
     */
    override fun onCancel() {
    }
}
