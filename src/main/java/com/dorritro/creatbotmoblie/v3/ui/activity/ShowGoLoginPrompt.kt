/*
 * Hands this activity to MyUtils.showGoLogin to prompt signing in again.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import com.dorritro.creatbotmoblie.util.v2.MyUtils

internal suspend fun AddDeviceScanActivity.showGoLoginPrompt() {
    MyUtils.showGoLogin(this)
}
