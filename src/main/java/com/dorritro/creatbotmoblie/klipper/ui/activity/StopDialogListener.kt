/*
 * Confirming this tips dialog triggers the view model's emergency stop. Cancelling only defers to
 * the listener's default behaviour and stops nothing.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog

class StopDialogListener(
    private val activity: KlipperPrinterControlActivity
) : TipsDialog.OnClickListener {
    override fun onConfirm() {
        super.onConfirm()
        activity.viewModel.emergencyStop()
    }

    override fun onCancel() {
        super.onCancel()
    }
}
