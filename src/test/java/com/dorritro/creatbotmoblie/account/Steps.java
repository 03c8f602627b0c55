/*
 * The login screen steps the account tests share: a user fills in e-mail and password, ticks the
 * agreement and logs in.
 */
package com.dorritro.creatbotmoblie.account;

import com.dorritro.creatbotmoblie.support.AppDriver;

import static org.junit.Assert.assertTrue;

final class Steps {

    private Steps() {
    }

    /** From the login screen (started if another screen is up) to the home screen. */
    static void logIn(AppDriver app, String email, String password) {
        app.logIn(email, password);
    }

    /** Opens the home screen's side menu and picks the row with this text. */
    static void menu(AppDriver app, String row) {
        app.click("ibtn_menu");
        assertTrue(app.screen(), app.waitUntil(() -> app.find(row) != null, 3000));
        app.click(row);
    }
}
