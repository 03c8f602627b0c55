/*
 * Reads a webcams-changed JSON-RPC notification and posts the first webcam it lists to the
 * activity's view model as a Webcam.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.v3.data.Webcam
import com.dorritro.creatbotmoblie.v3.jsonrpc.JsonRpcNotification
import com.google.gson.Gson

internal suspend fun parasNotifyWebcamsChangedJob(notification: JsonRpcNotification, activity: KlipperControlActivity) {

    val gson = Gson()
    // Gson serializes the first positional parameter so fastjson can reparse it as an object and
    // read the webcams array by key.
    val json = JSONObject.parseObject(gson.toJson(notification.getPositionalParams().first()))
    val webcam = json?.getJSONArray("webcams")

    if (!webcam.isNullOrEmpty()) {
        // An absent or empty array posts nothing.
        val jsonWebcam = Gson().toJson(webcam[0])
        Gson().fromJson(jsonWebcam, Webcam::class.java)?.let {
            activity.viewModel.webcamData.postValue(it)
        }
    }
}
