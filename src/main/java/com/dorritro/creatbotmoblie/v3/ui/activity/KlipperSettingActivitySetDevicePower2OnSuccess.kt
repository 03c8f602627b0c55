/*
 * After the wait it moves to Dispatchers.Main for both UI steps. If the calling coroutine is
 * cancelled during the delay, both steps are skipped.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** 延时15秒，然后结束加载动画并刷新电源状态界面 */
private suspend fun KlipperSettingActivity.powerOnAfterDelay() {
    delay(15 * 1000)
    withContext(Dispatchers.Main) {
        viewModel.defUI.onDismissDialog()
        setPowerOnUI()
    }
}
