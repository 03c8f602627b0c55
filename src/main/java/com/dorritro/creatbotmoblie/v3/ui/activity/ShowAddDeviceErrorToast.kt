/*
 * Shows the add-device error string resource as a toast.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

internal suspend fun AddDeviceScanActivity.showAddDeviceErrorToast() {
    showToast(getResString(com.dorritro.creatbotmoblie.R.string.add_device_error))
}
