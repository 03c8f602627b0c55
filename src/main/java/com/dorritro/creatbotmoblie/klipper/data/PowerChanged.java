/*
 * Power switch notification carrying the device name and its on/off status, printable as JSON.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import com.blankj.utilcode.util.GsonUtils;

/**
 * 电源开关打开和关闭的回调
 */
public class PowerChanged extends BaseResult {
    // 电源状态 on/off
    public String status;
    // 电源
    public String device;

    @Override
    public String toString() {
        // Serializes this object, including inherited fields, back to JSON.
        return GsonUtils.toJson(this);
    }
}
