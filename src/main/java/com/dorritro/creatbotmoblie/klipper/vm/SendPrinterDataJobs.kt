/*
 * Sends four printer motion limits at once. Each JSONObject is serialized and passed to
 * KlipperViewModel.sendGcodeScript in its own async child of the caller's scope, so the requests
 * run concurrently and may reach the server in any order.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.sendPrinterDataJobs(
    model: KlipperViewModel,
    maxVelocity: JSONObject,
    maxAccel: JSONObject,
    squareCornerVelocity: JSONObject,
    minimumCruiseRatio: JSONObject
): HttpResult<String> {
    val maxVelocityJob = async {
        val results = model.sendGcodeScript(script = maxVelocity.toJSONString())
        return@async results
    }

    val maxAccelJob = async {
        val results = model.sendGcodeScript(script = maxAccel.toJSONString())
        return@async results
    }

    val squareCornerVelocityJob = async {
        val results = model.sendGcodeScript(script = squareCornerVelocity.toJSONString())
        return@async results
    }

    val minimumCruiseRatioJob = async {
        val results = model.sendGcodeScript(script = minimumCruiseRatio.toJSONString())
        return@async results
    }

    // All four results are awaited; the first error among them is returned, else the minimum cruise
    // ratio result.
    val results = listOf(maxVelocityJob.await(), maxAccelJob.await(), squareCornerVelocityJob.await(), minimumCruiseRatioJob.await())
    return results.firstOrNull { it is HttpResult.Error } ?: results.last()
}
