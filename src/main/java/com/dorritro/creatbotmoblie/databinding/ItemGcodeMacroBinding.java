/*
 * Binds the G-code macro item, whose root is a TextInputLayout holding one TextInputEditText. The
 * inflate overloads build the tree and pass it to bind, which finds the edit text, reuses the root
 * as tilName and only then constructs the binding.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ItemGcodeMacroBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText tieInput;

  @NonNull
  public final TextInputLayout tilName;

  private ItemGcodeMacroBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText tieInput, @NonNull TextInputLayout tilName) {
    this.rootView = rootView;
    this.tieInput = tieInput;
    this.tilName = tilName;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGcodeMacroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGcodeMacroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_gcode_macro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGcodeMacroBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.tie_input;
      // Only this child is looked up; if it is absent, id still holds R.id.tie_input and the
      // exception below names it.
      TextInputEditText tieInput = ViewBindings.findChildViewById(rootView, id);
      if (tieInput == null) {
        break missingId;
      }

      // tilName and rootView are one object, so the field needs no lookup; the cast fails with
      // ClassCastException if the root is another type.
      TextInputLayout tilName = (TextInputLayout) rootView;

      return new ItemGcodeMacroBinding((TextInputLayout) rootView, tieInput, tilName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
