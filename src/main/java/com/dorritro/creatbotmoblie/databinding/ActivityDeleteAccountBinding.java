/*
 * Wraps the delete-account layout so its views are reached through typed final fields. Either
 * inflate overload builds the view tree and passes its root to bind. bind finds each required
 * child by ID in a fixed order, then either returns a complete binding or throws naming the first
 * ID it could not find.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot. bind casts it to LinearLayout, so a root of any
     * other type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NewTitleLayoutBinding iTitle;

    @NonNull
    public final EditText password;

    @NonNull
    public final Button submit;

    @NonNull
    public final ImageButton toggleShowPassword;

    private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView,
            @NonNull NewTitleLayoutBinding iTitle, @NonNull EditText password,
            @NonNull Button submit, @NonNull ImageButton toggleShowPassword) {
        this.rootView = rootView;
        this.iTitle = iTitle;
        this.password = password;
        this.submit = submit;
        this.toggleShowPassword = toggleShowPassword;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent here only supplies layout parameters, and attaching is done by hand below.
        // With attachToParent true, a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching, so a break leaves id naming the missing
        // view. If R.id.submit is absent, the message names submit and the later
        // toggle_show_password lookup never runs.
        missingId: {
            id = R.id.i_title;
            View iTitle = ViewBindings.findChildViewById(rootView, id);
            if (iTitle == null) {
                break missingId;
            }
            NewTitleLayoutBinding binditTitle = NewTitleLayoutBinding.bind(iTitle);

            id = R.id.password;
            EditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.submit;
            Button submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.toggle_show_password;
            ImageButton toggleShowPassword = ViewBindings.findChildViewById(rootView, id);
            if (toggleShowPassword == null) {
                break missingId;
            }

            return new ActivityDeleteAccountBinding((LinearLayout) rootView, binditTitle, password,
                    submit, toggleShowPassword);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
