/*
 * Confirming the close dialog asks the view model for a firmware restart. Cancelling only runs the
 * dialog's default handling.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.klipper.dialog.CloseDialog

internal class ShutdownDialogListener(
    private val activity: KlipperPrinterControlActivity
) : CloseDialog.OnClickListener {
    override fun onConfirm() {
        super.onConfirm()
        activity.viewModel.firmwareRestart()
    }

    override fun onCancel() {
        super.onCancel()
    }
}
