/*
 * Closes the pending progress dialog and shows the failure text as a toast.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

class ChgWifiPwdOnFail(
    private val activity: KlipperControlActivity,
    private val res: String
) {
    fun run() {
        activity.viewModel.defUI.onDismissDialog()
        activity.showToast(res)
    }
}
