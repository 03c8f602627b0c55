/*
 * Function object yielding CreationExtras for ViewModel creation, preferring the supplied
 * producer's extras and falling back to the activity's defaults.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * AddDeviceScanActivity 的 by viewModels()
 * */
class CreationExtrasProvider(
    private val factoryPromise: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        val extrasProducer = factoryPromise
        // With no producer given, the activity's default extras are returned.
        return if (extrasProducer != null) {
            extrasProducer.invoke() ?: activity.defaultViewModelCreationExtras
        } else {
            activity.defaultViewModelCreationExtras
        }
    }

}
