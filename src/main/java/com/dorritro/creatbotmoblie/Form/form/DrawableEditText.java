/*
 * The search field that the dialog_plus_header layout places. No screen binds that layout, so it
 * holds only what inflation needs.
 */
package com.dorritro.creatbotmoblie.Form.form;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class DrawableEditText extends AppCompatEditText {
    public DrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
