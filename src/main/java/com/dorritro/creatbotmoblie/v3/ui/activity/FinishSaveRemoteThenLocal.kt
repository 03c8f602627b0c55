/*
 * Closes the progress dialog, then reports the device as added or shows an add-device error toast,
 * depending on the save result.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem

/**
 * 远程-->本地 添加完成
 */
private fun AddDeviceScanActivity.finishSaveRemoteThenLocal(result: Boolean, it: DeviceItem) {
    // 隐藏弹窗
    viewModel.defUI.onDismissDialog()
    if (result) {
        addSuccess(it)
    } else {
        showToast(getResString(R.string.add_device_error))
    }
}
