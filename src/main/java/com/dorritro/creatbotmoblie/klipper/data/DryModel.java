/*
 * One drying preset: a name plus its hour and temperature values as strings, with a disabled flag.
 */
package com.dorritro.creatbotmoblie.klipper.data;

public class DryModel {
    public String name;
    public String hour;
    public String temp;
    public boolean isDisabled;

    public DryModel(String name, String hour, String temp) {
        this.name = name;
        this.hour = hour;
        this.temp = temp;
        // The three-argument form always leaves the preset enabled.
        this.isDisabled = false;
    }

    public DryModel(String name, String hour, String temp, boolean isDisabled) {
        this.name = name;
        this.hour = hour;
        this.temp = temp;
        this.isDisabled = isDisabled;
    }
}
