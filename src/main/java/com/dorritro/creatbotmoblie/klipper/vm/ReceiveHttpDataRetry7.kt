package com.dorritro.creatbotmoblie.klipper.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Waits two seconds off the main thread before reloading the data
private suspend fun KlipperViewModel.receiveHttpDataRetry7() { withContext(Dispatchers.IO){ delay(2000) }; initData() }
