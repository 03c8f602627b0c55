/*
 * Logs the error message of a failed configfile query; no state is changed.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

fun configfileError(result: HttpResult<String>) {
    LogUtils.logGGQ("宏指令数据错误：${(result as HttpResult.Error).message}")
}
