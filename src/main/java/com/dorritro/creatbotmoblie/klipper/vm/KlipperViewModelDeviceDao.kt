/*
 * Supplies the device DAO on demand: each call gets the AppDatabase instance for the application
 * context and returns its kDeviceDao.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao

object KlipperViewModelDeviceDao : () -> KDeviceDao {
    override fun invoke(): KDeviceDao {
        return AppDatabase.getInstance(MyApplication.shared()).kDeviceDao()
    }
}
