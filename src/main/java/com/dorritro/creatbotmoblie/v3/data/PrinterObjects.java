/*
 * Holds one printer status snapshot as a tree of plain holders. The outer object pairs an
 * eventtime with a Status, and Status points to one holder per printer object: config file, two
 * fans, print stats, two extruders, bed, chamber, gcode move and toolhead. Every class only stores
 * and returns what it is given, so the tree is filled from outside and read back through getters.
 * A field left unset stays null, 0 or false. Many numeric readings are held as String or
 * List<String>, so readers must parse them before arithmetic and check for null wherever a
 * sub-object was not filled.
 */
package com.dorritro.creatbotmoblie.v3.data;

import java.util.List;

public class PrinterObjects {
    /**
     * The event time is kept as text, so a value like 147353.803743305 keeps all its digits. Parse
     * it before comparing or subtracting the times of two snapshots.
     */
    private String eventtime;
    /**
     * This is null until setStatus runs, and every nested getter below also returns null for an
     * object that was not filled. Callers must therefore check each level before going deeper.
     */
    private Status status;

    public String getEventtime() {
        return eventtime;
    }

    public void setEventtime(String eventtime) {
        this.eventtime = eventtime;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Groups the per-object holders of one snapshot. Each getter returns the stored reference
     * itself, so changing a holder obtained from it also changes this snapshot.
     */
    public static class Status {
        private Configfile configfile;
        private Fan fan;
        private FanGenericAirFilterFan fanGenericAirFilterFan;
        /**
         * The field keeps the snake_case key name print_stats, while its accessors are named
         * getPrintStats and setPrintStats. Any mapping by field name sees print_stats, not the
         * accessor name.
         */
        private PrintStats print_stats;
        /**
         * extruder1 and extruder share the Extruder type, so the second extruder's readings have
         * the same fields and string formats as the first. The two can be handled by the same
         * code.
         */
        private Extruder extruder1;
        private HeaterBed heater_bed;
        private HeaterGenericChamber heater_generic_chamber;
        private GcodeMove gcode_move;
        private Extruder extruder;
        /**
         * The toolhead held here is a separate reference from the Toolhead carried inside
         * gcode_move. Filling one does not fill the other.
         */
        private Toolhead toolhead;

        public Configfile getConfigfile() {
            return configfile;
        }

        public void setConfigfile(Configfile configfile) {
            this.configfile = configfile;
        }

        public Fan getFan() {
            return fan;
        }

        public void setFan(Fan fan) {
            this.fan = fan;
        }

        public FanGenericAirFilterFan getFanGenericAirFilterFan() {
            return fanGenericAirFilterFan;
        }

        public void setFanGenericAirFilterFan(FanGenericAirFilterFan fanGenericAirFilterFan) {
            this.fanGenericAirFilterFan = fanGenericAirFilterFan;
        }

        public PrintStats getPrintStats() {
            return print_stats;
        }

        public void setPrintStats(PrintStats printStats) {
            this.print_stats = printStats;
        }

        public Extruder getExtruder1() {
            return extruder1;
        }

        public void setExtruder1(Extruder extruder1) {
            this.extruder1 = extruder1;
        }

        public HeaterBed getHeater_bed() {
            return heater_bed;
        }

        public void setHeater_bed(HeaterBed heater_bed) {
            this.heater_bed = heater_bed;
        }

        public HeaterGenericChamber getHeater_generic_chamber() {
            return heater_generic_chamber;
        }

        public void setHeater_generic_chamber(HeaterGenericChamber heater_generic_chamber) {
            this.heater_generic_chamber = heater_generic_chamber;
        }

        public GcodeMove getGcode_move() {
            return gcode_move;
        }

        public void setGcode_move(GcodeMove gcode_move) {
            this.gcode_move = gcode_move;
        }

        public Extruder getExtruder() {
            return extruder;
        }

        public void setExtruder(Extruder extruder) {
            this.extruder = extruder;
        }

        public Toolhead getToolhead() {
            return toolhead;
        }

        public void setToolhead(Toolhead toolhead) {
            this.toolhead = toolhead;
        }
    }


    /**
     * Wraps only the config holder. Below it, only the extruder sections are modelled, through
     * ConfigConfig.
     */
    public static class Configfile {
        private ConfigConfig config;

        public ConfigConfig getConfig() {
            return config;
        }

        public void setConfig(ConfigConfig config) {
            this.config = config;
        }
    }


    /**
     * Holds the configuration sections for the first and second extruder, both as ConfigExtruder.
     * Either one is null when it was not filled.
     */
    public static class ConfigConfig {
        private ConfigExtruder extruder;
        private ConfigExtruder extruder1;

        public ConfigExtruder getExtruder() {
            return extruder;
        }

        public void setExtruder(ConfigExtruder extruder) {
            this.extruder = extruder;
        }

        public ConfigExtruder getExtruder1() {
            return extruder1;
        }

        public void setExtruder1(ConfigExtruder extruder1) {
            this.extruder1 = extruder1;
        }
    }

    /**
     * Configuration values are strings even where they look numeric, such as min_extrude_temp.
     * Parse it before comparing it with a live Extruder temperature, which is also text.
     */
    public static class ConfigExtruder{
        private String min_extrude_temp;
        private String sensor_type;
        private String sensor_pin;

        public String getMin_extrude_temp() {
            return min_extrude_temp;
        }

        public void setMin_extrude_temp(String min_extrude_temp) {
            this.min_extrude_temp = min_extrude_temp;
        }

        public String getSensor_type() {
            return sensor_type;
        }

        public void setSensor_type(String sensor_type) {
            this.sensor_type = sensor_type;
        }

        public String getSensor_pin() {
            return sensor_pin;
        }

        public void setSensor_pin(String sensor_pin) {
            this.sensor_pin = sensor_pin;
        }
    }



    /**
     * The speed is stored as given, with no clamping or range check.
     */
    public static class Fan {
        private float speed;

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }
    }

    /**
     * Has the same shape as Fan but is a distinct type. The two cannot be swapped without changing
     * the field types in Status.
     */
    public static class FanGenericAirFilterFan {
        private float speed;

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }
    }

    /**
     * All print statistics are strings, including the durations and filament_used. state and
     * message are kept as free text, exactly as received, and none of these values is checked or
     * converted.
     */
    public static class PrintStats {
        private String filename;
        private String total_duration;
        private String print_duration;
        private String filament_used;
        private String state;
        private String message;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getTotal_duration() {
            return total_duration;
        }

        public void setTotal_duration(String total_duration) {
            this.total_duration = total_duration;
        }

        public String getPrint_duration() {
            return print_duration;
        }

        public void setPrint_duration(String print_duration) {
            this.print_duration = print_duration;
        }

        public String getFilament_used() {
            return filament_used;
        }

        public void setFilament_used(String filament_used) {
            this.filament_used = filament_used;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }



    /**
     * The bed's temperature, target and power stay strings. Numeric use needs parsing, and callers
     * must handle null when the bed was not filled.
     */
    public static class HeaterBed {
        private String temperature;
        private String target;
        private String power;

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }
    }

    /**
     * Holds the same three readings as HeaterBed, declared in a different order. It is a separate
     * type from HeaterBed.
     */
    public static class HeaterGenericChamber {
        private String temperature;
        private String power;
        private String target;
        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }

    /**
     * Temperatures and power are strings, while smooth_time and pressure_advance are floats and
     * can_extrude is a boolean. An unfilled object therefore reads 0.0 and false for those three,
     * not null.
     */
    public static class Extruder {
        private String target;
        private String temperature;
        private String power;
        private float smooth_time;
        private float pressure_advance;
        private boolean can_extrude;

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public float getSmooth_time() {
            return smooth_time;
        }

        public void setSmooth_time(float smooth_time) {
            this.smooth_time = smooth_time;
        }

        public float getPressure_advance() {
            return pressure_advance;
        }

        public void setPressure_advance(float pressure_advance) {
            this.pressure_advance = pressure_advance;
        }

        public boolean isCan_extrude() {
            return can_extrude;
        }

        public void setCan_extrude(boolean can_extrude) {
            this.can_extrude = can_extrude;
        }
    }

    /**
     * The two absolute flags and the three factors are primitives, so when never set they read
     * false and 0.0 rather than null.
     */
    public static class GcodeMove {
        private boolean absolute_coordinates;
        private boolean absolute_extrude;
        private float speed_factor;
        private float speed;
        private float extrude_factor;
        /**
         * The coordinate lists hold one text entry per axis. A list that was never set is null,
         * not empty, so check before indexing.
         */
        private List<String> position;
        private List<String> homing_origin;
        private List<String> gcode_position;
        private Toolhead toolhead;

        public float getSpeed_factor() {
            return speed_factor;
        }

        public void setSpeed_factor(float speed_factor) {
            this.speed_factor = speed_factor;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public float getExtrude_factor() {
            return extrude_factor;
        }

        public void setExtrude_factor(float extrude_factor) {
            this.extrude_factor = extrude_factor;
        }

        public boolean isAbsolute_coordinates() {
            return absolute_coordinates;
        }

        public void setAbsolute_coordinates(boolean absolute_coordinates) {
            this.absolute_coordinates = absolute_coordinates;
        }

        public boolean isAbsolute_extrude() {
            return absolute_extrude;
        }

        public void setAbsolute_extrude(boolean absolute_extrude) {
            this.absolute_extrude = absolute_extrude;
        }

        /**
         * This returns the stored list itself, so adding to it or changing it alters this object's
         * position.
         */
        public List<String> getPosition() {
            return position;
        }

        public void setPosition(List<String> position) {
            this.position = position;
        }

        public Toolhead getToolhead() {
            return toolhead;
        }

        public void setToolhead(Toolhead toolhead) {
            this.toolhead = toolhead;
        }

        public List<String> getHoming_origin() {
            return homing_origin;
        }

        public void setHoming_origin(List<String> homing_origin) {
            this.homing_origin = homing_origin;
        }

        public List<String> getGcode_position() {
            return gcode_position;
        }

        public void setGcode_position(List<String> gcode_position) {
            this.gcode_position = gcode_position;
        }
    }

    /*	"eventtime": 147353.803743305,
     "status":
       {"toolhead": {
           "homed_axes":
             "xyz",
           "axis_minimum":
             [-12, 0, 0, 0],
           "axis_maximum":
             [156, 155, 150, 0],
           "print_time":
             14733.672,
           "stalls":
             1,
           "estimated_print_time":
             14796.224,
           "extruder":
             "extruder",
           "position":
             [71.490000, 103.010000, 0.380000, 0.000000],
           "max_velocity":
             300,
           "max_accel":
             3000,
           "minimum_cruise_ratio":
             0.500000,
           "square_corner_velocity":
             5.000000
           }
        },
     "eventtime":
       147353.804102801
     */
    public static class Toolhead {
        /**
         * homed_axes is one string of axis letters, not a list. Test for a letter in it, e.g.
         * whether "xyz" contains "z", rather than comparing whole strings.
         */
        private String homed_axes;
        /**
         * The axis limits and the position are lists of text, and the sample holds four entries in
         * each. Index entries by place and parse each one before use.
         */
        private List<String> axis_minimum;
        private List<String> axis_maximum;
        /**
         * print_time, stalls and estimated_print_time are numbers in the sample but are held as
         * strings here. stalls must be parsed before any count comparison.
         */
        private String print_time;
        private String stalls;
        private String estimated_print_time;
        /**
         * extruder holds the name of the active extruder as text, e.g. "extruder" in the sample.
         * It is not a reference to an Extruder object in Status.
         */
        private String extruder;
        private List<String> position;
        /**
         * The motion limits are floats, so a value that was never set reads 0 rather than null. A
         * zero max_velocity cannot be told apart from a missing one.
         */
        private float max_velocity;
        private float max_accel;
        private float minimum_cruise_ratio;
        private float square_corner_velocity;

        public String getHomed_axes() {
            return homed_axes;
        }

        public void setHomed_axes(String homed_axes) {
            this.homed_axes = homed_axes;
        }

        public List<String> getAxis_minimum() {
            return axis_minimum;
        }

        public void setAxis_minimum(List<String> axis_minimum) {
            this.axis_minimum = axis_minimum;
        }

        public List<String> getAxis_maximum() {
            return axis_maximum;
        }

        public void setAxis_maximum(List<String> axis_maximum) {
            this.axis_maximum = axis_maximum;
        }

        public String getPrint_time() {
            return print_time;
        }

        public void setPrint_time(String print_time) {
            this.print_time = print_time;
        }

        public String getStalls() {
            return stalls;
        }

        public void setStalls(String stalls) {
            this.stalls = stalls;
        }

        public String getEstimated_print_time() {
            return estimated_print_time;
        }

        public void setEstimated_print_time(String estimated_print_time) {
            this.estimated_print_time = estimated_print_time;
        }

        public String getExtruder() {
            return extruder;
        }

        public void setExtruder(String extruder) {
            this.extruder = extruder;
        }

        public List<String> getPosition() {
            return position;
        }

        public void setPosition(List<String> position) {
            this.position = position;
        }

        public float getMax_velocity() {
            return max_velocity;
        }

        public void setMax_velocity(float max_velocity) {
            this.max_velocity = max_velocity;
        }

        public float getMax_accel() {
            return max_accel;
        }

        public void setMax_accel(float max_accel) {
            this.max_accel = max_accel;
        }

        public float getMinimum_cruise_ratio() {
            return minimum_cruise_ratio;
        }

        public void setMinimum_cruise_ratio(float minimum_cruise_ratio) {
            this.minimum_cruise_ratio = minimum_cruise_ratio;
        }

        public float getSquare_corner_velocity() {
            return square_corner_velocity;
        }

        public void setSquare_corner_velocity(float square_corner_velocity) {
            this.square_corner_velocity = square_corner_velocity;
        }
    }
}
