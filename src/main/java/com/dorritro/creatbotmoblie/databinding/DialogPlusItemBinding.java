/*
 * Wraps one dialog_plus_item row: a ConstraintLayout root with two TextViews, dialogItemLine and
 * dialogItemName, and an ImageView dialogItemTrue. The three-argument inflate creates the row and
 * can add it to a parent, while bind wraps a row that already exists. In both cases the children
 * are looked up once and kept as final fields.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class DialogPlusItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogItemLine;

  @NonNull
  public final TextView dialogItemName;

  @NonNull
  public final ImageView dialogItemTrue;

  private DialogPlusItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogItemLine, @NonNull TextView dialogItemName,
      @NonNull ImageView dialogItemTrue) {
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
  public static DialogPlusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. When attachToParent is true, addView puts the row
    // into parent as its last child.
    View root = inflater.inflate(R.layout.dialog_plus_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlusItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      // The id dialog_item_true must resolve to an ImageView here, whereas
      // DialogPlusItemThreeBinding binds the same id as a TextView. A layout with the other widget
      // class under this id fails with ClassCastException.
      ImageView dialogItemTrue = ViewBindings.findChildViewById(rootView, R.id.dialog_item_true);
      if (dialogItemTrue == null) {
        id = R.id.dialog_item_true;
        break missingId;
      }
      return new DialogPlusItemBinding((ConstraintLayout) rootView, dialogItemLine, dialogItemName,
          dialogItemTrue);
    }
    // If all three children are absent, id holds dialog_item_line, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
