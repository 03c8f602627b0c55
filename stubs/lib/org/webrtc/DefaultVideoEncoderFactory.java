/*
 * Stand-in for org.webrtc's DefaultVideoEncoderFactory (io.github.webrtc-sdk:android is
 * Android-native and can't run on the JVM); written from the project's callers. It only keeps its
 * settings: webrtc-java's factory encodes with its built-in software codecs.
 */
package org.webrtc;

public class DefaultVideoEncoderFactory {
    private final EglBase.Context eglContext;
    private final boolean enableIntelVp8Encoder;
    private final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
            boolean enableH264HighProfile) {
        this.eglContext = eglContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }
}
