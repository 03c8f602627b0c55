/*
 * Holds typed references to every view that callers need from the fragment_home layout, whose root
 * must be a DrawerLayout. Both inflate methods inflate that layout and pass the root to bind, and
 * a caller can also pass an already inflated root straight to bind. bind resolves twenty-two ids
 * under the root in a fixed order and builds the object only once all of them succeed, so every
 * public field is non-null for the life of the binding. The first id that cannot be found stops
 * the search and is reported by resource name in a NullPointerException.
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

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed only through getRoot. It is the same object
   * as rootLayout.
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
   * rootLayout is not looked up by id. bind fills it by casting the root itself, so this field and
   * getRoot always refer to the same DrawerLayout.
   */
  @NonNull
  public final DrawerLayout rootLayout;

  @NonNull
  public final ShadowLayout slAccountSecurity;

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

  private FragmentHomeBinding(@NonNull DrawerLayout rootView, @NonNull Button btnEmptyRetry,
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
    // Returns the view that bind received, already typed as DrawerLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached. The caller must add it somewhere or return it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the root's layout params, but
    // it returns the root rather than the parent, and bind needs the root. Attaching is then done
    // by hand. If attachToParent is true while parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below with id still holding the
    // failing id. Reaching the return means every view was found.
    missingId: {
      id = R.id.btn_empty_retry;
      // findChildViewById searches the views below rootView. If a view has this id but is of
      // another class, the typed assignment throws ClassCastException instead of breaking out.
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

      // This cast runs before the remaining lookups. A root that is not a DrawerLayout fails here
      // with ClassCastException, even if later views are also missing.
      DrawerLayout rootLayout = (DrawerLayout) rootView;

      id = R.id.sl_account_security;
      ShadowLayout slAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (slAccountSecurity == null) {
        break missingId;
      }

      id = R.id.title_line;
      // titleLine is typed as plain View, so a view of any class with this id is accepted.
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

      // The root is cast again for the constructor's rootView argument, so the two DrawerLayout
      // fields hold the same object.
      return new FragmentHomeBinding((DrawerLayout) rootView, btnEmptyRetry, btnLogout, btnTest,
          ibtnAdd, ibtnMenu, ivLogo, llAboutDorritro, llAccountSecurity, llEmptyLayout,
          llLanguageSetting, llLoadingLayout, loading, lvList, refresh, rootLayout,
          slAccountSecurity, titleLine, toolbar, tvAccount, tvCurrent, tvEmptyMsg, tvIstest,
          tvLanOnly);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name for the message. For
    // example, if btn_empty_retry and tv_lan_only were both missing, only btn_empty_retry would be
    // reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
