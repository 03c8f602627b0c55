/*
 * Names the targets whose maximum TempKeyboardDialog checks typed temperatures against.
 */
package com.dorritro.creatbotmoblie.klipper.dialog

enum class TempType {
    Pen1,
    Pen2,
    Bed,
    Wind,
}
