/*
 * Shows the network error string resource as a toast on this activity.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

internal suspend fun AddDeviceScanActivity.showNetErrorToast() {
    showToast(getResString(com.dorritro.creatbotmoblie.R.string.net_error))
}
