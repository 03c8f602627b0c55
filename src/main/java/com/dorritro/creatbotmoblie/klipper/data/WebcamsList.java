/*
 * Gson model of the webcam list; each camera has a stream URL, name, icon, aspect ratio, rotation
 * and flip and enabled flags.
 */
package com.dorritro.creatbotmoblie.klipper.data;

import java.util.List;

public class WebcamsList extends BaseResult {

    public Result result;

    public static class Result {
        public List<Webcams> webcams;
    }

    public static class Webcams {
        public String icon;
        public String stream_url;
        public boolean flip_horizontal;
        public String aspect_ratio;
        /**
         * An int, while aspect_ratio stays a string.
         */
        public int rotation;
        public String name;
        public boolean enabled;
        public boolean flip_vertical;
    }

}
