/*
 * Seeds a device's four default preheat presets, upserts the device and saves its name, then
 * passes it to insertDeviceOnMain. Only that last call is switched to Dispatchers.Main; the
 * database and settings writes run in the caller's coroutine context.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun AddDeviceScanActivity.insertDevice(it: DeviceItem) {
    val defList = arrayListOf(
        ConvertUtils.getDefaultPreheatItem("PLA", 0),
        ConvertUtils.getDefaultPreheatItem("PETG", 1),
        ConvertUtils.getDefaultPreheatItem("ABS", 2),
        ConvertUtils.getDefaultPreheatItem("PC", 3)
    )
    // Keyed by uuid followed by imei; the presets are stored as one JSON array string.
    val defPreheatItem = PreheatKlipperItem(
        it.uuid + it.imei,
        Gson().toJson(defList),
        false
    )
    preheatKlipperDao.insertPreheatKlipper(defPreheatItem)

    deviceDao.upsertDevice(it)
    UserUtils.setDeviceName(it.imei, it.name)
    withContext(Dispatchers.Main) {
        finishInsert(it)
    }
}
