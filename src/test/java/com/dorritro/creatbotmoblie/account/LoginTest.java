/*
 * The cloud account: log in (session, login id, push token, home screen), the
 * splash screen logging in by itself with the saved login, the login screen's refusals, and the
 * guest mode.
 */
package com.dorritro.creatbotmoblie.account;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;
import com.dorritro.creatbotmoblie.ui.v2.SplashActivity;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * hosts() registers ann once for the class; the first two tests use that account and the guest
 * test uses none. Each test makes its own AppDriver. The first test also swaps Constant.ROOT for
 * an unreachable address and puts it back in a finally block.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static CloudServer cloud;

    @BeforeClass
    public static void hosts() {
        cloud = Hosts.cloud();
        cloud.addUser("ann@example.com", "secret1");
    }

    @Test
    public void loginOpensHomeAndTheSplashLogsInWithTheSavedLogin() {
        AppDriver app = new AppDriver();
        Steps.logIn(app, "ann@example.com", "secret1");
        String userId = cloud.userIdOf("ann@example.com");
        assertEquals(userId, UserUtils.getLogin_uuid());
        // The push token reaches the cloud only some time after login, hence the wait. The next
        // line then requires exactly one stored token, the one FirebaseMessaging hands out.
        assertTrue(app.waitUntil(() -> !cloud.tokensOf(userId).isEmpty(), 5000));
        assertEquals(List.of(FirebaseMessaging.getInstance().getToken().getResult()), cloud.tokensOf(userId));

        // The next start: the splash logs in with the saved e-mail and password.
        UserUtils.setLoginUUID("");
        // The login id was cleared just before this start, so finding it equal to userId again
        // proves that the splash logged in with the saved e-mail and password.
        app.start(SplashActivity.class, null);
        assertTrue(app.waitUntil(() -> !(app.current() instanceof SplashActivity), 5000));
        assertTrue(app.screen(), app.current() instanceof KlipperListActivity);
        assertEquals(userId, UserUtils.getLogin_uuid());

        // With the server out of reach it moves on to the login screen.
        String root = Constant.ROOT;
        // Port 1 on loopback, so the splash's login cannot reach a server and has to fall back to
        // the login screen.
        Constant.ROOT = "http://127.0.0.1:1/CreatCloud/v2/Qry.aspx";
        try {
            app.start(SplashActivity.class, null);
            assertTrue(app.screen(), app.waitForScreen(LoginActivity.class, 5000));
        } finally {
            // Restored even when an assertion fails, because Constant.ROOT is static and would
            // otherwise keep the unreachable address for later code.
            Constant.ROOT = root;
        }
    }

    @Test
    public void loginRefusesEmptyFieldsMissingAgreementAndWrongPassword() {
        AppDriver app = new AppDriver();
        app.start(LoginActivity.class, null);
        app.type("username", "");
        app.click("login");
        // An empty user name is refused without a server call: the toast is there at once, with no
        // wait.
        assertEquals(List.of(app.app().getString(R.string.invalid_username)), app.newToasts());

        app.type("username", "ann@example.com");
        app.type("password", "wrong1");
        app.click("login");
        // With the agreement box cb_1 unticked, even a filled form only gets please_check, before
        // the password is ever checked.
        assertEquals(List.of(app.app().getString(R.string.please_check)), app.newToasts());
        // The keyboard's Done key logs in as the button does, with the same checks.
        ((TextView) app.find("password")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(List.of(app.app().getString(R.string.please_check)), app.newToasts());

        app.click("cb_1");
        // Only now does the request reach the server. Its "wrong password" text arrives
        // asynchronously and leaves the user on the login screen.
        app.click("login");
        assertTrue(app.waitUntil(() -> app.toasts().contains("wrong password"), 5000));
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void guestOpensHomeAndTheSplashSkipsLogin() {
        AppDriver app = new AppDriver();
        app.start(LoginActivity.class, null);
        app.click("guest");
        assertTrue(app.waitForScreen(KlipperListActivity.class, 5000));
        assertTrue(app.screen(), app.screen().contains(app.app().getString(R.string.lan_only)));
        assertTrue(UserUtils.isGuest());

        app.start(SplashActivity.class, null);
        // No wait here: with the guest flag set, the splash is expected to have moved on to the
        // home list by the time start returns.
        assertTrue(app.screen(), app.current() instanceof KlipperListActivity);
    }
}
