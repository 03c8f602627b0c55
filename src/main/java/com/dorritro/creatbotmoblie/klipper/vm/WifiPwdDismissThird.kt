/*
 * Extension that hides the view model's open dialog using defUI.
 */
package com.dorritro.creatbotmoblie.klipper.vm

fun KlipperViewModel.wifiPwdDismissThird() {
    defUI.onDismissDialog()
}
