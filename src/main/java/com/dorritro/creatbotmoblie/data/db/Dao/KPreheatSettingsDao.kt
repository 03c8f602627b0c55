/*
 * Reads and writes one preheat settings row per uuid_imei key; callers look the row up first and
 * then choose insert or update, because the insert uses the default abort-on-conflict strategy.
 */
package com.dorritro.creatbotmoblie.data.db.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem

@Dao
interface KPreheatSettingsDao {
    @Query("SELECT * FROM preheat_settings WHERE uuid_imei = :uuidImei LIMIT 1")
    suspend fun getPreheatSettingsByUuidImei(uuidImei: String): PreheatSettingsItem?

    @Insert
    suspend fun insertPreheatSettings(preheatSettings: PreheatSettingsItem)

    @Update
    suspend fun updatePreheatSettings(preheatSettings: PreheatSettingsItem)
}
