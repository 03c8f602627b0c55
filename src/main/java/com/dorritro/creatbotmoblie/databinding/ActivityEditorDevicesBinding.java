/*
 * Holds typed references to the views of a device-editing form: ID and password inputs, a scan
 * image, a submit button, a show-password toggle and an included title bar. Both inflate overloads
 * end in bind. bind can also be called on a view that was inflated elsewhere. bind looks up each
 * required child by ID in a fixed order and builds an instance only when all of them are present.
 * The first absent child stops the lookups and raises a NullPointerException naming that ID, so
 * every public field is non-null once an instance exists.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityEditorDevicesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText deviceId;

    @NonNull
    public final EditText devicePassword;

    @NonNull
    public final NewTitleLayoutBinding iTitle;

    @NonNull
    public final ImageView scan;

    @NonNull
    public final Button submit;

    @NonNull
    public final ImageButton toggleShowPassword;

    private ActivityEditorDevicesBinding(@NonNull LinearLayout rootView, @NonNull EditText deviceId,
            @NonNull EditText devicePassword, @NonNull NewTitleLayoutBinding iTitle,
            @NonNull ImageView scan, @NonNull Button submit,
            @NonNull ImageButton toggleShowPassword) {
        this.rootView = rootView;
        this.deviceId = deviceId;
        this.devicePassword = devicePassword;
        this.iTitle = iTitle;
        this.scan = scan;
        this.submit = submit;
        this.toggleShowPassword = toggleShowPassword;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditorDevicesBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root gets no layout params from a container and stays
        // detached until the caller places it, for example through setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditorDevicesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. A given parent then only supplies layout
        // params, and root stays the inflated layout rather than becoming parent, which is what
        // the inflater returns when it attaches.
        View root = inflater.inflate(R.layout.activity_editor_devices, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditorDevicesBinding bind(@NonNull View rootView) {
        // id always holds the ID of the latest lookup, so after a break it names exactly the view
        // that was missing.
        int id;
        missingId: {
            id = R.id.device_id;
            EditText deviceId = ViewBindings.findChildViewById(rootView, id);
            if (deviceId == null) {
                break missingId;
            }

            id = R.id.device_password;
            EditText devicePassword = ViewBindings.findChildViewById(rootView, id);
            if (devicePassword == null) {
                break missingId;
            }

            id = R.id.i_title;
            View iTitle = ViewBindings.findChildViewById(rootView, id);
            if (iTitle == null) {
                break missingId;
            }
            // Only the include's root is found here; the views inside the title bar are resolved
            // by the nested binding class.
            NewTitleLayoutBinding binditITitle = NewTitleLayoutBinding.bind(iTitle);

            id = R.id.scan;
            ImageView scan = ViewBindings.findChildViewById(rootView, id);
            if (scan == null) {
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

            // The cast requires the layout's root to be a LinearLayout; any other root type fails
            // here with ClassCastException instead of the missing-ID error.
            return new ActivityEditorDevicesBinding((LinearLayout) rootView, deviceId,
                    devicePassword, binditITitle, scan, submit, toggleShowPassword);
        }
        // Reached only through a break. If no view has R.id.scan, id still equals R.id.scan, and
        // getResourceName returns a name of the form package:id/scan that ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
