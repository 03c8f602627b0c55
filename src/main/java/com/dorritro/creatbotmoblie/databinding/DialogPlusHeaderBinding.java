/*
 * Holds the views of the dialog_plus_header layout: a ConstraintLayout root, a DrawableEditText
 * search field and a title TextView. inflate builds the tree and passes it to bind, which resolves
 * both children before the private constructor stores them. Every field is therefore set once and
 * never changes.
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

import com.dorritro.creatbotmoblie.Form.form.DrawableEditText;
import com.dorritro.creatbotmoblie.R;

public final class DialogPlusHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawableEditText dialogPlusSearch;

  @NonNull
  public final TextView dialogPlusTitle;

  private DialogPlusHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawableEditText dialogPlusSearch, @NonNull TextView dialogPlusTitle) {
    this.rootView = rootView;
    this.dialogPlusSearch = dialogPlusSearch;
    this.dialogPlusTitle = dialogPlusTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlusHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no layout params from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlusHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_plus_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlusHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The label and the String declared after the block share the name missingId. Labels live in a
    // separate namespace, so both compile.
    missingId: {
      // dialog_plus_search is looked up before dialog_plus_title, so when both are absent the
      // exception names the search field.
      DrawableEditText dialogPlusSearch = ViewBindings.findChildViewById(rootView, R.id.dialog_plus_search);
      if (dialogPlusSearch == null) {
        id = R.id.dialog_plus_search;
        break missingId;
      }
      TextView dialogPlusTitle = ViewBindings.findChildViewById(rootView, R.id.dialog_plus_title);
      if (dialogPlusTitle == null) {
        id = R.id.dialog_plus_title;
        break missingId;
      }
      return new DialogPlusHeaderBinding((ConstraintLayout) rootView, dialogPlusSearch,
          dialogPlusTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
