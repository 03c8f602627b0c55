/*
 * Plain holder for four public int values, penCount, penMax, bedMax and windMax, with toString
 * listing them for logs.
 */
package com.dorritro.creatbotmoblie.util.v2;

public class PrintBaseInfo {
    public int penCount;
    public int penMax;
    public int bedMax;
    public int windMax;

    @Override
    public String toString() {
        return "PrintBaseInfo{" +
                "penCount=" + penCount +
                ", penMax=" + penMax +
                ", bedMax=" + bedMax +
                ", windMax=" + windMax +
                '}';
    }
}
