/*
 * Callback for discovered devices. The default only logs the device's imei and version, so
 * implementers override it to act on the device.
 */
package com.dorritro.creatbotmoblie.v3.widget.asocket

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

interface SocketListener {

    fun onDiscoverDevice(type: SocketType, device: DeviceItem) {
        LogUtils.logGGQ("发现新设备：${device.imei}-${device.version}")
    }
}
