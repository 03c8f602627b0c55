/*
 * Closes the pending progress dialog after a network error and shows nothing else.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

class ChgWifiPwdOnNetErrorAck(
    private val activity: KlipperControlActivity
) {
    fun run() {
        activity.viewModel.defUI.onDismissDialog()
    }
}
