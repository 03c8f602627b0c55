/*
 * Asks again for a remote printer's password after the printer rejected the stored one. Confirm
 * trims the text and rejects an empty entry with a toast; otherwise it hands the password to the
 * listener and closes. Cancel and the back key both close the dialog and report onCancel, since
 * the callers leave the screen then.
 */
package com.dorritro.creatbotmoblie.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;

public class VerifyPasswordDialog extends DialogFragment {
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
        return inflater.inflate(R.layout.dialog_verify_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText etPassword = view.findViewById(R.id.password);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onOkClickListener != null) {
                    onOkClickListener.onCancel();
                }
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etPassword.getText().toString().trim();
                if (password.isEmpty()) {
                    MyUtils.showToast(requireContext(), R.string.input_password);
                    return;
                }
                if (onOkClickListener != null) {
                    onOkClickListener.onOk(password);
                }
                dismiss();
            }
        });
    }

    /**
     * Reached on the back key only; dismiss from the buttons does not come through here.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (onOkClickListener != null) {
            onOkClickListener.onCancel();
        }
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public interface OnOkClickListener {
        void onOk(String pwd);

        void onCancel();
    }
}
