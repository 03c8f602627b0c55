/*
 * Holds a byte range within a G-code file, given as start and end offsets, together with a
 * progress value, in the shape of the JSON sample below.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class GcodeByte{
    /*
     "gcode_byte": {
          "gcode_start_byte":41,
          "gcode_end_byte":100,
          "progress":0.5
        }
     */
    private int gcode_start_byte;
    private int gcode_end_byte;
    private double progress;

    public int getGcode_start_byte() {
        return gcode_start_byte;
    }

    public void setGcode_start_byte(int gcode_start_byte) {
        this.gcode_start_byte = gcode_start_byte;
    }

    public int getGcode_end_byte() {
        return gcode_end_byte;
    }

    public void setGcode_end_byte(int gcode_end_byte) {
        this.gcode_end_byte = gcode_end_byte;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }


    /**
     * The only constructor sets the two offsets and leaves progress at 0.0 until setProgress runs.
     * The offsets are ints, so a position above Integer.MAX_VALUE cannot be stored.
     */
    public GcodeByte(int gcode_start_byte, int gcode_end_byte) {
        this.gcode_start_byte = gcode_start_byte;
        this.gcode_end_byte = gcode_end_byte;
    }
}
