/*
 * Shows an error message with a single confirm button. Callers set the message, the button label
 * and an optional listener before showing, and onViewCreated copies them into the views. Confirm
 * runs the listener, if any, and always closes the dialog; touches outside do not close it.
 */
package com.dorritro.creatbotmoblie.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorritro.creatbotmoblie.R;

public class ErrorDialog extends DialogFragment {
    private String tip = "";
    /**
     * Null keeps the label the layout gives the button.
     */
    private String confirm;
    OnOkClickListener onOkClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_error, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textTitle = view.findViewById(R.id.text_title);
        Button btnConfirm = view.findViewById(R.id.confirm);
        if (tip != null) {
            textTitle.setText(tip);
        }
        if (confirm != null) {
            btnConfirm.setText(confirm);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClickListener != null) {
                    onOkClickListener.onOk();
                }
                dismiss();
            }
        });
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Like TipDialog, a failure to show (for example after the host saved its state) is
        // dropped, so the dialog may not appear.
        try {
            super.show(manager, tag);
        } catch (Exception ignored) {

        }
    }

    public interface OnOkClickListener {
        void onOk();
    }
}
