/*
 * Handles a successful print start: parses the response body into ResultData, closes the dialog
 * and posts the parsed value to printStartData.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.http.HttpResult

internal class PrintGcodeSuccess(private val result: HttpResult<String>, private val viewModel: KlipperViewModel) {
    suspend operator fun invoke() {
        // The cast is unchecked, so callers must pass only a Success.
        val data = (result as HttpResult.Success).data
        val result: ResultData = GsonUtils.fromJson(data, ResultData::class.java)
        viewModel.defUI.onDismissDialog()
        viewModel.printStartData.postValue(result)
    }
}
