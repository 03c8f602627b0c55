/*
 * Handles the emergency-stop request result: success is only logged, while failure dismisses the
 * dialog and then shows the error message.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 急停操作结果回调。
 *
 * 成功：仅打印日志。
 * 失败：关闭弹窗并弹出错误提示。
 */
internal class StopResultCallback(
    private val activity: KlipperControlActivity
) : HttpUtils.ResultPostCallback {

    override fun onSuccess(isOk: Boolean) {
        LogUtils.logGGQ("急停=成功》$isOk")
    }

    override fun onFailure(code: Int, message: String) {
        LogUtils.logGGQ("急停=失败》$message")
        // Both steps touch views, so they are launched on the main dispatcher whatever thread
        // invokes the callback.
        activity.uiScope.launch(Dispatchers.Main) {
            activity.viewModel.defUI.onDismissDialog()
            activity.showSneakerError(message)
        }
    }
}
