/*
 * Dismisses the dialog and shows the internal-device error when the second awaited step fails.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R

fun registeredAwaitSecondError(activity: AddDeviceScanActivity) {
    activity.viewModel.defUI.onDismissDialog()
    activity.showToast(activity.getResString(R.string.internal_device_error))
}
