package com.dorritro.creatbotmoblie.klipper.vm

/**
 * Closes the dialog through defUI and does nothing else, though marked suspend
 */
private suspend fun KlipperViewModel.receiveHttpDataDismiss8() { defUI.onDismissDialog() }
