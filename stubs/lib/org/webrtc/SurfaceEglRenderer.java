/*
 * Stand-in for org.webrtc's SurfaceEglRenderer (io.github.webrtc-sdk:android is Android-native
 * and can't run on the JVM); written from the project's callers. Nothing is drawn on the JVM: it
 * keeps its name and the vertical-mirror setting.
 */
package org.webrtc;

public class SurfaceEglRenderer {
    private final String name;
    private volatile boolean mirrorVertically;

    public SurfaceEglRenderer(String name) {
        this.name = name;
    }

    public void setMirrorVertically(boolean mirrorVertically) {
        this.mirrorVertically = mirrorVertically;
    }
}
