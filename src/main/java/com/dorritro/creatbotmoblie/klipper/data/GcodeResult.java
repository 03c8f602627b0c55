/*
 * Outcome of a sent gcode: success flag, message text and the SendAction it belongs to.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import com.dorritro.creatbotmoblie.v3.data.SendAction;

/**
 * Gcode回调的实体
 */
public class GcodeResult {
    public boolean result;
    public String message;
    public SendAction action;
}
