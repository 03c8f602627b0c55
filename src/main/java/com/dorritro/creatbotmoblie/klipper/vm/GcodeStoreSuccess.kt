/*
 * Parses a console history response into ServerGcodeStore, posts its result to gcodeStoreData and
 * then logs the raw body.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.klipper.data.ServerGcodeStore
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

fun KlipperViewModel.gcodeStoreSuccess(result: HttpResult<String>) {
    val data = (result as HttpResult.Success).data
    val gcodeStore = GsonUtils.fromJson(data, ServerGcodeStore::class.java)
    // Skipped when parsing yields null or result is absent, though the body is still logged.
    gcodeStore?.result?.let {
        gcodeStoreData.postValue(it)
    }
    LogUtils.logGGQ("控制台记录数据成功：${data}")
}
