/*
 * The printer host's power devices (result of /machine/device_power/devices).
 */
package com.dorritro.creatbotmoblie.v3.data;

import java.util.List;

public class MachineDevices {

    private List<NotifyPowerChanged> devices;

    public List<NotifyPowerChanged> getDevices() {
        return devices;
    }

    public void setDevices(List<NotifyPowerChanged> devices) {
        this.devices = devices;
    }
}
