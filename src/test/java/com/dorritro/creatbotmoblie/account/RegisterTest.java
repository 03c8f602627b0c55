/*
 * Register and reset the password on RegisterActivity (path reg / rem / frg) with the code
 * the cloud e-mails (its lastCode), the 60 s countdown of "get code", back to the login screen
 * with the e-mail filled in; frg (from the change-password screen) logs the user out.
 */
package com.dorritro.creatbotmoblie.account;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;
import com.dorritro.creatbotmoblie.ui.register.RegisterActivity;
import com.dorritro.creatbotmoblie.util.UserUtils;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static CloudServer cloud;

    @BeforeClass
    public static void hosts() {
        cloud = Hosts.cloud();
        cloud.addUser("old@example.com", "secret1");
    }

    /** On RegisterActivity: asks for the code, then sends it with the new password. */
    private static void codeAndPassword(AppDriver app, String email, String code, String password) {
        // the account may hold a code from before: wait for the one this click sends
        String before = cloud.lastCode(email);
        app.click("get_code");
        assertTrue(app.waitUntil(() -> cloud.lastCode(email) != null && !cloud.lastCode(email).equals(before), 5000));
        app.type("code", code != null ? code : cloud.lastCode(email));
        app.type("passwd", password);
        app.type("passwd2", password);
        app.click("btn_register");
    }

    @Test
    public void registerReturnsToLoginWithTheEmailAndTheAccountLogsIn() {
        AppDriver app = new AppDriver();
        app.start(LoginActivity.class, null);
        app.click("register");
        assertTrue(app.current() instanceof RegisterActivity);
        app.type("userName", "new@example.com");
        app.click("cb_1");
        codeAndPassword(app, "new@example.com", "000000", "pass12");
        assertTrue(app.waitUntil(() -> app.toasts().contains(app.app().getString(R.string.msg_5)), 5000));
        assertNull(cloud.userIdOf("new@example.com"));
        // The countdown holds the button for 60 s.
        TextView getCode = (TextView) app.find("get_code");
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches(".*\\b(5\\d|60)s.*"));

        app.type("code", cloud.lastCode("new@example.com"));
        app.click("btn_register");
        assertTrue(app.waitUntil(() -> app.find("button1") != null, 5000));
        app.click("button1");
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("new@example.com", ((TextView) app.find("username")).getText().toString());
        assertNotNull(cloud.userIdOf("new@example.com"));
        Steps.logIn(app, "new@example.com", "pass12");
    }

    @Test
    public void forgotPasswordResetsItAndTheNewOneLogsIn() {
        AppDriver app = new AppDriver();
        app.start(LoginActivity.class, null);
        app.click("forgot_password");
        app.type("userName", "old@example.com");
        codeAndPassword(app, "old@example.com", null, "secret2");
        assertTrue(app.waitUntil(() -> app.find("button1") != null, 5000));
        app.click("button1");
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("old@example.com", ((TextView) app.find("username")).getText().toString());
        Steps.logIn(app, "old@example.com", "secret2");

        // Forgot password on the change-password screen resets it for the saved e-mail, then logs out.
        Steps.menu(app, app.app().getString(R.string.account_security));
        app.click("ll_change_password");
        app.click("tv_forget_password");
        assertTrue(app.current() instanceof RegisterActivity);
        assertFalse(app.find("userName").isEnabled());
        codeAndPassword(app, "old@example.com", null, "secret3");
        assertTrue(app.waitUntil(() -> app.find("button1") != null, 5000));
        app.click("button1");
        assertTrue(app.screen(), app.current() instanceof LoginActivity);
        assertEquals("", UserUtils.getLogin_uuid());
        Steps.logIn(app, "old@example.com", "secret3");
    }
}
