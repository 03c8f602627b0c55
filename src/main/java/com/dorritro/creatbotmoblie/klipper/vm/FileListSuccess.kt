/*
 * Logs a successful file list response, parses it into GcodeFiles and posts a one-entry map keyed
 * by the current dirName to gcodeFilesData.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.klipper.data.GcodeFiles
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

fun KlipperViewModel.fileListSuccess(result: HttpResult<String>) {
    LogUtils.logGGQ("文件数据成功：${(result as HttpResult.Success).data}")
    val gcodeFiles = GsonUtils.fromJson(result.data, GcodeFiles::class.java)
    // A fresh map is built on each call, so observers only receive the latest directory's listing.
    val map = mutableMapOf<String, GcodeFiles>()
    map[dirName] = gcodeFiles
    gcodeFilesData.postValue(map)
}
