/*
 * Exception callback for the filament switch query; it logs the message through logQ, not logGGQ.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.v3.utils.LogUtils

val filamentSwitchFailure: (Exception) -> Unit = {
    LogUtils.logQ("耗材检测数据异常：${it.message}")
}
