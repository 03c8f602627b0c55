/*
 * Serializes the maximum-velocity JSON object to text and sends it through sendGcodeScript,
 * returning that call's HttpResult unchanged.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.klipper.http.HttpResult

internal class SendMaxVelocity(private val viewModel: KlipperViewModel, private val maxVelocity: JSONObject) {
    suspend operator fun invoke(): HttpResult<String> = viewModel.sendGcodeScript(maxVelocity.toJSONString())
}
