/*
 * Exception handler for the webcam-list request that drops every exception without logging.
 */
package com.dorritro.creatbotmoblie.klipper.vm

internal object WebcamsListExceptionHandler : (Exception) -> Unit {
    override fun invoke(it: Exception) = Unit
}
