/*
 * Function object that returns the activity's ViewModelStore, read fresh on every invoke.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
