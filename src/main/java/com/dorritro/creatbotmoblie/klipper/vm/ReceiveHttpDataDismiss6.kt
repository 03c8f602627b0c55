/*
 * Private suspend extension whose single step asks defUI to close the dialog
 */
package com.dorritro.creatbotmoblie.klipper.vm

private suspend fun KlipperViewModel.receiveHttpDataDismiss6() { defUI.onDismissDialog() }
