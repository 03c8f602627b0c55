/*
 * Stand-in for org.webrtc's VideoSink (io.github.webrtc-sdk:android is Android-native and can't
 * run on the JVM): what VideoTrack.addSink takes; frames arrive from webrtc-java's decoder thread.
 * Written from the project's callers.
 */
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
