/*
 * The app's Room database (schema version 40, matching the committed AppDatabase_Impl): the
 * devices, preheat_settings and preheat_klipper tables and their five DAOs. One instance per
 * process; Room finds AppDatabase_Impl by name. There are no migrations, so a schema change drops
 * and recreates the tables.
 */
package com.dorritro.creatbotmoblie.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.data.db.Dao.DeviceDao;
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao;
import com.dorritro.creatbotmoblie.data.db.Dao.KPreheatSettingsDao;
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao;
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatSettingsDao;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem;
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem;

/**
 * Every entity must be listed here for Room to make its table, and a change to any table's columns
 * needs a higher version; a higher version then clears all three tables, since destructive
 * fallback is set. Setting exportSchema to false means no schema file is written.
 */
@Database(entities = {DeviceItem.class, PreheatSettingsItem.class, PreheatKlipperItem.class}, version = 40, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "creatbot.db";

    // volatile, so a thread that sees the field non-null on the first, unlocked check also sees a
    // fully built database.
    private static volatile AppDatabase instance;

    public abstract DeviceDao deviceDao();

    public abstract KDeviceDao kDeviceDao();

    public abstract PreheatSettingsDao preheatSettingsDao();

    public abstract KPreheatSettingsDao kPreheatSettingsDao();

    public abstract PreheatKlipperDao preheatKlipperDao();

    // The first check skips the lock once the database exists. The second check, inside the lock,
    // keeps two threads that both saw null from building two databases. The application context is
    // stored rather than the caller's, and on later calls the argument is ignored.
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public static AppDatabase getInstance() {
        return getInstance(MyApplication.getContext());
    }

    // Another name for getInstance(context), returning the same shared instance.
    public static AppDatabase getDatabase(Context context) {
        return getInstance(context);
    }
}
