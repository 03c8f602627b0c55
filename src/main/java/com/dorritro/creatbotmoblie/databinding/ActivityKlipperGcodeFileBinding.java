/*
 * Wraps one inflated screen layout so its required children can be used as typed fields. The
 * children are a title bar, an image button, a ListView inside a SmartRefreshLayout, a
 * RelativeLayout, and two placeholder layouts. Callers either call an inflate overload, which
 * always ends in bind, or call bind directly on a view tree they already hold. bind finds every
 * required child before it calls the private constructor, so an instance never holds a missing
 * view. A layout that lacks any child throws instead of producing a partial binding.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityKlipperGcodeFileBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, kept private and returned by getRoot under its
     * concrete LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds a nested binding rather than a raw View: bind wraps the found placeholder view with
     * its own binding type before storing it. The same holds for iTitle and loadingLayout.
     */
    @NonNull
    public final LayoutDeviceEmptyBinding emptyLayout;

    @NonNull
    public final NewTitleLayoutBinding iTitle;

    @NonNull
    public final ImageButton ibtnBack;

    @NonNull
    public final LayoutStateLoadingBinding loadingLayout;

    @NonNull
    public final ListView lvList;

    @NonNull
    public final SmartRefreshLayout refresh;

    @NonNull
    public final RelativeLayout rlContent;

    /**
     * Private so that instances only come from bind, which has already resolved every argument.
     */
    private ActivityKlipperGcodeFileBinding(@NonNull LinearLayout rootView,
                                            @NonNull LayoutDeviceEmptyBinding emptyLayout, @NonNull NewTitleLayoutBinding iTitle,
                                            @NonNull ImageButton ibtnBack, @NonNull LayoutStateLoadingBinding loadingLayout,
                                            @NonNull ListView lvList, @NonNull SmartRefreshLayout refresh,
                                            @NonNull RelativeLayout rlContent) {
        this.rootView = rootView;
        this.emptyLayout = emptyLayout;
        this.iTitle = iTitle;
        this.ibtnBack = ibtnBack;
        this.loadingLayout = loadingLayout;
        this.lvList = lvList;
        this.refresh = refresh;
        this.rlContent = rlContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityKlipperGcodeFileBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout params from the XML have no parent to be
        // applied against, and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityKlipperGcodeFileBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so this returns the layout's own root rather
        // than the parent. A non-null parent only supplies layout params, and attaching happens by
        // hand below.
        View root = inflater.inflate(R.layout.activity_klipper_gcode_file, parent, false);
        // Precondition: attachToParent true with a null parent fails on addView with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflated and bound views go through the same checks, so a layout edited to drop a child
        // fails here at inflate time.
        return bind(root);
    }

    @NonNull
    public static ActivityKlipperGcodeFileBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; on the first missing one, breaks out with its id.
        int id;
        // Because the lookups stop at the first gap, the order matters. If both ibtn_back and
        // rl_content are absent, only ibtn_back is reported.
        missingId: {
            id = R.id.empty_layout;
            // A child that is not found comes back as null rather than throwing, and that null is
            // what triggers the break.
            View emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found, before any later children
            // are looked up.
            LayoutDeviceEmptyBinding binding_emptyLayout = LayoutDeviceEmptyBinding.bind(emptyLayout);

            id = R.id.i_title;
            View iTitle = ViewBindings.findChildViewById(rootView, id);
            if (iTitle == null) {
                break missingId;
            }
            NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

            id = R.id.ibtn_back;
            ImageButton ibtnBack = ViewBindings.findChildViewById(rootView, id);
            if (ibtnBack == null) {
                break missingId;
            }

            id = R.id.loading_layout;
            View loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }
            LayoutStateLoadingBinding binding_loadingLayout = LayoutStateLoadingBinding.bind(loadingLayout);

            id = R.id.lv_list;
            ListView lvList = ViewBindings.findChildViewById(rootView, id);
            if (lvList == null) {
                break missingId;
            }

            id = R.id.refresh;
            SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            id = R.id.rl_content;
            RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
            if (rlContent == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout. Any other root type fails here
            // with ClassCastException, after every child lookup has passed.
            return new ActivityKlipperGcodeFileBinding((LinearLayout) rootView, binding_emptyLayout,
                    binding_iTitle, ibtnBack, binding_loadingLayout, lvList, refresh, rlContent);
        }
        // The id still holds the failed lookup, so the message names that resource. For example, a
        // missing list gives the package name followed by ":id/lv_list".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
