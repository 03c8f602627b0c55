/*
 * Raised inside connectServer when a connect attempt could not be made (no network), so that its
 * retry step schedules the next attempt.
 */
package com.dorritro.creatbotmoblie.util.mqtt;

public class MqttImproperCloseException extends Exception {

    public MqttImproperCloseException() {
        super("MQTT connection could not be made");
    }
}
