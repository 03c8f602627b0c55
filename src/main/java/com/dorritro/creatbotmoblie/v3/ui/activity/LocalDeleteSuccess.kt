/*
 * Forwards a locally deleted device item to the activity's deleteSuccess handler.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem

fun KlipperSettingActivity.localDeleteSuccess(data:DeviceItem) {
    deleteSuccess(data)
}
