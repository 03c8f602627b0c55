/*
 * Builds the device DAO from the application's database on first access, so every later caller
 * shares that one instance.
 */
/*
 * Returns the device DAO from the shared database instance, which is built on the application
 * context, so callers need no Context.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.Context
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao

internal val deviceDao: KDeviceDao by lazy {
    AppDatabase.getInstance(MyApplication.shared()).kDeviceDao()
}

object DeviceDaoProvider : () -> KDeviceDao {
    override fun invoke(): KDeviceDao =
        AppDatabase.getInstance(MyApplication.shared() as Context).kDeviceDao()
}
