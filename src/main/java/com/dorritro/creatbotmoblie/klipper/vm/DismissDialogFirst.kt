/*
 * Suspending extension that closes the view model's current dialog through defUI.
 */
package com.dorritro.creatbotmoblie.klipper.vm

//关闭对话框
suspend fun KlipperViewModel.dismissDialogFirst(){
    defUI.onDismissDialog()
}
