/*
 * Supplies the preheat settings DAO from the app database, calling AppDatabase.getInstance with
 * the application each time.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KPreheatSettingsDao

internal val PreheatSettingDaoProvider = fun(): KPreheatSettingsDao {
    return AppDatabase.getInstance(MyApplication.shared()).kPreheatSettingsDao()
}
