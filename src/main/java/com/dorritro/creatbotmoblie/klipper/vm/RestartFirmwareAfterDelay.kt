/*
 * Waits six seconds on the IO dispatcher, then on the main dispatcher hides the indicator dialog
 * and publishes the parsed firmware-restart result.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun KlipperViewModel.restartFirmwareAfterDelay(resultData: String) {
    withContext(Dispatchers.IO) {
        delay(6000)
        withContext(Dispatchers.Main) {
            defUI.onDismissIndicatorDialog()
            // The local shadows the raw JSON parameter.
            val resultData = GsonUtils.fromJson(resultData, ResultData::class.java)
            firmwareRestartData.postValue(resultData)
        }
    }
}
