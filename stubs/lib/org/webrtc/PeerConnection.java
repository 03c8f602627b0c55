/*
 * Stand-in for org.webrtc's PeerConnection (io.github.webrtc-sdk:android is Android-native and
 * can't run on the JVM), handing on to webrtc-java's RTCPeerConnection; written from the
 * project's callers.
 *
 * Offers, answers, descriptions, ICE candidates, data channels and stats go to the native
 * connection; its events come back through Observer on webrtc-java's own threads, as on Android,
 * with its enums mapped to the ones below. Media constraints: OfferToReceiveVideo/Audio "true"
 * adds one receive-only transceiver of that kind before the offer (no local media is sent), and
 * IceRestart asks for an ICE restart. webrtc-java frees the native connection on close(), so
 * after close() or dispose() calls answer as a closed connection (CLOSED states, failure
 * callbacks, no descriptions, an empty stats report) without reaching native code; its data
 * channels and tracks stay usable until the factory is disposed. A refused description or
 * candidate comes back as onSetFailure/onCreateFailure or false, not as webrtc-java's Error; a
 * configuration webrtc-java would refuse is not handed on (see IceServer.invalidReason).
 */
package org.webrtc;

import dev.onvoid.webrtc.CreateSessionDescriptionObserver;
import dev.onvoid.webrtc.PeerConnectionObserver;
import dev.onvoid.webrtc.RTCAnswerOptions;
import dev.onvoid.webrtc.RTCDataChannel;
import dev.onvoid.webrtc.RTCIceCandidate;
import dev.onvoid.webrtc.RTCIceConnectionState;
import dev.onvoid.webrtc.RTCIceGatheringState;
import dev.onvoid.webrtc.RTCIceServer;
import dev.onvoid.webrtc.RTCIceTransportPolicy;
import dev.onvoid.webrtc.RTCOfferOptions;
import dev.onvoid.webrtc.RTCPeerConnection;
import dev.onvoid.webrtc.RTCPeerConnectionState;
import dev.onvoid.webrtc.RTCRtpReceiver;
import dev.onvoid.webrtc.RTCRtpTransceiver;
import dev.onvoid.webrtc.RTCRtpTransceiverDirection;
import dev.onvoid.webrtc.RTCRtpTransceiverInit;
import dev.onvoid.webrtc.RTCSessionDescription;
import dev.onvoid.webrtc.RTCSignalingState;
import dev.onvoid.webrtc.SetSessionDescriptionObserver;
import dev.onvoid.webrtc.media.audio.AudioOptions;
import dev.onvoid.webrtc.media.video.CustomVideoSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {
    private final transient PeerConnectionFactory factory;
    private final transient Observer observer;
    private transient volatile RTCPeerConnection connection;
    private transient volatile boolean closed;
    private transient volatile boolean disposed;
    /** Local tracks behind the receive-only transceivers, kept alive with the connection. */
    private final transient List<Object> receiveOnlyTracks = new ArrayList<>();

    PeerConnection(PeerConnectionFactory factory, Observer observer) {
        this.factory = factory;
        this.observer = observer;
    }

    void attach(RTCPeerConnection connection) {
        this.connection = connection;
    }

    /**
     * True once the native connection is closed (webrtc-java frees it then) or its factory is
     * disposed: from then on nothing is handed to native code for this connection.
     */
    boolean isGone() {
        return closed || disposed || factory.isDisposed() || connection == null;
    }

    /** webrtc-java reports a refused candidate or description by throwing a plain Error. */
    static boolean isRefusal(Error e) {
        return e.getClass() == Error.class;
    }

    boolean isFactoryDisposed() {
        return factory.isDisposed();
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        if (isGone()) {
            return null;
        }
        RTCDataChannel channel;
        try {
            channel = connection.createDataChannel(label, (init != null ? init : new DataChannel.Init()).toNative());
        } catch (Error e) {
            if (!isRefusal(e)) {
                throw e;
            }
            PeerConnectionFactory.log().log(Level.WARNING, "createDataChannel refused", e);
            return null;
        }
        return channel == null ? null : new DataChannel(this, channel);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (isGone()) {
            sdpObserver.onCreateFailure("PeerConnection is closed");
            return;
        }
        // Only OfferToReceiveVideo, OfferToReceiveAudio and IceRestart are read from the mandatory
        // pairs, and every other key is dropped. org.webrtc's createOffer hands the whole
        // MediaConstraints on to the native connection.
        RTCOfferOptions options = new RTCOfferOptions();
        if (constraints != null) {
            try {
                if (constraints.isTrue("OfferToReceiveVideo")) {
                    ensureReceiver(dev.onvoid.webrtc.media.MediaStreamTrack.VIDEO_TRACK_KIND);
                }
                if (constraints.isTrue("OfferToReceiveAudio")) {
                    ensureReceiver(dev.onvoid.webrtc.media.MediaStreamTrack.AUDIO_TRACK_KIND);
                }
            } catch (RuntimeException e) {
                sdpObserver.onCreateFailure("receive-only transceiver: " + e.getMessage());
                return;
            } catch (Error e) {
                if (!isRefusal(e)) {
                    throw e;
                }
                sdpObserver.onCreateFailure("receive-only transceiver: " + e.getMessage());
                return;
            }
            options.iceRestart = constraints.isTrue("IceRestart");
        }
        try {
            connection.createOffer(options, createObserver(sdpObserver));
        } catch (Error e) {
            if (!isRefusal(e)) {
                throw e;
            }
            sdpObserver.onCreateFailure(e.getMessage());
        }
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (isGone()) {
            sdpObserver.onCreateFailure("PeerConnection is closed");
            return;
        }
        try {
            // The constraints argument is ignored and the answer is made with default options,
            // unlike org.webrtc, whose createAnswer passes its constraints on.
            connection.createAnswer(new RTCAnswerOptions(), createObserver(sdpObserver));
        } catch (Error e) {
            if (!isRefusal(e)) {
                throw e;
            }
            sdpObserver.onCreateFailure(e.getMessage());
        }
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (isGone() || sdp == null) {
            sdpObserver.onSetFailure(sdp == null ? "SessionDescription is null" : "PeerConnection is closed");
            return;
        }
        try {
            connection.setLocalDescription(sdp.toNative(), setObserver(sdpObserver));
        } catch (Error e) {
            if (!isRefusal(e)) {
                throw e;
            }
            sdpObserver.onSetFailure(e.getMessage());
        }
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (isGone() || sdp == null) {
            sdpObserver.onSetFailure(sdp == null ? "SessionDescription is null" : "PeerConnection is closed");
            return;
        }
        try {
            connection.setRemoteDescription(sdp.toNative(), setObserver(sdpObserver));
        } catch (Error e) {
            if (!isRefusal(e)) {
                throw e;
            }
            sdpObserver.onSetFailure(e.getMessage());
        }
    }

    public SessionDescription getLocalDescription() {
        return isGone() ? null : SessionDescription.fromNative(connection.getLocalDescription());
    }

    public SessionDescription getRemoteDescription() {
        return isGone() ? null : SessionDescription.fromNative(connection.getRemoteDescription());
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (isGone() || candidate == null) {
            return false;
        }
        try {
            connection.addIceCandidate(candidate.toNative());
            return true;
        } catch (Error e) {
            if (!isRefusal(e)) {
                throw e;
            }
            PeerConnectionFactory.log().log(Level.FINE, "addIceCandidate refused", e);
            return false;
        }
    }

    public SignalingState signalingState() {
        return isGone() ? SignalingState.CLOSED : SignalingState.from(connection.getSignalingState());
    }

    public PeerConnectionState connectionState() {
        return isGone() ? PeerConnectionState.CLOSED : PeerConnectionState.from(connection.getConnectionState());
    }

    public void getStats(RTCStatsCollectorCallback callback) {
        if (isGone()) {
            callback.onStatsDelivered(new RTCStatsReport(0L, Collections.emptyMap()));
            return;
        }
        connection.getStats(report -> guarded("RTCStatsCollectorCallback.onStatsDelivered",
                () -> callback.onStatsDelivered(RTCStatsReport.fromNative(report))));
    }

    public void close() {
        if (isGone()) {
            return;
        }
        closed = true;
        connection.close();
    }

    /**
     * Unlike org.webrtc's dispose, which after close also disposes the connection's local streams,
     * senders, receivers and transceivers and frees the native connection, this only closes it,
     * marks it disposed and drops it from the factory.
     */
    public void dispose() {
        close();
        disposed = true;
        factory.forget(this);
    }

    /** Adds a receive-only transceiver of the given kind unless one of that kind exists. */
    private void ensureReceiver(String kind) {
        for (RTCRtpTransceiver transceiver : connection.getTransceivers()) {
            dev.onvoid.webrtc.media.MediaStreamTrack track = transceiver.getReceiver().getTrack();
            if (track != null && kind.equals(track.getKind())) {
                return;
            }
        }
        dev.onvoid.webrtc.PeerConnectionFactory nativeFactory = factory.nativeFactory();
        dev.onvoid.webrtc.media.MediaStreamTrack local;
        if (dev.onvoid.webrtc.media.MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)) {
            local = nativeFactory.createVideoTrack("recvonly-video", new CustomVideoSource());
        } else {
            local = nativeFactory.createAudioTrack("recvonly-audio", nativeFactory.createAudioSource(new AudioOptions()));
        }
        RTCRtpTransceiverInit init = new RTCRtpTransceiverInit();
        init.direction = RTCRtpTransceiverDirection.RECV_ONLY;
        connection.addTransceiver(local, init);
        synchronized (receiveOnlyTracks) {
            receiveOnlyTracks.add(local);
        }
    }

    private static CreateSessionDescriptionObserver createObserver(SdpObserver sdpObserver) {
        return new CreateSessionDescriptionObserver() {
            @Override
            public void onSuccess(RTCSessionDescription description) {
                guarded("SdpObserver.onCreateSuccess", () -> sdpObserver.onCreateSuccess(SessionDescription.fromNative(description)));
            }

            @Override
            public void onFailure(String error) {
                guarded("SdpObserver.onCreateFailure", () -> sdpObserver.onCreateFailure(error));
            }
        };
    }

    private static SetSessionDescriptionObserver setObserver(SdpObserver sdpObserver) {
        return new SetSessionDescriptionObserver() {
            @Override
            public void onSuccess() {
                guarded("SdpObserver.onSetSuccess", sdpObserver::onSetSuccess);
            }

            @Override
            public void onFailure(String error) {
                guarded("SdpObserver.onSetFailure", () -> sdpObserver.onSetFailure(error));
            }
        };
    }

    /** Runs a callback that came from webrtc-java; what it throws is logged, not thrown into native code. */
    static void guarded(String callback, Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            PeerConnectionFactory.log().log(Level.SEVERE, callback + " threw", e);
        }
    }

    PeerConnectionObserver nativeObserver() {
        return new Bridge();
    }

    /** Turns webrtc-java's events into Observer calls, on the thread they arrive on. */
    private final class Bridge implements PeerConnectionObserver {
        private void deliver(String event, Runnable call) {
            if (disposed || observer == null) {
                return;
            }
            guarded("PeerConnection.Observer." + event, call);
        }

        @Override
        public void onSignalingChange(RTCSignalingState state) {
            deliver("onSignalingChange", () -> observer.onSignalingChange(SignalingState.from(state)));
        }

        @Override
        public void onIceConnectionChange(RTCIceConnectionState state) {
            deliver("onIceConnectionChange", () -> observer.onIceConnectionChange(IceConnectionState.from(state)));
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            deliver("onIceConnectionReceivingChange", () -> observer.onIceConnectionReceivingChange(receiving));
        }

        @Override
        public void onIceGatheringChange(RTCIceGatheringState state) {
            deliver("onIceGatheringChange", () -> observer.onIceGatheringChange(IceGatheringState.from(state)));
        }

        @Override
        public void onIceCandidate(RTCIceCandidate candidate) {
            deliver("onIceCandidate", () -> observer.onIceCandidate(IceCandidate.fromNative(candidate)));
        }

        @Override
        public void onIceCandidatesRemoved(RTCIceCandidate[] candidates) {
            deliver("onIceCandidatesRemoved", () -> {
                IceCandidate[] removed = new IceCandidate[candidates == null ? 0 : candidates.length];
                for (int i = 0; i < removed.length; i++) {
                    removed[i] = IceCandidate.fromNative(candidates[i]);
                }
                observer.onIceCandidatesRemoved(removed);
            });
        }

        @Override
        public void onAddStream(dev.onvoid.webrtc.media.MediaStream stream) {
            deliver("onAddStream", () -> observer.onAddStream(new MediaStream(PeerConnection.this, stream)));
        }

        @Override
        public void onRemoveStream(dev.onvoid.webrtc.media.MediaStream stream) {
            // Each event builds a fresh MediaStream wrapper, so the object given to onRemoveStream
            // is not the one given to onAddStream for the same stream. org.webrtc hands the same
            // Java MediaStream to both callbacks.
            deliver("onRemoveStream", () -> observer.onRemoveStream(new MediaStream(PeerConnection.this, stream)));
        }

        @Override
        public void onDataChannel(RTCDataChannel channel) {
            deliver("onDataChannel", () -> observer.onDataChannel(new DataChannel(PeerConnection.this, channel)));
        }

        @Override
        public void onRenegotiationNeeded() {
            deliver("onRenegotiationNeeded", observer::onRenegotiationNeeded);
        }

        @Override
        public void onAddTrack(RTCRtpReceiver receiver, dev.onvoid.webrtc.media.MediaStream[] streams) {
            deliver("onAddTrack", () -> {
                MediaStream[] wrapped = new MediaStream[streams == null ? 0 : streams.length];
                for (int i = 0; i < wrapped.length; i++) {
                    wrapped[i] = new MediaStream(PeerConnection.this, streams[i]);
                }
                observer.onAddTrack(new RtpReceiver(PeerConnection.this, receiver), wrapped);
            });
        }

        @Override
        public void onTrack(RTCRtpTransceiver transceiver) {
            deliver("onTrack", () -> observer.onTrack(new RtpTransceiver(PeerConnection.this, transceiver)));
        }
    }

    /**
     * org.webrtc's Observer also declares onConnectionChange, onStandardizedIceConnectionChange,
     * onSelectedCandidatePairChanged and onRemoveTrack, all with default bodies. None is declared
     * here, so Bridge never reports connection-state changes, selected candidate-pair changes or
     * removed tracks.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED;

        static SignalingState from(RTCSignalingState state) {
            switch (state) {
                case STABLE: return STABLE;
                case HAVE_LOCAL_OFFER: return HAVE_LOCAL_OFFER;
                case HAVE_LOCAL_PR_ANSWER: return HAVE_LOCAL_PRANSWER;
                case HAVE_REMOTE_OFFER: return HAVE_REMOTE_OFFER;
                case HAVE_REMOTE_PR_ANSWER: return HAVE_REMOTE_PRANSWER;
                default: return CLOSED;
            }
        }
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED;

        static IceConnectionState from(RTCIceConnectionState state) {
            return valueOf(state.name());
        }
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE;

        static IceGatheringState from(RTCIceGatheringState state) {
            return valueOf(state.name());
        }
    }

    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED;

        static PeerConnectionState from(RTCPeerConnectionState state) {
            return valueOf(state.name());
        }
    }

    /** The network a candidate was gathered on; webrtc-java does not report it. */
    public enum AdapterType {
        UNKNOWN, ETHERNET, WIFI, CELLULAR, VPN, LOOPBACK
    }

    public enum IceTransportsType {
        NONE, RELAY, NOHOST, ALL
    }

    public static class IceServer {
        private static final Pattern URL = Pattern.compile(
                "(stuns?|turns?):(\\[[0-9A-Fa-f:.]+\\]|[A-Za-z0-9.-]+)(?::(\\d{1,5}))?(\\?transport=(?i:udp|tcp))?");

        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        /**
         * Why webrtc-java would refuse this server, or null. It is checked before the
         * configuration is handed on, because webrtc-java ends the whole JVM on a refused
         * configuration instead of reporting it.
         */
        String invalidReason() {
            for (String url : urls) {
                Matcher m = url == null ? null : URL.matcher(url);
                if (m == null || !m.matches()) {
                    return "unsupported ICE server url: " + url;
                }
                if (m.group(3) != null && (Integer.parseInt(m.group(3)) < 1 || Integer.parseInt(m.group(3)) > 65535)) {
                    return "bad port in ICE server url: " + url;
                }
                boolean turn = m.group(1).startsWith("turn");
                if (m.group(4) != null && !turn) {
                    return "transport given for a STUN url: " + url;
                }
                if (turn && (username == null || username.isEmpty() || password == null || password.isEmpty())) {
                    return "TURN url without username or password: " + url;
                }
            }
            return null;
        }

        RTCIceServer toNative() {
            RTCIceServer server = new RTCIceServer();
            server.urls = new ArrayList<>(urls);
            server.username = username == null ? "" : username;
            server.password = password == null ? "" : password;
            return server;
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }

        /**
         * Only urls, username and password are kept. org.webrtc's builder also sets a TLS
         * certificate policy, a hostname, TLS ALPN protocols and TLS elliptic curves.
         */
        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = new ArrayList<>(urls);
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    /**
     * Only iceServers and iceTransportsType exist here. org.webrtc's RTCConfiguration carries many
     * more settings, such as bundle and rtcp-mux policy, candidate network policy and
     * sdpSemantics.
     */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }

        String invalidReason() {
            if (iceServers != null) {
                for (IceServer server : iceServers) {
                    String reason = server.invalidReason();
                    if (reason != null) {
                        return reason;
                    }
                }
            }
            return null;
        }

        dev.onvoid.webrtc.RTCConfiguration toNative() {
            dev.onvoid.webrtc.RTCConfiguration config = new dev.onvoid.webrtc.RTCConfiguration();
            if (iceServers != null) {
                for (IceServer server : iceServers) {
                    config.iceServers.add(server.toNative());
                }
            }
            switch (iceTransportsType == null ? IceTransportsType.ALL : iceTransportsType) {
                case NONE: config.iceTransportPolicy = RTCIceTransportPolicy.NONE; break;
                case RELAY: config.iceTransportPolicy = RTCIceTransportPolicy.RELAY; break;
                case NOHOST: config.iceTransportPolicy = RTCIceTransportPolicy.NO_HOST; break;
                default: config.iceTransportPolicy = RTCIceTransportPolicy.ALL; break;
            }
            return config;
        }
    }
}
