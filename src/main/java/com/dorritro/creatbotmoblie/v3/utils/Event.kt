/*
 * Immutable pairing of an integer code with a payload, posted through EventBusUtils.
 */
package com.dorritro.creatbotmoblie.v3.utils

class Event<T> {
    val code: Int
    val data: T
    constructor(code: Int, data: T) {
        this.code = code
        this.data = data
    }
}
