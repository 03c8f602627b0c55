/*
 * Suspending extension; its only step is defUI's onDismissDialog call.
 */
package com.dorritro.creatbotmoblie.klipper.vm

//关闭对话框
suspend fun KlipperViewModel.dismissDialogThird(){
    defUI.onDismissDialog()
}
