/*
 * Waits, then has the view model fetch server info for the device again.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import kotlinx.coroutines.delay

suspend fun restartServerInfoAfterDelay(activity: KlipperControlActivity, item: DeviceItem) {
    // delay takes milliseconds: 10 * 1000 = 10000, or ten seconds.
    delay(10 * 1000)
    activity.viewModel.getServerInfo(item)
}
