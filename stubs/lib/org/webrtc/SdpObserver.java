/*
 * Stand-in for org.webrtc's SdpObserver (io.github.webrtc-sdk:android is Android-native and can't
 * run on the JVM); PeerConnection calls it from webrtc-java's description observers, on
 * webrtc-java's threads. Written from the project's callers.
 */
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
