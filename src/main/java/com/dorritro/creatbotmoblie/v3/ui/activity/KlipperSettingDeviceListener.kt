/*
 * Routes the shutdown dialog's host and Klipper buttons to the activity, launching each action in
 * a coroutine on the main dispatcher.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.v3.widget.dialog.DeviceShutdownDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KlipperSettingDeviceListener(private val activity: KlipperSettingActivity): DeviceShutdownDialog.OnItemClickListener {
    override fun onClickHostClose() {
        // Each handler returns without acting while no device item is selected, because the
        // confirm listeners later assert that item is non-null.
        if(activity.item == null) return

        //关闭主机
        activity.launch(Dispatchers.Main) {
            activity.showHostShutdownTip()
        }
    }

    override fun onClickHostRestart() {
        if(activity.item == null) return

        activity.launch(Dispatchers.Main) {
            activity.showHostRestartTip()
        }
    }

    override fun onClickKlipperRestart() {
        if(activity.item == null) return

        activity.launch(Dispatchers.Main) {
            activity.showKlipperRestartTip()
        }
    }

    override fun onClickPrinter(value: Boolean) {
    }

}
