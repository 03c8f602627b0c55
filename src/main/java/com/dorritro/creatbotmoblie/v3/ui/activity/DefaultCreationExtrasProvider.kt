/*
 * Supplies CreationExtras for ViewModel creation: the given producer's result when a producer is
 * passed, otherwise the activity's default extras.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
