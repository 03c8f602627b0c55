/*
 * Temperature-only model in which both extruders, the bed and the chamber are all read into one
 * temperature/target/power string triple.
 */
package com.dorritro.creatbotmoblie.klipper.data;

public class PrinterObjectsTemps extends BaseResult {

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
        public Extruder heater_bed;
        // 仓
        public Extruder heater_chamber;
    }

    /**
     * Reused for the bed and chamber nodes as well, since they share the same three fields.
     */
    public static class Extruder {
        public String temperature;
        public String target;
        public String power;
    }

}
