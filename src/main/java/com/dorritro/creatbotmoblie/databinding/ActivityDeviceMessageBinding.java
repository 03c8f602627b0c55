/*
 * Wraps the device-message layout: a title bar bound through NewTitleLayoutBinding, a
 * SmartRefreshLayout and a RecyclerView. inflate builds the tree and hands its root to bind. bind
 * checks the three IDs in order, then either returns a complete binding or throws naming the first
 * one missing.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityDeviceMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is not the raw view: bind passes the view found under R.id.i_title to
     * NewTitleLayoutBinding.bind and stores the binding it returns.
     */
    @NonNull
    public final NewTitleLayoutBinding iTitle;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvList;

    private ActivityDeviceMessageBinding(@NonNull LinearLayout rootView,
            @NonNull NewTitleLayoutBinding iTitle, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView rvList) {
        this.rootView = rootView;
        this.iTitle = iTitle;
        this.refreshLayout = refreshLayout;
        this.rvList = rvList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters. With attachToParent true, a null parent
        // makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.activity_device_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceMessageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.i_title;
            View iTitle = ViewBindings.findChildViewById(rootView, id);
            if (iTitle == null) {
                break missingId;
            }
            // The title binding is built before refreshLayout and rv_list are checked. Whatever
            // NewTitleLayoutBinding.bind does with the title view therefore happens even when a
            // later lookup fails.
            NewTitleLayoutBinding binditTitle = NewTitleLayoutBinding.bind(iTitle);

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_list;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded. The cast requires the root to be a
            // LinearLayout and throws ClassCastException otherwise.
            return new ActivityDeviceMessageBinding((LinearLayout) rootView, binditTitle,
                    refreshLayout, rvList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
