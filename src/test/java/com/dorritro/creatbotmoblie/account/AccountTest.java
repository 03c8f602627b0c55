/*
 * Change the account password and delete the account (through the menu's account security
 * screen), log out; and the expired session: the server's "log in again" (code 7) sends the user
 * to the login screen.
 */
package com.dorritro.creatbotmoblie.account;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;
import com.dorritro.creatbotmoblie.util.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * hosts() creates two accounts, one per test. The first test changes bob's password and then
 * deletes him, while the second needs eve's first password. accountScreen is the shared route
 * through the side menu to a row of the account security screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static CloudServer cloud;

    @BeforeClass
    public static void hosts() {
        cloud = Hosts.cloud();
        cloud.addUser("bob@example.com", "secret1");
        cloud.addUser("eve@example.com", "secret1");
    }

    private static void accountScreen(AppDriver app, String row) {
        Steps.menu(app, app.app().getString(R.string.account_security));
        app.click(row);
    }

    @Test
    public void changePasswordThenDeleteTheAccount() {
        AppDriver app = new AppDriver();
        Steps.logIn(app, "bob@example.com", "secret1");
        accountScreen(app, "ll_change_password");
        // Submitting with every field empty yields only the old-password prompt, and it is checked
        // without any wait.
        app.click("submit");
        assertEquals(List.of(app.app().getString(R.string.input_old_password)), app.newToasts());
        app.type("old_password", "wrong1");
        app.type("new1_password", "secret2");
        app.type("new2_password", "secret2");
        app.click("submit");
        // The server refuses the wrong old password, so the msg_2 toast is awaited. The
        // new-password fields keep secret2 for the retry below.
        assertTrue(app.waitUntil(() -> app.toasts().contains(app.app().getString(R.string.msg_2)), 5000));
        app.type("old_password", "secret1");
        app.click("submit");
        // A successful change ends at the login screen, and after it only secret2 logs in.
        assertTrue(app.waitForScreen(LoginActivity.class, 5000));
        Steps.logIn(app, "bob@example.com", "secret2");

        accountScreen(app, "ll_delete_account");
        app.type("password", "secret2");
        app.click("submit");
        app.click("confirm");
        assertTrue(app.waitForScreen(LoginActivity.class, 5000));
        // Deletion is checked on the cloud side: the e-mail no longer maps to a user id.
        assertNull(cloud.userIdOf("bob@example.com"));
    }

    @Test
    public void logOutAndExpiredSession() {
        AppDriver app = new AppDriver();
        Steps.logIn(app, "eve@example.com", "secret1");
        app.click("ibtn_menu");
        app.waitFor(500);
        app.click("btn_logout");
        app.click("confirm");
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("", UserUtils.getLogin_uuid());

        Steps.logIn(app, "eve@example.com", "secret1");
        // The cloud drops eve's sessions while the app still holds its login, so the next request
        // meets the code 7 reply.
        cloud.endSessions(cloud.userIdOf("eve@example.com"));
        accountScreen(app, "ll_change_password");
        app.type("old_password", "secret1");
        app.type("new1_password", "secret2");
        app.type("new2_password", "secret2");
        app.click("submit");
        assertTrue(app.waitUntil(() -> app.screen().contains(app.app().getString(R.string.account)), 5000));
        // The login id is already cleared while the account dialog shows, before button2 is
        // pressed.
        assertEquals("", UserUtils.getLogin_uuid());
        app.click("button2");
        assertTrue(app.current() instanceof LoginActivity);
        // Logging in again with secret1 shows that the refused change left the password as it was.
        Steps.logIn(app, "eve@example.com", "secret1");
    }
}
