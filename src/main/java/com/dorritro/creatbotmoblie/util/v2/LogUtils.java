/*
 * Logging hooks for the package; every method accepts a message and does nothing with it.
 */
package com.dorritro.creatbotmoblie.util.v2;

public class LogUtils {
    public static void showLog(String txt) {
    }
    public static void showError(String txt) {
    }
    public static void showGGQ(String txt) {
    }
    public static void showMQTT(String txt) {
    }
}
