/*
 * Suspend callback that closes the view model's current dialog through defUI, leaving the passed
 * scope unused.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import kotlinx.coroutines.CoroutineScope

class ChgWifiPwdV1OnSuccessDismiss1 (private val model: KlipperViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.defUI.onDismissDialog()
    }
}
