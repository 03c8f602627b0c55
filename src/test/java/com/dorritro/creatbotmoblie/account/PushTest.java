/*
 * A push the cloud sends (delivered by Hosts as Firebase would) posts a notification; its
 * tap opens HomeActivity, which routes a device error to DeviceMessageActivity and anything else
 * to SystemNotificationActivity; both lists come from the push API and are marked read there.
 */
package com.dorritro.creatbotmoblie.account;

import android.webkit.WebView;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.control.WebActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.DeviceMessageActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.SystemNotificationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Both tests share kim, added once by hosts(), and follow the same order. They log in, wait until
 * the cloud holds the app's token, have the cloud add an item, wait for the posted notification,
 * tap it, and check both the screen it opens and the cloud's unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static CloudServer cloud;

    @BeforeClass
    public static void hosts() {
        cloud = Hosts.cloud();
        cloud.addUser("kim@example.com", "secret1");
    }

    @Test
    public void deviceErrorPushOpensTheDeviceMessages() {
        AppDriver app = new AppDriver();
        Steps.logIn(app, "kim@example.com", "secret1");
        String userId = cloud.userIdOf("kim@example.com");
        // The cloud item is added only once the app's token is registered there.
        assertTrue(app.waitUntil(() -> !cloud.tokensOf(userId).isEmpty(), 5000));
        cloud.addMessage(userId, "Nozzle jam", "Printer A stopped");
        // The notification text is the title and the body joined by ": ".
        assertTrue(app.waitUntil(() -> app.notifications().contains("Nozzle jam: Printer A stopped"), 5000));

        app.tapNotification("Nozzle jam");
        assertTrue(app.screen(), app.waitForScreen(DeviceMessageActivity.class, 5000));
        assertTrue(app.screen(), app.waitForText("Printer A stopped", 5000));
        // Read state lives on the cloud, so the test waits for the unread count there to reach
        // zero after the list loads.
        assertTrue(app.waitUntil(() -> cloud.unreadMessages(userId) == 0, 5000));
    }

    @Test
    public void notificationPushOpensTheSystemNotificationsAndItsPage() {
        AppDriver app = new AppDriver();
        Steps.logIn(app, "kim@example.com", "secret1");
        String userId = cloud.userIdOf("kim@example.com");
        assertTrue(app.waitUntil(() -> !cloud.tokensOf(userId).isEmpty(), 5000));
        // The returned id is kept because the detail page's address is built from it.
        long id = cloud.addNotificationWithPage("Firmware 2.0", "New firmware for all printers", null);
        assertTrue(app.waitUntil(() -> app.notifications().contains("Firmware 2.0: New firmware for all printers"), 5000));

        app.tapNotification("Firmware 2.0");
        assertTrue(app.screen(), app.waitForScreen(SystemNotificationActivity.class, 5000));
        assertTrue(app.screen(), app.waitForText("New firmware for all printers", 5000));
        assertTrue(app.waitUntil(() -> cloud.unreadNotifications(userId) == 0, 5000));
        app.click(app.app().getString(R.string.view_detail));
        assertTrue(app.current() instanceof WebActivity);
        // The detail page is the notices page for that id under the cloud's base URL; for example,
        // id 5 gives baseUrl + "/notices/5.html".
        assertEquals(cloud.baseUrl() + "/notices/" + id + ".html", ((WebView) app.find("wb_1")).getUrl());
    }
}
