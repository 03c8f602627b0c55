/*
 * The list that the confirm_list_dialog layout places. No screen binds that layout, so it holds
 * only what inflation needs.
 */
package com.dorritro.creatbotmoblie.Form.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxListView extends ListView {
    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
