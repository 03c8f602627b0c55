/*
 * Stand-in for org.webrtc's RTCStatsCollectorCallback (io.github.webrtc-sdk:android is
 * Android-native and can't run on the JVM): PeerConnection.getStats calls it with the report from
 * webrtc-java, on webrtc-java's thread. Written from the project's callers.
 */
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
