/*
 * Answers the cancel-print TipsDialog. Cancel only runs the default handler, while confirm posts
 * SendAction.cancel through the view model.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog
import com.dorritro.creatbotmoblie.v3.data.SendAction

class CancelConfirmListener(private val activity: KlipperPrinterControlActivity) : TipsDialog.OnClickListener {

    override fun onCancel() {
        super.onCancel()
    }

    override fun onConfirm() {
        super.onConfirm()
        activity.viewModel.postAction(SendAction.cancel)
    }
}
