package com.dorritro.creatbotmoblie.klipper.http

/**
 * HTTP请求结果封装
 */
sealed class HttpResult<out T> {
    /**
     * 请求成功
     * @param data 返回的数据
     */
    data class Success<out T>(val data: T) : HttpResult<T>()
    
    /**
     * 请求失败
     * @param message 错误信息
     * @param code 错误码，默认为-1
     */
    data class Error(val message: String, val code: Int = -1) : HttpResult<Nothing>()
}
