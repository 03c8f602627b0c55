/*
 * Receives the HTTP result of a host reboot and only logs it, either the success flag or the
 * failure message, with no UI change.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

class RebootHostResultCallback : HttpUtils.ResultPostCallback {
    override fun onSuccess(isOk: Boolean) {
        LogUtils.logGGQ("重启主机=成功=》$isOk")
    }

    override fun onFailure(code: Int, message: String) {
        LogUtils.logGGQ("重启主机=失败=》$message")
    }
}
