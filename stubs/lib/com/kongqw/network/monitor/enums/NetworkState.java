/*
 * Stand-in for kongqw's network-monitor NetworkState (not served): the kind of the default
 * network - none, Wi-Fi, cellular, or another transport (Ethernet, VPN ...).
 */
package com.kongqw.network.monitor.enums;

public enum NetworkState {
    NONE,
    WIFI,
    CELLULAR,
    OTHER
}
