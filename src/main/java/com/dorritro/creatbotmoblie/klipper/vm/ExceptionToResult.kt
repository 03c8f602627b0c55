/*
 * Turns a caught exception into HttpResult.Error and passes it to the callback; a null message
 * becomes an empty string.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult

internal class ExceptionToResult(private val m: (HttpResult<String>) -> Unit) : (Exception) -> Unit {
    override operator fun invoke(e: Exception)  {
        m(HttpResult.Error(e.message?: ""))
    }
}
