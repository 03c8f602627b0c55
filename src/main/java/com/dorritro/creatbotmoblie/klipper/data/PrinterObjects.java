/*
 * Gson model of a full printer status reply: extruders, bed and chamber heaters, toolhead,
 * gcode_move, fans, print stats, virtual SD card and per-extruder config. Most numbers are kept as
 * strings, so callers parse them; the few float fields default to 0 when a key is missing. Any
 * node absent from the reply stays null, so each one needs a null check before use.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import com.blankj.utilcode.util.GsonUtils;

import java.util.List;

public class PrinterObjects extends BaseResult {

    public Result result;

    public static class Result {
        public String eventtime;
        public Status status;
    }

    public static class Status {
        // 喷嘴
        public Extruder extruder;
        // 双头才有的第二个喷嘴
        public Extruder extruder1;
        // 热床
        public HeaterBed heater_bed;
        // 舱温度
        public HeaterBed heater_generic_chamber;
        public Toolhead toolhead;
        public GcodeMove gcode_move;
        public FanSpeed fan;
        // 过滤风扇
        public FanSpeed fanGenericAirFilterFan;
        /**
         * Shares the MyPrintStats type with PrintStats, so one parser result type serves both
         * replies.
         */
        public PrintStats.MyPrintStats print_stats;
        public VirtualSdcard virtual_sdcard;
        public Configfile configfile;
        // 舱温度
        public HeaterBed heater_chamber;
    }

    public static class Configfile {
        /**
         * Typed down to the extruder sections, unlike PrinterConfigfile, which keeps config as
         * Object.
         */
        public ConfigConfig config;
    }

    public static class ConfigConfig {
        public ConfigExtruder extruder;
        public ConfigExtruder extruder1;
    }

    public static class ConfigExtruder {
        /**
         * Configured values are strings taken straight from the config text.
         */
        public String min_extrude_temp;
        public String sensor_pin;
        public String sensor_type;
    }

    // 虚拟SD卡
    public static class VirtualSdcard {
        public boolean is_active;
        /**
         * A string, so progress must be parsed before any percentage math.
         */
        public String progress;
        public String file_path;
        public String file_size;
        public String file_position;
        public String file_line;
    }

    // 热床
    public static class HeaterBed {
        /**
         * All three readings are strings; for example a temperature of "60.0" must be parsed to
         * compare with target.
         */
        public String power;
        public String target;
        public String temperature;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }

    // 喷嘴
    public static class Extruder {
        // gcode能否可以执行
        public boolean can_extrude;
        public String power;
        public String target;
        public String temperature;
        /**
         * Floats, unlike the string readings above; a missing key leaves 0.
         */
        public float pressure_advance;
        public float smooth_time;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }

    // 工具头
    public static class Toolhead {
        public String stalls;
        /**
         * Axis limits come as string lists, in the same axis order as position.
         */
        public List<String> axis_maximum;
        public List<String> axis_minimum;
        public float max_accel;
        public float minimum_cruise_ratio;
        //  打印时间
        public String print_time;
        public String extruder;
        public float max_velocity;
        public float square_corner_velocity;
        /**
         * A single string of axis letters, not a list.
         */
        public String homed_axes;
        public String estimated_print_time;
        // x,y,z,e
        public List<String> position;
    }

    // gcode_move 移动位置
    public static class GcodeMove {
        public String extrude_factor;
        public String speed;
        public List<String> homing_origin;
        public boolean absolute_extrude;
        public List<String> gcode_position;
        public boolean absolute_coordinates;
        // 速度
        public String speed_factor;
        public List<String> position;
        /**
         * Nests a Toolhead inside gcode_move with the same field layout as the top-level toolhead.
         */
        public Toolhead toolhead;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }

    // 风扇
    public static class FanSpeed {
        /**
         * A string; callers parse it to get a numeric fan value.
         */
        public String speed;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }

}
