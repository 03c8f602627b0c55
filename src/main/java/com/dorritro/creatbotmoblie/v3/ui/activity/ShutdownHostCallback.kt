/*
 * Callback for an HttpUtils POST result that only logs the outcome: the success flag, or the
 * failure message.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

class ShutdownHostCallback : HttpUtils.ResultPostCallback {
    override fun onSuccess(bf: Boolean) {
        LogUtils.logGGQ("关闭主机=成功=》$bf")
    }

    override fun onFailure(code: Int, e: String) {
        LogUtils.logGGQ("关闭主机=失败=》$e")
    }
}
