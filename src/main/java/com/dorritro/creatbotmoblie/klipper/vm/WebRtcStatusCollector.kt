/*
 * Flow collector that forwards every status update it receives to the view model's
 * statusUpdateData through postValue, one call per emission.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.v3.data.NotifyStatusUpdate

import kotlinx.coroutines.flow.FlowCollector

internal class WebRtcStatusCollector<T>(
    private val viewModel: KlipperViewModel,
) : FlowCollector<NotifyStatusUpdate> {

    override suspend fun emit(value: NotifyStatusUpdate) {
        viewModel.statusUpdateData.postValue(value)
    }
}
