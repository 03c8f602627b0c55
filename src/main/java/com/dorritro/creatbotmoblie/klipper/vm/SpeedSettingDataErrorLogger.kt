/*
 * Logs the message of a failed speed-setting request; the cast requires an HttpResult.Error.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

internal fun logSpeedSettingDataError(result: HttpResult<String>) {
    val message = (result as HttpResult.Error).message
    LogUtils.logGGQ("速度设置数据错误：$message")
}
