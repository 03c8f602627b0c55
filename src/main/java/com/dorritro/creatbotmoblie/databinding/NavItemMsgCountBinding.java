/*
 * Wraps a layout whose FrameLayout root has no bound children, so the binding holds only the root.
 * bind only checks the root for null and casts it.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorritro.creatbotmoblie.R;

/**
 * ViewBinding for nav_item_msg_count.xml.
 */
public final class NavItemMsgCountBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private NavItemMsgCountBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavItemMsgCountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavItemMsgCountBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches, so a true attachToParent with a null parent fails at
        // addView with NullPointerException.
        View root = inflater.inflate(R.layout.nav_item_msg_count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavItemMsgCountBinding bind(@NonNull View rootView) {
        // There are no child lookups to fail, so this is the only guard. Casting null succeeds in
        // Java, so without this check a null root would be stored silently instead of raising
        // NullPointerException with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new NavItemMsgCountBinding((FrameLayout) rootView);
    }
}
