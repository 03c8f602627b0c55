/*
 * Ends a remote add whose super-login failed by dismissing the dialog and showing the same
 * password message as the local check.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

fun klipperRemoteSuperLoginFailed(activity: AddDeviceScanActivity) {
    LogUtils.logGGQ("远程添加 E SuperLogin 失败")
    activity.viewModel.defUI.onDismissDialog()
    activity.showToast(activity.getResString(R.string.isValidatePWD))
}
