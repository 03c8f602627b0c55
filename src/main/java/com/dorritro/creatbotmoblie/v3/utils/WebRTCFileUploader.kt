/*
 * Streams a file from a content URI to the peer over a WebRTC DataChannel as a series of JSON
 * messages. uploadFile runs everything synchronously on the calling thread. It reads the size,
 * hashes the content and sends a file_start message. sendFileChunks then reads the stream in
 * chunkSize pieces, Base64-encodes each into a file_chunk message, and ends with a file_end
 * message carrying a freshly computed hash. The progress counters are instance fields, so an
 * instance handles one upload at a time, and all outcomes reach the caller only through the
 * optional FileUploadListener.
 */
package com.dorritro.creatbotmoblie.v3.utils

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.Log

import com.dorritro.creatbotmoblie.MyApplication

import java.io.InputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.UUID

import kotlin.math.ceil

import org.webrtc.DataChannel

/**
 * chunkSize counts raw bytes per chunk; Base64 makes each sent payload about a third larger,
 * before adding the JSON envelope.
 */
class WebRTCFileUploader(
    private val dataChannel: DataChannel,
    private val chunkSize: Int = 16 * 1024 // 默认16KB分片
) {
    private val context: MyApplication by lazy { MyApplication.shared() }
    private var currentFileId: String? = null
    /**
     * Set once per upload from the file size and used as the denominator for progress percentages.
     */
    private var totalChunks = 0
    private var sentChunks = 0
    private var listener: FileUploadListener? = null



    companion object {
        private const val TAG = "WebRTCFileUploader"
        private const val READ_PERMISSION = android.Manifest.permission.READ_EXTERNAL_STORAGE
        /**
         * Evaluated once when the companion is initialised, so every instance shares the same
         * value.
         */
        val uploadId: String = System.currentTimeMillis().toString()
    }

    interface FileUploadListener {
        fun onUploadStarted(fileId: String)
        fun onUploadProgress(fileId: String, progress: Int)
        fun onUploadCompleted(fileId: String)
        fun onUploadFailed(fileId: String, error: String)
        fun onPermissionRequired()
    }

    fun setFileUploadListener(listener: FileUploadListener) {
        this.listener = listener
    }

    /**
     * Failures before streaming begins land in the catch block, including the exception
     * calculateFileHash throws when the stream cannot be opened; currentFileId is assigned first
     * so that block can report the id.
     */
    fun uploadFile(fileId: String, uri: Uri) {
        try {
            currentFileId = fileId
            sentChunks = 0

            // 获取文件大小
            val fileSize = getFileSize(uri) ?: run {
                listener?.onUploadFailed(fileId, "无法获取文件大小")
                return
            }
            // 计算文件哈希
            val fileHash = calculateFileHash(uri)

            // 计算分片数量
            totalChunks = ceil(fileSize.toDouble() / chunkSize).toInt()

            // 发送开始消息
            val startMsg = createStartMessage(fileId, uri, fileHash, totalChunks, fileSize)
            sendMessage(startMsg)
            listener?.onUploadStarted(fileId)

            // 开始分片传输
            sendFileChunks(uri, fileId)

        } catch (e: Exception) {
            val errorMsg = e.message ?: "文件上传初始化失败"
            Log.e(TAG, errorMsg, e)
            currentFileId?.let { listener?.onUploadFailed(it, errorMsg) }
        }
    }

    /**
     * Returns true unconditionally on API 33 and above, and for content URIs whose authority
     * contains "media"; otherwise it checks whether READ_EXTERNAL_STORAGE is granted.
     */
    private fun checkPermission(uri: Uri): Boolean {
        // Android 13+ 使用新的权限模型
        if (Build.VERSION.SDK_INT >= 33) {
            return true
        }

        // Android 12及以下版本需要检查存储权限
        return if (uri.scheme == "content" && uri.authority?.contains("media") == true) {
            // 媒体存储URI，通常有默认访问权限
            true
        } else {
            context.checkSelfPermission(READ_PERMISSION) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun createStartMessage(fileId: String, uri: Uri, fileHash: String,
                                   totalChunks: Int, fileSize: Long): String {
        // Falls back to a random name so the metadata always carries a filename.
        val fileName = getFileName(uri) ?: "unknown_file_${UUID.randomUUID()}"
        val fileType = context.contentResolver.getType(uri) ?: "application/octet-stream"

        return convertToJson(mapOf(
            "type" to "file_start",
            "id" to fileId,
            "metadata" to mapOf(
                "filename" to fileName,
                "filesize" to fileSize,
                "filetype" to fileType,
                "hash" to fileHash
            ),
            "total_chunks" to totalChunks
        ))
    }

    private fun sendFileChunks(uri: Uri, fileId: String) {
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val buffer = ByteArray(chunkSize)
            var index = 0

            while (true) {
                val bytesRead = readChunk(inputStream, buffer)
                if (bytesRead == -1) break

                // A full read sends the shared buffer itself, which works because it is encoded
                // into a string before the next read overwrites it. A short read is trimmed so
                // that no stale bytes from the previous chunk are sent.
                val data = if (bytesRead == chunkSize) buffer else buffer.copyOf(bytesRead)
                val chunkMsg = createChunkMessage(fileId, index, data)
                sendMessage(chunkMsg)

                index++
                sentChunks++
                val progress = (sentChunks.toDouble() / totalChunks * 100).toInt()
                listener?.onUploadProgress(fileId, progress)

                // 小延迟避免网络拥堵
                Thread.sleep(50)
            }

            // 发送结束消息
            sendMessage(createEndMessage(fileId, calculateFileHash(uri)))
            listener?.onUploadCompleted(fileId)

        } ?: run {
            listener?.onUploadFailed(fileId, "无法打开文件流（可能权限不足或文件不存在）")
        }
    }

    private fun readChunk(inputStream: InputStream, buffer: ByteArray): Int {
        var total = 0
        while (total < buffer.size) {
            val n = inputStream.read(buffer, total, buffer.size - total)
            if (n == -1) break
            total += n
        }
        return if (total == 0) -1 else total
    }

    private fun createChunkMessage(fileId: String, index: Int, data: ByteArray): String {
        return convertToJson(mapOf(
            "type" to "file_chunk",
            "id" to fileId,
            "index" to index,
            "data" to Base64.encodeToString(data, Base64.NO_WRAP)
        ))
    }

    private fun createEndMessage(fileId: String, fileHash: String): String {
        return convertToJson(mapOf(
            "type" to "file_end",
            "id" to fileId,
            "hash" to fileHash
        ))
    }

    private fun calculateFileHash(uri: Uri): String {
        val digest = MessageDigest.getInstance("SHA-256")

        // A missing stream throws rather than returning a hash, and uploadFile turns that into
        // onUploadFailed.
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val buffer = ByteArray(8192)
            var bytesRead: Int

            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                digest.update(buffer, 0, bytesRead)
            }
        } ?: throw Exception("无法读取文件计算哈希")

        return bytesToHex(digest.digest())
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val hexString = StringBuilder()
        for (byte in bytes) {
            // Formatter treats a negative Byte as unsigned, so each byte becomes exactly two hex
            // digits and a SHA-256 digest yields 64 characters.
            val hex = String.format("%02x", byte)
            hexString.append(hex)
        }
        return hexString.toString()
    }

    private fun getFileName(uri: Uri): String? {
        if (uri.scheme == "content") {
            // Asks the provider only for the display-name column; if no row comes back, or the
            // scheme is not content, the last path segment is used instead.
            val cursor = context.contentResolver.query(uri, arrayOf("_display_name"),
                null, null, null)

            cursor?.use {
                if (it.moveToFirst()) {
                    val nameIndex = it.getColumnIndexOrThrow("_display_name")
                    return it.getString(nameIndex)
                }
            }
        }

        return uri.lastPathSegment
    }

    private fun getFileSize(uri: Uri): Long? {
        // Returns null when the provider gives no descriptor, which makes uploadFile report a
        // failure before anything is sent.
        return context.contentResolver.openAssetFileDescriptor(uri, "r")?.use {
            if (it.length >= 0) it.length else countStreamBytes(uri)
        }
    }

    private fun countStreamBytes(uri: Uri): Long? {
        return context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val buffer = ByteArray(8192)
            var total = 0L
            var bytesRead: Int
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                total += bytesRead
            }
            total
        }
    }

    /**
     * Builds JSON by hand: strings are quoted and escaped, maps recurse, lists are bracketed, and
     * numbers fall through to toString, so mapOf("index" to 2) becomes {"index":2}.
     */
    private fun convertToJson(data: Map<String, Any?>): String {
        val sb = StringBuilder("{")
        data.entries.joinTo(sb, ",") { (key, value) ->
            val jsonValue = when (value) {
                is String -> "\"${escapeJson(value)}\""
                is Map<*, *> -> convertToJson(value as Map<String, Any?>)
                is List<*> -> value.joinToString(",", "[", "]") {
                    if (it is String) "\"${escapeJson(it)}\"" else it.toString()
                }
                null -> "null"
                else -> value.toString()
            }
            "\"$key\":$jsonValue"
        }
        sb.append("}")
        return sb.toString()
    }

    private fun escapeJson(input: String): String {
        return input
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")
    }

    private fun sendMessage(message: String) {
        val data: ByteArray = message.toByteArray(Charsets.UTF_8)
        val buffer = ByteBuffer.wrap(data)
        // The true flag marks the buffer as binary, so the receiver gets the UTF-8 bytes of the
        // JSON rather than a text frame.
        val dataBuffer = DataChannel.Buffer(buffer, true)
        try {
            // A message sent while the channel is not open, or a send exception, is logged and
            // thrown, so uploadFile stops the upload and reports the failure.
            if (dataChannel.state() == DataChannel.State.OPEN) {
                dataChannel.send(dataBuffer)
            } else {
                Log.e(TAG, "DataChannel is not open, cannot send message")
                throw IllegalStateException("DataChannel is not open, cannot send message")
            }
        } catch (e: Exception) {
            Log.e(TAG, "sendMessage error: ${e.message}", e)
            throw e
        }
    }


    /**
     * Tries standard Base64 first and falls back to the URL-safe alphabet when that throws
     * IllegalArgumentException.
     */
    private fun decodeBase64(data: String): ByteArray {
        return try {
            Base64.decode(data, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            Base64.decode(data, Base64.URL_SAFE or Base64.NO_WRAP) // 尝试 URL-safe 解码
        }
    }
}
