/*
 * Function object that yields creation extras: the supplied producer's result when there is one,
 * otherwise the activity's default extras. A null producer always falls back to the default.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
