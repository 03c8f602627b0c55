/*
 * Wraps the device-list layout, whose root is a DrawerLayout, so its buttons, list, refresh
 * container, loading spinner, layouts and text labels are reached through typed final fields.
 * Either inflate overload builds the tree and hands its root to bind. bind looks up twenty-two
 * children by ID one after another and stops at the first absent one, throwing with that ID's
 * resource name. The constructor runs only when every lookup succeeds, so a returned binding never
 * holds a null field.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityDeviceListBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. bind casts it to DrawerLayout, so a layout
     * whose root is another type fails there with ClassCastException.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final Button btnEmptyRetry;

    @NonNull
    public final Button btnLogout;

    @NonNull
    public final Button btnTest;

    @NonNull
    public final ImageButton ibtnAdd;

    @NonNull
    public final ImageButton ibtnMenu;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final LinearLayout llAboutDorritro;

    @NonNull
    public final LinearLayout llAccountSecurity;

    @NonNull
    public final LinearLayout llEmptyLayout;

    @NonNull
    public final LinearLayout llLanguageSetting;

    @NonNull
    public final LinearLayout llLoadingLayout;

    @NonNull
    public final SpinKitView loading;

    @NonNull
    public final ListView lvList;

    @NonNull
    public final SmartRefreshLayout refresh;

    /**
     * Always the same DrawerLayout instance as rootView, because bind passes the root, cast, for
     * both parameters.
     */
    @NonNull
    public final DrawerLayout rootLayout;

    @NonNull
    public final ShadowLayout slAccountSecurity;

    /**
     * Declared as a plain View, so a view of any class under R.id.title_line satisfies bind.
     */
    @NonNull
    public final View titleLine;

    @NonNull
    public final FrameLayout toolbar;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvEmptyMsg;

    @NonNull
    public final TextView tvIstest;

    @NonNull
    public final TextView tvLanOnly;

    /**
     * Private, so instances come only from bind (directly or through inflate), which ensures every
     * argument is non-null. Many parameters share a type, such as the three Buttons or the five
     * TextViews. A swapped argument in bind would still compile but would wire the wrong view to a
     * field.
     */
    private ActivityDeviceListBinding(@NonNull DrawerLayout rootView, @NonNull Button btnEmptyRetry,
            @NonNull Button btnLogout, @NonNull Button btnTest, @NonNull ImageButton ibtnAdd,
            @NonNull ImageButton ibtnMenu, @NonNull ImageView ivLogo,
            @NonNull LinearLayout llAboutDorritro, @NonNull LinearLayout llAccountSecurity,
            @NonNull LinearLayout llEmptyLayout, @NonNull LinearLayout llLanguageSetting,
            @NonNull LinearLayout llLoadingLayout, @NonNull SpinKitView loading,
            @NonNull ListView lvList, @NonNull SmartRefreshLayout refresh,
            @NonNull DrawerLayout rootLayout, @NonNull ShadowLayout slAccountSecurity,
            @NonNull View titleLine, @NonNull FrameLayout toolbar, @NonNull TextView tvAccount,
            @NonNull TextView tvCurrent, @NonNull TextView tvEmptyMsg, @NonNull TextView tvIstest,
            @NonNull TextView tvLanOnly) {
        this.rootView = rootView;
        this.btnEmptyRetry = btnEmptyRetry;
        this.btnLogout = btnLogout;
        this.btnTest = btnTest;
        this.ibtnAdd = ibtnAdd;
        this.ibtnMenu = ibtnMenu;
        this.ivLogo = ivLogo;
        this.llAboutDorritro = llAboutDorritro;
        this.llAccountSecurity = llAccountSecurity;
        this.llEmptyLayout = llEmptyLayout;
        this.llLanguageSetting = llLanguageSetting;
        this.llLoadingLayout = llLoadingLayout;
        this.loading = loading;
        this.lvList = lvList;
        this.refresh = refresh;
        this.rootLayout = rootLayout;
        this.slAccountSecurity = slAccountSecurity;
        this.titleLine = titleLine;
        this.toolbar = toolbar;
        this.tvAccount = tvAccount;
        this.tvCurrent = tvCurrent;
        this.tvEmptyMsg = tvEmptyMsg;
        this.tvIstest = tvIstest;
        this.tvLanOnly = tvLanOnly;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout parameters from a
     * parent.
     */
    @NonNull
    public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater: the parent only supplies layout
        // parameters, and the view is added by hand below. When attachToParent is true, parent
        // must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_device_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so if a child is missing the exception is thrown while
        // the root is already added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceListBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress. A break jumps past the return to the
        // code after the block, which turns id into the error message.
        int id;
        missingId: {
            // Lookups run in field order, and the first absent view decides the error. For
            // example, with both btn_logout and tv_account gone, only btn_logout is reported.
            id = R.id.btn_empty_retry;
            // The lookup's return type is taken from the variable. A view of an incompatible class
            // under this ID therefore fails with ClassCastException at the assignment, not through
            // the missing-ID path; the same holds for every lookup below.
            Button btnEmptyRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnEmptyRetry == null) {
                break missingId;
            }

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

            id = R.id.ibtn_add;
            ImageButton ibtnAdd = ViewBindings.findChildViewById(rootView, id);
            if (ibtnAdd == null) {
                break missingId;
            }

            id = R.id.ibtn_menu;
            ImageButton ibtnMenu = ViewBindings.findChildViewById(rootView, id);
            if (ibtnMenu == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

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

            id = R.id.ll_empty_layout;
            LinearLayout llEmptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (llEmptyLayout == null) {
                break missingId;
            }

            id = R.id.ll_language_setting;
            LinearLayout llLanguageSetting = ViewBindings.findChildViewById(rootView, id);
            if (llLanguageSetting == null) {
                break missingId;
            }

            id = R.id.ll_loading_layout;
            LinearLayout llLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (llLoadingLayout == null) {
                break missingId;
            }

            id = R.id.loading;
            SpinKitView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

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

            // rootLayout is not looked up. It is the root view cast to DrawerLayout, so no
            // missing-ID check applies, and it is the same object as rootView.
            DrawerLayout rootLayout = (DrawerLayout) rootView;

            id = R.id.sl_account_security;
            ShadowLayout slAccountSecurity = ViewBindings.findChildViewById(rootView, id);
            if (slAccountSecurity == null) {
                break missingId;
            }

            id = R.id.title_line;
            View titleLine = ViewBindings.findChildViewById(rootView, id);
            if (titleLine == null) {
                break missingId;
            }

            id = R.id.toolbar;
            FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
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

            id = R.id.tv_empty_msg;
            TextView tvEmptyMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyMsg == null) {
                break missingId;
            }

            id = R.id.tv_istest;
            TextView tvIstest = ViewBindings.findChildViewById(rootView, id);
            if (tvIstest == null) {
                break missingId;
            }

            id = R.id.tv_lan_only;
            TextView tvLanOnly = ViewBindings.findChildViewById(rootView, id);
            if (tvLanOnly == null) {
                break missingId;
            }

            // Arguments must follow constructor parameter order. The root appears twice, once for
            // the private rootView and once for the public rootLayout.
            return new ActivityDeviceListBinding((DrawerLayout) rootView, btnEmptyRetry, btnLogout,
                    btnTest, ibtnAdd, ibtnMenu, ivLogo, llAboutDorritro, llAccountSecurity,
                    llEmptyLayout, llLanguageSetting, llLoadingLayout, loading, lvList, refresh,
                    rootLayout, slAccountSecurity, titleLine, toolbar, tvAccount, tvCurrent,
                    tvEmptyMsg, tvIstest, tvLanOnly);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // shows the layout ID rather than a number. It throws Resources.NotFoundException if these
        // resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
