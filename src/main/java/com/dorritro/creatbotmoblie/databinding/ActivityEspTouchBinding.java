/*
 * Holds typed references to a screen with access-point SSID and BSSID texts, password and
 * device-count inputs, confirm and cancel buttons, a progress overlay, a message, a result text, a
 * time text and an included title bar. Both inflate overloads funnel into bind. bind resolves
 * seventeen children by ID, binding the title include through its own class, and constructs the
 * instance only when everything is found. The root LinearLayout is exposed twice, through
 * getRoot() and as activityEsptouch, and both refer to the same object. A missing child stops the
 * lookups at that point and raises a NullPointerException naming its ID.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.customview.loadView.LoadView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityEspTouchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView and getRoot(); it is not a separate child view.
     */
    @NonNull
    public final LinearLayout activityEsptouch;

    @NonNull
    public final TextView apBssidLabel;

    @NonNull
    public final TextView apBssidText;

    /**
     * Input text is read from this TextInputEditText, while hint and error state belong to the
     * TextInputLayout held separately below.
     */
    @NonNull
    public final TextInputEditText apPasswordEdit;

    @NonNull
    public final TextInputLayout apPasswordLayout;

    @NonNull
    public final TextView apSsidLabel;

    @NonNull
    public final TextView apSsidText;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final AppCompatButton confirmBtn;

    @NonNull
    public final ConstraintLayout content;

    /**
     * Paired with deviceCountLayout in the same way as the password edit and its layout.
     */
    @NonNull
    public final TextInputEditText deviceCountEdit;

    @NonNull
    public final TextInputLayout deviceCountLayout;

    @NonNull
    public final NewTitleLayoutBinding iTitle;

    @NonNull
    public final TextView messageView;

    @NonNull
    public final LoadView progressBar;

    @NonNull
    public final FrameLayout progressView;

    @NonNull
    public final TextView testResult;

    @NonNull
    public final TextView tvTime;

    private ActivityEspTouchBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout activityEsptouch, @NonNull TextView apBssidLabel,
            @NonNull TextView apBssidText, @NonNull TextInputEditText apPasswordEdit,
            @NonNull TextInputLayout apPasswordLayout, @NonNull TextView apSsidLabel,
            @NonNull TextView apSsidText, @NonNull Button cancelButton,
            @NonNull AppCompatButton confirmBtn, @NonNull ConstraintLayout content,
            @NonNull TextInputEditText deviceCountEdit, @NonNull TextInputLayout deviceCountLayout,
            @NonNull NewTitleLayoutBinding iTitle, @NonNull TextView messageView,
            @NonNull LoadView progressBar, @NonNull FrameLayout progressView,
            @NonNull TextView testResult, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.activityEsptouch = activityEsptouch;
        this.apBssidLabel = apBssidLabel;
        this.apBssidText = apBssidText;
        this.apPasswordEdit = apPasswordEdit;
        this.apPasswordLayout = apPasswordLayout;
        this.apSsidLabel = apSsidLabel;
        this.apSsidText = apSsidText;
        this.cancelButton = cancelButton;
        this.confirmBtn = confirmBtn;
        this.content = content;
        this.deviceCountEdit = deviceCountEdit;
        this.deviceCountLayout = deviceCountLayout;
        this.iTitle = iTitle;
        this.messageView = messageView;
        this.progressBar = progressBar;
        this.progressView = progressView;
        this.testResult = testResult;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEspTouchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no container layout params are applied and the root is left detached for
        // the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEspTouchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never delegated to the inflater. That keeps root as the inflated layout,
        // because the inflater returns the parent instead when it attaches.
        View root = inflater.inflate(R.layout.activity_esp_touch, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEspTouchBinding bind(@NonNull View rootView) {
        // id tracks the ID of the latest lookup so the error after the block can name the view
        // that was absent.
        int id;
        missingId: {
            // The root itself is this view, so it is cast rather than looked up. A root that is
            // not a LinearLayout throws ClassCastException before any lookup runs, and id is still
            // unassigned at that moment, which is fine because no break can happen first.
            LinearLayout activityEsptouch = (LinearLayout) rootView;

            id = R.id.apBssidLabel;
            TextView apBssidLabel = ViewBindings.findChildViewById(rootView, id);
            if (apBssidLabel == null) {
                break missingId;
            }

            id = R.id.apBssidText;
            TextView apBssidText = ViewBindings.findChildViewById(rootView, id);
            if (apBssidText == null) {
                break missingId;
            }

            id = R.id.apPasswordEdit;
            TextInputEditText apPasswordEdit = ViewBindings.findChildViewById(rootView, id);
            if (apPasswordEdit == null) {
                break missingId;
            }

            id = R.id.apPasswordLayout;
            TextInputLayout apPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (apPasswordLayout == null) {
                break missingId;
            }

            id = R.id.apSsidLabel;
            TextView apSsidLabel = ViewBindings.findChildViewById(rootView, id);
            if (apSsidLabel == null) {
                break missingId;
            }

            id = R.id.apSsidText;
            TextView apSsidText = ViewBindings.findChildViewById(rootView, id);
            if (apSsidText == null) {
                break missingId;
            }

            // The order of these lookups decides which ID is reported when several views are
            // absent; only the first one found missing is named.
            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirmBtn;
            // findChildViewById takes its return type from this variable. If the view with this ID
            // is a plain Button rather than an AppCompatButton, the assignment fails with
            // ClassCastException, not with the missing-ID error.
            AppCompatButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.content;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.deviceCountEdit;
            TextInputEditText deviceCountEdit = ViewBindings.findChildViewById(rootView, id);
            if (deviceCountEdit == null) {
                break missingId;
            }

            id = R.id.deviceCountLayout;
            TextInputLayout deviceCountLayout = ViewBindings.findChildViewById(rootView, id);
            if (deviceCountLayout == null) {
                break missingId;
            }

            id = R.id.i_title;
            View iTitle = ViewBindings.findChildViewById(rootView, id);
            if (iTitle == null) {
                break missingId;
            }
            // Only the include's root is found here; the title bar's inner views are resolved by
            // NewTitleLayoutBinding.
            NewTitleLayoutBinding binditITitle = NewTitleLayoutBinding.bind(iTitle);

            id = R.id.messageView;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            // The same typed-assignment rule applies: the view with this ID must be a LoadView, or
            // the assignment throws ClassCastException.
            LoadView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressView;
            FrameLayout progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.testResult;
            TextView testResult = ViewBindings.findChildViewById(rootView, id);
            if (testResult == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // rootView is passed twice, once as the getRoot() value and once as activityEsptouch.
            return new ActivityEspTouchBinding((LinearLayout) rootView, activityEsptouch,
                    apBssidLabel, apBssidText, apPasswordEdit, apPasswordLayout, apSsidLabel,
                    apSsidText, cancelButton, confirmBtn, content, deviceCountEdit,
                    deviceCountLayout, binditITitle, messageView, progressBar, progressView,
                    testResult, tvTime);
        }
        // Reached only through a break. If only tv_time is absent, the sixteen earlier lookups
        // succeed, id equals R.id.tv_time, and the message ends with a resource name of the form
        // package:id/tv_time.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
