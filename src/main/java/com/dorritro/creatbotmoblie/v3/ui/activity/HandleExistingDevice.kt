/*
 * Decides whether adding a known device may go on. A stored record with the same uuid and imei
 * that is already remote-bound blocks the add with a toast.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

suspend fun AddDeviceScanActivity.handleExistingDevice(
    mPwd: String
) {
    val database = deviceDao
    val existed = database.getDeviceByUuidAndImei(uuid, item.imei)
    // Both a missing record and a local-only record fall through to continueSubmit.
    if (existed != null && existed.isRemote) {
        LogUtils.logGGQ("添加设备被拦截：设备已存在且已绑远程 imei=${item.imei}")
        viewModel.launchMain { showToast(getResString(R.string.msg_8)) }
    } else {
        LogUtils.logGGQ("设备已存在但未绑远程，继续添加以补绑远程: ${item.imei}")
        continueSubmit(mPwd)
    }
}
