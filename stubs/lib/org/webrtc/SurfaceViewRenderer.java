/*
 * Stand-in for org.webrtc's SurfaceViewRenderer (io.github.webrtc-sdk:android is Android-native
 * and can't run on the JVM); written from the project's callers. A plain SurfaceView (inflated
 * from layouts, so it has the (Context) and (Context, AttributeSet) constructors) that is a
 * VideoSink: between init and release, onFrame counts the frames a video track hands it (on
 * webrtc-java's thread) and keeps the last size and rotation, telling the RendererEvents from init
 * about the first frame and size changes. No pixels are drawn, so the display setters do nothing.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private final Object lock = new Object();
    private RendererCommon.RendererEvents rendererEvents;
    private boolean initialized;
    private long framesReceived;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        synchronized (lock) {
            this.rendererEvents = rendererEvents;
            this.initialized = true;
            this.framesReceived = 0;
            this.frameWidth = 0;
            this.frameHeight = 0;
            this.frameRotation = 0;
        }
    }

    public void release() {
        synchronized (lock) {
            this.initialized = false;
            this.rendererEvents = null;
        }
    }

    public void clearImage() {
        synchronized (lock) {
            this.frameWidth = 0;
            this.frameHeight = 0;
            this.frameRotation = 0;
        }
    }

    public void setMirror(boolean mirror) {
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (frame == null) {
            return;
        }
        RendererCommon.RendererEvents events;
        boolean first;
        boolean resized;
        int width = frame.getBuffer().getWidth();
        int height = frame.getBuffer().getHeight();
        int rotation = frame.getRotation();
        synchronized (lock) {
            if (!initialized) {
                return;
            }
            events = rendererEvents;
            first = framesReceived == 0;
            resized = width != frameWidth || height != frameHeight || rotation != frameRotation;
            framesReceived++;
            frameWidth = width;
            frameHeight = height;
            frameRotation = rotation;
        }
        if (events != null) {
            if (first) {
                events.onFirstFrameRendered();
            }
            if (resized) {
                events.onFrameResolutionChanged(width, height, rotation);
            }
        }
    }
}
