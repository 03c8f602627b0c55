/*
 * Stand-in for org.webrtc's DataChannel (io.github.webrtc-sdk:android is Android-native and can't
 * run on the JVM), handing on to webrtc-java's RTCDataChannel; written from the project's callers.
 *
 * Observer calls come on webrtc-java's threads. A received message is copied into a heap buffer
 * before the observer sees it, so it stays valid after the callback; send() sends the bytes
 * between the buffer's position and limit and leaves the caller's buffer untouched. Once the
 * factory is disposed the channel reads as CLOSED and sends nothing (its native side is gone).
 * The channel stays usable after its connection is closed, as webrtc-java keeps it.
 */
package org.webrtc;

import dev.onvoid.webrtc.RTCDataChannel;
import dev.onvoid.webrtc.RTCDataChannelBuffer;
import dev.onvoid.webrtc.RTCDataChannelInit;
import dev.onvoid.webrtc.RTCDataChannelObserver;

import java.nio.ByteBuffer;
import java.util.logging.Level;

public class DataChannel {
    private final String label;
    private final transient PeerConnection owner;
    private final transient RTCDataChannel channel;
    private transient volatile boolean observerRegistered;

    DataChannel(PeerConnection owner, RTCDataChannel channel) {
        this.owner = owner;
        this.channel = channel;
        this.label = channel.getLabel();
    }

    private boolean isGone() {
        return owner.isFactoryDisposed();
    }

    public String label() {
        return label;
    }

    public State state() {
        return isGone() ? State.CLOSED : State.valueOf(channel.getState().name());
    }

    public boolean send(Buffer buffer) {
        if (isGone() || state() != State.OPEN) {
            return false;
        }
        ByteBuffer source = buffer.data.duplicate();
        byte[] bytes = new byte[source.remaining()];
        source.get(bytes);
        try {
            channel.send(new RTCDataChannelBuffer(ByteBuffer.wrap(bytes), buffer.binary));
            return true;
        } catch (Exception e) {
            PeerConnectionFactory.log().log(Level.FINE, "DataChannel.send failed", e);
            return false;
        } catch (Error e) {
            if (!PeerConnection.isRefusal(e)) {
                throw e;
            }
            PeerConnectionFactory.log().log(Level.FINE, "DataChannel.send refused", e);
            return false;
        }
    }

    public void registerObserver(Observer observer) {
        if (isGone()) {
            return;
        }
        if (observerRegistered) {
            channel.unregisterObserver();
        }
        channel.registerObserver(new RTCDataChannelObserver() {
            @Override
            public void onBufferedAmountChange(long previousAmount) {
                deliver("onBufferedAmountChange", () -> observer.onBufferedAmountChange(previousAmount));
            }

            @Override
            public void onStateChange() {
                deliver("onStateChange", observer::onStateChange);
            }

            @Override
            public void onMessage(RTCDataChannelBuffer received) {
                ByteBuffer source = received.data.duplicate();
                byte[] bytes = new byte[source.remaining()];
                source.get(bytes);
                deliver("onMessage", () -> observer.onMessage(new Buffer(ByteBuffer.wrap(bytes), received.binary)));
            }
        });
        observerRegistered = true;
    }

    private static void deliver(String event, Runnable call) {
        PeerConnection.guarded("DataChannel.Observer." + event, call);
    }

    public void unregisterObserver() {
        if (observerRegistered && !isGone()) {
            channel.unregisterObserver();
        }
        observerRegistered = false;
    }

    public void close() {
        if (!isGone()) {
            channel.close();
        }
    }

    @Override
    public String toString() {
        return "DataChannel(" + label + ")";
    }

    public enum State {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    public static class Init {
        public boolean ordered = true;
        /** -1 leaves retransmission unlimited (reliable). */
        public int maxRetransmits = -1;

        RTCDataChannelInit toNative() {
            RTCDataChannelInit init = new RTCDataChannelInit();
            init.ordered = ordered;
            init.maxRetransmits = maxRetransmits;
            return init;
        }
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }
}
