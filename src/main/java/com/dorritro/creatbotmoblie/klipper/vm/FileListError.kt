/*
 * Logs the error message of a failed file list request; nothing is posted.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

fun fileListError(result: HttpResult<String>) {
    LogUtils.logGGQ("文件数据错误：${(result as HttpResult.Error).message}")
}
