/*
 * Names the three background service kinds as plain enum constants.
 */
package com.dorritro.creatbotmoblie.service;

public enum ServiceType {
    UDP_SERVICE,
    DTLS_SERVICE,
    MQTT_SERVICE,
}
