/*
 * Ends a remote add for a device off the LAN by dismissing the dialog and showing the
 * not-registered message.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

fun klipperRemoteNotInSameLan(activity: AddDeviceScanActivity) {
    LogUtils.logGGQ("远程添加 E 不在同一局域网")
    activity.viewModel.defUI.onDismissDialog()
    activity.showToast(activity.getResString(R.string.first_not_registered))
}
