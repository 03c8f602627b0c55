/*
 * Binds a LinearLayout root holding one custom NavigationBar child, navBar1. Both inflate methods
 * finish in bind, which requires that child to exist before the private constructor stores both
 * views.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.customview.nav.NavigationBar;

/**
 * ViewBinding for navigationbar.xml.
 */
public final class NavigationbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NavigationBar navBar1;

    private NavigationbarBinding(@NonNull LinearLayout rootView, @NonNull NavigationBar navBar1) {
        this.rootView = rootView;
        this.navBar1 = navBar1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavigationbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavigationbarBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the root itself afterwards, so a null parent is
        // valid only when attachToParent is false.
        View root = inflater.inflate(R.layout.navigationbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavigationbarBinding bind(@NonNull View rootView) {
        // There is a single lookup, so failure throws directly instead of breaking out of a
        // labelled block. A view under nav_bar_1 of another class throws ClassCastException at
        // this assignment.
        int id = R.id.nav_bar_1;
        NavigationBar navBar1 = ViewBindings.findChildViewById(rootView, id);
        if (navBar1 == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new NavigationbarBinding((LinearLayout) rootView, navBar1);
    }
}
