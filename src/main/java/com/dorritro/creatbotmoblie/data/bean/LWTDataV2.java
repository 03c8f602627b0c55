/*
 * Plain holder of public String fields, plus a nested MaxTemp with E0, E1, bed and chamber; many
 * names match columns of the devices table, such as maxE0 to maxChamber.
 */
package com.dorritro.creatbotmoblie.data.bean;

public class LWTDataV2 {
    public String model;
    public String name;
    public String firmware;
    public String firmwareLCD;
    public String state;
    public String nozzle;
    public String heatBed;
    public String heatChamber;
    public String camera;
    public String WiFi;
    public String wlan_mac;
    public String lan_mac;
    public MaxTemp maxTemp;

    public static class MaxTemp {
        public String E0;
        public String E1;
        public String bed;
        public String chamber;
    }
}
