/*
 * Stand-in for jaygoo's RangeSeekBar (not served): a single-thumb seek bar View, inflatable from
 * XML. The range is 0..100 unless setRange or the XML attributes app:rsb_min / app:rsb_max (floats,
 * read by name) say otherwise. setProgress clamps to the range and tells the listener with
 * isFromUser false; touching or dragging the bar (when enabled) moves the thumb to the finger and
 * tells it with isFromUser true, between onStartTrackingTouch and onStopTrackingTouch.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Every value change goes through setValue, which clamps to min..max, redraws and reports the one
 * value as both ends. valueAt maps a touch x linearly onto the track, which is inset by padding
 * and the 10 dp thumb radius: at density 1, width 200 and no padding the track spans 10..190, so x
 * = 55 gives min + 0.25 of the range.
 */
public class RangeSeekBar extends View {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private float min = 0f;
    private float max = 100f;
    private float value = 0f;
    private OnRangeChangedListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        // The colours are fixed here and styling attributes are not read, unlike the library,
        // which takes colours such as rsb_progress_color from XML.
        trackPaint.setColor(0xFFDDDDDD);
        progressPaint.setColor(0xFF3D7EFF);
        thumbPaint.setColor(0xFFFFFFFF);
        if (attrs != null) {
            min = floatAttr(attrs, "rsb_min", min);
            max = floatAttr(attrs, "rsb_max", max);
            if (max < min) {
                max = min;
            }
            value = min;
        }
    }

    private static float floatAttr(AttributeSet attrs, String name, float def) {
        String raw = attrs.getAttributeValue(RES_AUTO, name);
        if (raw == null) {
            return def;
        }
        try {
            return Float.parseFloat(raw);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = Math.max(min, max);
        setValue(value, false);
    }

    public void setProgress(float progress) {
        setValue(progress, false);
    }

    public void setProgress(int progress) {
        setValue(progress, false);
    }

    private void setValue(float v, boolean fromUser) {
        value = Math.max(min, Math.min(max, v));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, value, fromUser);
        }
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float valueAt(float x) {
        float span = trackEnd() - trackStart();
        if (span <= 0) {
            return min;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - trackStart()) / span));
        return min + fraction * (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                setValue(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
                setValue(valueAt(event.getX()), true);
                endTracking();
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTracking();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void endTracking() {
        setPressed(false);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (listener != null) {
            listener.onStopTrackingTouch(this, true);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantHeight = (int) (2 * thumbRadius() + 4 * density) + getPaddingTop() + getPaddingBottom();
        int wantWidth = (int) (160 * density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = 2 * density;
        float start = trackStart();
        float end = trackEnd();
        float x = max > min ? start + (value - min) / (max - min) * (end - start) : start;
        canvas.drawRoundRect(start, cy - half, end, cy + half, half, half, trackPaint);
        canvas.drawRoundRect(start, cy - half, x, cy + half, half, half, progressPaint);
        canvas.drawCircle(x, cy, thumbRadius(), progressPaint);
        canvas.drawCircle(x, cy, thumbRadius() - 2 * density, thumbPaint);
        if (!isEnabled()) {
            canvas.drawColor(0x66FFFFFF);
        }
    }
}
