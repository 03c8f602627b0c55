/*
 * Broadcasts NotifyStatusUpdate values through a shared hot flow: emitNotifyStatusUpdate publishes
 * and getNotifyStatusUpdateFlow exposes a read-only view, so collectors cannot emit.
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc

import com.dorritro.creatbotmoblie.v3.data.NotifyStatusUpdate
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class NotifyStatusUpdateFlowManager {
    /**
     * Nothing is replayed, so late collectors miss earlier updates; once 256 updates are buffered
     * for a slow collector, the emitting coroutine suspends instead of dropping values.
     */
    private val _notifyStatusUpdateFlow = MutableSharedFlow<NotifyStatusUpdate>(
        extraBufferCapacity = 256,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )
    private val notifyStatusUpdateFlow = _notifyStatusUpdateFlow.asSharedFlow()
    fun getNotifyStatusUpdateFlow()=notifyStatusUpdateFlow

    suspend fun emitNotifyStatusUpdate(notifyStatusUpdate:NotifyStatusUpdate){
        _notifyStatusUpdateFlow.emit(notifyStatusUpdate)
    }

}
