/*
 * The QR scan screen that the add-printer screens start through ZXing's IntentIntegrator or
 * ScanContract. A CaptureManager reads the scan options from the starting intent, runs the camera
 * preview in activity_capture's barcode view and, on the first decoded code, sets the standard
 * ZXing result (read back as the result's contents) and finishes. Back in the title bar cancels.
 */
package com.dorritro.creatbotmoblie.ui.control;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.databinding.ActivityCaptureBinding;
import com.dorritro.creatbotmoblie.ui.BaseActivity;
import com.journeyapps.barcodescanner.CaptureManager;

public class CaptureActivity extends BaseActivity {
    ActivityCaptureBinding binding;
    private CaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCaptureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.iTitle.tvTitle.setText(R.string.scan_device);
        binding.iTitle.ivBack.setOnClickListener(v -> finish());
        binding.iTitle.titleLine.setVisibility(View.GONE);

        captureManager = new CaptureManager(this, binding.dbvCustom);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Lets the barcode view take the volume keys (torch on and off) before the activity does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return binding.dbvCustom.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
