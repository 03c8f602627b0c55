/*
 * Stand-in for lihang's ShadowLayout (not served): a plain FrameLayout, inflatable from XML. The
 * app only shows, hides and binds it, so no shadow is drawn; android:background and the other
 * framework attributes work as on any FrameLayout.
 */
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
