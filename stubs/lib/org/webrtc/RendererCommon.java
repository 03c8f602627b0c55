/*
 * Stand-in for org.webrtc's RendererCommon (io.github.webrtc-sdk:android is Android-native and
 * can't run on the JVM); written from the project's callers: the scaling types a renderer takes,
 * and the events SurfaceViewRenderer.init may be given.
 */
package org.webrtc;

public class RendererCommon {
    private RendererCommon() {
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
