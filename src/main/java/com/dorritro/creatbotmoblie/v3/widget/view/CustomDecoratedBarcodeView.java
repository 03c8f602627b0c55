/*
 * A DecoratedBarcodeView whose scanner layout (custom_zxing_barcode_scanner, given through the
 * zxing_scanner_layout attribute) adds a button for adding a printer by hand and a torch button.
 * The add button can be shown, hidden and given a click listener; the torch button switches the
 * camera light on and off.
 */
package com.dorritro.creatbotmoblie.v3.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorritro.creatbotmoblie.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CustomDecoratedBarcodeView extends DecoratedBarcodeView {
    private View btnAdd;
    private boolean torchOn = false;

    public CustomDecoratedBarcodeView(Context context) {
        super(context);
        initView();
    }

    public CustomDecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomDecoratedBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Both buttons are looked up null-safely, so the default zxing layout still works.
        btnAdd = findViewById(R.id.btn_add);
        View flashlight = findViewById(R.id.ibtn_flashlight);
        if (flashlight != null) {
            setTorchListener(new TorchListener() {
                @Override
                public void onTorchOn() {
                    torchOn = true;
                    flashlight.setSelected(true);
                }

                @Override
                public void onTorchOff() {
                    torchOn = false;
                    flashlight.setSelected(false);
                }
            });
            flashlight.setOnClickListener(v -> {
                if (torchOn) {
                    setTorchOff();
                } else {
                    setTorchOn();
                }
            });
        }
    }

    public void setAddGone() {
        if (btnAdd != null) {
            btnAdd.setVisibility(View.GONE);
        }
    }

    public void setAddVisible() {
        if (btnAdd != null) {
            btnAdd.setVisibility(View.VISIBLE);
        }
    }

    public void setAddListener(View.OnClickListener listener) {
        if (btnAdd != null) {
            btnAdd.setOnClickListener(listener);
        }
    }
}
