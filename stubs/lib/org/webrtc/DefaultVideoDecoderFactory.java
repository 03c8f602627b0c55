/*
 * Stand-in for org.webrtc's DefaultVideoDecoderFactory (io.github.webrtc-sdk:android is
 * Android-native and can't run on the JVM); written from the project's callers. It keeps nothing:
 * webrtc-java's factory decodes with its built-in software codecs.
 */
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
