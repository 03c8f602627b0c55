/*
 * What a login result shows of the user: the name to greet.
 */
package com.dorritro.creatbotmoblie.ui.login;

class LoggedInUserView {
    private final String displayName;

    LoggedInUserView(String displayName) {
        this.displayName = displayName;
    }
}
