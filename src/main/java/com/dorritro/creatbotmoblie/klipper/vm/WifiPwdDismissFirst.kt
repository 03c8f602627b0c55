/*
 * Extension that closes the view model's pending dialog through defUI.
 */
package com.dorritro.creatbotmoblie.klipper.vm

fun KlipperViewModel.wifiPwdDismissFirst() {
    defUI.onDismissDialog()
}
