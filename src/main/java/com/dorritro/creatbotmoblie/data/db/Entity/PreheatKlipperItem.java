package com.dorritro.creatbotmoblie.data.db.Entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "preheat_klipper")
public class PreheatKlipperItem {

   @PrimaryKey(autoGenerate = true)
   public int id;
   @ColumnInfo(name = "uuid_imei")
   public String uuidImei; // 设备的唯一标识（UUID 或 IMEI）
   @ColumnInfo(name = "preheat_json")
   public String preheatJson; // 存储预设参数的 Json 字符串
   public boolean rotate; // 是否旋转


   public PreheatKlipperItem(String uuidImei,  String preheatJson, boolean rotate) {
      this.uuidImei = uuidImei;
      this.preheatJson = preheatJson;
      this.rotate = rotate;
   }



}
