/*
 * A printer on the home list opens its control screen and its settings; from the
 * settings it is renamed, and removed from Room (local user) or from the cloud account (signed-in
 * user), and the list drops it.
 */
package com.dorritro.creatbotmoblie.devices;

import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperPrinterControlActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperPrinterSettingActivity;
import com.dorritro.creatbotmoblie.klipper.vm.KlipperViewModel;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.v3.manager.AppScope;
import com.dorritro.creatbotmoblie.v3.ui.activity.DeviceNicknameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenAndRemoveTest {

    /**
     * Each test gets its own printer server on a separate loopback address, so a printer added or
     * removed in one test is not the one another test acts on.
     */
    private static PrinterServer opened;
    private static PrinterServer renamed;
    private static PrinterServer bound;

    /**
     * Runs once before any test, which is why the three servers are static fields.
     */
    @BeforeClass
    public static void hosts() {
        opened = Devices.printer("127.0.0.47");
        renamed = Devices.printer("127.0.0.48");
        bound = Devices.printer("127.0.0.49");
    }

    @Test
    public void tapOpensControlAndMoreOpensSettings() throws Exception {
        AppDriver app = Devices.guest();
        Devices.addByQrCode(app, opened);
        app.click(opened.getName());
        assertTrue(app.screen(), app.waitForScreen(KlipperPrinterControlActivity.class, 8000));
        // The control screen's device is read from the app-wide view model held by AppScope;
        // matching its IMEI shows that the printer that was tapped is the one opened.
        assertEquals(opened.getImei(), AppScope.INSTANCE.getAppScopeViewModel(KlipperViewModel.class).getDevice().getImei());
        app.back();
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 3000));
        // clickIn taps the ll_more view inside the row that shows this printer's name, so these
        // settings belong to this printer and not to another row.
        app.clickIn(opened.getName(), "ll_more");
        assertTrue(app.screen(), app.waitForScreen(KlipperPrinterSettingActivity.class, 5000));
        // The settings screen shows the printer's IMEI, which ties it to the row that was tapped.
        assertTrue(app.screen(), app.screen().contains(opened.getImei()));
    }

    @Test
    public void settingsRenameAndRemoveLocalPrinter() throws Exception {
        AppDriver app = Devices.guest();
        Devices.addByQrCode(app, renamed);
        app.clickIn(renamed.getName(), "ll_more");
        assertTrue(app.screen(), app.waitForScreen(KlipperPrinterSettingActivity.class, 5000));
        app.click("Device name");
        assertTrue(app.current() instanceof DeviceNicknameActivity);
        // The new name typed into et_name is saved by tv_right, and the app then returns to the
        // settings screen.
        app.type("et_name", "Workshop left");
        app.click("tv_right");
        assertTrue(app.screen(), app.waitForScreen(KlipperPrinterSettingActivity.class, 3000));
        app.back();
        // On the list, the row now shows the nickname instead of the printer's own name.
        assertTrue(app.screen(), app.waitForText("Workshop left", 3000));

        // From here the row can only be found by its new name.
        app.clickIn("Workshop left", "ll_more");
        assertTrue(app.screen(), app.waitForScreen(KlipperPrinterSettingActivity.class, 5000));
        app.click("tv_delete_device");
        app.click("confirm");
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 5000));
        // This polls, because the row may still be on screen for a moment after the list comes
        // back.
        assertTrue(app.screen(), app.waitUntil(() -> !app.screen().contains("Workshop left"), 3000));
        // Devices.stored gives null once the local Room row for this printer is gone.
        assertNull(Devices.stored(renamed));
    }

    @Test
    public void settingsRemoveCloudPrinter() throws Exception {
        CloudServer cloud = Hosts.cloud();
        // The account has exactly one device, bound with the printer's own password and typed as
        // Klipper, so its list shows only this printer.
        String user = cloud.addUser("remove@devices.test", "secret123");
        cloud.addDevice(user, bound.getImei(), bound.getPassword());
        cloud.setPrinterType(bound.getImei(), "Klipper");
        AppDriver app = Devices.logIn("remove@devices.test", "secret123");
        // "Online" appears only after the list has loaded the account's device from the cloud and
        // reached the printer.
        assertTrue(app.screen(), app.waitForText("Online", 15_000));

        // With a single row on the list, the first ll_more found belongs to the bound printer.
        app.click("ll_more");
        assertTrue(app.screen(), app.waitForScreen(KlipperPrinterSettingActivity.class, 5000));
        app.click("tv_delete_device");
        app.click("confirm");
        assertTrue(app.screen(), app.waitForText("No data", 5000));
        // An empty device list on the server shows that the removal reached the cloud account and
        // not just the screen.
        assertTrue(cloud.devicesOf(user).isEmpty());
        // the list took the removal as a new intent, dropping the settings screen above it
        app.back();
        // With the settings screen gone, one back press closes the list and leaves no current
        // screen.
        assertNull(app.current());
    }
}
