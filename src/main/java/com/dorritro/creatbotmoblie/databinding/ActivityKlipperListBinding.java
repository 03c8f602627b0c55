/*
 * Binds a layout whose root is a DrawerLayout and exposes its required children as typed fields.
 * The children are two buttons, a nested content section, four LinearLayout rows, two
 * ShadowLayouts and two TextViews. Both inflate overloads end in bind, which resolves every child
 * in a fixed order and calls the private constructor only when none is missing. The rootLayout
 * field is not a separate child: it is the root itself, so it and getRoot always return the same
 * object.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.lihang.ShadowLayout;

public final class ActivityKlipperListBinding implements ViewBinding {
    /**
     * Set from the view given to bind. getRoot returns it under its DrawerLayout type, with no
     * cast needed by callers.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final Button btnLogout;

    @NonNull
    public final Button btnTest;

    /**
     * A nested binding, not a View: the found content_home view is wrapped with its own bind
     * before being stored.
     */
    @NonNull
    public final ContentHomeBinding contentHome;

    @NonNull
    public final LinearLayout llAboutDorritro;

    @NonNull
    public final LinearLayout llAccountSecurity;

    @NonNull
    public final LinearLayout llLanguageSetting;

    @NonNull
    public final LinearLayout llLineSelect;

    /**
     * Always the same instance as rootView. It comes from casting the root, not from a child
     * lookup, so it can never be the cause of a missing-view failure.
     */
    @NonNull
    public final DrawerLayout rootLayout;

    @NonNull
    public final ShadowLayout slAccountSecurity;

    @NonNull
    public final ShadowLayout slLineSelect;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final TextView tvCurrent;

    /**
     * Reached only from bind, which guarantees every argument is non-null.
     */
    private ActivityKlipperListBinding(@NonNull DrawerLayout rootView, @NonNull Button btnLogout,
            @NonNull Button btnTest, @NonNull ContentHomeBinding contentHome,
            @NonNull LinearLayout llAboutDorritro, @NonNull LinearLayout llAccountSecurity,
            @NonNull LinearLayout llLanguageSetting, @NonNull LinearLayout llLineSelect,
            @NonNull DrawerLayout rootLayout, @NonNull ShadowLayout slAccountSecurity,
            @NonNull ShadowLayout slLineSelect, @NonNull TextView tvAccount,
            @NonNull TextView tvCurrent) {
        this.rootView = rootView;
        this.btnLogout = btnLogout;
        this.btnTest = btnTest;
        this.contentHome = contentHome;
        this.llAboutDorritro = llAboutDorritro;
        this.llAccountSecurity = llAccountSecurity;
        this.llLanguageSetting = llLanguageSetting;
        this.llLineSelect = llLineSelect;
        this.rootLayout = rootLayout;
        this.slAccountSecurity = slAccountSecurity;
        this.slLineSelect = slLineSelect;
        this.tvAccount = tvAccount;
        this.tvCurrent = tvCurrent;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityKlipperListBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityKlipperListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that the result is this layout's root and not the parent. A given
        // parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.activity_klipper_list, parent, false);
        // Precondition: attachToParent true requires a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityKlipperListBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; on the first missing one, breaks out with its id.
        int id;
        // Each lookup records its id before the search. A break therefore leaves id naming exactly
        // the first missing child, and the later lookups never run.
        missingId: {
            id = R.id.btn_logout;
            // A null return means the root has no child with this id, and that null is what
            // triggers the break.
            Button btnLogout = ViewBindings.findChildViewById(rootView, id);
            if (btnLogout == null) {
                break missingId;
            }

            id = R.id.btn_test;
            Button btnTest = ViewBindings.findChildViewById(rootView, id);
            if (btnTest == null) {
                break missingId;
            }

            id = R.id.content_home;
            View contentHome = ViewBindings.findChildViewById(rootView, id);
            if (contentHome == null) {
                break missingId;
            }
            // The content binding is built right away, so any failure of its own bind surfaces
            // before the lookups for the rows below.
            ContentHomeBinding binding_contentHome = ContentHomeBinding.bind(contentHome);

            id = R.id.ll_about_dorritro;
            LinearLayout llAboutDorritro = ViewBindings.findChildViewById(rootView, id);
            if (llAboutDorritro == null) {
                break missingId;
            }

            id = R.id.ll_account_security;
            LinearLayout llAccountSecurity = ViewBindings.findChildViewById(rootView, id);
            if (llAccountSecurity == null) {
                break missingId;
            }

            id = R.id.ll_language_setting;
            LinearLayout llLanguageSetting = ViewBindings.findChildViewById(rootView, id);
            if (llLanguageSetting == null) {
                break missingId;
            }

            id = R.id.ll_line_select;
            LinearLayout llLineSelect = ViewBindings.findChildViewById(rootView, id);
            if (llLineSelect == null) {
                break missingId;
            }

            // Reuses the root rather than looking it up, because the search for an id covers the
            // root's children and would not return the root itself. If the root is not a
            // DrawerLayout, the cast throws ClassCastException here, before the shadow layouts are
            // checked.
            DrawerLayout rootLayout = (DrawerLayout) rootView;

            id = R.id.sl_account_security;
            ShadowLayout slAccountSecurity = ViewBindings.findChildViewById(rootView, id);
            if (slAccountSecurity == null) {
                break missingId;
            }

            id = R.id.sl_line_select;
            ShadowLayout slLineSelect = ViewBindings.findChildViewById(rootView, id);
            if (slLineSelect == null) {
                break missingId;
            }

            id = R.id.tv_account;
            TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tv_current;
            // The last required child. Reaching past this check means all eleven looked-up
            // children are present.
            TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrent == null) {
                break missingId;
            }

            // The root is cast to DrawerLayout a second time for the private field, giving the
            // same object already held in rootLayout.
            return new ActivityKlipperListBinding((DrawerLayout) rootView, btnLogout, btnTest,
                    binding_contentHome, llAboutDorritro, llAccountSecurity, llLanguageSetting,
                    llLineSelect, rootLayout, slAccountSecurity, slLineSelect, tvAccount,
                    tvCurrent);
        }
        // The message carries the full resource name for the failed id. For example, a missing
        // tv_account yields the package name followed by ":id/tv_account".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
