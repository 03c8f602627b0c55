/*
 * Private extension that closes the dialog through the view model's defUI
 */
package com.dorritro.creatbotmoblie.klipper.vm

private suspend fun KlipperViewModel.receiveHttpDataDismiss5() { defUI.onDismissDialog() }
