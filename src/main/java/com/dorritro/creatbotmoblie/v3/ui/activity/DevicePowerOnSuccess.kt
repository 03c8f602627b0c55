/*
 * Suspends for fifteen seconds without blocking a thread, then runs dismissDialogAndPowerOnUi for
 * the activity on the main dispatcher.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

 suspend fun devicePowerOnSuccess(activity:KlipperSettingActivity) {
    delay(15_000)
    withContext(Dispatchers.Main) {
        activity.dismissDialogAndPowerOnUi()
    }
}
