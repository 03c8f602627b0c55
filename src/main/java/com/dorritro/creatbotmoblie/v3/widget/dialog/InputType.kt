/*
 * Selects which labels and length rule InputAnyDialog applies.
 */
package com.dorritro.creatbotmoblie.v3.widget.dialog

enum class InputType {
    password,
    deviceName
}
