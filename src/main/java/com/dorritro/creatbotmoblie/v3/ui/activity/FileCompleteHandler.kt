/*
 * Rebuilds text that arrives as a list of base64 chunks and routes it by its file id, either to
 * the view model or to the event bus.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.text.TextUtils

import com.alibaba.fastjson2.JSONObject
import com.dorritro.creatbotmoblie.v3.utils.Event
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils
import java.io.ByteArrayOutputStream

/**
 * 处理文件传输完成后的业务逻辑。
 */
class FileCompleteHandler(
    private val content: List<String>,
    private val fileId: String,
    private val activity: KlipperControlActivity
) {
    /**
     * 执行文件传输完成后的业务逻辑。
     */
    fun run() {
        try {
            // Each chunk is base64-decoded, the bytes are joined in list order, then read as
            // UTF-8 once.
            val bytes = ByteArrayOutputStream()
            for (item in content) {
                bytes.write(activity.decodeBase64(item))
            }
            val sb = StringBuilder(String(bytes.toByteArray(), Charsets.UTF_8))
            // An empty list, or chunks that decode to nothing, end the run without any event.
            if (TextUtils.isEmpty(sb.toString())) {
                return
            }
            // fileId is matched against the string form of each id constant, and unmatched ids are
            // ignored.
            when (fileId) {
                WebRtcUtils.IdConstant.PRINTER_OBJECTS_QUERY.toString() -> {
                    // A reply without a "result" object is passed on as an empty JSONObject rather
                    // than null.
                    activity.viewModel.parasQueryData(JSONObject.parseObject(sb.toString())?.getJSONObject("result") ?: JSONObject())
                }
                WebRtcUtils.IdConstant.PRINTER_QUERY_CONFIGFILE.toString() -> {
                    EventBusUtils.sendEvent(
                        Event(
                            4100,
                            JSONObject.parseObject(sb.toString())?.getJSONObject("result") ?: JSONObject()
                        )
                    )
                }
                WebRtcUtils.IdConstant.SERVER_FILES.toString() -> {
                    // Unlike the other ids, the file list is posted as raw text without parsing.
                    EventBusUtils.sendEvent(
                        Event(
                            4101,
                            sb.toString()
                        )
                    )
                }
            }
        } catch (e: Exception) {
            LogUtils.logGGQ("onFileComplete 解析异常: ${e.message}")
        }
    }
}
