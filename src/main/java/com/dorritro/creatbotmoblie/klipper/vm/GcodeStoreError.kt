/*
 * Logs the error message of a failed console history request without changing any state.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

fun gcodeStoreError(result: HttpResult<String>) {
    LogUtils.logGGQ("控制台记录数据错误：${(result as HttpResult.Error).message}")
}
