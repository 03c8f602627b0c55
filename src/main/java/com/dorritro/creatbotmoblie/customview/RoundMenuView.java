/*
 * The round direction pad that the activity_control_backup layout places. No screen binds that
 * layout, so it holds only what inflation needs.
 */
package com.dorritro.creatbotmoblie.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RoundMenuView extends View {
    public RoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
