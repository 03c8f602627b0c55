/*
 * The app's own language, chosen in the language screens: "zh", "en", or "sys" to follow the
 * system. It is set as the application locale through AppCompatDelegate (the same source
 * PushLanguage reads), and the app restarts at the given screen so every text is loaded again.
 */
package com.dorritro.creatbotmoblie.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

public class LocaleUtils {

    public static final String LANGUAGE_SYSTEM = "sys";

    public static void changeAppLanguage(Activity activity, String language, Class<?> restartClass) {
        if (LANGUAGE_SYSTEM.equals(language)) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
        } else {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language));
        }
        Intent intent = new Intent(activity, restartClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static String getCurrentLanguage(Context context) {
        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
        if (locales.isEmpty() || locales.get(0) == null) {
            return LANGUAGE_SYSTEM;
        }
        return locales.get(0).getLanguage();
    }
}
