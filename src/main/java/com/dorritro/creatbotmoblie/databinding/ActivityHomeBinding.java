/*
 * Holds typed references to a screen whose root is a DrawerLayout. Besides the included main
 * content, it exposes account and current texts, three LinearLayout entries, a ShadowLayout, and
 * logout and test buttons. bind resolves nine children by ID and binds the content include through
 * ContentHomeBinding. It fails with a NullPointerException naming the first ID it cannot find. The
 * root is reachable both through getRoot() and through the rootLayout field, and the two are the
 * same DrawerLayout object.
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

public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final Button btnLogout;

    @NonNull
    public final Button btnTest;

    /**
     * Holds the binding of the included main content, so its inner views are reached through this
     * object rather than through a View.
     */
    @NonNull
    public final ContentHomeBinding contentHome;

    @NonNull
    public final LinearLayout llAboutDorritro;

    @NonNull
    public final LinearLayout llAccountSecurity;

    @NonNull
    public final LinearLayout llLanguageSetting;

    /**
     * Same object as rootView and getRoot(); either reference can be used for drawer operations.
     */
    @NonNull
    public final DrawerLayout rootLayout;

    @NonNull
    public final ShadowLayout slAccountSecurity;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final TextView tvCurrent;

    private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull Button btnLogout,
            @NonNull Button btnTest, @NonNull ContentHomeBinding contentHome,
            @NonNull LinearLayout llAboutDorritro, @NonNull LinearLayout llAccountSecurity,
            @NonNull LinearLayout llLanguageSetting, @NonNull DrawerLayout rootLayout,
            @NonNull ShadowLayout slAccountSecurity, @NonNull TextView tvAccount,
            @NonNull TextView tvCurrent) {
        this.rootView = rootView;
        this.btnLogout = btnLogout;
        this.btnTest = btnTest;
        this.contentHome = contentHome;
        this.llAboutDorritro = llAboutDorritro;
        this.llAccountSecurity = llAccountSecurity;
        this.llLanguageSetting = llLanguageSetting;
        this.rootLayout = rootLayout;
        this.slAccountSecurity = slAccountSecurity;
        this.tvAccount = tvAccount;
        this.tvCurrent = tvCurrent;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is left detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, so root is the DrawerLayout itself even when a
        // parent is given.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // id follows the ID of the latest lookup so the error can name the view that was absent.
        int id;
        missingId: {
            id = R.id.btn_logout;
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
            // Only the include's root is located here; the views inside it are resolved by
            // ContentHomeBinding.
            ContentHomeBinding binditContentHome = ContentHomeBinding.bind(contentHome);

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

            // No lookup is done for the root; it is cast in place. Because the cast sits between
            // lookups, a root that is not a DrawerLayout throws ClassCastException only after the
            // six earlier children are found.
            DrawerLayout rootLayout = (DrawerLayout) rootView;

            id = R.id.sl_account_security;
            // The view with this ID must be a ShadowLayout, or the typed assignment throws
            // ClassCastException rather than the missing-ID error.
            ShadowLayout slAccountSecurity = ViewBindings.findChildViewById(rootView, id);
            if (slAccountSecurity == null) {
                break missingId;
            }

            id = R.id.tv_account;
            TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tv_current;
            TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrent == null) {
                break missingId;
            }

            // rootView appears twice in the arguments, as the getRoot() value and as rootLayout.
            return new ActivityHomeBinding((DrawerLayout) rootView, btnLogout, btnTest,
                    binditContentHome, llAboutDorritro, llAccountSecurity, llLanguageSetting,
                    rootLayout, slAccountSecurity, tvAccount, tvCurrent);
        }
        // Reached only through a break. If ll_language_setting is absent, the lookups from
        // btn_logout through ll_account_security succeed and id is R.id.ll_language_setting when
        // the block is left. The rootLayout cast is never reached, and the message ends with a
        // name of the form package:id/ll_language_setting.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
