/*
 * Closes the wait dialog before reporting the device as successfully added.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.dialog.WaitDialog

fun AddDeviceScanActivity.finishInsert(device: DeviceItem) {
    WaitDialog.close()
    addSuccess(device)
}
