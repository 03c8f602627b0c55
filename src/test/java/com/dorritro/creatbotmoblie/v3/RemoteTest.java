/*
 * A printer off the LAN from the v3 screens: a signed-in user's printer, bound to
 * the account in the cloud, opened from HomeActivity. The password is checked over MQTT, the
 * WebRTC connection comes up, and the control screen and the settings work through the data
 * channels; a wrong password asks for it again, and a connection that fails is shown.
 */
package com.dorritro.creatbotmoblie.v3;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.v3.ui.activity.HomeActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.KlipperControlActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.KlipperSettingActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cloud.CloudServer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RemoteTest {

    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = Hosts.remotePrinter("127.0.0.91");
        printer.getPrinter().setTimeScale(20);
        CloudServer cloud = Hosts.cloud();
        cloud.addUser("v3@remote.test", "secret123");
        cloud.addDevice(cloud.userIdOf("v3@remote.test"), printer.getImei(), printer.getPassword());
        cloud.setPrinterType(printer.getImei(), Constant.DEVICE_KLIPPER);
    }

    /** Signed in, the user taps the printer on the v3 home list: its control screen. */
    @After
    public void closeScreens() {
        V3Home.close();
    }

    private static AppDriver control() {
        AppDriver app = V3Home.driver();
        app.logIn("v3@remote.test", "secret123");
        UserUtils.setDeviceName(printer.getImei(), printer.getName());
        app.start(HomeActivity.class, null);
        assertTrue(app.screen(), app.waitForText(printer.getName(), 20_000));
        // the list reconnects to the broker for each subscription of the printer's topics: a tap
        // before that has settled finds it offline, or sends the password check into a dropped
        // connection
        assertTrue(Hosts.brokerLinkSteady(app, 30_000));
        app.click(printer.getName());
        assertTrue(app.screen(), app.waitForScreen(KlipperControlActivity.class, 10_000));
        return app;
    }

    @Test
    public void controlAndSettingsThroughTheChannels() throws Exception {
        AppDriver app = control();
        assertTrue(app.screen(), app.waitUntil(() -> !app.screen().contains("[temp1_current] --"), 30_000));
        printer.getPrinter().runGcode("M104 T0 S200");
        assertTrue(app.screen(), app.waitForText("[temp1_current] 200.0", 15_000));

        printer.clearRequestLog();
        app.click("settings");
        assertTrue(app.screen(), app.waitForScreen(KlipperSettingActivity.class, 3000));
        // the settings make their own connection, and ask for the printer's state through it
        assertTrue(app.waitUntil(() -> printer.getRequestLog().stream().anyMatch(l -> l.contains("GET /server/info")), 30_000));
        app.waitFor(1000);
        // the macros and the speed settings come through that connection too
        app.click("ll_gcode_cmd");
        assertTrue(app.screen(), app.waitForText("LOAD_FILAMENT", 10_000));
        app.back();
        app.click("ll_speed_setting");
        assertTrue(app.screen(), app.waitForText("[et_acceleration] edit \"3000.0\"", 10_000));
        app.back();
        app.click("ll_device_standby");
        assertTrue(app.screen(), app.waitForText(app.app().getString(R.string.standby_mode_enter), 5000));
        app.click("confirm");
        assertTrue(app.waitUntil(() -> !printer.getPrinter().isPowerOn(), 10_000));
        // the settings ask the printer again 15 s later, and the wait ends
        assertTrue(app.screen(), app.waitUntil(() -> !app.screen().contains(app.app().getString(R.string.please_waiting)), 25_000));
        printer.getPrinter().setPower(true);
    }

    @Test
    public void wrongPasswordAsksForItAgain() throws Exception {
        String password = printer.getPassword();
        printer.setPassword("other123");
        try {
            AppDriver app = control();
            assertTrue(app.screen(), app.waitUntil(() -> app.find("password") != null, 15_000));
            app.click("cancel");
            assertTrue(app.screen(), app.waitForScreen(HomeActivity.class, 5000));
        } finally {
            printer.setPassword(password);
        }
    }

    @Test
    public void aConnectionThatFailsIsShown() throws Exception {
        printer.setRemoteReachable(false);
        try {
            AppDriver app = control();
            assertTrue(app.screen(), app.waitForText(app.app().getString(R.string.connected_failed), 30_000));
        } finally {
            printer.setRemoteReachable(true);
        }
    }
}
