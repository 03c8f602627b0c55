/*
 * Suspend callback for a successful power request: closes the loading indicator, logs the returned
 * body, then reloads the view model's data.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import kotlinx.coroutines.CoroutineScope

class DevicePowerResult (private val model: KlipperViewModel, private val result: HttpResult<String>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.defUI.onDismissIndicatorDialog()
        // Callers must pass only a Success result, since any other HttpResult subtype makes this
        // cast throw.
        val data = (result as HttpResult.Success).data
        LogUtils.logGGQ("待机设置成功：$data")
        model.initData()
    }
}
