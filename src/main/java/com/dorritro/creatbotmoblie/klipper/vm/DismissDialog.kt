/*
 * Closes the current dialog by delegating to defUI's onDismissDialog handler.
 */
package com.dorritro.creatbotmoblie.klipper.vm

fun KlipperViewModel.dismissDialog(){
    defUI.onDismissDialog()
}
