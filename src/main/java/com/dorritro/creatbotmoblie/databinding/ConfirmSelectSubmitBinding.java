/*
 * Binds the confirm_select_submit layout, which is a row of three text views: no, a spacer and
 * yes. It is used on its own through inflate, or as an include inside confirm_select_dialog, where
 * ConfirmSelectDialogBinding.bind calls bind on the included root. bind looks up the three views
 * in order and returns an immutable holder only if all are present. Otherwise it throws, naming
 * the first missing ID.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ConfirmSelectSubmitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmSelectNo;

  @NonNull
  public final TextView confirmSelectSpace;

  @NonNull
  public final TextView confirmSelectYes;

  /**
   * This constructor is private so that bind, which checks every view for null first, is the only
   * way to build the holder.
   */
  private ConfirmSelectSubmitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmSelectNo, @NonNull TextView confirmSelectSpace,
      @NonNull TextView confirmSelectYes) {
    this.rootView = rootView;
    this.confirmSelectNo = confirmSelectNo;
    this.confirmSelectSpace = confirmSelectSpace;
    this.confirmSelectYes = confirmSelectYes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmSelectSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmSelectSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row's own root is returned because attachToRoot is false. Attaching happens only through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.confirm_select_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmSelectSubmitBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails jumps past the return to the error code with id still set to the
    // failing ID.
    missingId: {
      id = R.id.confirm_select_no;
      TextView confirmSelectNo = ViewBindings.findChildViewById(rootView, id);
      if (confirmSelectNo == null) {
        break missingId;
      }

      id = R.id.confirm_select_space;
      TextView confirmSelectSpace = ViewBindings.findChildViewById(rootView, id);
      if (confirmSelectSpace == null) {
        break missingId;
      }

      // If both no and yes were absent, the earlier no lookup breaks first, so the error would
      // name confirm_select_no.
      id = R.id.confirm_select_yes;
      TextView confirmSelectYes = ViewBindings.findChildViewById(rootView, id);
      if (confirmSelectYes == null) {
        break missingId;
      }

      // The include's root must be a ConstraintLayout for this cast to succeed.
      return new ConfirmSelectSubmitBinding((ConstraintLayout) rootView, confirmSelectNo,
          confirmSelectSpace, confirmSelectYes);
    }
    // The int ID is converted to a resource name for a readable message before the
    // NullPointerException is raised.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
