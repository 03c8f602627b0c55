/*
 * Stand-in for Espressif's IEsptouchListener (ESPTouch is not served, and a Wi-Fi module to
 * provision can't be had here): told of each device that took the Wi-Fi credentials.
 */
package com.espressif.iot.esptouch;

public interface IEsptouchListener {

    void onEsptouchResultAdded(IEsptouchResult result);
}
