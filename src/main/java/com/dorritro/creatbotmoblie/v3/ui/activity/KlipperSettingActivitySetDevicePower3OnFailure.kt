/*
 * Dismisses the view model's loading dialog and does nothing else.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

private fun KlipperSettingActivity.dismissDialogOnPowerFailure3() {
    viewModel.defUI.onDismissDialog()
}
