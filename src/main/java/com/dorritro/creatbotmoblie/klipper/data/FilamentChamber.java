/*
 * Gson model of a status reply for the filament chamber: heater readings, saved variables, the
 * configured maximum temperature and both extruders' filament switch sensors.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import com.google.gson.annotations.SerializedName;

public class FilamentChamber extends BaseResult {

    public Result result;

    public static class Result {
        public String eventtime;
        public Status status;
    }

    public static class Status {
        // 仓加热器新增节点
        public HeaterFilamentChamber heater_filament_chamber;

        // 仓加热器存储新增节点
        public SaveVariables save_variables;

        public Configfile configfile;

        // 料丝检测
        @SerializedName(value = "filament_switch_sensor extruder")
        public FilamentSwitchSensor extruder;

        /**
         * The JSON key contains a space, so no Java field name can match it and SerializedName
         * maps it instead.
         */
        @SerializedName(value = "filament_switch_sensor extruder1")
        public FilamentSwitchSensor extruder1;

        // 是否有仓
        public boolean isChamber() {
            if (heater_filament_chamber == null) return false;
            // True only if temperature, target and power are all present and temperature is not
            // the exact text "0.0"; "25.3" gives true, "0.0" gives false, and "0" gives true,
            // because the comparison is on strings.
            return heater_filament_chamber.temperature != null && heater_filament_chamber.target != null && heater_filament_chamber.power != null && !heater_filament_chamber.temperature.equals("0.0");
        }
    }

    public static class Configfile {
        public Config config;
    }

    public static class Config {
        /**
         * Read from the config section, not the live heater node; only max_temp is taken, as a
         * string.
         */
        public ChamberTemp heater_filament_chamber;
    }

    public static class ChamberTemp {
        public String max_temp;
    }

    public static class FilamentSwitchSensor {
        public boolean enabled;
        public boolean filament_detected;
    }

    public static class SaveVariables {
        public Variables variables;
    }

    public static class Variables {
        public boolean filament_chamber_auto_cool;
        // 内胆灯
        public float interior_lighting;
    }

    public static class HeaterFilamentChamber {
        public AutoTurnoff auto_turnoff;
        public String power;
        public String target;
        public String temperature;

        public boolean isTurnoff() {
            // True whenever the reply contains an auto_turnoff object, whatever its remaining_time
            // holds.
            return auto_turnoff != null;
        }
    }

    public static class AutoTurnoff {
        public String remaining_time;
        public String set_duration;
    }

}
