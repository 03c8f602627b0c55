/*
 * Function object that returns the activity's default ViewModelProvider.Factory, read on each
 * invoke rather than captured at construction.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ActivityFactoryProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
