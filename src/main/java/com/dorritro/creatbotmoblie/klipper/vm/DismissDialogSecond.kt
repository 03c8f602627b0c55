/*
 * Suspending extension that asks defUI to dismiss the view model's dialog.
 */
package com.dorritro.creatbotmoblie.klipper.vm

//关闭对话框
suspend fun KlipperViewModel.dismissDialogSecond(){
    defUI.onDismissDialog()
}
