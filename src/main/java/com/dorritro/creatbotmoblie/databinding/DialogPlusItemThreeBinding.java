/*
 * Binds the dialog_plus_item_three layout, a ConstraintLayout root holding three TextViews:
 * dialogItemLine, dialogItemName and dialogItemTrue. Construction always goes through bind,
 * directly or via inflate. bind resolves the three ids in that order and either returns a binding
 * with all of them or throws for the first absent id.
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

public final class DialogPlusItemThreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogItemLine;

  @NonNull
  public final TextView dialogItemName;

  /**
   * Unlike in DialogPlusItemBinding, the view under dialog_item_true is typed as a TextView here,
   * so this field cannot be used where an ImageView is expected.
   */
  @NonNull
  public final TextView dialogItemTrue;

  private DialogPlusItemThreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogItemLine, @NonNull TextView dialogItemName,
      @NonNull TextView dialogItemTrue) {
    this.rootView = rootView;
    this.dialogItemLine = dialogItemLine;
    this.dialogItemName = dialogItemName;
    this.dialogItemTrue = dialogItemTrue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlusItemThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlusItemThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No parent is required: with null, the root is inflated without layout params from a parent,
    // and attachToParent must then be false.
    View root = inflater.inflate(R.layout.dialog_plus_item_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlusItemThreeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup stops at its own null check, so later ids are not searched once one is
      // missing.
      TextView dialogItemLine = ViewBindings.findChildViewById(rootView, R.id.dialog_item_line);
      if (dialogItemLine == null) {
        id = R.id.dialog_item_line;
        break missingId;
      }
      TextView dialogItemName = ViewBindings.findChildViewById(rootView, R.id.dialog_item_name);
      if (dialogItemName == null) {
        id = R.id.dialog_item_name;
        break missingId;
      }
      TextView dialogItemTrue = ViewBindings.findChildViewById(rootView, R.id.dialog_item_true);
      if (dialogItemTrue == null) {
        id = R.id.dialog_item_true;
        break missingId;
      }
      return new DialogPlusItemThreeBinding((ConstraintLayout) rootView, dialogItemLine,
          dialogItemName, dialogItemTrue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
