/*
 * Fetches ICE servers for both the user and device identities of an IMEI, one after the other.
 * Only when both succeed are they cached as a pair and marked ok; otherwise a failure is recorded
 * and false returned.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import com.dorritro.creatbotmoblie.v3.utils.CloudflareTurnClient
import com.dorritro.creatbotmoblie.v3.utils.LineSelect

internal suspend fun ensureCfCredentials(imei: String): Boolean {
    val user = CloudflareTurnClient.fetchIceServers("user" + imei)
    val device = CloudflareTurnClient.fetchIceServers("device" + imei)
    return if (user != null && device != null) {
        LineSelect.cacheCf(user, device)
        LineSelect.markCfOk()
        true
    } else {
        LineSelect.markCfFail()
        false
    }
}
