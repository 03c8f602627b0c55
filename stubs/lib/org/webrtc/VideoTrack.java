/*
 * Stand-in for org.webrtc's VideoTrack (io.github.webrtc-sdk:android is Android-native and can't
 * run on the JVM), handing on to webrtc-java's VideoTrack; written from the project's callers.
 * addSink registers a webrtc-java sink that passes each decoded frame on to the VideoSink (on
 * webrtc-java's thread). Sinks are kept per track id, so removeSink works from any VideoTrack
 * object of the same track, as callers keep the one from whichever callback came last.
 */
package org.webrtc;

import dev.onvoid.webrtc.media.video.VideoTrackSink;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class VideoTrack extends MediaStreamTrack {
    private static final Map<String, Map<VideoSink, Registration>> SINKS = new HashMap<>();

    private final transient dev.onvoid.webrtc.media.video.VideoTrack videoTrack;

    VideoTrack(PeerConnection owner, dev.onvoid.webrtc.media.video.VideoTrack track) {
        super(owner, track);
        this.videoTrack = track;
    }

    public void addSink(VideoSink sink) {
        if (sink == null || isGone()) {
            return;
        }
        Registration registration = new Registration(videoTrack,
                frame -> PeerConnection.guarded("VideoSink.onFrame", () -> sink.onFrame(VideoFrame.fromNative(frame))));
        synchronized (SINKS) {
            Map<VideoSink, Registration> sinks = SINKS.computeIfAbsent(id(), key -> new IdentityHashMap<>());
            if (sinks.containsKey(sink)) {
                return;
            }
            sinks.put(sink, registration);
        }
        videoTrack.addSink(registration.adapter);
    }

    public void removeSink(VideoSink sink) {
        Registration registration;
        synchronized (SINKS) {
            Map<VideoSink, Registration> sinks = SINKS.get(id());
            registration = sinks == null ? null : sinks.remove(sink);
            if (sinks != null && sinks.isEmpty()) {
                SINKS.remove(id());
            }
        }
        if (registration != null && !isGone()) {
            registration.track.removeSink(registration.adapter);
        }
    }

    private static final class Registration {
        final dev.onvoid.webrtc.media.video.VideoTrack track;
        final VideoTrackSink adapter;

        Registration(dev.onvoid.webrtc.media.video.VideoTrack track, VideoTrackSink adapter) {
            this.track = track;
            this.adapter = adapter;
        }
    }
}
