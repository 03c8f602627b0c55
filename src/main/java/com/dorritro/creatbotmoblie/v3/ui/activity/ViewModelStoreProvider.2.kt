/*
 * Callable supplier that returns the activity's ViewModelStore at call time, usable wherever a
 * store-producer lambda is expected.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
