/*
 * The v3 home screen (HomeActivity, started by the host): the user's printers, a Klipper
 * printer opening its control screen and its settings, an old printer its own control screen, an
 * unreachable one a toast; for a logged-in user the cloud's list, the unread-message dot, and a
 * notification tapped while the home screen is up.
 */
package com.dorritro.creatbotmoblie.v3;

import android.content.Intent;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.control.ControlActivity;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.v3.ui.activity.DeviceMessageActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.HomeActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.KlipperControlActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.KlipperSettingActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;
import standin.oldprinter.OldPrinter;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Shared by all tests and made once in hosts(): the printer at .61 and the cloud.
     */
    private static PrinterServer printer;
    private static CloudServer cloud;

    @After
    public void closeScreens() {
        V3Home.close();
    }

    @BeforeClass
    public static void hosts() {
        printer = V3Home.printer("127.0.0.61");
        cloud = Hosts.cloud();
        // The account the logged-in test signs in with.
        cloud.addUser("ada@example.com", "secret1");
    }

    @Test
    public void guestOpensAPrinterAndItsSettings() throws Exception {
        AppDriver app = V3Home.home(printer);
        // Online shows once the printer answers; tv_lan_only must then be visible for this guest's
        // printer.
        assertTrue(app.screen(), app.waitForText("Online", 8000));
        assertTrue(app.screen(), app.find("tv_lan_only").isShown());
        app.click(printer.getName());
        assertTrue(app.screen(), app.waitForScreen(KlipperControlActivity.class, 8000));
        // Opening the control screen has sent GET /server/info to the printer.
        assertTrue(V3Home.sent(app, printer, "GET /server/info"));

        app.back();
        assertTrue(app.screen(), app.waitForScreen(HomeActivity.class, 3000));
        // ll_more in the printer's row opens its settings, and the IMEI shown proves they belong
        // to this printer.
        V3Home.inRow(app, printer.getName(), R.id.ll_more).performClick();
        assertTrue(app.screen(), app.waitForScreen(KlipperSettingActivity.class, 8000));
        assertTrue(app.screen(), app.waitForText(printer.getImei(), 3000));
    }

    @Test
    public void oldPrinterOpensItsControlAndAnUnreachableOneStaysClosed() throws Exception {
        OldPrinter old = Hosts.oldPrinter("127.0.0.63", 1.0f);
        UserUtils.setGuest(true);
        // The stored row starts from the Klipper printer's and is rewritten field by field to
        // point at the old printer. With klipper false, tapping it opens ControlActivity, not the
        // Klipper screen.
        DeviceItem d = V3Home.device(printer);
        d.setName(old.getName());
        d.setModel(old.getModel());
        d.setImei(old.getImei());
        d.setHost(old.getAddress());
        d.setPingIp(old.getAddress());
        d.setPort(old.getPort());
        d.setVersion(1.0f);
        d.setKlipper(false);
        V3Home.store(d);
        // A second row with its own IMEI and name, which the home list reports as offline when
        // tapped.
        DeviceItem away = V3Home.device(printer);
        away.setImei("869123020000998");
        away.setName("F430NX-away");
        away.setPingIp("");
        V3Home.store(away);
        UserUtils.setDeviceName(away.getImei(), away.getName());

        AppDriver app = V3Home.driver();
        app.start(HomeActivity.class, null);
        assertTrue(app.screen(), app.waitForText("F430NX-away", 8000));
        app.click("F430NX-away");
        assertTrue(app.screen(), app.waitUntil(() -> app.toasts().contains(app.app().getString(R.string.The_device_is_offline)), 8000));
        app.click(old.getName());
        assertTrue(app.screen(), app.waitForScreen(ControlActivity.class, 8000));
    }

    @Test
    public void loggedInUserSeesTheCloudListUnreadDotAndNotifications() throws Exception {
        String userId = cloud.userIdOf("ada@example.com");
        // The cloud binds the printer to the account as a Klipper printer; its name and LAN host
        // are kept on the phone under its IMEI.
        cloud.addDevice(userId, printer.getImei(), printer.getPassword());
        cloud.setPrinterType(printer.getImei(), Constant.DEVICE_KLIPPER);
        UserUtils.setDeviceName(printer.getImei(), printer.getName());
        UserUtils.setDeviceHost(printer.getImei(), printer.getAddress());
        V3Home.reset(printer);
        AppDriver app = V3Home.logIn("ada@example.com", "secret1");
        // The message is added only after the cloud holds a token for the user, so it comes after
        // sign-in.
        assertTrue(app.waitUntil(() -> !cloud.tokensOf(userId).isEmpty(), 5000));
        cloud.addMessage(userId, "Nozzle jam", "Printer A stopped");

        app.start(HomeActivity.class, null);
        assertTrue(app.screen(), app.waitForText(printer.getName(), 8000));
        // The unread message shows as the red dot on the home screen.
        assertTrue(app.screen(), app.waitUntil(() -> app.find("iv_red_dot").isShown(), 5000));

        app.click(printer.getName());
        assertTrue(app.screen(), app.waitForScreen(KlipperControlActivity.class, 8000));
        // Temperatures no longer read --, so the printer's reports reach the control screen.
        assertTrue(app.screen(), app.waitUntil(() -> !app.screen().contains("[temp1_current] --"), 8000));
        // The tapped notification opens DeviceMessageActivity, and back from it lands on
        // HomeActivity.
        app.tapNotification("Nozzle jam");
        assertTrue(app.screen(), app.waitForScreen(DeviceMessageActivity.class, 5000));
        app.back();
        assertTrue(app.screen(), app.waitForScreen(HomeActivity.class, 3000));
    }
}
