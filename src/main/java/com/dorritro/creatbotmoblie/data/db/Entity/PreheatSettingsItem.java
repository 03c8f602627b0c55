/*
 * Room entity for table preheat_settings that holds one named preset: four integer preheat values,
 * the device key and a rotate flag. ColumnInfo maps fields to snake_case column names, while
 * rotate and name keep their field names as column names.
 */
package com.dorritro.creatbotmoblie.data.db.Entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "preheat_settings")
public class PreheatSettingsItem {

   @PrimaryKey(autoGenerate = true)
   public int id;
   @ColumnInfo(name = "pre_pent_1")
   public int prePent1;
   @ColumnInfo(name = "pre_pent_2")
   public int prePent2;
   @ColumnInfo(name = "pre_hot_bed")
   public int preHotBed;
   @ColumnInfo(name = "pre_hot_wind")
   public int preHotWind;
   @ColumnInfo(name = "uuid_imei")
   public String uuidImei; // 设备的唯一标识（UUID 或 IMEI）
   public boolean rotate; // 是否旋转
   public String name;


   /**
    * id is not a parameter, so it stays 0. An insert then lets SQLite assign the key, and a query
    * sets id from its column.
    */
   public PreheatSettingsItem(String name,int prePent1, int prePent2, int preHotBed, int preHotWind, String uuidImei, boolean rotate) {
      this.name = name;
      this.prePent1 = prePent1;
      this.prePent2 = prePent2;
      this.preHotBed = preHotBed;
      this.preHotWind = preHotWind;
      this.uuidImei = uuidImei;
      this.rotate = rotate;
   }



}
