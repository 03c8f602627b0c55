/*
 * Turns a successful pause, resume or cancel response into a GcodeResult. The raw JSON is logged
 * and parsed as ResultData. The dialog is dismissed, and the result is posted to gcodeResultData.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.klipper.data.GcodeResult
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.data.SendAction
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

internal fun handlePostActionSuccess(
    result: HttpResult<String>,
    viewModel: KlipperViewModel,
    action: SendAction,
) {
    // The cast requires an HttpResult.Success; postAction calls this only on that branch.
    val json = (result as HttpResult.Success).data
    LogUtils.logGGQ("打印执行结果：$json")

    val data = GsonUtils.fromJson(json, ResultData::class.java)
    viewModel.defUI.onDismissDialog()

    val gcodeResult = GcodeResult().apply {
        this.action = action
        // The flag comes from ResultData.isResultOk, and message stays null when the response
        // carries no error.
        this.result = ResultData.isResultOk(data.result)
        message = data.error?.message
    }

    viewModel.gcodeResultData.postValue(gcodeResult)
}
