/*
 * Klipper's own state (result of /printer/info): state and the message that explains it.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class PrinterInfo {

    private String state;
    private String state_message;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState_message() {
        return state_message;
    }

    public void setState_message(String state_message) {
        this.state_message = state_message;
    }
}
