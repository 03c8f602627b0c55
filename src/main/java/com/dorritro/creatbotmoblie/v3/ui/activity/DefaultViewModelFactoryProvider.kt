/*
 * Callable supplier that returns the activity's default ViewModel factory at call time, usable
 * wherever a factory-producer lambda is expected.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
