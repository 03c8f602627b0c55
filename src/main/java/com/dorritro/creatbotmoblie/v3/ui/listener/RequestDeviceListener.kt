/*
 * Hears the device list once it has been loaded (isRefresh: from a pull to refresh).
 */
package com.dorritro.creatbotmoblie.v3.ui.listener

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem

interface RequestDeviceListener {
    fun callResult(isRefresh: Boolean, result: List<DeviceItem>)
}
