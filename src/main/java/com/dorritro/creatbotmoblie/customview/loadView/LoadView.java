/*
 * The load-state view that the activity_esp_touch and activity_control_backup layouts place. No
 * screen binds those layouts, so it holds only what inflation needs.
 */
package com.dorritro.creatbotmoblie.customview.loadView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadView extends FrameLayout {
    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
