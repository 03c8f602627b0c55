/*
 * Finishes a successful remote Klipper add by dismissing the dialog before passing the device to
 * addSuccess.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem

fun klipperRemoteAddSuccess(activity: AddDeviceScanActivity, device: DeviceItem) {
    // 远程添加 klipper设备成功
    activity.viewModel.defUI.onDismissDialog()
    activity.addSuccess(device)
}
