/*
 * Exception callback for the configfile query that only logs the exception message.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.v3.utils.LogUtils

val configfileFailure: (Exception) -> Unit = {
    LogUtils.logGGQ("宏指令数据异常：${it.message}")
}
