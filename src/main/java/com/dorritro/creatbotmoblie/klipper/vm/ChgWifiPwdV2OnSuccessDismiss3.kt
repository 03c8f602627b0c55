/*
 * Suspend callback whose single step is closing the view model's dialog through defUI; its scope
 * parameter is ignored.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import kotlinx.coroutines.CoroutineScope

class ChgWifiPwdV2OnSuccessDismiss3 (private val model: KlipperViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.defUI.onDismissDialog()
    }
}
