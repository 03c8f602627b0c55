/*
 * The push server's answer to a token upload: the id it gave this phone.
 */
package com.dorritro.creatbotmoblie.data.bean;

public class FcmTokenResult {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
