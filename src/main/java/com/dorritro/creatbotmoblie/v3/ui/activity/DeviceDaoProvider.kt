/*
 * Builds the device DAO from the application's database on first access, so every later caller
 * shares that one instance.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao

internal val deviceDao: KDeviceDao by lazy {
    AppDatabase.getInstance(MyApplication.shared()).kDeviceDao()
}
