/*
 * Asks for a printer's connection password before it is added. The dialog shows the printer's
 * imei and model, which callers set before showing, and a local-only check box. Confirm trims the
 * password and rejects an empty entry with a toast; otherwise it passes the check box state and
 * the password to the listener and closes. Cancel only dismisses.
 */
package com.dorritro.creatbotmoblie.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;

public class ConnectPrintDialog extends DialogFragment {
    private String imei;
    private String model;
    /**
     * Stored for the caller; the dialog looks the same for Klipper and older printers.
     */
    private boolean klipper;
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
        return inflater.inflate(R.layout.dialog_connect_print, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvImei = view.findViewById(R.id.device_imei);
        TextView tvModel = view.findViewById(R.id.tv_model);
        EditText etPassword = view.findViewById(R.id.password);
        CheckBox cbLocal = view.findViewById(R.id.cb_local);
        // Read only here, so the setters must run before the dialog is shown.
        tvImei.setText(imei == null ? "" : imei);
        tvModel.setText(model == null ? "" : model);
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
                if (password.isEmpty()) {
                    MyUtils.showToast(requireContext(), R.string.input_password);
                    return;
                }
                if (onOkClickListener != null) {
                    onOkClickListener.onOk(cbLocal.isChecked(), password);
                }
                dismiss();
            }
        });
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean getKlipper() {
        return klipper;
    }

    public void setKlipper(boolean klipper) {
        this.klipper = klipper;
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public interface OnOkClickListener {
        void onOk(boolean isLocal, String pwd);
    }
}
