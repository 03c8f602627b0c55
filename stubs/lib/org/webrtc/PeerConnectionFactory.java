/*
 * Stand-in for org.webrtc's PeerConnectionFactory (io.github.webrtc-sdk:android is Android-native
 * and can't run on the JVM), handing on to webrtc-java (dev.onvoid.webrtc); written from the
 * project's callers.
 *
 * initialize() does nothing: it runs at every app start and in every test, so it loads nothing.
 * webrtc-java's native library is loaded lazily, by its own class initialisers, the first time
 * createPeerConnectionFactory() builds a real factory. That factory is built with a
 * HeadlessAudioDeviceModule (the default audio module needs a sound server). The video encoder and
 * decoder factories and the Options are accepted and dropped: webrtc-java uses its built-in
 * software codecs. dispose() closes the connections made here, then frees the native factory;
 * the wrappers made from it turn into no-ops afterwards instead of touching freed native objects.
 */
package org.webrtc;

import android.content.Context;

import dev.onvoid.webrtc.media.audio.HeadlessAudioDeviceModule;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PeerConnectionFactory {
    /** Made on first use, so that initialize() stays cheap. */
    static Logger log() {
        return LogHolder.LOG;
    }

    private static final class LogHolder {
        static final Logger LOG = Logger.getLogger("org.webrtc");
    }

    private final dev.onvoid.webrtc.PeerConnectionFactory factory;
    private final HeadlessAudioDeviceModule audioModule;
    private final List<PeerConnection> connections = new ArrayList<>();
    private volatile boolean disposed;

    private PeerConnectionFactory(Builder builder) {
        dev.onvoid.webrtc.PeerConnectionFactory made;
        HeadlessAudioDeviceModule module;
        try {
            // The first of these loads libwebrtc-java (a static initialiser in webrtc-java).
            module = new HeadlessAudioDeviceModule();
            made = new dev.onvoid.webrtc.PeerConnectionFactory(module);
        } catch (LinkageError e) {
            // Callers catch Exception; a missing native library is reported as one.
            throw new IllegalStateException("webrtc-java native library unavailable: " + e, e);
        }
        this.audioModule = module;
        this.factory = made;
    }

    public static void initialize(InitializationOptions options) {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Null when the configuration is refused (an ICE server webrtc-java would not take) or the factory is disposed. */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
            PeerConnection.Observer observer) {
        if (disposed) {
            return null;
        }
        String invalid = rtcConfig.invalidReason();
        if (invalid != null) {
            log().warning("createPeerConnection refused: " + invalid);
            return null;
        }
        PeerConnection connection = new PeerConnection(this, observer);
        try {
            connection.attach(factory.createPeerConnection(rtcConfig.toNative(), connection.nativeObserver()));
        } catch (RuntimeException e) {
            log().log(Level.WARNING, "createPeerConnection failed", e);
            return null;
        }
        synchronized (connections) {
            connections.add(connection);
        }
        return connection;
    }

    public void dispose() {
        if (disposed) {
            return;
        }
        List<PeerConnection> open;
        synchronized (connections) {
            open = new ArrayList<>(connections);
            connections.clear();
        }
        for (PeerConnection connection : open) {
            connection.close();
        }
        disposed = true;
        factory.dispose();
        audioModule.dispose();
    }

    boolean isDisposed() {
        return disposed;
    }

    dev.onvoid.webrtc.PeerConnectionFactory nativeFactory() {
        return factory;
    }

    void forget(PeerConnection connection) {
        synchronized (connections) {
            connections.remove(connection);
        }
    }

    public static class Options {
    }

    public static class Builder {
        Builder() {
        }

        public Builder setOptions(Options options) {
            return this;
        }

        public Builder setVideoEncoderFactory(DefaultVideoEncoderFactory factory) {
            return this;
        }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory factory) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(this);
        }
    }

    public static class InitializationOptions {
        private InitializationOptions() {
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {
            Builder() {
            }

            public Builder setEnableInternalTracer(boolean enable) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }
}
