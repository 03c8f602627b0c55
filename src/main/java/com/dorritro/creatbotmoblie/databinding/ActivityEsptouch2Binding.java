/*
 * Holds typed references to a RelativeLayout-rooted form with Wi-Fi SSID and password inputs and a
 * start button. The inflate overloads inflate the layout and pass it to bind. bind looks up the
 * three children in order and builds the instance only when all exist. Otherwise it throws a
 * NullPointerException naming the first absent ID.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

public final class ActivityEsptouch2Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button buttonStartConfig;

    @NonNull
    public final EditText editTextWifiPwd;

    @NonNull
    public final EditText editTextWifiSsid;

    private ActivityEsptouch2Binding(@NonNull RelativeLayout rootView,
            @NonNull Button buttonStartConfig, @NonNull EditText editTextWifiPwd,
            @NonNull EditText editTextWifiSsid) {
        this.rootView = rootView;
        this.buttonStartConfig = buttonStartConfig;
        this.editTextWifiPwd = editTextWifiPwd;
        this.editTextWifiSsid = editTextWifiSsid;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEsptouch2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEsptouch2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; when a parent is given it only supplies layout params, and
        // root remains the inflated layout.
        View root = inflater.inflate(R.layout.activity_esptouch2, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEsptouch2Binding bind(@NonNull View rootView) {
        // id keeps the ID of the latest lookup so the error can name the missing view.
        int id;
        missingId: {
            id = R.id.button_start_config;
            Button buttonStartConfig = ViewBindings.findChildViewById(rootView, id);
            if (buttonStartConfig == null) {
                break missingId;
            }

            id = R.id.edit_text_wifi_pwd;
            EditText editTextWifiPwd = ViewBindings.findChildViewById(rootView, id);
            if (editTextWifiPwd == null) {
                break missingId;
            }

            id = R.id.edit_text_wifi_ssid;
            EditText editTextWifiSsid = ViewBindings.findChildViewById(rootView, id);
            if (editTextWifiSsid == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new ActivityEsptouch2Binding((RelativeLayout) rootView, buttonStartConfig,
                    editTextWifiPwd, editTextWifiSsid);
        }
        // If only edit_text_wifi_ssid is absent, the first two lookups succeed, id holds
        // R.id.edit_text_wifi_ssid, and its resource name completes the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
