/*
 * Records whether Klippy is connected, along with its state text, and provides a toString for
 * display.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class ServerInfo {

    private boolean klippy_connected;
    private String klippy_state;

    public boolean isKlippy_connected() {
        return klippy_connected;
    }

    public void setKlippy_connected(boolean klippy_connected) {
        this.klippy_connected = klippy_connected;
    }

    public String getKlippy_state() {
        return klippy_state;
    }

    public void setKlippy_state(String klippy_state) {
        this.klippy_state = klippy_state;
    }

    @Override
    public String toString() {
        // The text is built by concatenation, so a null klippy_state prints as 'null' inside the
        // quotes and the boolean prints as true or false.
        return "ServerInfo{" +
                "klippy_connected=" + klippy_connected +
                ", klippy_state='" + klippy_state + '\'' +
                '}';
    }
}
