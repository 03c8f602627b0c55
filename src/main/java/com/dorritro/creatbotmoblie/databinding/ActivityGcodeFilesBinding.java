/*
 * Holds typed references to a screen with a title bar, an empty-state layout, a ListView and a
 * SmartRefreshLayout that provides pull-to-refresh. Both inflate overloads end in bind. bind
 * resolves the four children in a fixed order, binding the two included layouts through their own
 * classes. It throws a NullPointerException naming the first ID it cannot find, so an instance
 * always has all four fields set.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityGcodeFilesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the binding of the included empty-state layout, giving access to its inner views,
     * rather than the View itself.
     */
    @NonNull
    public final LayoutDeviceEmptyBinding emptyLayout;

    @NonNull
    public final NewTitleLayoutBinding iTitle;

    @NonNull
    public final ListView lvList;

    /**
     * Looked up separately from lvList, so both are held directly even though the refresh layout
     * may wrap the list in the layout file.
     */
    @NonNull
    public final SmartRefreshLayout refresh;

    private ActivityGcodeFilesBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutDeviceEmptyBinding emptyLayout, @NonNull NewTitleLayoutBinding iTitle,
            @NonNull ListView lvList, @NonNull SmartRefreshLayout refresh) {
        this.rootView = rootView;
        this.emptyLayout = emptyLayout;
        this.iTitle = iTitle;
        this.lvList = lvList;
        this.refresh = refresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGcodeFilesBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGcodeFilesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater, so root is always the inflated layout and not
        // the parent.
        View root = inflater.inflate(R.layout.activity_gcode_files, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGcodeFilesBinding bind(@NonNull View rootView) {
        // id keeps the ID of the latest lookup so the thrown message can name the missing view.
        int id;
        missingId: {
            id = R.id.empty_layout;
            View emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            // The nested binding class resolves the views inside the include; only its root is
            // found here.
            LayoutDeviceEmptyBinding binditEmptyLayout = LayoutDeviceEmptyBinding.bind(emptyLayout);

            id = R.id.i_title;
            View iTitle = ViewBindings.findChildViewById(rootView, id);
            if (iTitle == null) {
                break missingId;
            }
            NewTitleLayoutBinding binditITitle = NewTitleLayoutBinding.bind(iTitle);

            id = R.id.lv_list;
            ListView lvList = ViewBindings.findChildViewById(rootView, id);
            if (lvList == null) {
                break missingId;
            }

            id = R.id.refresh;
            // The view with this ID must be a SmartRefreshLayout, or the typed assignment throws
            // ClassCastException instead of the missing-ID error.
            SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityGcodeFilesBinding((LinearLayout) rootView, binditEmptyLayout,
                    binditITitle, lvList, refresh);
        }
        // If refresh alone is absent, the first three lookups succeed, id equals R.id.refresh, and
        // its resource name completes the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
