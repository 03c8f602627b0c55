/*
 * Sets the title bar to the device's nickname when UIUtils reports it non-empty.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

/**
 * 用设备数据更新标题名称。
 *
 * 优先使用备注名称（nickname），若备注为空则使用原始设备名称。
 */
internal suspend fun KlipperControlActivity.updateTitle(item: DeviceItem) {
    if (UIUtils.isNotEmpty(item.nickname)) {
        binding?.iTitle?.tvTitle?.text = item.nickname.toString()
    } else {
        // Falls back to the device's name when the nickname is empty.
        binding?.iTitle?.tvTitle?.text = item.name.toString()
    }
}
