/*
 * Gives the scan device screen typed access to its root LinearLayout and a single
 * CustomDecoratedBarcodeView. inflate builds the tree and passes it to bind, which builds the
 * object only if that one child is found.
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
import com.dorritro.creatbotmoblie.v3.widget.view.CustomDecoratedBarcodeView;

public final class FragmentScanDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomDecoratedBarcodeView dbvCustom;

  private FragmentScanDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull CustomDecoratedBarcodeView dbvCustom) {
    this.rootView = rootView;
    this.dbvCustom = dbvCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the layout root, not the parent, is returned for bind.
    View root = inflater.inflate(R.layout.fragment_scan_device, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanDeviceBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, breaks out and reports its id.
    int id;
    missingId: {
      id = R.id.dbv_custom;
      CustomDecoratedBarcodeView dbvCustom = ViewBindings.findChildViewById(rootView, id);
      if (dbvCustom == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a LinearLayout.
      return new FragmentScanDeviceBinding((LinearLayout) rootView, dbvCustom);
    }
    // With only one lookup, id can only be dbv_custom here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
