/*
 * Binds the dialog_print_file layout: a LinearLayout root containing cancel and print Buttons and
 * two TextViews, fileName and textTitle. inflate creates and optionally attaches the tree, then
 * bind resolves the four children. They are stored in a binding whose fields never change, so
 * callers reach the file name, title and both buttons directly.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class DialogPrintFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final Button print;

  @NonNull
  public final TextView textTitle;

  private DialogPrintFileBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull TextView fileName, @NonNull Button print, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.fileName = fileName;
    this.print = print;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView after inflation rather than by the inflater. So
    // the returned binding always wraps the inflated LinearLayout, not parent.
    View root = inflater.inflate(R.layout.dialog_print_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintFileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancel, file_name, print, text_title in that order. For example, a layout
    // lacking both print and text_title throws naming print.
    missingId: {
      Button cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
      if (cancel == null) {
        id = R.id.cancel;
        break missingId;
      }
      TextView fileName = ViewBindings.findChildViewById(rootView, R.id.file_name);
      if (fileName == null) {
        id = R.id.file_name;
        break missingId;
      }
      Button print = ViewBindings.findChildViewById(rootView, R.id.print);
      if (print == null) {
        id = R.id.print;
        break missingId;
      }
      TextView textTitle = ViewBindings.findChildViewById(rootView, R.id.text_title);
      if (textTitle == null) {
        id = R.id.text_title;
        break missingId;
      }
      // Reached only when all four lookups returned non-null views.
      return new DialogPrintFileBinding((LinearLayout) rootView, cancel, fileName, print,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
