/*
 * Handles the result of a firmware restart request for one device. On success it logs isOk, posts
 * event 4105 carrying the device's imei on the default EventBus, then on the UI thread dismisses
 * loading, finishes any KlipperControlActivity and calls the settings activity's onFinish. On
 * failure it logs the message, then on the UI thread dismisses loading and shows the message.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.blankj.utilcode.util.ActivityUtils
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.http.HttpUtils
import com.dorritro.creatbotmoblie.v3.jsonrpc.MessageEvent
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import org.greenrobot.eventbus.EventBus

class KlipperSettingActivityRestartKlipperCallback(
    private val device: DeviceItem,
    private val activity: KlipperSettingActivity
) : HttpUtils.ResultPostCallback {
    override fun onSuccess(isOk: Boolean) {
        LogUtils.logGGQ("重启固件=成功=》${isOk}")
        // This runs whatever isOk is, so the event and the closing steps happen even when isOk is
        // false.
        EventBus.getDefault().post(MessageEvent(4105).apply {
            this.imei = device.imei
        })
        // runOnUiThread runs the block at once on the UI thread, or queues it from any other
        // thread.
        activity.runOnUiThread {
            activity.dismissLoading()
            ActivityUtils.finishActivity(KlipperControlActivity::class.java)
            activity.onFinish()
        }
    }

    override fun onFailure(code: Int, message: String?) {
        LogUtils.logGGQ("重启固件=失败=》${message}")
        activity.runOnUiThread {
            activity.dismissLoading()
            message?.let { activity.showToast(it) }
        }
    }
}
