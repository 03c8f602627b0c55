/*
 * Asks defUI to show its dialog through onShowDialog, passing no arguments.
 */
package com.dorritro.creatbotmoblie.klipper.vm

fun KlipperViewModel.showZoomDialog(){
    defUI.onShowDialog()
}
