/*
 * Gives typed access to the dialog_plus_item_to layout, a ConstraintLayout root with the TextViews
 * dialogItemLine and dialogItemName. It uses the same ids as the other dialog_plus_item bindings
 * but requires only these two. So a layout without dialog_item_true binds successfully here.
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

public final class DialogPlusItemToBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogItemLine;

  @NonNull
  public final TextView dialogItemName;

  private DialogPlusItemToBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogItemLine, @NonNull TextView dialogItemName) {
    this.rootView = rootView;
    this.dialogItemLine = dialogItemLine;
    this.dialogItemName = dialogItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlusItemToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlusItemToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root, not parent, because attaching waits for the addView
    // call that runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_plus_item_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlusItemToBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search is by id among rootView's descendants. A missing dialog_item_line stops the
      // lookup before dialog_item_name is tried.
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
      return new DialogPlusItemToBinding((ConstraintLayout) rootView, dialogItemLine,
          dialogItemName);
    }
    // The message is the fixed prefix followed by the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
