/*
 * The app's start: MyApplication.onCreate runs whole, and the launcher with no saved login and no
 * guest flag moves on to the login screen after its delay.
 */
package com.dorritro.creatbotmoblie;

import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;
import com.dorritro.creatbotmoblie.ui.v2.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithoutLoginEndsOnLoginScreen() {
        assertNotNull(MyApplication.shared());
        AppDriver app = new AppDriver();
        app.start(SplashActivity.class, null);
        assertTrue(app.current() instanceof SplashActivity);
        assertTrue(app.waitForScreen(LoginActivity.class, 5000));
        String screen = app.screen();
        assertNotNull(app.find("username"));
        assertNotNull(app.find("password"));
        assertTrue(screen, screen.contains("Log in") || screen.contains("Login"));
    }
}
