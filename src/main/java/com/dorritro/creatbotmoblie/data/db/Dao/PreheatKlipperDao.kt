/*
 * Holds one row per uuid_imei key in preheat_klipper. The lookup returns null when the row is
 * absent, so callers pick insert or update; insert aborts on conflict, and update and delete match
 * by primary key.
 */
package com.dorritro.creatbotmoblie.data.db.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem

@Dao
interface PreheatKlipperDao {
    @Query("SELECT * FROM preheat_klipper WHERE uuid_imei = :uuidImei LIMIT 1")
    suspend fun getPreheatKlipperByUuidImei(uuidImei: String): PreheatKlipperItem?

    @Insert
    suspend fun insertPreheatKlipper(preheatKlipper: PreheatKlipperItem)

    @Update
    suspend fun updatePreheatKlipper(preheatKlipper: PreheatKlipperItem)

    @Delete
    suspend fun deletePreheatKlipper(preheatKlipper: PreheatKlipperItem)
}
