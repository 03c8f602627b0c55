/*
 * Wraps an activity as a function returning its default ViewModel factory, for APIs that take a
 * factory producer lambda.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
