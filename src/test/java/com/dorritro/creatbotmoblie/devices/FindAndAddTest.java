/*
 * Adding printers: found by the Search tab and added with its password (a wrong one
 * refused), read from its QR code on the Scan tab (an unknown code refused), by serial on the
 * remote-add screen (whose serial comes from the capture screen; a bad serial refused), by hand
 * from the Scan tab, and from the LAN list of the local-add screen.
 */
package com.dorritro.creatbotmoblie.devices;

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.control.CaptureActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.AddDeviceHandActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.AddDeviceLocalActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.AddDeviceRemoteActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.AddDeviceScanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import standin.cloud.CloudServer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * hosts() starts five printers on distinct loopback addresses, one per test, so a printer bound to
 * an account in one test is never the one another test looks for. It also keeps the CloudServer
 * for cloudSerials. Each test reaches an add screen by a different path and then checks two sides:
 * what the cloud lists for the account, through cloudSerials, and what Room holds, through
 * Devices.stored. Every test logs in with its own e-mail except the QR test, which runs as the
 * guest.
 */
@RunWith(RobolectricTestRunner.class)
public class FindAndAddTest {

    private static PrinterServer searched;
    private static PrinterServer scanned;
    private static PrinterServer byRemote;
    private static PrinterServer byHand;
    private static PrinterServer local;
    private static CloudServer cloud;

    @BeforeClass
    public static void hosts() {
        searched = Devices.printer("127.0.0.42");
        scanned = Devices.printer("127.0.0.43");
        byRemote = Devices.printer("127.0.0.44");
        byHand = Devices.printer("127.0.0.45");
        local = Devices.printer("127.0.0.46");
        cloud = Hosts.cloud();
    }

    private static List<String> cloudSerials(String email) {
        // Maps each cloud device of the account to its wifiId, which the tests compare with a
        // printer's IMEI.
        return cloud.devicesOf(cloud.userIdOf(email)).stream().map(CloudServer.DeviceInfo::wifiId).collect(Collectors.toList());
    }

    @Test
    public void searchTabFindsPrinterAndAddsItWithItsPassword() throws Exception {
        AppDriver app = Devices.logIn("search@devices.test", "secret123");
        app.click("ibtn_add");
        app.rotate(); // the add screen is built anew, its scan and search pages with it
        app.pullDown("refresh");
        // scrollTo is retried inside waitUntil for up to 10 s, until the printer's name can be
        // scrolled to in the search list.
        assertTrue(app.screen(), app.waitUntil(() -> app.scrollTo(searched.getName()), 10_000));
        app.clickIn(searched.getName(), "btn_connect");
        assertTrue(app.current() instanceof AddDeviceScanActivity);

        app.type("et_password", "wrong-pass");
        app.click("btn_submit");
        // A wrong password keeps the user on the scan screen with the error text, so the second
        // try below starts from the same form.
        assertTrue(app.screen(), app.waitForText("Wrong device password", 10_000));
        assertTrue(app.current() instanceof AddDeviceScanActivity);

        app.type("et_password", searched.getPassword());
        app.click("btn_submit");
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 20_000));
        assertTrue(app.screen(), app.waitForText(searched.getName(), 3000));
        // After binding, the printer reports Klipper_3D as its cloud user name.
        assertEquals("Klipper_3D", searched.getCloudUsername());
        assertTrue(cloudSerials("search@devices.test").contains(searched.getImei()));
        DeviceItem stored = Devices.stored(searched);
        assertEquals("f430_nx", stored.getModel());
        assertTrue(stored.isRemote());
        String preheats = Devices.storedPreheats(searched);
        // The stored preheat JSON must name all four materials: PLA, PETG, ABS and PC.
        assertTrue(preheats, preheats.contains("PLA") && preheats.contains("PETG") && preheats.contains("ABS") && preheats.contains("PC"));
    }

    @Test
    public void scanTabReadsPrinterQrCode() throws Exception {
        AppDriver app = Devices.guest();
        app.click("ibtn_add");
        app.scan("http://printer/?imei=869123020000000");
        assertTrue(app.screen(), app.waitForText("No matching device was found", 2000));

        app.back();
        app.waitFor(1000); // the add button takes one tap a second
        Devices.addByQrCode(app, scanned);
        // Even as guest, the stored row gets the printer's LAN address as its host.
        assertEquals(scanned.getAddress(), Devices.stored(scanned).getHost());
    }

    @Test
    public void remoteAddTakesSerialFromCaptureScreen() throws Exception {
        AppDriver app = Devices.logIn("remote@devices.test", "secret123");
        app.start(AddDeviceRemoteActivity.class, null);
        app.type("et_sn", "86912302");
        app.type("et_password", byRemote.getPassword());
        app.click("btn_submit");
        // An eight-digit serial is refused before the capture step is ever used.
        assertTrue(app.screen(), app.waitForText("Invalid serial number", 2000));

        app.click("ibtn_scan");
        assertTrue(app.current() instanceof CaptureActivity);
        app.scan(byRemote.qrCode());
        // The scanned QR code comes back from the capture screen as the printer's IMEI in et_sn.
        assertEquals(byRemote.getImei(), ((android.widget.EditText) app.find("et_sn")).getText().toString());
        app.click("btn_submit");
        // Success is taken to be leaving the remote-add screen, whichever screen follows.
        assertTrue(app.screen(), app.waitUntil(() -> !(app.current() instanceof AddDeviceRemoteActivity), 10_000));
        assertTrue(cloudSerials("remote@devices.test").contains(byRemote.getImei()));
        assertTrue(Devices.stored(byRemote).isRemote());
    }

    @Test
    public void handAddBindsSerialToAccount() throws Exception {
        AppDriver app = Devices.logIn("hand@devices.test", "secret123");
        app.click("ibtn_add");
        // btn_add is the hand-add button on the scan screen's scanner view, and it opens
        // AddDeviceHandActivity.
        app.click("btn_add");
        assertTrue(app.current() instanceof AddDeviceHandActivity);
        app.type("et_sn", byHand.getImei());
        // The password 123 is refused with the same error text as a wrong password on the search
        // path.
        app.type("et_password", "123");
        app.click("btn_submit");
        assertTrue(app.screen(), app.waitForText("Wrong device password", 2000));

        app.type("et_password", byHand.getPassword());
        app.click("btn_submit");
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 10_000));
        assertTrue(cloudSerials("hand@devices.test").contains(byHand.getImei()));
        assertNotNull(Devices.stored(byHand));
    }

    @Test
    public void localAddTakesPrinterFromLanList() throws Exception {
        AppDriver app = Devices.logIn("local@devices.test", "secret123");
        app.start(AddDeviceLocalActivity.class, null);
        // The local-add screen opens with a prompt, which its Cancel button dismisses before the
        // list is refreshed.
        app.click("Cancel");
        app.pullDown("refresh");
        assertTrue(app.screen(), app.waitUntil(() -> app.scrollTo(local.getName()), 10_000));
        app.clickIn(local.getName(), "btn_connect");
        app.type("password", local.getPassword());
        app.click("confirm");
        // Confirming the password leaves AddDeviceLocalActivity. The row then holds the LAN
        // address, and the cloud lists the serial as well.
        assertTrue(app.screen(), app.waitUntil(() -> !(app.current() instanceof AddDeviceLocalActivity), 10_000));
        DeviceItem stored = Devices.stored(local);
        assertEquals(local.getAddress(), stored.getHost());
        assertTrue(cloudSerials("local@devices.test").contains(local.getImei()));
    }
}
