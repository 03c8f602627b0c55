/*
 * Holds typed references to the views of the activity_line_select layout: a nested title binding,
 * four RadioButtons, two RadioGroups and a TextView. Callers use inflate to build the layout or
 * bind on an existing tree. Both paths end in bind, which checks each required id in a fixed order
 * and either returns a complete instance or throws naming the first id it could not find.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityLineSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built from the child with id i_title by NewTitleLayoutBinding.bind, not stored as the raw
   * view.
   */
  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final RadioButton rbAuto;

  @NonNull
  public final RadioButton rbCf;

  @NonNull
  public final RadioButton rbCn;

  @NonNull
  public final RadioButton rbDorritro;

  @NonNull
  public final RadioGroup rgAuto;

  @NonNull
  public final RadioGroup rgLine;

  @NonNull
  public final TextView tvManualTitle;

  /**
   * Private; every argument reaching it has passed a null check in bind.
   */
  private ActivityLineSelectBinding(@NonNull LinearLayout rootView,
      @NonNull NewTitleLayoutBinding iTitle, @NonNull RadioButton rbAuto,
      @NonNull RadioButton rbCf, @NonNull RadioButton rbCn, @NonNull RadioButton rbDorritro,
      @NonNull RadioGroup rgAuto, @NonNull RadioGroup rgLine, @NonNull TextView tvManualTitle) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.rbAuto = rbAuto;
    this.rbCf = rbCf;
    this.rbCn = rbCn;
    this.rbDorritro = rbDorritro;
    this.rgAuto = rgAuto;
    this.rgLine = rgLine;
    this.tvManualTitle = tvManualTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLineSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the new tree without a parent and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLineSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by addView below, so root stays the
    // layout's top view for bind.
    View root = inflater.inflate(R.layout.activity_line_select, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLineSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if rg_auto is missing, the five lookups before it succeed, id is left as
    // R.id.rg_auto, and control jumps to the throw below without reaching rg_line or
    // tv_manual_title.
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.rb_auto;
      RadioButton rbAuto = ViewBindings.findChildViewById(rootView, id);
      if (rbAuto == null) {
        break missingId;
      }

      id = R.id.rb_cf;
      RadioButton rbCf = ViewBindings.findChildViewById(rootView, id);
      if (rbCf == null) {
        break missingId;
      }

      id = R.id.rb_cn;
      RadioButton rbCn = ViewBindings.findChildViewById(rootView, id);
      if (rbCn == null) {
        break missingId;
      }

      id = R.id.rb_dorritro;
      RadioButton rbDorritro = ViewBindings.findChildViewById(rootView, id);
      if (rbDorritro == null) {
        break missingId;
      }

      id = R.id.rg_auto;
      RadioGroup rgAuto = ViewBindings.findChildViewById(rootView, id);
      if (rgAuto == null) {
        break missingId;
      }

      id = R.id.rg_line;
      RadioGroup rgLine = ViewBindings.findChildViewById(rootView, id);
      if (rgLine == null) {
        break missingId;
      }

      id = R.id.tv_manual_title;
      TextView tvManualTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvManualTitle == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout whose top view is another type throws
      // ClassCastException here.
      return new ActivityLineSelectBinding((LinearLayout) rootView, binding_iTitle, rbAuto, rbCf,
          rbCn, rbDorritro, rgAuto, rgLine, tvManualTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull promise of bind: it never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
