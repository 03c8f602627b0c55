/*
 * Holds one G-code macro: a key name, a map of parameters, and the values of its config section.
 * Every member only stores and returns what it is given, with no parsing or validation. Values
 * that look numeric, such as variable_pause_at_layer or the temperatures, stay text, so each
 * reader converts them itself.
 */
package com.dorritro.creatbotmoblie.v3.data;

import java.util.Map;

public class GcodeMacro {

    /**
     * setParams keeps the caller's map itself rather than a copy, and getParams returns that same
     * reference. A change made through either side shows in both, and null stays null.
     */
    private Map<String,String> params;

    /**
     * keyName is stored apart from the config values below, and no other member here sets or reads
     * it.
     */
    private String keyName;

    // Values of the macro's config section, all kept as strings
    private String description;
    private String gcode;
    private String rename_existing;
    /**
     * The variable_ fields keep their config key names as field names. This includes the numbered
     * variable_last_extruder1_temp alongside variable_last_extruder_temp.
     */
    private String variable_last_extruder_temp;
    private String variable_restore_idle_timeout;
    private String variable_idle_state;
    private String variable_last_extruder1_temp;
    private String variable_filament_state;
    private String variable_change_runout;
    private String variable_resume_extruder;
    private String variable_pause_next_layer;
    private String variable_pause_at_layer;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGcode() {
        return gcode;
    }

    public void setGcode(String gcode) {
        this.gcode = gcode;
    }

    public String getRename_existing() {
        return rename_existing;
    }

    public void setRename_existing(String rename_existing) {
        this.rename_existing = rename_existing;
    }

    /**
     * Each of these getters returns the stored text unchanged. A temperature must be parsed before
     * arithmetic, and null means its setter never ran.
     */
    public String getVariable_last_extruder_temp() {
        return variable_last_extruder_temp;
    }

    public void setVariable_last_extruder_temp(String variable_last_extruder_temp) {
        this.variable_last_extruder_temp = variable_last_extruder_temp;
    }

    public String getVariable_restore_idle_timeout() {
        return variable_restore_idle_timeout;
    }

    public void setVariable_restore_idle_timeout(String variable_restore_idle_timeout) {
        this.variable_restore_idle_timeout = variable_restore_idle_timeout;
    }

    public String getVariable_idle_state() {
        return variable_idle_state;
    }

    public void setVariable_idle_state(String variable_idle_state) {
        this.variable_idle_state = variable_idle_state;
    }

    public String getVariable_last_extruder1_temp() {
        return variable_last_extruder1_temp;
    }

    public void setVariable_last_extruder1_temp(String variable_last_extruder1_temp) {
        this.variable_last_extruder1_temp = variable_last_extruder1_temp;
    }

    public String getVariable_filament_state() {
        return variable_filament_state;
    }

    public void setVariable_filament_state(String variable_filament_state) {
        this.variable_filament_state = variable_filament_state;
    }

    public String getVariable_change_runout() {
        return variable_change_runout;
    }

    public void setVariable_change_runout(String variable_change_runout) {
        this.variable_change_runout = variable_change_runout;
    }

    public String getVariable_resume_extruder() {
        return variable_resume_extruder;
    }

    public void setVariable_resume_extruder(String variable_resume_extruder) {
        this.variable_resume_extruder = variable_resume_extruder;
    }

    public String getVariable_pause_next_layer() {
        return variable_pause_next_layer;
    }

    public void setVariable_pause_next_layer(String variable_pause_next_layer) {
        this.variable_pause_next_layer = variable_pause_next_layer;
    }

    public String getVariable_pause_at_layer() {
        return variable_pause_at_layer;
    }

    public void setVariable_pause_at_layer(String variable_pause_at_layer) {
        this.variable_pause_at_layer = variable_pause_at_layer;
    }
}
