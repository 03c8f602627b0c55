/*
 * Binds the add-device screen, exposing a title include, a ViewPager2 and a material TabLayout as
 * final fields. inflate builds the view tree from the layout and hands it to bind. bind looks up
 * the three children and wraps them, or throws a NullPointerException with the resource name of
 * whichever one is absent.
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

public final class ActivityAddDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  /**
   * pager and tab are only located here; nothing in this class pairs the tabs with the pager's
   * pages.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tab;

  private ActivityAddDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull ViewPager2 pager, @NonNull TabLayout tab) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.pager = pager;
    this.tab = tab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_device, parent, false);
    // The view is added after inflation rather than by the inflater, and parent must be non-null
    // when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      // Reaching this return means all three lookups succeeded; the root itself must be a
      // LinearLayout for the cast to hold.
      return new ActivityAddDeviceBinding((LinearLayout) rootView, binding_iTitle, pager, tab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
