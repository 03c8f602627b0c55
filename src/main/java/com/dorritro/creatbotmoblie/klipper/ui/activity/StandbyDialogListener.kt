/*
 * Confirming the standby tips dialog asks the view model to power the device on with
 * PowerState.on. Cancelling only runs the dialog's default handling and leaves power unchanged.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import com.dorritro.creatbotmoblie.klipper.dialog.TipsDialog
import com.dorritro.creatbotmoblie.v3.jsonrpc.PowerState

internal class StandbyDialogListener(
    private val activity: KlipperPrinterControlActivity
) : TipsDialog.OnClickListener {
    override fun onConfirm() {
        super.onConfirm()
        activity.viewModel.devicePower(PowerState.on)
    }

    override fun onCancel() {
        super.onCancel()
    }
}
