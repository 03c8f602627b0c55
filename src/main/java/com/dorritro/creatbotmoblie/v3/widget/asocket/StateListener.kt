/*
 * Callback that receives a device together with a boolean state flag.
 */
package com.dorritro.creatbotmoblie.v3.widget.asocket

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem

interface StateListener {

    fun changeState(device: DeviceItem, state: Boolean)
}
