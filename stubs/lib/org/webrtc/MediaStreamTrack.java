/*
 * Stand-in for org.webrtc's MediaStreamTrack (io.github.webrtc-sdk:android is Android-native and
 * can't run on the JVM), handing on to webrtc-java's MediaStreamTrack; written from the project's
 * callers. A video track comes out as a VideoTrack. getEnabled() is there so that Kotlin callers
 * can write `track.enabled = true`. Once the factory is disposed the track reads as ENDED and
 * disabled, and setEnabled does nothing.
 */
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private final String kind;
    final transient PeerConnection owner;
    final transient dev.onvoid.webrtc.media.MediaStreamTrack track;

    MediaStreamTrack(PeerConnection owner, dev.onvoid.webrtc.media.MediaStreamTrack track) {
        this.owner = owner;
        this.track = track;
        this.id = track.getId();
        this.kind = track.getKind();
    }

    static MediaStreamTrack wrap(PeerConnection owner, dev.onvoid.webrtc.media.MediaStreamTrack track) {
        if (track == null) {
            return null;
        }
        if (track instanceof dev.onvoid.webrtc.media.video.VideoTrack) {
            return new VideoTrack(owner, (dev.onvoid.webrtc.media.video.VideoTrack) track);
        }
        return new MediaStreamTrack(owner, track);
    }

    boolean isGone() {
        return owner.isFactoryDisposed();
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    public boolean enabled() {
        return !isGone() && track.isEnabled();
    }

    public boolean getEnabled() {
        return enabled();
    }

    public void setEnabled(boolean enable) {
        if (!isGone()) {
            track.setEnabled(enable);
        }
    }

    public State state() {
        return isGone() ? State.ENDED : State.valueOf(track.getState().name());
    }

    @Override
    public String toString() {
        return kind + ":" + id;
    }

    public enum State {
        LIVE, ENDED
    }

    public enum MediaType {
        MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO
    }
}
