/*
 * Exception handler, callable as a function, that logs the exception's message with the
 * speed-setting error text.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.v3.utils.LogUtils

internal object SpeedSettingDataExceptionLogger : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        LogUtils.logGGQ("速度设置数据错误：${exception.message}")
    }
}
