/*
 * One message received on a subscribed topic: the topic and the payload text.
 */
package com.dorritro.creatbotmoblie.util.mqtt;

public class MqttMsg {

    private final String topic;
    private final String message;

    public MqttMsg(String topic, String message) {
        this.topic = topic;
        this.message = message;
    }

    public String getTopic() {
        return topic;
    }

    public String getMessage() {
        return message;
    }
}
