/*
 * Dismisses the dialog shown through the view model's defUI.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

internal fun KlipperControlActivity.dismissDefUi() {
    viewModel.defUI.onDismissDialog()
}
