/*
 * Builds clickable text. toClickSpan copies the given text and puts one ClickableSpan over
 * [start, end) that draws in the given colour, with or without underline, and reports the spanned
 * text to the listener when tapped. Spans already on the input are kept, so calls can be chained
 * to mark several ranges. The TextView showing the result needs LinkMovementMethod for the taps
 * to arrive.
 */
package com.dorritro.creatbotmoblie.Form.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class SpanUtils {
    private static SpanUtils instance;

    private SpanUtils() {
    }

    public static SpanUtils getInstance() {
        if (instance == null) {
            instance = new SpanUtils();
        }
        return instance;
    }

    /**
     * start and end are character offsets into text, end exclusive; with "Read the terms" and
     * (9, 14) only "terms" is clickable.
     */
    public CharSequence toClickSpan(CharSequence text, int start, int end, int color, boolean underline, OnSpanClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final CharSequence spanned = text.subSequence(start, end);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(spanned);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public interface OnSpanClickListener {
        void onClick(CharSequence text);
    }
}
