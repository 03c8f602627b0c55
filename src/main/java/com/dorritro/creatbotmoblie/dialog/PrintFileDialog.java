/*
 * Asks whether to print a file from the printer's disk, naming the file. Print runs the listener
 * and closes the dialog; cancel only dismisses.
 */
package com.dorritro.creatbotmoblie.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorritro.creatbotmoblie.databinding.DialogPrintFileBinding;

public class PrintFileDialog extends DialogFragment {
    /**
     * setFileName turns null into empty, so the file name view never receives null. onViewCreated
     * copies the value into the view once, so set it before showing.
     */
    private String fileName = "";
    /**
     * Optional; without it, print still closes the dialog.
     */
    OnOkListener onOkListener;
    /**
     * Set in onCreateView and read in onViewCreated, which the fragment lifecycle calls after it,
     * so the views come straight from the binding.
     */
    DialogPrintFileBinding binding;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background drops the default dialog frame so the layout's own
        // background shows. Touches outside are ignored, but the back key still cancels.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogPrintFileBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.fileName.setText(fileName);
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss is called, and dismiss runs whether or not a
                // listener was set.
                if (onOkListener != null) {
                    onOkListener.onOk();
                }
                dismiss();
            }
        });
    }

    public void setFileName(String fileName) {
        this.fileName = fileName == null ? "" : fileName;
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    public interface OnOkListener {
        void onOk();
    }
}
