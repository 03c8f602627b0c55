/*
 * Binds a popup layout whose LinearLayout root holds two FrameLayout message entries and a cancel
 * button. The root is also exposed as popupMessageView. Both inflate methods end in bind, which
 * resolves the three children in order and throws on the first one missing. The private
 * constructor therefore only ever receives views that were found.
 */
package com.dorritro.creatbotmoblie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorritro.creatbotmoblie.R;

/**
 * ViewBinding for popup_message.xml.
 */
public final class PopupMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout llDeviceMsg;

    @NonNull
    public final FrameLayout llSystemMsg;

    @NonNull
    public final AppCompatButton msgCancelBtn;

    /**
     * Same object as rootView, assigned from the root in bind.
     */
    @NonNull
    public final LinearLayout popupMessageView;

    private PopupMessageBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout llDeviceMsg,
            @NonNull FrameLayout llSystemMsg,
            @NonNull AppCompatButton msgCancelBtn,
            @NonNull LinearLayout popupMessageView) {
        this.rootView = rootView;
        this.llDeviceMsg = llDeviceMsg;
        this.llSystemMsg = llSystemMsg;
        this.msgCancelBtn = msgCancelBtn;
        this.popupMessageView = popupMessageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupMessageBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. When attachToParent is true the root is added afterwards,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.popup_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupMessageBinding bind(@NonNull View rootView) {
        // Holds the id of the latest lookup so the error after the block names the missing view.
        // For example, if only msg_cancel_btn is absent, id is R.id.msg_cancel_btn at that point.
        int id;
        missingId:
        {
            id = R.id.ll_device_msg;
            FrameLayout llDeviceMsg = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceMsg == null) {
                break missingId;
            }

            id = R.id.ll_system_msg;
            FrameLayout llSystemMsg = ViewBindings.findChildViewById(rootView, id);
            if (llSystemMsg == null) {
                break missingId;
            }

            id = R.id.msg_cancel_btn;
            AppCompatButton msgCancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (msgCancelBtn == null) {
                break missingId;
            }

            // Taken from the root rather than looked up. Because it comes after the lookups, its
            // cast of a non-LinearLayout root runs only once all three children are found.
            LinearLayout popupMessageView = (LinearLayout) rootView;

            return new PopupMessageBinding((LinearLayout) rootView, llDeviceMsg, llSystemMsg,
                    msgCancelBtn, popupMessageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
