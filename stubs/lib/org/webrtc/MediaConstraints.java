/*
 * Stand-in for org.webrtc's MediaConstraints (io.github.webrtc-sdk:android is Android-native and
 * can't run on the JVM); written from the project's callers. PeerConnection.createOffer reads
 * OfferToReceiveVideo, OfferToReceiveAudio and IceRestart from the mandatory pairs and hands them
 * on to webrtc-java (see PeerConnection).
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public final List<KeyValuePair> mandatory = new ArrayList<>();

    /** True when a mandatory pair sets the key to "true". */
    boolean isTrue(String key) {
        for (KeyValuePair pair : mandatory) {
            if (key.equals(pair.getKey())) {
                return "true".equalsIgnoreCase(pair.getValue());
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "mandatory: " + mandatory;
    }

    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return key + ": " + value;
        }
    }
}
