/*
 * Runs both steps at once on the calling thread, with no delay or dispatcher switch.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

/** 结束加载动画，然后刷新电源状态界面 */
private fun KlipperSettingActivity.finishPowerOnUi() {
    viewModel.defUI.onDismissDialog()
    setPowerOnUI()
}
