/*
 * Binds the preheat keyboard item, whose layout is a single Button with no children. bind
 * therefore performs no lookups: it rejects a null root and uses the same Button as both rootView
 * and btnItem.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorritro.creatbotmoblie.R;

public final class ItemKeyboardPreheatBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button btnItem;

  private ItemKeyboardPreheatBinding(@NonNull Button rootView, @NonNull Button btnItem) {
    this.rootView = rootView;
    this.btnItem = btnItem;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyboardPreheatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyboardPreheatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_keyboard_preheat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardPreheatBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Button throws ClassCastException here; there is no missing-id path
    // because nothing is looked up.
    Button btnItem = (Button) rootView;

    return new ItemKeyboardPreheatBinding((Button) rootView, btnItem);
  }
}
