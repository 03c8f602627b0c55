/*
 * Closes the dialog held open through the view model's defUI.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

suspend fun dismissFirmwareRestartDialog(activity: KlipperControlActivity) {
    activity.viewModel.defUI.onDismissDialog()
}
