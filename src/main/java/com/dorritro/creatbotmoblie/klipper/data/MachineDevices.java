/*
 * Gson model of the power device list; each device has a name, a type, a locked-while-printing
 * flag and an on/off status.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import java.util.List;

/**
 * power.devices电源
 */
public class MachineDevices extends BaseResult {

    public Result result;

    public static class Result {
        public List<Device> devices;
    }

    // 电源
    public static class Device {
        public String device;
        public String type;
        /**
         * Reported by the reply; this class stores it but does not enforce it.
         */
        public boolean locked_while_printing;
        // on/off,on电源打开,off电源关闭
        public String status;
    }

}
