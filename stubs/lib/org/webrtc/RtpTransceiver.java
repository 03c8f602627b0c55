/*
 * Stand-in for org.webrtc's RtpTransceiver (io.github.webrtc-sdk:android is Android-native and
 * can't run on the JVM), made from webrtc-java's RTCRtpTransceiver in onTrack; written from the
 * project's callers. The media type is the kind of the receiver's track.
 */
package org.webrtc;

import dev.onvoid.webrtc.RTCRtpTransceiver;

public class RtpTransceiver {
    private final MediaStreamTrack.MediaType mediaType;
    private final transient RtpReceiver receiver;

    RtpTransceiver(PeerConnection owner, RTCRtpTransceiver transceiver) {
        this.receiver = new RtpReceiver(owner, transceiver.getReceiver());
        MediaStreamTrack track = receiver.track();
        this.mediaType = track != null && dev.onvoid.webrtc.media.MediaStreamTrack.VIDEO_TRACK_KIND.equals(track.kind())
                ? MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO
                : MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }
}
