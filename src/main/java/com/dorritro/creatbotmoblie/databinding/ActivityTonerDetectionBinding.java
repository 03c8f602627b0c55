/*
 * Wraps the activity_toner_detection layout in typed fields so callers never look views up by ID
 * themselves. inflate builds the view tree from the layout resource and hands its root to bind.
 * bind finds the included title, two nozzle rows and two switches, then stores them in an
 * immutable holder. If any of them is absent, bind fails straight away rather than handing back a
 * partly filled object. Instances are reached only through inflate or bind, because the
 * constructor is private.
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

public final class ActivityTonerDetectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding for the included title layout, not a raw View, so the title's own
   * children are reached through its fields.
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
   * Only bind calls this constructor, and only after every lookup has succeeded, so each public
   * field is guaranteed non-null for the object's whole life.
   */
  private ActivityTonerDetectionBinding(@NonNull LinearLayout rootView,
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
  public static ActivityTonerDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is left detached,
    // for the caller to attach or to pass to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTonerDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root rather
    // than the parent. The parent, when present, still supplies layout params. If attachToParent
    // is true while parent is null, the addView call below throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_toner_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTonerDetectionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that
    // failed, and success returns from inside it. The code after the block therefore runs only on
    // failure and can name the exact missing view.
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      // The included title's root is turned into its own binding before the next lookup, so the
      // title's children are resolved at bind time too.
      NewTitleLayoutBinding binditle = NewTitleLayoutBinding.bind(iTitle);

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
      SwitchCompat switchNozzle1 = ViewBindings.findChildViewById(rootView, id);
      if (switchNozzle1 == null) {
        break missingId;
      }

      id = R.id.switch_nozzle2;
      SwitchCompat switchNozzle2 = ViewBindings.findChildViewById(rootView, id);
      if (switchNozzle2 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type would throw
      // ClassCastException here instead of the missing-view error.
      return new ActivityTonerDetectionBinding((LinearLayout) rootView, binditle, llNozzle1,
          llNozzle2, switchNozzle1, switchNozzle2);
    }
    // getResourceName turns the int ID into its "package:id/name" form. For example, a missing
    // second switch yields a message ending in "id/switch_nozzle2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
