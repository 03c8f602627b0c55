/*
 * Chooses the language code sent for push messages. currentLanguage takes the first AppCompat
 * application locale, or else the default locale, and getPushLanguage lowercases it and returns it
 * only if it is whitelisted, otherwise "zh". For example, "EN" gives "en", while "nl" or an empty
 * code gives "zh".
 */
package com.dorritro.creatbotmoblie.util.fcm

import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate

import java.util.Locale

object PushLanguage {
    private const val DEFAULT_LANGUAGE = "zh"

    private val PUSH_LANGUAGE_WHITELIST = arrayOf(
        "zh", "en", "ja", "ko", "it", "fr", "pt", "es", "ru", "de"
    )

    @JvmStatic
    fun getPushLanguage(): String {
        val rawLang = currentLanguage()
        if (TextUtils.isEmpty(rawLang)) return DEFAULT_LANGUAGE
        // Locale.US keeps lowercasing the same whatever the device locale is.
        val lang = rawLang.lowercase(Locale.US)
        for (allowed in PUSH_LANGUAGE_WHITELIST) {
            if (allowed == lang) return lang
        }
        return DEFAULT_LANGUAGE
    }

    private fun currentLanguage(): String {
        try {
            val appLocales = AppCompatDelegate.getApplicationLocales()
            if (!appLocales.isEmpty) {
                val first = appLocales.get(0)
                val lang = first?.language
                if (!lang.isNullOrEmpty()) return lang
            }
        } catch (e: Exception) {
            Log.w("PushLanguage", "getApplicationLocales failed: ${e.message}")
        }
        val defaultLocale = Locale.getDefault()
        return defaultLocale?.language ?: DEFAULT_LANGUAGE
    }
}
