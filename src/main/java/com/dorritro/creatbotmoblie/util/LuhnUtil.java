/*
 * Checks 15-digit identifiers with the Luhn checksum, and checks a minimum password length.
 */
package com.dorritro.creatbotmoblie.util;

import com.dorritro.creatbotmoblie.util.v2.LogUtils;

public class LuhnUtil {

    public static boolean isLuhnCheck(boolean isDebug, String ID) {
        // Anything not exactly 15 characters, and the all-zero string, fails even in debug mode.
        if (ID == null || ID.length() != 15 || ID.equals("000000000000000")) {
            return false;
        }

        if (isDebug) {
            return true;
        }

        try {
            int sum = 0, s = 0;
            for (int i = ID.length() - 1; i >= 0; i--) {
                s = Integer.parseInt(ID.substring(i, i + 1));
                // With 15 characters, the odd indexes are every second digit counted from the
                // right, and those digits are doubled.
                if (i % 2 != 0) {
                    s *= 2;
                    // Turns a doubled value into its digit sum, so 14 becomes 4 + 1 = 5.
                    if (s > 9)
                        s = s % 10 + 1;
                }
                sum += s;
            }
            return sum % 10 == 0;
        } catch (Exception e) {
            // A non-digit character makes parseInt throw, so the value is rejected.
            LogUtils.showGGQ("luhn error");
            return false;
        }
    }

    public static boolean isPasswordCheck(String psd) {
        // Requires at least five characters.
        return psd != null && psd.length() > 4;
    }


}
