/*
 * Function object that returns the user UUID from UserUtils.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.util.UserUtils

internal object AddDeviceScanActivityUuid : (() -> String) {
    override fun invoke(): String = UserUtils.getUuid()
}
