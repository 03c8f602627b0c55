/*
 * Reads a successful webcam-list response and posts only the first webcam to the view model's
 * webcamsData. Nothing is posted when parsing returns null, result or webcams is missing, or the
 * list is empty.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.klipper.data.WebcamsList
import com.dorritro.creatbotmoblie.klipper.http.HttpResult

internal fun handleWebcamsList(result: HttpResult<String>, viewModel: KlipperViewModel) {
    val json = (result as HttpResult.Success).data
    val webcamsList = GsonUtils.fromJson(json, WebcamsList::class.java) ?: return
    webcamsList.result
        ?.webcams
        ?.takeIf { it.isNotEmpty() }
        ?.let { viewModel.webcamsData.postValue(it.first()) }
}
