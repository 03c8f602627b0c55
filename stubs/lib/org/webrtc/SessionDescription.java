/*
 * Stand-in for org.webrtc's SessionDescription (io.github.webrtc-sdk:android is Android-native and
 * can't run on the JVM), handing on to webrtc-java's RTCSessionDescription; written from the
 * project's callers.
 */
package org.webrtc;

import dev.onvoid.webrtc.RTCSdpType;
import dev.onvoid.webrtc.RTCSessionDescription;

public class SessionDescription {
    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    static SessionDescription fromNative(RTCSessionDescription description) {
        if (description == null) {
            return null;
        }
        return new SessionDescription(Type.from(description.sdpType), description.sdp);
    }

    RTCSessionDescription toNative() {
        return new RTCSessionDescription(type.toNative(), description);
    }

    public enum Type {
        OFFER, PRANSWER, ANSWER, ROLLBACK;

        /**
         * Any RTCSdpType other than OFFER, PR_ANSWER or ANSWER maps to ROLLBACK here, and a null
         * type throws NullPointerException from the switch.
         */
        static Type from(RTCSdpType type) {
            switch (type) {
                case OFFER: return OFFER;
                case PR_ANSWER: return PRANSWER;
                case ANSWER: return ANSWER;
                default: return ROLLBACK;
            }
        }

        RTCSdpType toNative() {
            switch (this) {
                case OFFER: return RTCSdpType.OFFER;
                case PRANSWER: return RTCSdpType.PR_ANSWER;
                case ANSWER: return RTCSdpType.ANSWER;
                default: return RTCSdpType.ROLLBACK;
            }
        }
    }
}
