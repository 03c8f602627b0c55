/*
 * Closes the dialog held by the view model's defUI, just as the firmware-restart dismissal does.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

private suspend fun dismissKlipperErrorDialog(activity: KlipperControlActivity) {
    activity.viewModel.defUI.onDismissDialog()
}
