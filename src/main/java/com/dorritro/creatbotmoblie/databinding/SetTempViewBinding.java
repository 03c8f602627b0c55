/*
 * Binds a LinearLayout-rooted layout with a card, a heat button text, two label texts and an
 * image, each held as a final field. Both inflate methods delegate to bind, which looks up the
 * five children by id in order. bind leaves the labelled block at the first null and reports that
 * id; otherwise it passes all five to the private constructor.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

/**
 * ViewBinding for set_temp_view.xml.
 */
public final class SetTempViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cv1;

    @NonNull
    public final TextView heatBtn;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final TextView labelView1;

    /**
     * Holds an ImageView. bind looks it up under R.id.textView6 and types the result as ImageView,
     * so the layout must have an image view at that id.
     */
    @NonNull
    public final ImageView textView6;

    private SetTempViewBinding(@NonNull LinearLayout rootView,
            @NonNull CardView cv1,
            @NonNull TextView heatBtn,
            @NonNull TextView labelView,
            @NonNull TextView labelView1,
            @NonNull ImageView textView6) {
        this.rootView = rootView;
        this.cv1 = cv1;
        this.heatBtn = heatBtn;
        this.labelView = labelView;
        this.labelView1 = labelView1;
        this.textView6 = textView6;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetTempViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetTempViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches manually, so attachToParent true with a
        // null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.set_temp_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetTempViewBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it identifies the first missing child for
        // the message.
        int id;
        missingId:
        {
            id = R.id.cv_1;
            CardView cv1 = ViewBindings.findChildViewById(rootView, id);
            if (cv1 == null) {
                break missingId;
            }

            id = R.id.heatBtn;
            TextView heatBtn = ViewBindings.findChildViewById(rootView, id);
            if (heatBtn == null) {
                break missingId;
            }

            id = R.id.labelView;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.labelView1;
            TextView labelView1 = ViewBindings.findChildViewById(rootView, id);
            if (labelView1 == null) {
                break missingId;
            }

            id = R.id.textView6;
            // The generic lookup infers ImageView from this variable, so a view of another class
            // under textView6 throws ClassCastException here.
            ImageView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            return new SetTempViewBinding((LinearLayout) rootView, cv1, heatBtn, labelView,
                    labelView1, textView6);
        }
        // Reached only via a break. For example, with cv_1, heatBtn and labelView found but
        // labelView1 absent, the message names labelView1.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
