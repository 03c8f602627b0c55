/*
 * Closes the view model's dialog first, then switches the screen to the powered-on state.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

internal fun KlipperSettingActivity.dismissDialogAndPowerOnUi() {
    viewModel.defUI.onDismissDialog()
    setPowerOnUI()
}
