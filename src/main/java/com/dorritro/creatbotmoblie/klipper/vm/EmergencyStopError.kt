/*
 * Closes the indicator dialog, then toasts and logs the message of an emergency-stop result, which
 * must be an HttpResult.Error because of the cast.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

suspend inline fun KlipperViewModel.emergencyStopError(result: HttpResult<String>){
    defUI.onDismissIndicatorDialog()
    val errorMsg = (result as HttpResult.Error).message
    defUI.onToast(errorMsg)
    LogUtils.logGGQ("急停设置失败：$errorMsg")
}
