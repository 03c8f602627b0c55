/*
 * Gson model of a status reply holding only print_stats; PrinterObjects reuses MyPrintStats for
 * the same node.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import com.blankj.utilcode.util.GsonUtils;

public class PrintStats extends BaseResult {


    public Result result;

    public static class Result {
        public Status status;
    }

    public static class Status {
        // print_stats
        public MyPrintStats print_stats;
    }

    public static class MyPrintStats {
        // 当前打印文件的名称
        public String filename;
        /**
         * Durations and filament use stay strings, so callers parse them before doing arithmetic.
         */
        public String total_duration;
        // 打印时间
        public String print_duration;
        // 打印消耗的材料
        public String filament_used;
        // 打印状态
        public String state;
        // 打印的描述信息
        public String message;

        @Override
        public String toString() {
            // Returns the stats as a JSON string.
            return GsonUtils.toJson(this);
        }
    }
}
