/*
 * Gson model of the toolhead, extruder and gcode_move nodes with real numeric types instead of the
 * strings used in PrinterObjects. Missing numbers default to 0, and missing flags to false. Each
 * toString returns its node as JSON for display or logging.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import com.blankj.utilcode.util.GsonUtils;

import java.util.List;

public class PrinterObjectsSpeed extends BaseResult {

    public Result result;

    public static class Result {
        public String eventtime;
        public Status status;
    }

    public static class Status {
        // 工具头
        public Toolhead toolhead;
        // 喷嘴
        public Extruder extruder;
        // 控制电机
        public GcodeMove gcode_move;
    }

    // 工具头
    public static class Toolhead {
        /**
         * Float lists, so axis limits and positions need no string parsing here.
         */
        public List<Float> axis_minimum;
        public List<Float> axis_maximum;
        // 打印时间
        public float print_time;
        public List<Float> position;
        public String extruder;
        public float square_corner_velocity;
        public float max_velocity;
        public float max_accel;
        public String homed_axes;
        // 预计打印时间
        public float estimated_print_time;
        /**
         * An int here, where PrinterObjects.Toolhead reads stalls as a string.
         */
        public int stalls;
        public float minimum_cruise_ratio;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }

    // 喷嘴
    public static class Extruder {
        public float temperature;
        public float target;
        public float power;
        /**
         * Untyped, so Gson leaves this node in its generic map form.
         */
        public Object motion_queue;
        public float smooth_time;
        public float pressure_advance;
        public boolean can_extrude;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }

    // 控制电机
    public static class GcodeMove {
        public List<Float> position;
        public List<Float> homing_origin;
        // 速度
        public float speed;
        public boolean absolute_coordinates;
        /**
         * speed_factor and extrude_factor are floats; speed is a separate float in the same node.
         */
        public float speed_factor;
        public List<Float> gcode_position;
        public float extrude_factor;
        public boolean absolute_extrude;

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }

}
