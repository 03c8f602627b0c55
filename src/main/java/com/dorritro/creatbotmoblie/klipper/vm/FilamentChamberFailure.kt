/*
 * Exception callback for the filament chamber query that only logs the exception message.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.v3.utils.LogUtils

val filamentChamberFailure: (Exception) -> Unit = {
    LogUtils.logGGQ("耗材检测数据异常：${it.message}")
}
