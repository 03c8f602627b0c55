/*
 * Handles the result of the firmware-restart HTTP post. Success schedules a server-info refresh
 * after ten seconds, and failure dismisses the dialog.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FirmwareRestartCallback(private val activity: KlipperControlActivity, private val item: DeviceItem) :
    HttpUtils.ResultPostCallback {
    override fun onSuccess(isOk: Boolean) {
        LogUtils.logGGQ("重启固件=成功=》$isOk")
        // The wait and the refresh run on the IO dispatcher within the activity's uiScope.
        activity.uiScope.launch(Dispatchers.IO) {
            restartServerInfoAfterDelay(activity, item)
        }
    }

    override fun onFailure(code: Int, msg: String?) {
        LogUtils.logGGQ("重启固件=失败=》$msg")
        // Closing the dialog changes the UI, so it is launched on the Main dispatcher.
        activity.uiScope.launch(Dispatchers.Main) {
            dismissFirmwareRestartDialog(activity)
        }
    }
}
