package com.dorritro.creatbotmoblie.klipper.vm

/**
 * Closes the indicator dialog, not the plain one, through defUI
 */
private suspend fun KlipperViewModel.receiveHttpDataDismissIndicator9() { defUI.onDismissIndicatorDialog() }
