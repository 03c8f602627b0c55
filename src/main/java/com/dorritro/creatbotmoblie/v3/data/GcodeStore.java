/*
 * The printer's recent console history (result of /server/gcode_store): each Store is a command
 * or response with its text, time (epoch seconds) and type.
 */
package com.dorritro.creatbotmoblie.v3.data;

import java.util.List;

public class GcodeStore {

    public List<Store> gcode_store;

    public static class Store {
        public String message;
        public String time;
        public String type;
    }
}
