/*
 * Turns a WebRTC stats report into the current round-trip time in milliseconds and resumes the
 * waiting coroutine with it, or with null when there is no succeeded candidate pair or its RTT is
 * missing or unparsable.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import org.webrtc.RTCStats
import org.webrtc.RTCStatsCollectorCallback
import org.webrtc.RTCStatsReport

class RttStatsCallback(private val cont: CancellableContinuation<Long?>) : RTCStatsCollectorCallback {
    override fun onStatsDelivered(report: RTCStatsReport) {
        val iterable = report.statsMap.values.filter { 
            it.type == "candidate-pair" 
        }
        // Prefer the nominated succeeded pair, otherwise any succeeded pair
        val pair = iterable.firstOrNull { pair ->
            pair.members["nominated"]?.toString() == "true"
                && pair.members["state"]?.toString() == "succeeded"
        } ?: iterable.firstOrNull { it.members["state"]?.toString() == "succeeded" }

        // currentRoundTripTime is reported in seconds
        val rttSec = pair?.members?.get("currentRoundTripTime")?.toString()?.toDoubleOrNull()
        // The isActive check skips a continuation that is no longer active; e.g. 0.0425 s becomes
        // 42.5 ms and truncates to 42.
        if (cont.isActive) cont.resume(rttSec?.times(1000)?.toLong())
    }
}
