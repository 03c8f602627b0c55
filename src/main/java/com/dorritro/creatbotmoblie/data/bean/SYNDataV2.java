/*
 * Plain data holder that groups status values into six nested static classes: state, current and
 * target temperatures, position, fans and print task. Every value is a String, so callers must
 * parse any numeric reading themselves.
 */
package com.dorritro.creatbotmoblie.data.bean;

public class SYNDataV2 {
    public State state;
    public TempCurrent tempCurrent;
    public TempTarget tempTarget;
    public Pos pos;
    public Fan fan;
    public Print print;

    public static class State {
        public String printSta;
        public String light;
        public String activeT;
    }

    public static class TempCurrent {
        public String E0;
        public String E1;
        public String bed;
        public String chamber;
    }

    /**
     * Uses the same four keys as TempCurrent, so the current and target values for one heater pair
     * up by field name.
     */
    public static class TempTarget {
        public String E0;
        public String E1;
        public String bed;
        public String chamber;
    }

    public static class Pos {
        public String x;
        public String y;
        public String z;
    }

    public static class Fan {
        public String air;
        public String cool;
        public String sink;
    }

    public static class Print {
        public String taskPct;
        public String taskTime;
        public String taskName;
        public String feedRate;
        public String flowRate_E0;
        public String flowRate_E1;
    }
}
