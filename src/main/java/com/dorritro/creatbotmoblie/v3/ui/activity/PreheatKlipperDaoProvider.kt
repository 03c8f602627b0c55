/*
 * The preheat Klipper DAO from the app database: PreheatKlipperDaoProvider calls
 * AppDatabase.getInstance with the application each time; preheatKlipperDao is built on first
 * access, and Kotlin's synchronized lazy then returns that same instance to every caller.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao

private val PreheatKlipperDaoProvider = fun(): PreheatKlipperDao {
    return AppDatabase.getInstance(MyApplication.shared()).preheatKlipperDao()
}

// 数据库单例访问
val preheatKlipperDao: PreheatKlipperDao by lazy {
    AppDatabase.getInstance(MyApplication.shared()).preheatKlipperDao()
}
