/*
 * Turns the server's reply to the addDevice request into a Boolean for a suspended caller. The
 * request layer calls one of three listener methods. Each one logs, may show feedback on the
 * activity through its view model's launchMain, and then resumes the continuation. As a result,
 * the coroutine in bindKlipperDevice wakes with true only for code "1". The silentFailure flag
 * hides error toasts but never the login prompt.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.alibaba.fastjson.JSON
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/**
 * Every path below ends by resuming cont. After a successful bind, device supplies the imei and
 * name to store.
 */
internal class KlipperBindCallback(
    private val cont: CancellableContinuation<Boolean>,
    private val device: DeviceItem,
    private val activity: AddDeviceScanActivity,
    private val silentFailure: Boolean
) : RequestUtils.OnListener {
    override fun onSuccess(res: String) {
        LogUtils.logGGQ("云端绑定 onSuccess: $res")
        try {
            // An empty body, as judged by UIUtils.isNotEmpty, resumes false with no toast, even
            // when silentFailure is false.
            if (!UIUtils.isNotEmpty(res)) {
                cont.resume(false)
                return
            }
            val obj = JSON.parseObject(res)
            // For example, {"code":"1"} stores the name under the imei and yields true.
            // {"code":"6"} prompts login and yields false. {"code":"3","msg":"x"} shows x unless
            // silent.
            when (obj.getString("code")) {
                "1" -> {
                    UserUtils.setDeviceName(device.imei, device.name)
                    cont.resume(true)
                }
                "6" -> {
                    activity.viewModel.launchMain { activity.showGoLoginPrompt() }
                    cont.resume(false)
                }
                else -> {
                    if (!silentFailure) {
                        activity.viewModel.launchMain { activity.showServerMessageToast(obj) }
                    }
                    cont.resume(false)
                }
            }
        } catch (e: Exception) {
            // Malformed JSON or a failed lookup lands here and resumes false, with the generic
            // error toast unless silent.
            LogUtils.logGGQ("云端绑定 解析异常: ${e.message}")
            if (!silentFailure) {
                activity.viewModel.launchMain { activity.showAddDeviceErrorToast() }
            }
            cont.resume(false)
        }
    }

    override fun onFail(res: String) {
        LogUtils.logGGQ("云端绑定 onFail: $res")
        if (!silentFailure) {
            activity.viewModel.launchMain { activity.showAddDeviceErrorToast() }
        }
        cont.resume(false)
    }

    override fun onNetErrorAck() {
        LogUtils.logGGQ("云端绑定 onNetErrorAck")
        if (!silentFailure) {
            activity.viewModel.launchMain { activity.showNetErrorToast() }
        }
        cont.resume(false)
    }
}
