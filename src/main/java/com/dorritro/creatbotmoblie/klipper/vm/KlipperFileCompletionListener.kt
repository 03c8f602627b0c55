/*
 * Receives completed data-channel transfers and joins their Base64 chunks into one text. It then
 * routes that text by file id to the view model: machine config JSON, printer-object data or
 * filament-chamber status. Failures are only logged, inside launchMain.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.alibaba.fastjson.util.IOUtils
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.klipper.data.FilamentChamber
import com.dorritro.creatbotmoblie.klipper.data.PrinterConfigfile
import com.dorritro.creatbotmoblie.v3.utils.DataChannelFileProcessor
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import java.io.ByteArrayOutputStream

class KlipperFileCompletionListener(private val viewModel: KlipperViewModel) :
    DataChannelFileProcessor.FileCompletionListener {
    override fun onFileComplete(fileId: String, content: List<String>) {
        var str = StringBuilder()
        val bytes = ByteArrayOutputStream()
        content.forEach {
            // Each chunk is decoded and its bytes appended in list order; String(bytes) then reads
            // them all as UTF-8 at once.
            bytes.write(IOUtils.decodeBase64(it))
        }
        str.append(String(bytes.toByteArray()))

        // Empty input is dropped, and so is any file id not matched below.
        if (str.isNotEmpty()) {
            when (fileId) {
                //机器配置信息
                "1014" -> {
                    val printerConfigFile =
                        GsonUtils.fromJson(str.toString(), PrinterConfigfile::class.java)
                    // Every level may be null; configCmdJson gets a value only when the whole
                    // chain is present.
                    printerConfigFile?.let {
                        it.result?.let {
                            it.status?.let {
                                it.configfile?.let {
                                    it.config?.let {
                                        viewModel.configCmdJson.postValue(JSONObject.from(it))
                                    }
                                }
                            }
                        }
                    }
                }
                //打印机对象数据
                "1005" -> {
                    // This text is handed to the view model inside launchMain rather than posted
                    // from the calling thread.
                    viewModel.launchMain {
                        viewModel.postPrinterObjectsData(str.toString())
                    }
                }
                //料仓状态数据
                "10131" -> {
                    val filamentChamber =
                        GsonUtils.fromJson(str.toString(), FilamentChamber::class.java)
                    viewModel.filamentSwitchData.postValue(filamentChamber)
                }
            }
        }
    }

    override fun onFileError(fileId: String, errorMessage: String) {
        viewModel.launchMain {
            LogUtils.logGGQ("返回数据 解析失败" + fileId + "-" + errorMessage)
        }
    }
}
