/*
 * Handles a failed firmware restart by dismissing the progress dialog, logging the server error
 * message and showing it as a toast.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

/**
 * 固件重启错误
 */
fun KlipperViewModel.firmwareRestartError(result: HttpResult<String>) {
    defUI.onDismissIndicatorDialog()
    val error = (result as HttpResult.Error).message
    LogUtils.logGGQ("重启固件失败：${error}")
    defUI.onToast(error)
}
