/*
 * Closes the indicator dialog and logs the data of an emergency-stop result, which must be an
 * HttpResult.Success because it is cast unconditionally.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

suspend inline fun KlipperViewModel.emergencyStopSuccess(result: HttpResult<String>){
    defUI.onDismissIndicatorDialog()
    val successMsg = (result as HttpResult.Success).data
    LogUtils.logGGQ("急停设置成功：$successMsg")
}
