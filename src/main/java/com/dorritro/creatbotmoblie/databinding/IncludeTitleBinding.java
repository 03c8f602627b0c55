/*
 * Gives a title bar layout typed access to its root Toolbar through five public fields. bind looks
 * up four children by id and takes the fifth, toolbar, to be the root itself. The toolbar field
 * and getRoot therefore return the same object, and only the four looked-up children can ever be
 * reported missing. inflate builds the tree and passes it to bind.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class IncludeTitleBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton ibtnTitleLeft;

  @NonNull
  public final LinearLayout llTitleLeft;

  /**
   * Typed only as View, so any widget with the id title_line satisfies the lookup.
   */
  @NonNull
  public final View titleLine;

  /**
   * Always the same object as the root returned by getRoot.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitleCenter;

  private IncludeTitleBinding(@NonNull Toolbar rootView, @NonNull ImageButton ibtnTitleLeft,
      @NonNull LinearLayout llTitleLeft, @NonNull View titleLine, @NonNull Toolbar toolbar,
      @NonNull TextView tvTitleCenter) {
    this.rootView = rootView;
    this.ibtnTitleLeft = ibtnTitleLeft;
    this.llTitleLeft = llTitleLeft;
    this.titleLine = titleLine;
    this.toolbar = toolbar;
    this.tvTitleCenter = tvTitleCenter;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so the returned view is the layout's Toolbar root; addView below
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.ibtn_title_left;
      ImageButton ibtnTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibtnTitleLeft == null) {
        break missingId;
      }

      id = R.id.ll_title_left;
      LinearLayout llTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (llTitleLeft == null) {
        break missingId;
      }

      id = R.id.title_line;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      // No lookup is done: the root is itself the toolbar, so it cannot be missing. The cast
      // throws ClassCastException if the root is not a Toolbar.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tv_title_center;
      TextView tvTitleCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCenter == null) {
        break missingId;
      }

      return new IncludeTitleBinding((Toolbar) rootView, ibtnTitleLeft, llTitleLeft, titleLine,
          toolbar, tvTitleCenter);
    }
    // The id left here is always one of the four looked-up ids, never the toolbar's, since the
    // toolbar is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
