/*
 * Holds two nullable Float maxima, one for the fan and one for the generic fan.
 */
package com.dorritro.creatbotmoblie.klipper.data;

/**
 * 风扇的最大功率
 */
public class FanMaxPower {
    public Float fanMaxPower;
    public Float fanGenericMaxPower;

    public FanMaxPower(Float fanMaxPower, Float fanGenericMaxPower) {
        this.fanMaxPower = fanMaxPower;
        this.fanGenericMaxPower = fanGenericMaxPower;
    }
}
