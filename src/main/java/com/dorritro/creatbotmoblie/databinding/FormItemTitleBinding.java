/*
 * Wraps an inflated form_item_title layout so callers reach its LinearLayout root and its two
 * TextViews through fields instead of repeated lookups. Both inflate overloads end in bind. bind
 * resolves each child by id and builds the only instance through the private constructor, so a
 * single missing child fails the whole bind.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class FormItemTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView czywFromItemTitleTitle;

  @NonNull
  public final TextView czywFromItemTitleValue;

  private FormItemTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView czywFromItemTitleTitle, @NonNull TextView czywFromItemTitleValue) {
    this.rootView = rootView;
    this.czywFromItemTitleTitle = czywFromItemTitleTitle;
    this.czywFromItemTitleValue = czywFromItemTitleValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but a non-null parent lets the parent supply layout params
    // for the root. The real attach happens on the next line, and bind still runs on this same
    // root view.
    View root = inflater.inflate(R.layout.form_item_title, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormItemTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.czyw_from_item_title_title;
      TextView czywFromItemTitleTitle = ViewBindings.findChildViewById(rootView, id);
      if (czywFromItemTitleTitle == null) {
        break missingId;
      }

      id = R.id.czyw_from_item_title_value;
      TextView czywFromItemTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (czywFromItemTitleValue == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FormItemTitleBinding((LinearLayout) rootView, czywFromItemTitleTitle,
          czywFromItemTitleValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
