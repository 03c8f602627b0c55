/*
 * Flat, String-only holder like LWTDataV2 that adds local_ip and keeps maxTemp as one String
 * rather than a nested object.
 */
package com.dorritro.creatbotmoblie.data.bean;

public class LWTDataV3 {
    public String name;
    public String local_ip;
    public String state;
    public String nozzle;
    public String heatBed;
    public String heatChamber;
    public String camera;

    public String maxTemp;
}
