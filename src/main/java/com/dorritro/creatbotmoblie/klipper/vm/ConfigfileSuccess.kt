/*
 * Parses a printer configfile query response and posts its config section, converted to a fastjson
 * JSONObject, to configCmdJson.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.klipper.data.PrinterConfigfile
import com.dorritro.creatbotmoblie.klipper.http.HttpResult

fun KlipperViewModel.configfileSuccess(result: HttpResult<String>) {
    // Nothing is posted if parsing yields null or any level of the result chain is null.
    GsonUtils.fromJson((result as HttpResult.Success).data, PrinterConfigfile::class.java)?.result?.status?.configfile?.config?.let {
        val json = JSONObject.from(it)
        configCmdJson.postValue(json)
    }
}
