/*
 * Prepares a scanned device for cloud binding and suspends until the server answers. It marks the
 * item with the activity's uuid, is_add and remote. It then builds the addDevice form, posts it to
 * Constant.ROOT, and leaves the outcome to KlipperBindCallback, which resumes the coroutine.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

import kotlinx.coroutines.suspendCancellableCoroutine

/** Binds the device to the cloud account; resumes with true only when the server accepts it. */
internal suspend fun AddDeviceScanActivity.bindKlipperDevice(
    device: DeviceItem,
    activity: AddDeviceScanActivity,
    silentFailure: Boolean
): Boolean {
    LogUtils.logGGQ("开始云端绑定 addDevice: imei=${device.imei} uuid=${activity.uuid}")
    // These fields are set before the request, so they stay on the item even when binding fails.
    device.uuid = activity.uuid
    device.is_add = true
    device.remote = true

    val map = HashMap<String, String?>()
    map["userId"] = UserUtils.getUuid()
    map["terminalID"] = MyPhoneUtils.getDeviceId(MyApplication.shared())
    // wifiId carries the device imei and wifiPwd its password.
    map["wifiId"] = device.imei
    map["wifiPwd"] = device.pwd

    return suspendCancellableCoroutine { cont ->
        activity.viewModel.requestUtils.post(
            Constant.ROOT,
            "addDevice",
            map,
            KlipperBindCallback(cont, device, activity, silentFailure)
        )
    }
}
