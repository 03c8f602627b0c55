/*
 * A CaptureManager for a scanner embedded in a screen rather than one that owns its activity. A
 * decoded code goes to the OnScannerResult listener instead of becoming the activity's result and
 * finishing it; the scanner is then paused until rescan resumes it and decodes again.
 */
package com.dorritro.creatbotmoblie.v3.widget.view;

import android.app.Activity;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CustomCaptureManager extends CaptureManager {
    private final DecoratedBarcodeView barcodeView;
    private OnScannerResult onScannerResult;

    public CustomCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.barcodeView = barcodeView;
    }

    public void setOnScannerResult(OnScannerResult onScannerResult) {
        this.onScannerResult = onScannerResult;
    }

    /**
     * Reached on the main thread after the base class paused the camera preview for a decoded
     * code; without a listener the code is dropped.
     */
    @Override
    protected void returnResult(BarcodeResult rawResult) {
        if (onScannerResult != null) {
            onScannerResult.onResult(rawResult);
        }
    }

    /**
     * Resumes the paused preview and waits for the next code.
     */
    public void rescan() {
        barcodeView.resume();
        decode();
    }

    public interface OnScannerResult {
        void onResult(BarcodeResult result);
    }
}
