/*
 * Stand-in for org.webrtc's RTCStatsReport (io.github.webrtc-sdk:android is Android-native and
 * can't run on the JVM), made from webrtc-java's RTCStatsReport; written from the project's
 * callers. The map is keyed by stats id.
 */
package org.webrtc;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RTCStatsReport {
    private final long timestampUs;
    private final Map<String, RTCStats> stats;

    RTCStatsReport(long timestampUs, Map<String, RTCStats> stats) {
        this.timestampUs = timestampUs;
        this.stats = stats;
    }

    static RTCStatsReport fromNative(dev.onvoid.webrtc.RTCStatsReport report) {
        Map<String, RTCStats> stats = new LinkedHashMap<>();
        for (Map.Entry<String, dev.onvoid.webrtc.RTCStats> entry : report.getStats().entrySet()) {
            stats.put(entry.getKey(), RTCStats.fromNative(entry.getValue()));
        }
        return new RTCStatsReport(report.getTimestamp(), Collections.unmodifiableMap(stats));
    }

    public Map<String, RTCStats> getStatsMap() {
        return stats;
    }

    @Override
    public String toString() {
        return "{ timestampUs: " + timestampUs + ", stats: " + stats + " }";
    }
}
