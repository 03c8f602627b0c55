/*
 * Saves a device's password through the DAO, keyed by its uuid and imei.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem

private suspend fun KlipperSettingActivity.saveDevicePwd(item: DeviceItem) {
    deviceDao.updateDevicePwd(item.uuid, item.imei, item.pwd)
}
