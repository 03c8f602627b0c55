/*
 * Exception callback for the console history request that only logs the exception message.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.v3.utils.LogUtils

val gcodeStoreFailure: (Exception) -> Unit = {
    LogUtils.logGGQ("控制台记录数据异常：${it.message}")
}
