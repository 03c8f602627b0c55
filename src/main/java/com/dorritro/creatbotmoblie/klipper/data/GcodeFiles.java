/*
 * Gson model of a directory listing: root info plus folder and file lists whose entry types come
 * from GcodeFile.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import com.dorritro.creatbotmoblie.v3.data.GcodeFile;

import java.util.List;

public class GcodeFiles extends BaseResult {

    public Result result;

    public static class Result {
        public RootInfo root_info;
        // 文件夹
        public List<GcodeFile.GcodeDirs> dirs;
        public List<GcodeFile.GcodeFiles> files;
    }

    /**
     * Name and permissions of the listed root, both as plain strings.
     */
    public static class RootInfo {
        public String name;
        public String permissions;
    }
}
