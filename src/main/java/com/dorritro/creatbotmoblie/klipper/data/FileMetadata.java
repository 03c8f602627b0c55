/*
 * Gson model of a file metadata reply: thumbnails, file name, print start time, size, slicer
 * version and the byte range of the gcode.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import com.blankj.utilcode.util.GsonUtils;

import java.util.List;

/**
 * 文件的元数据
 */
public class FileMetadata extends BaseResult {

    public Result result;

    public static class Result {
        // 缩略图
        public List<Thumbnails> thumbnails;
        public String filename;
        // 开始打印时间
        public String print_start_time;
        // 文件大小
        public String size;
        // 切片软件
        public String slicer_version;
        /**
         * The byte offsets arrive as strings and have to be parsed before use.
         */
        public String gcode_start_byte;
        public String gcode_end_byte;
    }

    public static class Thumbnails {
        public String width;
        public String height;
        public String size;
        public String relative_path;

        @Override
        public String toString() {
            // Returns the thumbnail entry as a JSON string via GsonUtils.
            return GsonUtils.toJson(this);
        }
    }

}
