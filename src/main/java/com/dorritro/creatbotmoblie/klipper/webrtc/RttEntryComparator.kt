/*
 * Orders line-to-RTT map entries by ascending round-trip time; compareValues places an entry whose
 * RTT is null before any measured one.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import com.dorritro.creatbotmoblie.util.rtc.TurnSpeedTester

import kotlin.comparisons.compareValues

class RttEntryComparator<T>: Comparator<Map.Entry<TurnSpeedTester.Line, Int?>> {
    override fun compare(a: Map.Entry<TurnSpeedTester.Line, Int?>, b: Map.Entry<TurnSpeedTester.Line, Int?>): Int {
        return compareValues(a.value, b.value)
    }
}
