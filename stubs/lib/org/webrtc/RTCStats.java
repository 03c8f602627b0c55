/*
 * Stand-in for org.webrtc's RTCStats (io.github.webrtc-sdk:android is Android-native and can't run
 * on the JVM), made from webrtc-java's RTCStats; written from the project's callers. The type is
 * the standard stats type name ("candidate-pair", "inbound-rtp", ...); members are webrtc-java's
 * attributes as it gives them (Boolean, Double, Long, String, ...), enum values as their name.
 */
package org.webrtc;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class RTCStats {
    private final String type;
    private final String id;
    private final Map<String, Object> members;

    RTCStats(String type, String id, Map<String, Object> members) {
        this.type = type;
        this.id = id;
        this.members = members;
    }

    static RTCStats fromNative(dev.onvoid.webrtc.RTCStats stats) {
        Map<String, Object> members = new LinkedHashMap<>();
        for (Map.Entry<String, Object> attribute : stats.getAttributes().entrySet()) {
            Object value = attribute.getValue();
            members.put(attribute.getKey(), value instanceof Enum ? ((Enum<?>) value).name() : value);
        }
        String type = stats.getType().name().toLowerCase(Locale.US).replace('_', '-');
        return new RTCStats(type, stats.getId(), Collections.unmodifiableMap(members));
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getMembers() {
        return members;
    }

    @Override
    public String toString() {
        return "{ type: " + type + ", id: " + id + ", " + members + " }";
    }
}
