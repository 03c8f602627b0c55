/*
 * Local: from MainActivity2 a logged-in user searches the LAN, connects a version 2.1
 * printer (DTLS) with a wrong password and then the right one; the printer is kept on the phone,
 * added to the account, and listed. The Wi-Fi of a printer's module is sent by ESPTouch (its
 * stand-in finds no module).
 */
package com.dorritro.creatbotmoblie.oldprinter;

import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.v2.AddLocalDeviceActivity2;
import com.dorritro.creatbotmoblie.ui.v2.MainActivity2;
import com.dorritro.creatbotmoblie.ui.v2.NetConfigActivity;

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
public class OldPrinterAddTest {

    private static OldPrinter printer;

    @BeforeClass
    public static void hosts() {
        // A version 2.1 printer, so the connection made below goes through DTLS.
        printer = OldPrinters.printer("127.0.0.88", 2.1f);
        Hosts.multicastOnLo();
        // The account created here is the one the test logs in with.
        Hosts.cloud().addUser("add@old.test", "secret123");
    }

    /**
     * Clicks the connect button inside the row that shows the printer's IMEI, so that row must
     * already be listed; then types and confirms the password in the dialog that opens.
     */
    private static void connect(AppDriver app, String password) {
        app.clickIn(printer.getImei(), "add_local_device_item_connect");
        app.type("password", password);
        app.click("confirm");
    }

    @Test
    public void addsAPrinterFoundOnTheLanAndSendsTheWifi() {
        AppDriver app = OldPrinters.logIn("add@old.test", "secret123");
        // Called before MainActivity2 starts, so the screens opened from it find the phone on
        // Wi-Fi.
        app.onWifi();
        app.start(MainActivity2.class, null);
        app.click("iv_add");
        app.click("add_local_device");
        assertTrue(app.waitForScreen(AddLocalDeviceActivity2.class, 5000));
        assertTrue(app.screen(), app.waitForText(printer.getImei(), 10_000));

        // A wrong password must yield the toast and leave the row in place, since the right
        // password is then tried through the same row.
        connect(app, "wrong1");
        assertTrue(app.screen(), app.waitUntil(() -> app.toasts().contains("Wrong device password"), 10_000));
        connect(app, printer.getPassword());
        assertTrue(app.screen(), app.waitForScreen(MainActivity2.class, 20_000));
        assertTrue(app.screen(), app.waitForText(printer.getName(), 5000));
        // Besides the phone's list, the printer must appear on the cloud account, matched by its
        // IMEI as the device's wifiId.
        assertTrue(Hosts.cloud().devicesOf(Hosts.cloud().userIdOf("add@old.test")).stream()
                .anyMatch(d -> d.wifiId().equals(printer.getImei())));

        app.click("iv_add");
        app.click("net_config");
        assertTrue(app.waitForScreen(NetConfigActivity.class, 5000));
        // The network screen must already show Workshop before anything is typed.
        assertTrue(app.screen(), app.screen().contains("Workshop"));
        app.click("submit");
        // The empty-password toast is checked at once, without waiting, so the check must happen
        // on the click itself.
        assertTrue(app.toasts().contains("cannot be empty"));
        app.type("wifi_password", "secret99");
        app.click("submit");
        // The failure toast is waited for, for up to 15 s, because it comes only after the send
        // attempt ends.
        assertTrue(app.waitUntil(() -> app.toasts().contains("Network configuration failed"), 15_000));
    }
}
