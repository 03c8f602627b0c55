/*
 * Handles a failed print start: closes the dialog, shows the error message as a toast and writes
 * it to the log.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

internal class PrintGcodeError(private val result: HttpResult<String>, private val viewModel: KlipperViewModel) {
    suspend operator fun invoke() {
        val msg = (result as HttpResult.Error).message
        viewModel.defUI.onDismissDialog()
        viewModel.defUI.onToast(msg)
        LogUtils.logGGQ("打印文件执行错误：$msg")
    }
}
