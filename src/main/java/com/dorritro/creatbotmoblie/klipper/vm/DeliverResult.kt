/*
 * Holds a callback and one result, and calls the callback with that result when invoked.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.http.HttpResult

internal class DeliverResult(private val m: (HttpResult<String>) -> Unit, private val res: HttpResult<String>) {
    suspend operator fun invoke() = m(res)
}
