/*
 * Binds the activity_coms_testing layout: an included title, two LinearLayouts and two
 * SwitchCompat controls, each pair numbered 1 and 2. inflate creates the tree and hands its root
 * to bind. bind looks up each child by id and stops at the first absent one with an exception that
 * names it. The fields are set once in the private constructor and never change afterwards.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityComsTestingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built by bind from the view with id i_title through NewTitleLayoutBinding.bind.
   */
  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final LinearLayout llNozzle1;

  @NonNull
  public final LinearLayout llNozzle2;

  @NonNull
  public final SwitchCompat switchNozzle1;

  @NonNull
  public final SwitchCompat switchNozzle2;

  /**
   * The two LinearLayout parameters share a type, and so do the two SwitchCompat ones, so their
   * order must stay in step with the call in bind.
   */
  private ActivityComsTestingBinding(@NonNull LinearLayout rootView,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull LinearLayout llNozzle1,
      @NonNull LinearLayout llNozzle2, @NonNull SwitchCompat switchNozzle1,
      @NonNull SwitchCompat switchNozzle2) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.llNozzle1 = llNozzle1;
    this.llNozzle2 = llNozzle2;
    this.switchNozzle1 = switchNozzle1;
    this.switchNozzle2 = switchNozzle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComsTestingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComsTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root, which bind requires; the attach
    // flag is honored below instead.
    View root = inflater.inflate(R.layout.activity_coms_testing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComsTestingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    // On exit through break, id holds the first id whose lookup returned null.
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.ll_nozzle1;
      LinearLayout llNozzle1 = ViewBindings.findChildViewById(rootView, id);
      if (llNozzle1 == null) {
        break missingId;
      }

      id = R.id.ll_nozzle2;
      LinearLayout llNozzle2 = ViewBindings.findChildViewById(rootView, id);
      if (llNozzle2 == null) {
        break missingId;
      }

      id = R.id.switch_nozzle1;
      // switch_nozzle1 is looked up only after both LinearLayouts were found, so a missing
      // ll_nozzle2 is the one reported even if the switches are also absent.
      SwitchCompat switchNozzle1 = ViewBindings.findChildViewById(rootView, id);
      if (switchNozzle1 == null) {
        break missingId;
      }

      id = R.id.switch_nozzle2;
      SwitchCompat switchNozzle2 = ViewBindings.findChildViewById(rootView, id);
      if (switchNozzle2 == null) {
        break missingId;
      }

      return new ActivityComsTestingBinding((LinearLayout) rootView, binding_iTitle, llNozzle1,
          llNozzle2, switchNozzle1, switchNozzle2);
    }
    // Example: if only switch_nozzle2 is missing, id is R.id.switch_nozzle2 and the thrown message
    // ends with its resource name, of the form package:id/switch_nozzle2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
