/*
 * The login screen steps the account tests share: a user fills in e-mail and password, ticks the
 * agreement and logs in.
 */
package com.dorritro.creatbotmoblie.account;

import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;

import static org.junit.Assert.assertTrue;

final class Steps {

    private Steps() {
    }

    /** From the login screen (started if another screen is up) to the home screen. */
    static void logIn(AppDriver app, String email, String password) {
        if (!(app.current() instanceof LoginActivity)) {
            app.start(LoginActivity.class, null);
        }
        app.type("username", email);
        app.type("password", password);
        app.click("cb_1");
        app.click("login");
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 10_000));
    }

    /** Opens the home screen's side menu and picks the row with this text. */
    static void menu(AppDriver app, String row) {
        app.click("ibtn_menu");
        assertTrue(app.screen(), app.waitUntil(() -> app.find(row) != null, 3000));
        app.click(row);
    }
}
