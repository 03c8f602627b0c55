/*
 * Maps the MQTT quality-of-service levels to the numeric codes 0, 1 and 2 that publishMessage
 * passes to the client.
 */
package com.dorritro.creatbotmoblie.util.mqtt;

/**
 * Quality of Service 服务质量
 */

public enum MqttQos {
    /**
     * 至多一次
     */
    MOST_ONCE(0),
    /**
     * 至少一次
     */
    LEST_ONCE(1),
    /**
     * 只有一次
     */
    ONLY_ONCE(2);

    /**
     * 0 : 至多一次，消息发布完全依赖底层通信协议
     * 1 : 至少一次，确保消息到达，但消息重复可能会发生。
     * 2 : 只有一次，确保消息到达一次。
     */
    private int mCode;

    public int getCode() {
        return mCode;
    }

    MqttQos(int code) {
        this.mCode = code;
    }
}
