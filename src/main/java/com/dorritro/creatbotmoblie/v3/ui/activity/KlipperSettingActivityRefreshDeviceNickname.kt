/*
 * Sets the settings header: shows the nickname, or the name when the nickname is null or empty,
 * and shows the host row only when isRemote is false.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.text.TextUtils
import com.dorritro.creatbotmoblie.v3.ext.toGone
import com.dorritro.creatbotmoblie.v3.ext.toVisible

/** 打印机别名和IP地址展示 */
internal fun KlipperSettingActivity.applyDeviceNickname() {
    when {
        TextUtils.isEmpty(item?.nickname) -> {
            binding?.tvDeviceNickname?.text = "${item?.name}"
        }

        else -> {
            binding?.tvDeviceNickname?.text = "${item?.nickname}"
        }
    }
    // A null item makes isRemote null rather than false, so the IP row is hidden.
    if (item?.isRemote == false) {
        binding?.llIp?.toVisible()
        binding?.tvIp?.text = "${item?.host}"
    } else {
        binding?.llIp?.toGone()
    }
}
