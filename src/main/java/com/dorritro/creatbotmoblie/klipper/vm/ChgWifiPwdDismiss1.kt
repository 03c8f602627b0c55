/*
 * Suspend callback that ignores its coroutine scope and closes the view model's open dialog via
 * defUI.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import kotlinx.coroutines.CoroutineScope

class ChgWifiPwdDismiss1 (private val model: KlipperViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.defUI.onDismissDialog()
    }
}
