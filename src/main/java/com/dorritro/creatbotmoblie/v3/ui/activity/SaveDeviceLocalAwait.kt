/*
 * Stores a scanned device locally. It stamps the current time, records host, port and name in user
 * settings, seeds four default preheat presets keyed by uuid plus imei, and upserts the device, so
 * an existing device is updated and a new one inserted.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.google.gson.Gson

/*
 * 将设备存入本地：已有设备：更新 新增设备：插入
 * */
internal suspend fun AddDeviceScanActivity.saveDeviceLocalAwait(device: DeviceItem) {
    // createTime is overwritten on every save, including updates of an existing device.
    device.createTime = TimeUtils.getNowMills()
    UserUtils.setDeviceHost(device.imei, device.host)
    UserUtils.setDevicePort(device.imei, device.port)

    val defList = arrayListOf(
        ConvertUtils.getDefaultPreheatItem("PLA", 0),
        ConvertUtils.getDefaultPreheatItem("PETG", 1),
        ConvertUtils.getDefaultPreheatItem("ABS", 2),
        ConvertUtils.getDefaultPreheatItem("PC", 3)
    )
    val defPreheatItem = PreheatKlipperItem(
        device.uuid + device.imei,
        Gson().toJson(defList),
        false
    )
    preheatKlipperDao.insertPreheatKlipper(defPreheatItem)

    deviceDao.upsertDevice(device)
    UserUtils.setDeviceName(device.imei, device.name)
}
