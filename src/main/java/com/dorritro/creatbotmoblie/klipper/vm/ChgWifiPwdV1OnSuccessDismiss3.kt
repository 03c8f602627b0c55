/*
 * Suspend callback that calls onDismissDialog on the model's defUI; the coroutine scope argument
 * is ignored.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import kotlinx.coroutines.CoroutineScope

class ChgWifiPwdV1OnSuccessDismiss3 (private val model: KlipperViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.defUI.onDismissDialog()
    }
}
