/*
 * A round direction pad: a ring split into four sectors (top, right, bottom, left) around a centre
 * button. A tap is mapped to the part under the finger, which is drawn pressed while held and then
 * reported to the listener; taps outside the ring are ignored.
 */
package com.dorritro.creatbotmoblie.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RoundMenuView extends View {
    public static final int TOP = 0;
    public static final int RIGHT = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;
    public static final int CENTER = 4;
    private static final int NONE = -1;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int normalColor = Color.parseColor("#EEEEEE");
    private int pressedColor = Color.parseColor("#CCCCCC");
    /**
     * Centre button radius as a share of the outer radius.
     */
    private float centerRatio = 0.35f;
    private int pressed = NONE;
    private OnMenuClickListener onMenuClickListener;

    public RoundMenuView(Context context) {
        this(context, null);
    }

    public RoundMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Sector i spans 90 degrees centred on its direction; canvas angles start at 3 o'clock.
        int[] parts = {TOP, RIGHT, BOTTOM, LEFT};
        float[] starts = {225f, 315f, 45f, 135f};
        for (int i = 0; i < parts.length; i++) {
            fillPaint.setColor(pressed == parts[i] ? pressedColor : normalColor);
            canvas.drawArc(oval, starts[i], 90f, true, fillPaint);
            canvas.drawArc(oval, starts[i], 90f, true, linePaint);
        }
        fillPaint.setColor(pressed == CENTER ? pressedColor : normalColor);
        canvas.drawCircle(cx, cy, radius * centerRatio, fillPaint);
        canvas.drawCircle(cx, cy, radius * centerRatio, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = partAt(event.getX(), event.getY());
                invalidate();
                return pressed != NONE;
            case MotionEvent.ACTION_UP:
                int part = partAt(event.getX(), event.getY());
                // Only a release over the part that was pressed counts as a click.
                if (part != NONE && part == pressed && onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(part);
                }
                pressed = NONE;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private int partAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        double distance = Math.hypot(dx, dy);
        if (distance > radius) {
            return NONE;
        }
        if (distance <= radius * centerRatio) {
            return CENTER;
        }
        // Screen y grows downwards, so a negative dy is the top sector.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? RIGHT : LEFT;
        }
        return dy > 0 ? BOTTOM : TOP;
    }

    public interface OnMenuClickListener {
        void onMenuClick(int position);
    }
}
