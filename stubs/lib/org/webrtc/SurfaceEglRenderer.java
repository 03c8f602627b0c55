/*
 * Stand-in for org.webrtc's SurfaceEglRenderer (io.github.webrtc-sdk:android is Android-native
 * and can't run on the JVM); written from the project's callers. Nothing is drawn on the JVM, so
 * it keeps no settings.
 */
package org.webrtc;

public class SurfaceEglRenderer {
    public SurfaceEglRenderer(String name) {
    }

    public void setMirrorVertically(boolean mirrorVertically) {
    }
}
