/*
 * Parses a successful firmware restart response into ResultData and posts it to
 * firmwareRestartData after dismissing the progress dialog.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.klipper.data.ResultData
import com.dorritro.creatbotmoblie.klipper.http.HttpResult

/**
 * 固件重启成功
 */
fun KlipperViewModel.firmwareRestartSuccess(result: HttpResult<String>) {
    defUI.onDismissIndicatorDialog()
    // The cast throws ClassCastException for anything but a Success result.
    val gsk = GsonUtils.fromJson((result as HttpResult.Success).data, ResultData::class.java)
    firmwareRestartData.postValue(gsk)
}
