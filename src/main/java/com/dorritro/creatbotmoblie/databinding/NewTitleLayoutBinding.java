/*
 * Binds a title bar layout with a FrameLayout root holding a back image, a settings image, a
 * divider, a right-hand text and a title text. It exposes the root twice, as getRoot's result and
 * as layoutTitle. bind looks up the children in a fixed order and leaves the labelled block at the
 * first null. Only when every child is found does it call the private constructor.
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
 * ViewBinding for new_title_layout.xml.
 */
public final class NewTitleLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;

    /**
     * Same object as rootView. bind takes it from the root by a cast, not by an id lookup.
     */
    @NonNull
    public final FrameLayout layoutTitle;

    @NonNull
    public final AppCompatImageView settings;

    @NonNull
    public final View titleLine;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final AppCompatTextView tvTitle;

    private NewTitleLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView ivBack,
            @NonNull FrameLayout layoutTitle,
            @NonNull AppCompatImageView settings,
            @NonNull View titleLine,
            @NonNull TextView tvRight,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.layoutTitle = layoutTitle;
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
    public static NewTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewTitleLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never lets the inflater attach. A true attachToParent then adds the root manually, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.new_title_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewTitleLayoutBinding bind(@NonNull View rootView) {
        // Holds the last id searched for, so after a break it names the missing child.
        int id;
        missingId:
        {
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // Needs no lookup and cannot be missing, so id still holds iv_back at this point. A
            // root that is not a FrameLayout throws ClassCastException at this cast, before any
            // later lookup runs.
            FrameLayout layoutTitle = (FrameLayout) rootView;

            id = R.id.settings;
            AppCompatImageView settings = ViewBindings.findChildViewById(rootView, id);
            if (settings == null) {
                break missingId;
            }

            id = R.id.title_line;
            // Declared as View, so the title_line lookup accepts any view class.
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

            return new NewTitleLayoutBinding((FrameLayout) rootView, ivBack, layoutTitle, settings,
                    titleLine, tvRight, tvTitle);
        }
        // For example, if tv_title is the only absent child, the first four lookups succeed and id
        // is R.id.tv_title when the block is left. The message then names tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
