/*
 * Suspend HTTP calls to a printer on the LAN, run on the IO dispatcher. Each carries the API key
 * and uuid headers that v3's HttpUtils sends. A 2xx reply is Success with the raw body text;
 * any other status is Error with the printer's error message (or the status text) and the status
 * code; a failure to reach the printer is Error with code -1.
 */
package com.dorritro.creatbotmoblie.klipper.http

import android.net.Uri
import com.alibaba.fastjson2.JSON
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.util.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit
import com.dorritro.creatbotmoblie.v3.http.HttpUtils as V3HttpUtils

object HttpUtils {

    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    private val jsonType = "application/json".toMediaType()

    suspend fun get(url: String): HttpResult<String> =
        execute(newRequest(url).get().build())

    suspend fun post(url: String, body: String): HttpResult<String> =
        execute(newRequest(url).post(body.toRequestBody(jsonType)).build())

    /**
     * Sends the content behind uri as the multipart field "file" under the given name.
     */
    suspend fun uploadFile(url: String, uri: Uri, name: String): HttpResult<String> {
        val bytes = withContext(Dispatchers.IO) {
            runCatching {
                MyApplication.getContext().contentResolver.openInputStream(uri)?.use { it.readBytes() }
            }.getOrNull()
        } ?: return HttpResult.Error("cannot read $uri")
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", name, bytes.toRequestBody("application/octet-stream".toMediaType()))
            .build()
        return execute(newRequest(url).post(body).build())
    }

    private fun newRequest(url: String): Request.Builder =
        Request.Builder()
            .url(url)
            .addHeader(V3HttpUtils.headerKey, V3HttpUtils.headerValue)
            .addHeader(V3HttpUtils.uuidKey, UserUtils.getUuid())

    private suspend fun execute(request: Request): HttpResult<String> = withContext(Dispatchers.IO) {
        try {
            client.newCall(request).execute().use { response ->
                val text = response.body?.string() ?: ""
                if (response.isSuccessful) {
                    HttpResult.Success(text)
                } else {
                    val message = runCatching {
                        JSON.parseObject(text)?.getJSONObject("error")?.getString("message")
                    }.getOrNull()
                    HttpResult.Error(message ?: response.message, response.code)
                }
            }
        } catch (e: Exception) {
            HttpResult.Error(e.message ?: e.toString())
        }
    }
}
