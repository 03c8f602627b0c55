/*
 * Collects a flow of status updates and passes each one, unchanged and in order, to the view
 * model's statusUpdateData through postValue.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.v3.data.NotifyStatusUpdate

import kotlinx.coroutines.flow.FlowCollector

internal class WebSocketStatusCollector<T>(
    private val viewModel: KlipperViewModel,
) : FlowCollector<NotifyStatusUpdate> {

    override suspend fun emit(value: NotifyStatusUpdate) {
        viewModel.statusUpdateData.postValue(value)
    }
}
