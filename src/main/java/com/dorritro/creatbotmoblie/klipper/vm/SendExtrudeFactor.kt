/*
 * Sends the extrude-factor JSON as text through sendGcodeScript, suspending until done, and
 * returns its HttpResult unchanged.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.klipper.http.HttpResult

suspend fun KlipperViewModel.sendExtrudeFactor(extrudeFactor: JSONObject): HttpResult<String>{
    val results = sendGcodeScript(script = extrudeFactor.toJSONString())
    return results
}
