/*
 * An EventBus message between the printer screens: a code (see MessageEventCode and the callers'
 * numbers) with the printer's imei and what changed (a klippy state, or a named flag and value).
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc;

public class MessageEvent {

    private final int code;
    private String imei;
    private String state;
    private String name;
    private Object value;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
