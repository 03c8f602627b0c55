/*
 * Reports the end of a remote-then-local add, always dismissing the dialog first.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import kotlin.jvm.internal.Ref

fun klipperRemoteFinish(
    activity: AddDeviceScanActivity,
    localSaved: Ref.BooleanRef,
    device: DeviceItem
) {
    activity.viewModel.defUI.onDismissDialog()
    // The caller must set localSaved.element before this call; false shows the add error instead
    // of adding.
    if (localSaved.element) {
        activity.addSuccess(device)
    } else {
        activity.showToast(activity.getResString(R.string.add_device_error))
    }
}
