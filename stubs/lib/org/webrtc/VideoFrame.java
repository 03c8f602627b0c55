/*
 * Stand-in for org.webrtc's VideoFrame (io.github.webrtc-sdk:android is Android-native and can't
 * run on the JVM), made from webrtc-java's decoded frames; written from the project's callers.
 * The buffer carries the frame's size; the pixels stay with webrtc-java, since nothing on the JVM
 * draws them.
 */
package org.webrtc;

public class VideoFrame {
    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    static VideoFrame fromNative(dev.onvoid.webrtc.media.video.VideoFrame frame) {
        Buffer buffer = new SizeBuffer(frame.buffer.getWidth(), frame.buffer.getHeight());
        return new VideoFrame(buffer, frame.rotation, frame.timestampNs);
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public interface Buffer {
        int getWidth();

        int getHeight();
    }

    private static final class SizeBuffer implements Buffer {
        private final int width;
        private final int height;

        SizeBuffer(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }
    }
}
