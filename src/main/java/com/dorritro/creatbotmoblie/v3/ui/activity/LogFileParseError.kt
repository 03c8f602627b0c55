/*
 * Logs a failed parse of returned data, joining the file id and error message with a dash.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.utils.LogUtils

internal fun KlipperControlActivity.logFileParseError(fileId: String, errorMessage: String) {
    LogUtils.logGGQ("返回数据 解析失败" + fileId + "-" + errorMessage)
}
