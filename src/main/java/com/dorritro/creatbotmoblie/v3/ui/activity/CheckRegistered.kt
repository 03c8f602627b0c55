/*
 * Asks the printer at the device's host whether its cloud user is set up, running on the IO
 * dispatcher and returning the answer as a Boolean. The fixed username and password are each
 * encrypted with the QR code's public key, hex-encoded and posted as a JSON body. The
 * callback-based post is bridged into the coroutine. A failed request calls
 * onCheckRegisteredFailed, while a reply that cannot be parsed or has a false flag calls
 * onCheckRegisteredNotOk, both on the main thread.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson.JSONObject
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.data.CheckRegisteredResult
import com.dorritro.creatbotmoblie.v3.data.QRInfo
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.utils.HexUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.SodiumCryptoUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

// Sends the sealed-box encrypted credentials to the printer and reports whether
// its cloud user is both activated and registered.
suspend fun AddDeviceScanActivity.checkRegisteredAwait(
    device: DeviceItem,
    info: QRInfo
): Boolean = withContext(Dispatchers.IO) {
    val ip = device.host
    val url = "http://$ip/server/creatcloud/user"
    LogUtils.logGGQ("checkRegistered: $info")
    val pubkey = info.pubkey
    // The !! turns a null conversion of the QR key into an exception, which leaves this function
    // before any request is sent.
    val pubkeyByte = HexUtils.hexStringToBytes(pubkey)!!
    val username = "Klipper_3D"
    val password = "<PASSWORD>"
    val encryptedUsername = SodiumCryptoUtils.encryptSealedBox(username, pubkeyByte)
    val hexUsername = HexUtils.bytesToHexString(encryptedUsername)
    val encryptedPassword = SodiumCryptoUtils.encryptSealedBox(password, pubkeyByte)
    val hexPassword = HexUtils.bytesToHexString(encryptedPassword)
    val jsonObject = JSONObject()
    jsonObject["username"] = hexUsername
    jsonObject["password"] = hexPassword
    val params = jsonObject.toJSONString()
    LogUtils.logGGQ("checkRegistered params: $params")
    // A failure resumes with null rather than throwing, so the null check below is the only path
    // for request errors.
    val resultStr = suspendCancellableCoroutine<String?> { cont ->
        HttpUtils.post(url, params, object : HttpUtils.ResultCallback {
            override fun onSuccess(result: String) {
                cont.resume(result)
            }

            override fun onFailure(code: Int, msg: String) {
                LogUtils.logGGQ("checkRegistered 失败: $code $msg")
                cont.resume(null)
            }
        })
    }
    if (resultStr == null) {
        // UI callbacks are switched to Main because this block runs on the IO dispatcher.
        withContext(Dispatchers.Main) { registeredAwaitFirstError(this@checkRegisteredAwait) }
        return@withContext false
    }
    LogUtils.logGGQ("checkRegistered 成功: $resultStr")
    val data: CheckRegisteredResult? = try {
        Gson().fromJson(resultStr, CheckRegisteredResult::class.java)
    } catch (e: Exception) {
        LogUtils.logGGQ("checkRegistered Gson 解析异常: ${e.message}")
        null
    }
    // Both flags must be true. For example, actived=true and registerd=false give false, and so
    // does a missing result or a Gson parse failure.
    val ok = data?.result?.let { it.isActived && it.isRegisterd } ?: false
    LogUtils.logGGQ("checkRegistered 解析: actived=${data?.result?.isActived} registerd=${data?.result?.isRegisterd} ok=$ok")
    if (!ok) withContext(Dispatchers.Main) { registeredAwaitSecondError(this@checkRegisteredAwait) }
    ok
}
