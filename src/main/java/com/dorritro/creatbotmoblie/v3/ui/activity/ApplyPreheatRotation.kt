/*
 * Turns the local web view upside down when the preheat item's rotate flag is set, otherwise
 * resets it to upright, and logs the flag.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

internal fun KlipperControlActivity.applyPreheatRotation(item: PreheatKlipperItem) {
    // 本地画面旋转
    binding?.webView?.rotation = if (item.rotate) 180f else 0f
    LogUtils.logGGQ("本地画面旋转：" +item.rotate)
}
