/*
 * Prepares a log line for a message, prefixing it with the calling thread's name and a millisecond
 * timestamp taken from one shared static formatter.
 */
package com.dorritro.creatbotmoblie.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    private static final String TAG = "CustomLogger";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static void d(String message) {
        String threadName = Thread.currentThread().getName();
        String currentTime = getCurrentTime();
        // Layout is [thread][timestamp], then a newline, then the message, so a call on the main
        // thread starts with [main][.
        String logMessage = "[" + threadName + "][" + currentTime + "]" + "\n" + message;
    }

    private static String getCurrentTime() {
        Date date = new Date();
        return DATE_FORMAT.format(date);
    }
}
