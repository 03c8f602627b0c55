/*
 * Gson model of the stored gcode history; entries use GcodeStore.Store.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import com.dorritro.creatbotmoblie.v3.data.GcodeStore;

import java.util.List;

/**
 * Gcode存储记录的实体类
 */
public class ServerGcodeStore extends BaseResult {

    public Result result;

    public static class Result {
        public List<GcodeStore.Store> gcode_store;
    }

}
