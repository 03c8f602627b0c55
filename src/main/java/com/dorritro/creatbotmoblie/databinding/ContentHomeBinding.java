/*
 * Binds the content_home layout, the main list screen, to typed fields. It holds a toolbar with
 * menu and add buttons, a logo, a red-dot marker and labels, plus a notice frame and a refresh
 * container around a ListView, along with included empty-state and loading layouts. inflate
 * creates the tree and passes its root to bind. bind resolves all thirteen children in a fixed
 * order, wrapping the two includes in their own bindings. It throws on the first one missing, so a
 * holder exists only when every view is present.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ContentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * emptyLayout and loadingLayout are nested bindings for included layouts, so callers reach their
   * children through these objects and can toggle their roots' visibility.
   */
  @NonNull
  public final LayoutDeviceEmptyBinding emptyLayout;

  @NonNull
  public final FrameLayout flNotice;

  @NonNull
  public final ImageButton ibtnAdd;

  @NonNull
  public final ImageButton ibtnMenu;

  @NonNull
  public final ImageView ivLogo;

  /**
   * ivRedDot and titleLine are typed as plain View, so only View methods such as setVisibility are
   * available without a cast.
   */
  @NonNull
  public final View ivRedDot;

  @NonNull
  public final LayoutStateLoadingBinding loadingLayout;

  @NonNull
  public final ListView lvList;

  /**
   * refresh is a SmartRefreshLayout from the scwang refresh library, which is found by ID like any
   * platform view.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final View titleLine;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView tvIstest;

  @NonNull
  public final TextView tvLanOnly;

  /**
   * The parameters follow the field order, which is also the alphabetical order of the layout IDs.
   * A change to the layout adds a parameter here and a lookup in bind.
   */
  private ContentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutDeviceEmptyBinding emptyLayout, @NonNull FrameLayout flNotice,
      @NonNull ImageButton ibtnAdd, @NonNull ImageButton ibtnMenu, @NonNull ImageView ivLogo,
      @NonNull View ivRedDot, @NonNull LayoutStateLoadingBinding loadingLayout,
      @NonNull ListView lvList, @NonNull SmartRefreshLayout refresh, @NonNull View titleLine,
      @NonNull FrameLayout toolbar, @NonNull TextView tvIstest, @NonNull TextView tvLanOnly) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.flNotice = flNotice;
    this.ibtnAdd = ibtnAdd;
    this.ibtnMenu = ibtnMenu;
    this.ivLogo = ivLogo;
    this.ivRedDot = ivRedDot;
    this.loadingLayout = loadingLayout;
    this.lvList = lvList;
    this.refresh = refresh;
    this.titleLine = titleLine;
    this.toolbar = toolbar;
    this.tvIstest = tvIstest;
    this.tvLanOnly = tvLanOnly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the LinearLayout root is what bind receives. The manual
    // addView that follows throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.content_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHomeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break from anywhere in this long chain leaves it naming
    // the failed view.
    missingId: {
      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The empty-state include is bound straight after it is found, so its own required children
      // are checked during this call.
      LayoutDeviceEmptyBinding bindeBinding = LayoutDeviceEmptyBinding.bind(emptyLayout);

      id = R.id.fl_notice;
      FrameLayout flNotice = ViewBindings.findChildViewById(rootView, id);
      if (flNotice == null) {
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

      id = R.id.iv_red_dot;
      View ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // The loading include is wrapped the same way, and its binding is passed to the constructor
      // as loadingLayout.
      LayoutStateLoadingBinding bindoBinding = LayoutStateLoadingBinding.bind(loadingLayout);

      // Lookups run in declaration order. For example, if both lv_list and toolbar were missing,
      // the error would name lv_list, because it is checked first.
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

      // Reaching here means all thirteen lookups succeeded. The cast requires the layout root to
      // be a LinearLayout, otherwise a ClassCastException replaces the missing-view error.
      return new ContentHomeBinding((LinearLayout) rootView, bindeBinding, flNotice, ibtnAdd,
          ibtnMenu, ivLogo, ivRedDot, bindoBinding, lvList, refresh, titleLine, toolbar, tvIstest,
          tvLanOnly);
    }
    // The failing int ID is turned back into its resource name, such as "id/tv_lan_only", so the
    // exception identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
