/*
 * Handles the result of a standby request on the control screen; both paths clear the standby flag
 * on the main thread.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 待机请求完成后的页面回调处理
 */
internal class StandbyResultCallback(private val activity: KlipperControlActivity) : HttpUtils.ResultPostCallback {

    override fun onSuccess(isOk: Boolean) {
        activity.uiScope.launch(Dispatchers.IO) {
            // Waits 15 seconds off the main thread, then clears the flag and posts true to
            // devicePowerData.
            delay(15000)
            withContext(Dispatchers.Main) {
                activity.isStandbyDialog = false
                activity.viewModel.devicePowerData.postValue(true)
            }
        }
    }

    override fun onFailure(code: Int, message: String) {
        // Unlike success, this acts at once: it dismisses the dialog and shows the error message.
        activity.uiScope.launch(Dispatchers.Main) {
            activity.isStandbyDialog = false
            activity.viewModel.defUI.onDismissDialog()
            activity.showSneakerError(message)
        }
    }
}
