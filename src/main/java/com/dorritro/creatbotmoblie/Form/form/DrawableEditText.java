/*
 * An EditText whose end drawable (for example a search or clear icon) is tappable. A tap that
 * lands on the drawable goes to the listener instead of moving the cursor; without a listener the
 * field behaves as a plain EditText.
 */
package com.dorritro.creatbotmoblie.Form.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class DrawableEditText extends AppCompatEditText {
    private OnDrawableRightClickListener onDrawableRightClickListener;

    public DrawableEditText(Context context) {
        super(context);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onDrawableRightClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            Drawable right = getCompoundDrawables()[2];
            // The drawable occupies the strip between the right padding and its own width.
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                onDrawableRightClickListener.onDrawableRightClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnDrawableRightClickListener(OnDrawableRightClickListener listener) {
        this.onDrawableRightClickListener = listener;
    }

    public interface OnDrawableRightClickListener {
        void onDrawableRightClick(DrawableEditText view);
    }
}
