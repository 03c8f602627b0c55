/*
 * Integer event codes in the 0x1001 to 0x1111 range, each distinct so a handler can tell message
 * kinds apart.
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc;

public class MessageEventCode {

    public static final int STATE_CODE = 0x1001;
    public static final int EXTRUDER1_CODE = 0x1002;
    public static final int EXTRUDER2_CODE = 0x1003;
    public static final int MACRO_COMMAND = 0x1004;
    public static final int GCODE_FILE = 0x1005;
    public static final int PRINT_FILE = 0x1006;
    public static final int UPLOAD_FILE = 0x1007;
    public static final int SPEED_SETTING = 0x1008;
    public static final int KLIPPER_RESTART = 0x1009;
    /**
     * The value 0x1010 is skipped, because the codes only need to be unique, not consecutive.
     */
    public static final int CHANGE_PASSWORD = 0x1011;
    //mqtt返回响应码
    public static final int MQTT_RETURN_CODE = 0x1111;
}
