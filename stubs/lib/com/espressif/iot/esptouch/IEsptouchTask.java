/*
 * Stand-in for Espressif's IEsptouchTask (ESPTouch is not served, and a Wi-Fi module to provision
 * can't be had here): one provisioning run.
 */
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {

    void setEsptouchListener(IEsptouchListener listener);

    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    void interrupt();
}
