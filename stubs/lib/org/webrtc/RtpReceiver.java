/*
 * Stand-in for org.webrtc's RtpReceiver (io.github.webrtc-sdk:android is Android-native and can't
 * run on the JVM), handing on to webrtc-java's RTCRtpReceiver; written from the project's callers.
 * track() gives a VideoTrack for video.
 */
package org.webrtc;

import dev.onvoid.webrtc.RTCRtpReceiver;

public class RtpReceiver {
    private final transient MediaStreamTrack track;

    RtpReceiver(PeerConnection owner, RTCRtpReceiver receiver) {
        this.track = MediaStreamTrack.wrap(owner, receiver.getTrack());
    }

    public MediaStreamTrack track() {
        return track;
    }

    @Override
    public String toString() {
        return "RtpReceiver(" + track + ")";
    }
}
