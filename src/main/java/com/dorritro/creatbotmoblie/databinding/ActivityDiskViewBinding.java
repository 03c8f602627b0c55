/*
 * Wraps the disk-view layout: a RecyclerView under R.id.filesView, a back image, a title text and
 * three buttons (pageDownBtn, pageUpBtn, upperBtn). inflate builds the tree and hands its root to
 * bind. bind finds six children by ID in a fixed order, then either returns a complete binding or
 * throws naming the first ID not found.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityDiskViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView filesView;

    /**
     * Typed as AppCompatImageView, as tvTitle is typed AppCompatTextView. A view under either ID
     * that is not of that class fails with ClassCastException at the lookup, not with the
     * missing-ID error.
     */
    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final Button pageDownBtn;

    @NonNull
    public final Button pageUpBtn;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final Button upperBtn;

    /**
     * Three Button parameters sit side by side. Only the argument order in bind keeps pageDownBtn,
     * pageUpBtn and upperBtn from being swapped, and the compiler cannot catch a mix-up.
     */
    private ActivityDiskViewBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView filesView, @NonNull AppCompatImageView ivBack,
            @NonNull Button pageDownBtn, @NonNull Button pageUpBtn,
            @NonNull AppCompatTextView tvTitle, @NonNull Button upperBtn) {
        this.rootView = rootView;
        this.filesView = filesView;
        this.ivBack = ivBack;
        this.pageDownBtn = pageDownBtn;
        this.pageUpBtn = pageUpBtn;
        this.tvTitle = tvTitle;
        this.upperBtn = upperBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDiskViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDiskViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout parameters only. With attachToParent true, it must be non-null
        // or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_disk_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDiskViewBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break carries the failing ID out of the block. For
        // example, if only upperBtn is absent, the five earlier lookups succeed and the message
        // names upperBtn.
        missingId: {
            id = R.id.filesView;
            RecyclerView filesView = ViewBindings.findChildViewById(rootView, id);
            if (filesView == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.pageDownBtn;
            Button pageDownBtn = ViewBindings.findChildViewById(rootView, id);
            if (pageDownBtn == null) {
                break missingId;
            }

            id = R.id.pageUpBtn;
            Button pageUpBtn = ViewBindings.findChildViewById(rootView, id);
            if (pageUpBtn == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.upperBtn;
            Button upperBtn = ViewBindings.findChildViewById(rootView, id);
            if (upperBtn == null) {
                break missingId;
            }

            return new ActivityDiskViewBinding((LinearLayout) rootView, filesView, ivBack,
                    pageDownBtn, pageUpBtn, tvTitle, upperBtn);
        }
        // getResourceName yields the package:type/entry name for id, so the error shows a layout
        // ID rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
