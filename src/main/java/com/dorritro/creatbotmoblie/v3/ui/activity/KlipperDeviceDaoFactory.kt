/*
 * Supplies the Klipper device DAO from the application-wide database, fetching it again each time
 * the lambda is invoked.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao

internal val KlipperDeviceDaoFactory: () -> KDeviceDao = {
    val db = AppDatabase.getInstance(MyApplication.shared())
    db.kDeviceDao()
}
