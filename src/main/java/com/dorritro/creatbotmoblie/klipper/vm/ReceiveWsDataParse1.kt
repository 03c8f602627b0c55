package com.dorritro.creatbotmoblie.klipper.vm

/**
 * Passes its string argument unchanged to the view model's parsMessage
 */
private suspend fun KlipperViewModel.receiveWsDataParse1(it: String) { parsMessage(it) }
