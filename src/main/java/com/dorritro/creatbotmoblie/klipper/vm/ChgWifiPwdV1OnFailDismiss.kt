/*
 * Suspend callback whose only effect is closing the view model's dialog through defUI; the scope
 * goes unused.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import kotlinx.coroutines.CoroutineScope

class ChgWifiPwdV1OnFailDismiss (private val model: KlipperViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.defUI.onDismissDialog()
    }
}
