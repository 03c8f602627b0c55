/*
 * Fetches short-lived TURN credentials from the Cloudflare TURN key service: POST
 * ApiContents.iceServers with the key's bearer token and {"ttl": ApiContents.iceTTL}; the reply
 * {"iceServers":[{"urls":[...],"username":...,"credential":...}]} becomes IceServers. Any failure
 * (network, non-2xx status, unreadable or empty reply) gives null. url and apiToken are plain
 * statics, so a setting read at start can point them elsewhere.
 */
package com.dorritro.creatbotmoblie.v3.utils

import com.dorritro.creatbotmoblie.klipper.http.ApiContents
import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object CloudflareTurnClient {

    @JvmField
    var url = ApiContents.iceServers
    @JvmField
    var apiToken = "YOUR_CLOUDFLARE_TURN_API_TOKEN"

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    private val jsonType = "application/json".toMediaType()

    /**
     * label names whom the credentials are for ("user<imei>" or "device<imei>"); it only tags the
     * log lines.
     */
    suspend fun fetchIceServers(label: String): IceServers? = withContext(Dispatchers.IO) {
        try {
            val body = JsonObject().apply { addProperty("ttl", ApiContents.iceTTL) }.toString()
            val request = Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer $apiToken")
                .post(body.toRequestBody(jsonType))
                .build()
            client.newCall(request).execute().use { response ->
                val text = response.body?.string() ?: ""
                if (!response.isSuccessful) {
                    LogUtils.logWebRTC("cf ice($label) failed: http ${response.code} $text")
                    return@withContext null
                }
                val ice = parse(text)
                LogUtils.logWebRTC("cf ice($label): ${ice?.iceServers?.size ?: 0} servers")
                ice
            }
        } catch (e: Exception) {
            LogUtils.logWebRTC("cf ice($label) error: ${e.message}")
            null
        }
    }

    /**
     * iceServers may be an array or a single object, and urls an array or a single string.
     */
    private fun parse(text: String): IceServers? {
        val root = JsonParser.parseString(text).asJsonObject
        val element = root.get("iceServers") ?: return null
        val entries: List<JsonElement> = when {
            element.isJsonArray -> element.asJsonArray.toList()
            element.isJsonObject -> listOf(element)
            else -> emptyList()
        }
        val servers = entries.filter { it.isJsonObject }.map { it.asJsonObject }.mapNotNull { entry ->
            val urlsElement = entry.get("urls")
            val urls = when {
                urlsElement == null || urlsElement.isJsonNull -> emptyList()
                urlsElement.isJsonArray -> urlsElement.asJsonArray.map { it.asString }
                else -> listOf(urlsElement.asString)
            }
            if (urls.isEmpty()) return@mapNotNull null
            IceServers.IceServer(
                urls,
                entry.get("username")?.takeIf { !it.isJsonNull }?.asString,
                entry.get("credential")?.takeIf { !it.isJsonNull }?.asString
            )
        }
        if (servers.isEmpty()) return null
        return IceServers(servers)
    }
}
