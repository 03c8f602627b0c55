/*
 * Stand-in for Espressif's IEsptouchResult (ESPTouch is not served, and a Wi-Fi module to
 * provision can't be had here): the outcome of one provisioning attempt.
 */
package com.espressif.iot.esptouch;

public interface IEsptouchResult {

    boolean isSuc();
}
