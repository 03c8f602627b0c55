/*
 * Fetches ICE server credentials for the "user" and "device" forms of one imei, one after the
 * other. It records the outcome in LineSelect.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import com.dorritro.creatbotmoblie.v3.data.IceServers
import com.dorritro.creatbotmoblie.v3.utils.CloudflareTurnClient
import com.dorritro.creatbotmoblie.v3.utils.LineSelect

/**
 * 获取一对 CF credentials（user / device）写入 [LineSelect] 内部缓存。
 *
 * 两路都拿到时缓存并 [LineSelect.markCfOk]；任一路返 null 时显式 [LineSelect.markCfFail]。
 */
suspend fun prefetchCfCredentials(imei: String) {
    val cf: IceServers?    = CloudflareTurnClient.fetchIceServers("user$imei")
    val cfMac: IceServers? = CloudflareTurnClient.fetchIceServers("device$imei")
    // Both lookups must succeed. If either is null, nothing is cached and the whole prefetch is
    // marked failed.
    if (cf != null && cfMac != null) {
        LineSelect.cacheCf(cf, cfMac)
        LineSelect.markCfOk()
    } else {
        LineSelect.markCfFail()
    }
}
