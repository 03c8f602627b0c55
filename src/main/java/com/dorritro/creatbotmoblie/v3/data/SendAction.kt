/*
 * Lists the four print-control actions, declared with lowercase names.
 */
package com.dorritro.creatbotmoblie.v3.data

enum class SendAction {
    pause, resume, cancel, restart
}
