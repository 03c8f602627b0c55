/*
 * PLAIN STAND-IN for Espressif's ESPTouch SmartConfig task. ESPTouch is not served, and no ESP Wi-Fi
 * module can be had here to take the credentials, so nothing is sent: executeForResults blocks the
 * calling thread for the provisioning time-out (TIMEOUT_MILLIS) and returns a single unsuccessful
 * result (isSuc() false); the listener is never called. Interrupting the calling thread, or
 * interrupt(), ends the wait early (same result, the thread's interrupt flag kept set).
 */
package com.espressif.iot.esptouch;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {

    static final long TIMEOUT_MILLIS = 10_000L;

    private IEsptouchListener listener;
    private volatile Thread running;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        running = Thread.currentThread();
        try {
            Thread.sleep(TIMEOUT_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        running = null;
        IEsptouchResult failed = () -> false;
        return Collections.singletonList(failed);
    }

    @Override
    public void interrupt() {
        Thread thread = running;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
