/*
 * Runs bindKlipperDevice on Dispatchers.IO and returns its Boolean unchanged.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AddDeviceScanActivity.bindKlipperDeviceOnIo(
    device: DeviceItem,
    activity: AddDeviceScanActivity,
    silentFailure: Boolean
): Boolean = withContext(Dispatchers.IO) {
    // The receiver and the activity argument are passed through as given.
    bindKlipperDevice(device, activity, silentFailure)
}
