/*
 * One power device of the printer host, as listed or pushed in notify_power_changed: its name,
 * type, status (on/off) and whether it is locked while printing.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class NotifyPowerChanged {

    private String device;
    private String type;
    private String status;
    private boolean locked_while_printing;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isLocked_while_printing() {
        return locked_while_printing;
    }

    public boolean getLocked_while_printing() {
        return locked_while_printing;
    }

    public void setLocked_while_printing(boolean locked_while_printing) {
        this.locked_while_printing = locked_while_printing;
    }
}
