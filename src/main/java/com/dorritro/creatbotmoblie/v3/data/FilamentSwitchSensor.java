/*
 * Holds one filament switch sensor's reported state: a name string plus two flags, one for whether
 * filament is detected and one for whether the sensor is enabled.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class FilamentSwitchSensor {

    private String filament_switch_sensor;

    /**
     * Both flags default to false, so an object whose setters never ran reads as no filament and a
     * disabled sensor.
     */
    private boolean filament_detected;

    private boolean enabled;

    public String getFilament_switch_sensor() {
        return filament_switch_sensor;
    }

    public void setFilament_switch_sensor(String filament_switch_sensor) {
        this.filament_switch_sensor = filament_switch_sensor;
    }

    public boolean isFilament_detected() {
        return filament_detected;
    }

    public void setFilament_detected(boolean filament_detected) {
        this.filament_detected = filament_detected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
