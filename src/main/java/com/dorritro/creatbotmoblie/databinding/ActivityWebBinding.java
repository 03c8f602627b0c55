/*
 * Binds the activity_web layout, which holds the shared title include and one WebView, to typed
 * fields. inflate creates the view tree and passes its root to bind. bind resolves both children,
 * or throws if either is missing, and returns a holder whose fields are final and non-null.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewTitleLayoutBinding iTitle;

  @NonNull
  public final WebView wb1;

  private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull NewTitleLayoutBinding iTitle,
      @NonNull WebView wb1) {
    this.rootView = rootView;
    this.iTitle = iTitle;
    this.wb1 = wb1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned View as the layout root. Attaching is
    // then done by hand, and a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: the title first, then the WebView. The error therefore names
    // the first ID not found, even if both are absent.
    missingId: {
      id = R.id.i_title;
      View iTitle = ViewBindings.findChildViewById(rootView, id);
      if (iTitle == null) {
        break missingId;
      }
      NewTitleLayoutBinding binditle = NewTitleLayoutBinding.bind(iTitle);

      id = R.id.wb_1;
      WebView wb1 = ViewBindings.findChildViewById(rootView, id);
      if (wb1 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityWebBinding((LinearLayout) rootView, binditle, wb1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
