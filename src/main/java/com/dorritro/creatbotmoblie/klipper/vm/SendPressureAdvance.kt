/*
 * Sends the pressure-advance JSON as text through sendGcodeScript, suspending until done, and
 * returns its HttpResult unchanged.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.klipper.http.HttpResult

suspend fun KlipperViewModel.sendPressureAdvance(pressureAdvance: JSONObject): HttpResult<String>{
    val results = sendGcodeScript(script = pressureAdvance.toJSONString())
    return results
}
