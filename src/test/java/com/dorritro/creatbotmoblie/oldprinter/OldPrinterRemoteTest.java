/*
 * Remote: on MainActivity2 a logged-in user adds an old printer by its serial (typed
 * wrong, then scanned), follows and heats it over MQTT from the remote list, changes its password
 * (cloud, then the printer over MQTT), and changes the account's password from the menu.
 */
package com.dorritro.creatbotmoblie.oldprinter;

import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.control.AddRemoteDeviceActivity;
import com.dorritro.creatbotmoblie.ui.control.CaptureActivity;
import com.dorritro.creatbotmoblie.ui.control.ControlActivity;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;
import com.dorritro.creatbotmoblie.ui.v2.MainActivity2;
import com.dorritro.creatbotmoblie.ui.v2.SettingActivity2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.oldprinter.OldPrinter;

import static org.junit.Assert.assertTrue;

/**
 * Runs with an 800dp-tall screen, like the other list tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OldPrinterRemoteTest {

    private static OldPrinter printer;

    @BeforeClass
    public static void hosts() {
        // A version 2.1 printer that the account adds by serial and then drives through the remote
        // tab.
        printer = OldPrinters.printer("127.0.0.89", 2.1f);
        // The password given here is replaced later in the test, so the final login uses the new
        // one.
        Hosts.cloud().addUser("remote@old.test", "secret123");
    }

    @Test
    public void addsAPrinterBySerialAndRunsItOverMqtt() {
        AppDriver app = OldPrinters.logIn("remote@old.test", "secret123");
        app.start(MainActivity2.class, null);
        app.click("iv_add");
        app.click("add_remote_device");
        assertTrue(app.waitForScreen(AddRemoteDeviceActivity.class, 5000));
        String imei = printer.getImei();
        // A made-up serial is typed with the right password; the app must reject it with an
        // Invalid serial number toast, checked at once, before any scan.
        app.type("device_id", "000000000000000");
        app.type("device_password", printer.getPassword());
        app.click("submit");
        assertTrue(app.toasts().contains("Invalid serial number"));

        app.click("scan");
        // The scan button must open CaptureActivity, and app.scan feeds it text that carries the
        // printer's IMEI.
        assertTrue(app.current() instanceof CaptureActivity);
        app.scan("http://qr.example/?imei=" + imei);
        // This submit, after the scan, must end on MainActivity2 within 10 s and leave the printer
        // on the cloud account under its IMEI as wifiId.
        app.click("submit");
        assertTrue(app.screen(), app.waitForScreen(MainActivity2.class, 10_000));
        assertTrue(Hosts.cloud().devicesOf(Hosts.cloud().userIdOf("remote@old.test")).stream().anyMatch(d -> d.wifiId().equals(imei)));

        // The remote tab lists the printer only once it has loaded, so the test waits for the name
        // and then for the Idle state before tapping it.
        app.click("main_tab_remote");
        assertTrue(app.screen(), app.waitForText(printer.getName(), 15_000));
        assertTrue(app.screen(), app.waitForText("Idle", 15_000));
        app.click(printer.getName());
        assertTrue(app.waitForScreen(ControlActivity.class, 5000));
        assertTrue(app.screen(), app.waitForText("25℃", 8000));
        // Heat is expected to reach the printer's E0 target of 210, and only that target is
        // checked here.
        app.click("Heat");
        assertTrue(app.waitUntil(() -> printer.getTarget("E0") == 210, 8000));
        app.back();
        // Back leads to a list that has the printer's row, and its more button opens the settings.
        app.clickIn(printer.getName(), "main_device_item_more");
        assertTrue(app.waitForScreen(SettingActivity2.class, 5000));
        app.click("change_password_layout");
        app.type("password", "abc123");
        app.click("confirm");
        // The password change is polled on the printer itself, and the app must then land on
        // KlipperListActivity.
        assertTrue(app.screen(), app.waitUntil(() -> printer.getPassword().equals("abc123"), 10_000));
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 10_000));

        // MainActivity2 is started again so that its menu can reach the account settings.
        app.start(MainActivity2.class, null);
        app.click("iv_setting");
        app.click("account_settings");
        app.click("account_settings_change_password");
        app.type("old_password", "secret123");
        app.type("new_password", "secret456");
        app.type("new_password2", "secret456");
        app.click("confirm");
        // A confirmed account password change must send the user back to LoginActivity with the
        // Password changed toast.
        assertTrue(app.screen(), app.waitForScreen(LoginActivity.class, 5000));
        assertTrue(app.toasts().contains("Password changed"));
        // Logging in again with the new password is the last step, and its result is not asserted
        // here.
        OldPrinters.logIn("remote@old.test", "secret456");
    }
}
