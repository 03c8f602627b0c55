/*
 * Normalises text values for display, treating null, empty and the literal string "null" alike. It
 * also turns second counts into HH:MM:SS strings. Two flags always return true.
 */
package com.dorritro.creatbotmoblie.util;

import android.text.TextUtils;

public class UIUtils {
    public static String getValue(String value) {
        // Missing values, including the text "null", become the empty string.
        return TextUtils.isEmpty(value) || TextUtils.equals("null", value) ? "" : value;
    }

    public static String getValue(String value, String str) {
        return TextUtils.isEmpty(value) || TextUtils.equals("null", value) ? str : value;
    }

    public static String getFormatterTime(String time) {
        if (TextUtils.isEmpty(time) || TextUtils.equals("null", time)) {
            // A missing time returns "0", not 00:00:00.
            return "0";
        } else {
            // Expects whole seconds; a non-integer string throws NumberFormatException.
            Integer n = Integer.parseInt(time);
            // Hours are not capped at 24, so 3725 gives 01:02:05 and 90000 gives 25:00:00.
            int h = n / 3600;
            int i = (n % 3600) / 60;
            int j = n % 60;
            return String.format("%02d:%02d:%02d", h, i, j);
        }
    }

    public static String getKlipperFormatterTime(String str_time) {
        if (TextUtils.isEmpty(str_time) || TextUtils.equals("null", str_time)) {
            return "0";
        } else {
            // Accepts fractional seconds and truncates each part, so 3725.9 gives 01:02:05.
            double time = Double.parseDouble(str_time);
            int h = (int) (time / 3600.0);
            int i = (int) ((time % 3600.0) / 60.0);
            int j = (int) (time % 60.0);
            return String.format("%02d:%02d:%02d", h, i, j);
        }
    }

    public static boolean isTempTarget(String temp) {
        // Only the exact strings "0" and "0.0" count as no target, so "0.00" is treated as set.
        return temp != null && !TextUtils.isEmpty(temp) && !TextUtils.equals("0", temp) && !TextUtils.equals("0.0", temp);
    }

    public static boolean isKlipperHomeList() {
        return true;
    }

    public static boolean isV3UI() {
        return true;
    }
}
