/*
 * Extension that dismisses the view model's current dialog via defUI.
 */
package com.dorritro.creatbotmoblie.klipper.vm

fun KlipperViewModel.wifiPwdDismissSecond() {
    defUI.onDismissDialog()
}
