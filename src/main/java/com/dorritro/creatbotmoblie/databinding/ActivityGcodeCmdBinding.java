/*
 * Holds typed references to a screen made of a title bar, an empty-state layout and a
 * RecyclerView. bind resolves the two included layouts through their own binding classes,
 * LayoutDeviceEmptyBinding and NewTitleLayoutBinding, and finds the RecyclerView directly. Callers
 * reach the inner views of the includes through the emptyLayout and iTitle fields. A missing view
 * aborts with a NullPointerException naming its ID.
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

public final class ActivityGcodeCmdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the binding of the included empty-state layout rather than the included View itself.
     */
    @NonNull
    public final LayoutDeviceEmptyBinding emptyLayout;

    @NonNull
    public final NewTitleLayoutBinding iTitle;

    @NonNull
    public final RecyclerView rvList;

    private ActivityGcodeCmdBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutDeviceEmptyBinding emptyLayout, @NonNull NewTitleLayoutBinding iTitle,
            @NonNull RecyclerView rvList) {
        this.rootView = rootView;
        this.emptyLayout = emptyLayout;
        this.iTitle = iTitle;
        this.rvList = rvList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGcodeCmdBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is inflated detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGcodeCmdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root, so root stays the inflated layout even when a
        // parent is given.
        View root = inflater.inflate(R.layout.activity_gcode_cmd, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGcodeCmdBinding bind(@NonNull View rootView) {
        // id holds the ID of the latest lookup so the error names the view that was absent.
        int id;
        missingId: {
            id = R.id.empty_layout;
            View emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            // Only the include's root is located here; the views inside it are resolved by the
            // nested binding class.
            LayoutDeviceEmptyBinding binditEmptyLayout = LayoutDeviceEmptyBinding.bind(emptyLayout);

            id = R.id.i_title;
            View iTitle = ViewBindings.findChildViewById(rootView, id);
            if (iTitle == null) {
                break missingId;
            }
            NewTitleLayoutBinding binditITitle = NewTitleLayoutBinding.bind(iTitle);

            id = R.id.rv_list;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityGcodeCmdBinding((LinearLayout) rootView, binditEmptyLayout,
                    binditITitle, rvList);
        }
        // Reached only through a break. For example, if rv_list is absent after both includes are
        // found, the message ends with a resource name of the form package:id/rv_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
