/*
 * Binds the activity_preheat_setting layout, which has an included title and one list view, to
 * typed final fields. Both inflate paths end in bind. bind looks up the title first and the list
 * second, and it builds the binding only if both are present. When one is missing it throws a
 * NullPointerException that names the resource of the first missing id.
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
import com.dorritro.creatbotmoblie.v3.widget.drag.DragDropSwipeRecyclerView;

public final class ActivityPreheatSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final DragDropSwipeRecyclerView rvList;

  /**
   * Reached only from bind, after both views have been found, so neither field is ever null.
   */
  private ActivityPreheatSettingBinding(@NonNull LinearLayout rootView,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull DragDropSwipeRecyclerView rvList) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreheatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreheatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given; the parent is used only for layout
    // parameters unless attachToParent adds the view below.
    View root = inflater.inflate(R.layout.activity_preheat_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreheatSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The title is wrapped in its own binding before the list is checked. A missing rv_list is
      // therefore reported only after the title lookup has succeeded.
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.rv_list;
      DragDropSwipeRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast fails.
      return new ActivityPreheatSettingBinding((LinearLayout) rootView, binding_iTitle, rvList);
    }
    // For example, if i_title is found but rv_list is not, id still holds R.id.rv_list, and that
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
