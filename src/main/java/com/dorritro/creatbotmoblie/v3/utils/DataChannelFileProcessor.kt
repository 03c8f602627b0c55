/*
 * Reassembles a file sent in pieces over a data channel from JSON text messages. Each message is
 * parsed by Gson into FileMessage and dispatched on its type. file_start opens a
 * FileTransferSession keyed by id, file_chunk stores chunk data by index, and file_end removes the
 * session and hands the ordered chunks to the listener. Messages for one id must arrive in that
 * order, because chunks or an end with no open session are reported through onFileError.
 * Exceptions during processing are logged, not thrown.
 */
package com.dorritro.creatbotmoblie.v3.utils

import android.util.Base64
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class DataChannelFileProcessor {

    private val gson = Gson()
    private val activeSessions = ConcurrentHashMap<String, FileTransferSession>()
    /**
     * Stays null until the caller sets it; while null, completions and errors are dropped.
     */
    var listener: FileCompletionListener? = null

    data class FileMessage(
        val id: String,
        val type: String,
        val index: Int? = null,
        val total_chunks: Int? = null,
        val data: String? = null,
        val hash: String? = null,
        val metadata: Map<String, Any>? = null
    )

    data class FileTransferSession(
        val totalChunks: Int,
        val metadata: Map<String, Any>? = null,
        val chunks: MutableMap<Int, String> = mutableMapOf(),
        var receivedChunks: Int = 0
    )

    interface FileCompletionListener {
        fun onFileComplete(fileId: String, content: List<String>)
        fun onFileError(fileId: String, errorMessage: String)
    }

    fun processMessage(rawMessage: String) {
        try {
            // 尝试解析JSON消息
            val message = parseMessage(rawMessage) ?: return

            // 根据消息类型分发处理
            when (message.type) {
                "file_start" -> handleFileStart(message)
                "file_chunk" -> handleFileChunk(message)
                "file_end" -> handleFileEnd(message)
                else -> LogUtils.logRTC("未知消息类型: ${message.type}")
            }
        } catch (e: Exception) {
            LogUtils.logRTC("处理消息时出错: ${e.message}")
        }
    }

    private fun parseMessage(rawMessage: String): FileMessage? {
        return try {
            gson.fromJson(rawMessage, FileMessage::class.java)
        } catch (e: Exception) {
            LogUtils.logRTC("解析JSON消息失败: ${e.message}")
            null
        }
    }

    private fun handleFileStart(message: FileMessage) {
        val fileId = message.id
        val totalChunks = message.total_chunks

        // Zero is accepted, so a start followed directly by an end completes with an empty list.
        if (totalChunks != null && totalChunks < 0) {
            listener?.onFileError(fileId, "总块数无效: $totalChunks")
        } else if (totalChunks != null) {
            // A repeated start for the same id replaces the session and discards chunks already
            // stored.
            activeSessions[fileId] = FileTransferSession(
                totalChunks = totalChunks,
                metadata = message.metadata
            )
            LogUtils.logRTC("开始接收文件 $fileId，总块数: $totalChunks")
        } else {
            listener?.onFileError(fileId, "缺少总块数信息")
        }
    }

    private fun handleFileChunk(message: FileMessage) {
        val fileId = message.id
        val session = activeSessions[fileId]

        if (session == null) {
            listener?.onFileError(fileId, "未找到对应的文件会话")
            return
        }

        val index = message.index
        if (index == null) {
            listener?.onFileError(fileId, "文件块缺少索引信息")
            return
        }

        // Valid indices run from 0 to totalChunks - 1; with 3 chunks, index 3 is rejected.
        if (index < 0 || index >= session.totalChunks) {
            listener?.onFileError(fileId, "文件块索引超出范围: $index")
            return
        }

        val data = message.data
        if (data == null) {
            listener?.onFileError(fileId, "文件块缺少数据内容")
            return
        }

        // 存储文件块，重复的块直接忽略
        if (!session.chunks.containsKey(index)) {
            session.chunks[index] = data
            // This only runs for a new index, so a resent chunk cannot inflate the count.
            session.receivedChunks++

            LogUtils.logRTC(
                "接收文件 $fileId 的块 #$index " +
                        "(已接收 ${session.receivedChunks}/${session.totalChunks})"
            )
        }
    }

    private fun handleFileEnd(message: FileMessage) {
        val fileId = message.id
        // The session is removed before validation, so even an incomplete file ends its session
        // and later chunks for that id report a missing session.
        val session = activeSessions.remove(fileId)

        if (session == null) {
            listener?.onFileError(fileId, "未找到对应的文件会话")
            return
        }

        // 验证是否接收到所有块
        if (session.receivedChunks != session.totalChunks) {
            listener?.onFileError(
                fileId,
                "文件接收不完整，预期 ${session.totalChunks} 块，实际接收 ${session.receivedChunks} 块"
            )
            return
        }

        // Matching counts of distinct in-range indices means every index is present. For example,
        // chunks stored as 2, 0, 1 come out in the order c0, c1, c2.
        val contentChunks = (0 until session.totalChunks).mapNotNull { session.chunks[it] }

        // 文件接收完成回调
        listener?.onFileComplete(fileId, contentChunks)
    }

    private fun calculateHash(content: String): String {
        // 简化实现 - 实际应用中应使用真实哈希算法
        return "calculated_hash"
    }

    private fun decodeBase64(data: String): ByteArray {
        return try {
            // Tries the standard alphabet first and retries with the URL-safe one if decoding
            // throws.
            Base64.decode(data, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            Base64.decode(data, Base64.URL_SAFE or Base64.NO_WRAP)
        }
    }

}
