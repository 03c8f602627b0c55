/*
 * Binds the activity_control_page layout's pager, tab strip and two other views into final fields
 * in one pass. inflate builds the view tree and passes it to bind. bind looks up each ID in turn
 * and throws with the first missing ID's name rather than returning a partly filled binding. The
 * root must be a LinearLayout, since bind casts it unchecked.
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
import androidx.viewpager2.widget.ViewPager2;

import com.dorritro.creatbotmoblie.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityControlPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDown;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Typed as plain View, so any view class under view_dismiss passes bind's cast.
   */
  @NonNull
  public final View viewDismiss;

  private ActivityControlPageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDown,
      @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout, @NonNull View viewDismiss) {
    this.rootView = rootView;
    this.llDown = llDown;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.viewDismiss = viewDismiss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because attaching is a separate addView after
   * inflating with attachToRoot false.
   */
  @NonNull
  public static ActivityControlPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_control_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlPageBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so the error path after the block can name the one
    // that was missing.
    int id;
    missingId: {
      id = R.id.ll_down;
      LinearLayout llDown = ViewBindings.findChildViewById(rootView, id);
      if (llDown == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_dismiss;
      View viewDismiss = ViewBindings.findChildViewById(rootView, id);
      if (viewDismiss == null) {
        break missingId;
      }

      return new ActivityControlPageBinding((LinearLayout) rootView, llDown, pager, tabLayout,
          viewDismiss);
    }
    // Reached only through a break; the absent ID's resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
