/*
 * Returns device ICE servers for an IMEI: the LineSelect cache when useCache is set, without
 * checking cooldown; otherwise null during the failure cooldown, else a fresh fetch.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.utils.CloudflareTurnClient
import com.dorritro.creatbotmoblie.v3.utils.LineSelect

internal suspend fun manualDeviceIce(useCache: Boolean, imei: String): IceServers? {
    if (useCache) return LineSelect.cfDeviceIce()
    if (LineSelect.cfInFailCooldown()) return null
    return CloudflareTurnClient.fetchIceServers("device" + imei)
}
