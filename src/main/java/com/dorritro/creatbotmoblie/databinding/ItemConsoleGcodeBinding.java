/*
 * Wraps the item_console_gcode layout, which is a single TextView, so the same view serves as both
 * the root and tvGcode, and no child lookup is needed.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorritro.creatbotmoblie.R;

public final class ItemConsoleGcodeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvGcode;

  private ItemConsoleGcodeBinding(@NonNull TextView rootView, @NonNull TextView tvGcode) {
    this.rootView = rootView;
    this.tvGcode = tvGcode;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConsoleGcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConsoleGcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_console_gcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConsoleGcodeBinding bind(@NonNull View rootView) {
    // A null root is rejected here; casting null would succeed and leave a holder whose two views
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView fails this cast with ClassCastException; on success both
    // fields receive the same object.
    TextView textView = (TextView) rootView;

    return new ItemConsoleGcodeBinding((TextView) rootView, textView);
  }
}
