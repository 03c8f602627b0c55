/*
 * Stand-in for org.webrtc's IceCandidate (io.github.webrtc-sdk:android is Android-native and can't
 * run on the JVM), handing on to webrtc-java's RTCIceCandidate; written from the project's
 * callers. webrtc-java does not say which network adapter a candidate came from, so adapterType
 * is UNKNOWN.
 */
package org.webrtc;

import dev.onvoid.webrtc.RTCIceCandidate;

public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;
    public final PeerConnection.AdapterType adapterType;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
        this.adapterType = PeerConnection.AdapterType.UNKNOWN;
    }

    static IceCandidate fromNative(RTCIceCandidate candidate) {
        return new IceCandidate(candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp);
    }

    RTCIceCandidate toNative() {
        return new RTCIceCandidate(sdpMid, sdpMLineIndex, sdp);
    }

    @Override
    public String toString() {
        return sdpMid + ":" + sdpMLineIndex + ":" + sdp + ":" + adapterType;
    }
}
