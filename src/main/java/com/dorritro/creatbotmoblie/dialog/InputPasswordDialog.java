/*
 * Asks for a new printer password. When the printer's current password has not been verified, a
 * tip line says so. Confirm trims the text and accepts 5 to 8 characters, passing it to the
 * listener and closing; other lengths show a toast and keep the dialog open. The eye button
 * toggles between masked and plain text, and cancel only dismisses.
 */
package com.dorritro.creatbotmoblie.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;

public class InputPasswordDialog extends DialogFragment {
    /**
     * True when the printer accepted its current password (passwordStatus 1); false shows the
     * isValidatePWD tip above the field.
     */
    private boolean isValidatePWD = true;
    OnOkListener onOkListener;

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
        return inflater.inflate(R.layout.dialog_input_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText etPassword = view.findViewById(R.id.password);
        View ibtnEye = view.findViewById(R.id.ibtn_eye);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        if (isValidatePWD) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.isValidatePWD);
        }
        ibtnEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null transformation means the text is shown; the eye is selected exactly then.
                if (etPassword.getTransformationMethod() == null) {
                    etPassword.setTransformationMethod(new PasswordTransformationMethod());
                    ibtnEye.setSelected(false);
                } else {
                    etPassword.setTransformationMethod(null);
                    ibtnEye.setSelected(true);
                }
                etPassword.setSelection(etPassword.getText().length());
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etPassword.getText().toString().trim();
                if (password.length() < 5 || password.length() > 8) {
                    MyUtils.showToast(requireContext(), R.string.input_password_5_8);
                    return;
                }
                if (onOkListener != null) {
                    onOkListener.onOk(password);
                }
                dismiss();
            }
        });
    }

    public void setIsValidatePWD(boolean isValidatePWD) {
        this.isValidatePWD = isValidatePWD;
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    public interface OnOkListener {
        void onOk(String password);
    }
}
