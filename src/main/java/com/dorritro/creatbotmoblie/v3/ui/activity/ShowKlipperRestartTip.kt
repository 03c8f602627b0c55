/*
 * After a 300 ms delay, shows the firmware-restart confirmation dialog and stores it in the
 * activity's tipDialog field, unlike the host-restart tip.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.v3.widget.dialog.BottomTipDialog
import kotlinx.coroutines.delay

suspend fun KlipperSettingActivity.showKlipperRestartTip() {
    delay(300)
    //弹出提示框
    tipDialog = BottomTipDialog(this,getString(R.string.restarted), KlipperRestartConfirmListener(this))
    tipDialog?.show()
}
