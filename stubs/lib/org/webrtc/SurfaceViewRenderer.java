/*
 * Stand-in for org.webrtc's SurfaceViewRenderer (io.github.webrtc-sdk:android is Android-native
 * and can't run on the JVM); written from the project's callers. A plain SurfaceView (inflated
 * from layouts, so it has the (Context) and (Context, AttributeSet) constructors) that is a
 * VideoSink: init/release and the setters record their state, and onFrame counts the frames a
 * video track hands it (on webrtc-java's thread) and keeps the last size and rotation, telling
 * the RendererEvents from init about the first frame and size changes. No pixels are drawn.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private final Object lock = new Object();
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents rendererEvents;
    private boolean initialized;
    private boolean mirror;
    private boolean enableHardwareScaler;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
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
            this.sharedContext = sharedContext;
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
            this.sharedContext = null;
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
        synchronized (lock) {
            this.mirror = mirror;
        }
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        synchronized (lock) {
            this.scalingType = scalingType;
        }
    }

    public void setEnableHardwareScaler(boolean enabled) {
        synchronized (lock) {
            this.enableHardwareScaler = enabled;
        }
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
