/*
 * Binds the confirm_select_dialog layout: a title, an editable content field, a divider line and
 * an included submit row. inflate builds the tree and passes its root to bind. bind resolves the
 * views in order, binding the submit include through ConfirmSelectSubmitBinding, whose yes, no and
 * spacer text views then hang off this object. Any missing view stops binding with an exception
 * that names its ID.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ConfirmSelectDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the EditText whose text a caller reads when the dialog is confirmed, and it is exposed
   * directly for getText and setText.
   */
  @NonNull
  public final EditText confirmSelectContent;

  @NonNull
  public final ConfirmSelectSubmitBinding confirmSelectSubmit;

  @NonNull
  public final TextView confirmSelectTitle;

  @NonNull
  public final TextView dialogPlusLine;

  private ConfirmSelectDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText confirmSelectContent,
      @NonNull ConfirmSelectSubmitBinding confirmSelectSubmit,
      @NonNull TextView confirmSelectTitle, @NonNull TextView dialogPlusLine) {
    this.rootView = rootView;
    this.confirmSelectContent = confirmSelectContent;
    this.confirmSelectSubmit = confirmSelectSubmit;
    this.confirmSelectTitle = confirmSelectTitle;
    this.dialogPlusLine = dialogPlusLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the dialog root itself. attachToParent then
    // decides whether it is added to the parent.
    View root = inflater.inflate(R.layout.confirm_select_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmSelectDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.confirm_select_content;
      EditText confirmSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (confirmSelectContent == null) {
        break missingId;
      }

      // The submit row is an included layout, so it is first found as a plain View and then
      // wrapped in its own binding.
      id = R.id.confirm_select_submit;
      View confirmSelectSubmit = ViewBindings.findChildViewById(rootView, id);
      if (confirmSelectSubmit == null) {
        break missingId;
      }
      // Binding the include here means that its three text views must also exist, or
      // ConfirmSelectSubmitBinding.bind fails during this same call.
      ConfirmSelectSubmitBinding bindctBinding = ConfirmSelectSubmitBinding.bind(confirmSelectSubmit);

      id = R.id.confirm_select_title;
      TextView confirmSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmSelectTitle == null) {
        break missingId;
      }

      // This ID is also used in confirm_list_dialog. Lookups are limited to this root's
      // descendants, so each layout's own line is the one found.
      id = R.id.dialog_plus_line;
      TextView dialogPlusLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogPlusLine == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. The fields come back in the
      // constructor's order.
      return new ConfirmSelectDialogBinding((ConstraintLayout) rootView, confirmSelectContent,
          bindctBinding, confirmSelectTitle, dialogPlusLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
