/*
 * Suspending extension that waits 300 ms, then shows a host-restart confirmation dialog whose
 * confirm action sends the reboot request.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.widget.dialog.BottomTipDialog
import kotlinx.coroutines.delay

suspend fun KlipperSettingActivity.showHostRestartTip() {
    delay(300)
    //弹出提示框
    val restartTip = BottomTipDialog(this,getString(R.string.host_restart_tip), HostRebootConfirmListener(this))
    restartTip.show()
}
