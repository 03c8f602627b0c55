/*
 * Each call fetches the preheat DAO from the app-wide database instance, which it gets through the
 * application object cast to Context.
 */
package com.dorritro.creatbotmoblie.klipper.ui.activity

import android.content.Context
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao

internal val PreheatKlipperDaoProvider: () -> PreheatKlipperDao = {
    AppDatabase.getInstance(MyApplication.shared() as Context).preheatKlipperDao()
}
