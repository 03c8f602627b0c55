/*
 * Distinguishes two screen kinds, control and setting, as plain enum constants.
 */
package com.dorritro.creatbotmoblie.klipper.listener

enum class ActivityType {
    CONTROL,
    SETTING
}
