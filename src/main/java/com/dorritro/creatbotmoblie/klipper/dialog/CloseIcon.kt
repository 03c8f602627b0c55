/*
 * Picks the icon for CloseDialog: Error has its own drawable, and Warn uses the other one.
 */
package com.dorritro.creatbotmoblie.klipper.dialog

enum class CloseIcon {
    Warn,    //警告
    Error,   //错误
}
