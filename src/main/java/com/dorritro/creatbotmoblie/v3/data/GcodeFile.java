/*
 * Entries of a printer's file listing (/server/files/directory): folders (GcodeDirs) and G-code
 * files (GcodeFiles, with the slicer metadata the list shows), and GcodeItem, one row of the file
 * screens, which holds either a folder or a file as its type says.
 */
package com.dorritro.creatbotmoblie.v3.data;

import java.util.List;

public class GcodeFile {

    public enum GcodeFileType {
        dir, file
    }

    public static class GcodeDirs {
        public String dirname;
        public String modified;
        public String size;
        public String permissions;
    }

    public static class GcodeFiles {
        public String filename;
        public String modified;
        public String size;
        public String permissions;
        public String uuid;
        public String estimated_time;
        public String filament_type;
        public String filament_weight_total;
        public String print_start_time;
        public List<Thumbnail> thumbnails;
        // Base URL of the listed folder, set by the screens to load thumbnails from.
        public String imagePath;
    }

    public static class Thumbnail {
        public String width;
        public String height;
        public String size;
        public String relative_path;
    }

    public static class GcodeItem {
        public GcodeFileType type;
        public GcodeDirs dir;
        public GcodeFiles file;
    }
}
