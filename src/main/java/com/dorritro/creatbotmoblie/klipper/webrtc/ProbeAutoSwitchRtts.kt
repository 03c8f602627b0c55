/*
 * Probes the round-trip time of every line in parallel against the probe target LineSelect
 * supplies, returning results keyed by line.
 */
package com.dorritro.creatbotmoblie.klipper.webrtc

import com.dorritro.creatbotmoblie.util.rtc.TurnSpeedTester
import com.dorritro.creatbotmoblie.v3.utils.LineSelect

internal fun probeAutoSwitchRtts(): Map<TurnSpeedTester.Line, Int?> {
    return TurnSpeedTester.probeLinesParallel(LineSelect.cfProbeTarget())
}
