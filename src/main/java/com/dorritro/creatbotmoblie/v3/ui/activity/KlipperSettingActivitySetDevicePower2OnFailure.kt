/*
 * Closes the loading dialog through the view model's defUI.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

private fun KlipperSettingActivity.dismissDialogOnPowerFailure2() {
    viewModel.defUI.onDismissDialog()
}
