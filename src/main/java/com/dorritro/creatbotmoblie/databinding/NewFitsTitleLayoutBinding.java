/*
 * Binds a title bar layout with a FrameLayout root holding a back image, a settings image, a
 * divider view, a right-hand text and a title text. All inflation goes through bind, which looks
 * up the five children in order and stops at the first one missing. Only when all five exist does
 * the private constructor store them. The root is reachable only through getRoot.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

/**
 * ViewBinding for new_fits_title_layout.xml.
 */
public final class NewFitsTitleLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView settings;

    /**
     * Typed as a plain View, so any view class is accepted under title_line.
     */
    @NonNull
    public final View titleLine;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final AppCompatTextView tvTitle;

    private NewFitsTitleLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView ivBack,
            @NonNull AppCompatImageView settings,
            @NonNull View titleLine,
            @NonNull TextView tvRight,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.settings = settings;
        this.titleLine = titleLine;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewFitsTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewFitsTitleLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflation only borrows the parent's layout parameters. The
        // manual addView afterwards requires a non-null parent.
        View root = inflater.inflate(R.layout.new_fits_title_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewFitsTitleLayoutBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup so the error after the block names the first missing
        // child. For example, it names tv_right when iv_back, settings and title_line were found
        // but tv_right was not.
        int id;
        missingId:
        {
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.settings;
            AppCompatImageView settings = ViewBindings.findChildViewById(rootView, id);
            if (settings == null) {
                break missingId;
            }

            id = R.id.title_line;
            View titleLine = ViewBindings.findChildViewById(rootView, id);
            if (titleLine == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all five lookups return non-null. The cast throws
            // ClassCastException if the root is not a FrameLayout.
            return new NewFitsTitleLayoutBinding((FrameLayout) rootView, ivBack, settings,
                    titleLine, tvRight, tvTitle);
        }
        // getResourceName turns the numeric id into a readable resource name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
