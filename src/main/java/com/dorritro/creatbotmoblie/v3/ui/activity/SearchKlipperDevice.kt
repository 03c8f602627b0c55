/*
 * When the phone shares a LAN with the printer, this posts the device password to the device's
 * login endpoint. If that succeeds, it reads the creatcloud info, parses it into qrInfo and passes
 * the DeviceItem to submitKlipperDeviceSearch. The HTTP callbacks return through
 * viewModel.launchMain before touching the UI. Each failure branch dismisses the loading dialog,
 * and most of them also show a toast.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.text.TextUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.data.QRInfo
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.google.gson.Gson
import java.util.WeakHashMap

// 先用设备密码认证，成功后再读取设备的 creatcloud 信息
internal suspend fun AddDeviceScanActivity.searchKlipperDevice(
    isSameLan: Boolean,
    bean: DeviceItem
) {
    if (isSameLan) {
        val paramsMap: MutableMap<String, String> = WeakHashMap()
        paramsMap["password"] = bean.pwd

        LogUtils.logGGQ("在同一局域网")

        HttpUtils.post(bean.httpUrl + "/access/super_login", Gson().toJson(paramsMap), object : HttpUtils.ResultCallback {
            override fun onSuccess(result: String) {
                LogUtils.logGGQ("认证结果：$result")

                val url = "http://" + bean.host + "/server/creatcloud/info"
                LogUtils.logGGQ("检查设备：$bean--$url")
                // The GET starts only inside the login success callback, so the info is never read
                // without a successful login.
                viewModel.launchIO {
                    HttpUtils.get(url, object : HttpUtils.ResultGetCallback {

                        override fun onSuccess(result: HttpUtils.ResultResponse?) {
                            // A null response is ignored here, with no toast and no dialog
                            // dismissal.
                            result?.let {
                                LogUtils.logGGQ("检查设备 onSuccess：" + it.result)
                                viewModel.launchMain {
                                    // qrInfo is assigned before submitKlipperDeviceSearch is
                                    // called, both on the main path.
                                    qrInfo = Gson().fromJson(it.result.toJSONString(), QRInfo::class.java)
                                    submitKlipperDeviceSearch(bean)
                                }
                            }
                        }

                        override fun onFailure(code: Int, message: String?) {
                            LogUtils.logGGQ("检查设备 失败 info ：$message")
                            viewModel.launchMain {
                                showToast(getResString(R.string.http_server_error))
                                viewModel.defUI.onDismissDialog()
                            }
                        }

                    })
                }
            }

            override fun onFailure(code: Int, message: String?) {
                LogUtils.logGGQ("认证失败：$message")
                viewModel.launchMain {
                    viewModel.defUI.onDismissDialog()

                    // A null message only dismisses the dialog. "Not Found" picks the OS error
                    // text, and any other message picks the password error.
                    if (message != null) {
                        if (TextUtils.equals("Not Found", message)) {
                            showToast(getResString(R.string.add_error_os))
                        } else {
                            showToast(getResString(R.string.isValidatePWD))
                        }
                    }
                }
            }
        })
    } else {
        // Without a shared LAN, no request is sent.
        LogUtils.logGGQ("不在同一局域网")
        viewModel.defUI.onDismissDialog()
        showToast(getResString(R.string.not_wlan))
    }
}
