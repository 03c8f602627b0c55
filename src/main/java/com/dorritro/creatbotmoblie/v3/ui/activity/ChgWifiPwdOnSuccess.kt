/*
 * Handles a password-change reply. A code other than "1" reopens the password dialog. Otherwise
 * the new password is saved on the current device, both in memory and in the database, and the
 * reply's message is shown.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.text.TextUtils

import com.dorritro.creatbotmoblie.R

import com.dorritro.creatbotmoblie.v3.utils.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

class ChgWifiPwdOnSuccess(
    private val activity: KlipperControlActivity,
    private val res: String?,
    private val newPwd: String
) {
    /**
     * 执行修改WiFi密码成功回调业务逻辑。
     */
    suspend fun run() {
        // This runs before anything else so the dialog closes on every path, including empty
        // replies and parse errors.
        activity.viewModel.defUI.onDismissDialog()

        try {
            if (res == null || TextUtils.isEmpty(res)) {
                return
            }

            val json = JSONObject(res)
            if (json.getString("code") != "1") {
                LogUtils.logGGQ("再次输入密码")
                activity.showVerifyPwdDialog()
                    .show(activity.supportFragmentManager, "new_verify_pwd_dialog")
                return
            }

            val item = activity.item
            if (item != null) {
                // The database write runs on the IO dispatcher, and the toast is shown only after
                // the write finishes.
                withContext(Dispatchers.IO) {
                    val deviceDao = activity.deviceDao
                    deviceDao.updateDevicePwd(item.uuid, item.imei, newPwd)
                }
                item.pwd = newPwd
            }

            activity.showToast(json.optString("msg"))
        } catch (e: Exception) {
            LogUtils.logGGQ("修改密码异常：$e")
            activity.showToast(activity.getResString(R.string.password_changed_error))
        }
    }
}
