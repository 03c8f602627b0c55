/*
 * Stand-in for org.webrtc's DefaultVideoEncoderFactory (io.github.webrtc-sdk:android is
 * Android-native and can't run on the JVM); written from the project's callers. It keeps nothing:
 * webrtc-java's factory encodes with its built-in software codecs.
 */
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
            boolean enableH264HighProfile) {
    }
}
