/*
 * Handles a failed pause, resume or cancel request by dismissing the view model's dialog and
 * logging the error message. No GcodeResult is posted.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

internal fun handlePostActionError(
    result: HttpResult<String>,
    viewModel: KlipperViewModel,
) {
    val message = (result as HttpResult.Error).message
    viewModel.defUI.onDismissDialog()
    LogUtils.logGGQ("打印状态执行错误：$message")
}
