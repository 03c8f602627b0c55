/*
 * Checks a scanned Klipper device before adding it. Off the LAN, it only dismisses the dialog and
 * shows a not-on-WLAN message. On the LAN, it posts the stored password to the device's
 * super_login endpoint, and on success marks the device and hands it to saveRemoteThenLocalFinish.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.google.gson.Gson
import java.util.WeakHashMap

fun klipperLocalDeviceCheck(activity: AddDeviceScanActivity, isSameLan: Boolean, device: DeviceItem) {
    if (isSameLan) {
        // Gson turns this one-key map into the request body; with default Gson settings a null pwd
        // is dropped, giving an empty JSON object.
        val map = WeakHashMap<String, String?>()
        map["password"] = device.pwd
        LogUtils.logGGQ("在同一局域网")
        HttpUtils.post(
            device.httpUrl + "/access/super_login",
            Gson().toJson(map),
            object : HttpUtils.ResultCallback {
                override fun onSuccess(result: String) {
                    LogUtils.logGGQ("认证结果：$result")
                    // 认证通过
                    activity.viewModel.launchMain {
                        LogUtils.logGGQ("本地添加 klipper设备：$device")
                        device.is_add = true
                        device.remote = false
                        device.model = PrintUtils.getTypeByName(device.name)
                        LogUtils.logGGQ("认证通过，开始先远程后本地添加")
                        activity.saveRemoteThenLocalFinish(device)
                    }
                }

                override fun onFailure(code: Int, message: String) {
                    LogUtils.logGGQ("认证失败：$message")
                    // Unlike success, failure closes the dialog here.
                    activity.viewModel.launchMain {
                        activity.showToast(activity.getResString(R.string.isValidatePWD))
                        activity.viewModel.defUI.onDismissDialog()
                    }
                }
            })

    } else {
        LogUtils.logGGQ("不在同一局域网")
        activity.viewModel.defUI.onDismissDialog()
        activity.showToast(activity.getResString(R.string.not_wlan))
    }
}
