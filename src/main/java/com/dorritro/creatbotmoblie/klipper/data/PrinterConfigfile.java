/*
 * Gson model of the config file reply, with config left untyped so any section layout can be read.
 */
package com.dorritro.creatbotmoblie.klipper.data;

public class PrinterConfigfile extends BaseResult {

    public Result result;

    public static class Result {
        public String eventtime;
        public Status status;
    }

    public static class Status {
        public Configfile configfile;
    }

    public static class Configfile {
        /**
         * Declared as Object, so Gson fills it with its generic map and list types and callers
         * must cast or re-serialize.
         */
        public Object config;
    }

}
