/*
 * Stand-in for org.webrtc's MediaStream (io.github.webrtc-sdk:android is Android-native and can't
 * run on the JVM), made from webrtc-java's MediaStream in the connection's stream events; written
 * from the project's callers.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaStream {
    private final String id;
    public final List<VideoTrack> videoTracks;

    MediaStream(PeerConnection owner, dev.onvoid.webrtc.media.MediaStream stream) {
        this.id = stream.id();
        List<VideoTrack> tracks = new ArrayList<>();
        dev.onvoid.webrtc.media.video.VideoTrack[] nativeTracks = stream.getVideoTracks();
        if (nativeTracks != null) {
            for (dev.onvoid.webrtc.media.video.VideoTrack track : nativeTracks) {
                tracks.add(new VideoTrack(owner, track));
            }
        }
        this.videoTracks = Collections.unmodifiableList(tracks);
    }

    @Override
    public String toString() {
        return "[" + id + ":V" + videoTracks.size() + "]";
    }
}
