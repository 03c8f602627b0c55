/*
 * Result callback that does nothing with any HttpResult it receives.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult

internal object EmptyResultHandler : (HttpResult<String>) -> Unit {
    override fun invoke(result: HttpResult<String>) {}
}
