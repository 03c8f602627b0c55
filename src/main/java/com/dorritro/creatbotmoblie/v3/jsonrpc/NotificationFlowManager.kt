/*
 * Relays JSON-RPC notifications through a shared hot flow: producers call emitNotification and
 * collectors subscribe to the read-only view from getNotificationFlow.
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class NotificationFlowManager {
    /**
     * With no replay, a notification emitted while nobody collects is lost; with subscribers, emit
     * suspends once 256 items wait for a slow collector.
     */
    private val _notificationFlow = MutableSharedFlow<JsonRpcNotification>(
        extraBufferCapacity = 256,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )
    private val notificationFlow = _notificationFlow.asSharedFlow()
    fun getNotificationFlow()=notificationFlow

    suspend fun emitNotification(notification:JsonRpcNotification){
        _notificationFlow.emit(notification)
    }

}
