/*
 * The device DAO from the application's database, so callers need no Context: deviceDao is built
 * on first access and every later caller shares that one instance; DeviceDaoProvider returns the
 * DAO of the shared database instance on each call.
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
