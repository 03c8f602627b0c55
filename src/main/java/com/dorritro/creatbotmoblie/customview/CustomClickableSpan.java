/*
 * Clickable text span whose tap handler does nothing and which draws its text without the default
 * underline.
 */
package com.dorritro.creatbotmoblie.customview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class CustomClickableSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        //不显示下划线
        ds.setUnderlineText(false);
    }
}
