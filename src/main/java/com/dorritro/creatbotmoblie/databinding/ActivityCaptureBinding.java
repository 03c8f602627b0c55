/*
 * Binds the activity_capture layout, which holds a DecoratedBarcodeView and an included title
 * layout under a LinearLayout root. inflate produces the tree, and bind finds both children by id,
 * in that order. It throws on the first child it cannot find.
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
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DecoratedBarcodeView dbvCustom;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  /**
   * Reached only from bind, after both references are known to be non-null.
   */
  private ActivityCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull DecoratedBarcodeView dbvCustom, @NonNull NewTitleLayoutBinding iTitle) {
    this.rootView = rootView;
    this.dbvCustom = dbvCustom;
    this.iTitle = iTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens below so that bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.activity_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in id.
    int id;
    // On break, id holds whichever of dbv_custom or i_title was not found. If dbv_custom is
    // missing, i_title is never looked up.
    missingId: {
      id = R.id.dbv_custom;
      DecoratedBarcodeView dbvCustom = ViewBindings.findChildViewById(rootView, id);
      if (dbvCustom == null) {
        break missingId;
      }

      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      NewTitleLayoutBinding binding_iTitle = NewTitleLayoutBinding.bind(iTitle);

      // The cast assumes the layout's root is a LinearLayout; any other root type fails with a
      // ClassCastException.
      return new ActivityCaptureBinding((LinearLayout) rootView, dbvCustom, binding_iTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
