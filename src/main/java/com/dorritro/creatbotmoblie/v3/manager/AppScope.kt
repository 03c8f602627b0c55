/*
 * Holds the application passed to init and builds ViewModels scoped to it; init must run before
 * getAppScopeViewModel, or the lateinit field throws.
 */
package com.dorritro.creatbotmoblie.v3.manager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dorritro.creatbotmoblie.MyApplication

object AppScope {
    private lateinit var app :MyApplication

    fun init(application: MyApplication) {
        app = application
    }

    fun <T : ViewModel> getAppScopeViewModel(modelClass: Class<T>) =
        ViewModelProvider(app)[modelClass]
}
