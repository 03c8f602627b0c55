/*
 * A printer's settings (KlipperSettingActivity, from the control screen's settings icon or
 * the home list's "more"): standby and power on, firmware restart, host reboot and shutdown,
 * delete from the list (Room, or the cloud for an account's printer), nickname, rotate, and the
 * screens it opens: filament detection, G-code macros, preheat presets, speed; and the device
 * password screen (printer, cloud, Room) as the host starts it.
 */
package com.dorritro.creatbotmoblie.v3;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson2.JSON;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperSpeedActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.v3.ui.activity.ComsTestingActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.DeviceNicknameActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.GcodeCmdActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.HomeActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.KlipperControlActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.KlipperSettingActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.PreheatSettingActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.ResetDevicePwdActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cloud.CloudServer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs under Robolectric with a screen 411dp wide and 891dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingTest {

    /**
     * Shared by all tests and made once in hosts(): the printer at .65 and the cloud.
     */
    private static PrinterServer printer;
    private static CloudServer cloud;

    @After
    public void closeScreens() {
        V3Home.close();
    }

    @BeforeClass
    public static void hosts() {
        printer = V3Home.printer("127.0.0.65");
        // Host reboots take 500 ms on this server, well within the 8 s wait for the host to come
        // back.
        printer.setRebootMillis(500);
        cloud = Hosts.cloud();
        // bo is used by the cloud delete and the password change, cy by the add-screen test.
        cloud.addUser("bo@example.com", "secret1");
        cloud.addUser("cy@example.com", "secret1");
    }

    /** The printer's control screen, then its settings, the printer reported ready there. */
    private static AppDriver settings() throws Exception {
        AppDriver app = V3Home.control(printer);
        app.click("settings");
        assertTrue(app.screen(), app.waitForScreen(KlipperSettingActivity.class, 3000));
        // ll_change_password is the sign that the settings have the printer's ready report; in
        // standby it goes away.
        assertTrue(app.screen(), app.waitUntil(() -> app.find("ll_change_password") != null, 8000));
        return app;
    }

    @Test
    public void standbyAndPowerOn() throws Exception {
        AppDriver app = settings();
        app.click("ll_device_standby");
        assertTrue(app.screen(), app.waitForText(app.app().getString(R.string.standby_mode_enter), 3000));
        // Confirming standby cuts the printer's power.
        app.click("confirm");
        assertTrue(app.waitUntil(() -> !printer.getPrinter().isPowerOn(), 5000));
        // the settings ask the printer again 15 s later and show it in standby
        assertTrue(app.screen(), app.waitUntil(() -> app.find("ll_change_password") == null, 20_000));

        app.click("ll_device_standby");
        assertTrue(app.screen(), app.waitForText(app.app().getString(R.string.standby_mode_exit), 3000));
        // Confirming standby_mode_exit powers the printer back on, and the settings show ready
        // again once it reports.
        app.click("confirm");
        assertTrue(app.waitUntil(() -> printer.getPrinter().isPowerOn(), 5000));
        assertTrue(app.screen(), app.waitUntil(() -> app.find("ll_change_password") != null, 15_000));
    }

    @Test
    public void signedInMacrosOfAPrinterAddedOnTheAddScreen() throws Exception {
        // The printer starts unstored, so the search on the add screen has to add it.
        V3Home.reset(printer);
        AppDriver app = V3Home.logIn("cy@example.com", "secret1");
        app.start(HomeActivity.class, null);
        V3Home.addBySearch(app, printer.getName(), printer.getPassword());
        app.click(printer.getName());
        assertTrue(app.screen(), app.waitForScreen(KlipperControlActivity.class, 8000));
        // Waits for real temperatures before opening the settings, so they open on a connected
        // printer.
        assertTrue(app.screen(), app.waitUntil(() -> !app.screen().contains("[temp1_current] --"), 8000));
        app.click("settings");
        app.click("ll_gcode_cmd");
        assertTrue(app.screen(), app.waitForText("LOAD_FILAMENT", 5000));
    }

    @Test
    public void firmwareRestartLeavesThePrinterScreens() throws Exception {
        AppDriver app = settings();
        // ll_device_off opens the power actions. The half second lets the choice's confirm dialog
        // show before btn_confirm is tapped.
        app.click("ll_device_off");
        app.click("tv_klipper_restart");
        app.waitFor(500);
        app.click("btn_confirm");
        assertTrue(V3Home.sent(app, printer, "POST /printer/firmware_restart"));
        // After a firmware restart the app leaves the printer's screens for HomeActivity.
        assertTrue(app.screen(), app.waitForScreen(HomeActivity.class, 8000));
    }

    @Test
    public void rebootsAndShutsDownTheHost() throws Exception {
        AppDriver app = settings();
        app.click("ll_device_off");
        app.click("tv_host_restart");
        app.waitFor(500);
        app.click("btn_confirm");
        // The reboot takes the host offline and then brings it back within 8 s, thanks to the 500
        // ms set in hosts().
        assertTrue(app.waitUntil(() -> !printer.isHostOnline(), 5000));
        assertTrue(app.waitUntil(() -> printer.isHostOnline(), 8000));

        app.click("ll_device_off");
        app.click("tv_host_close");
        app.waitFor(500);
        app.click("btn_confirm");
        // Shutdown sends POST /machine/shutdown and takes the host offline.
        assertTrue(V3Home.sent(app, printer, "POST /machine/shutdown"));
        assertTrue(app.waitUntil(() -> !printer.isHostOnline(), 5000));
        // The host is brought back online so the later tests find it.
        printer.setHostOnline(true);
    }

    @Test
    public void deletesThePrinterFromTheList() throws Exception {
        AppDriver app = V3Home.home(printer);
        // Opened from the home row's "more", not from the control screen.
        V3Home.inRow(app, printer.getName(), R.id.ll_more).performClick();
        assertTrue(app.screen(), app.waitForScreen(KlipperSettingActivity.class, 8000));
        app.click("ll_delete_device");
        app.click("confirm");
        assertTrue(app.screen(), app.waitForScreen(HomeActivity.class, 8000));
        assertTrue(app.screen(), app.waitUntil(() -> app.find(printer.getName()) == null, 3000));
        // The printer's stored row is gone as well as its entry in the list.
        assertNull(V3Home.stored(printer));
    }

    @Test
    public void deletesAnAccountPrinterInTheCloud() throws Exception {
        AppDriver app = V3Home.logIn("bo@example.com", "secret1");
        String userId = cloud.userIdOf("bo@example.com");
        // Binds the printer to bo's account after sign-in; deleting it later must empty that
        // account's device list in the cloud.
        cloud.addDevice(userId, printer.getImei(), printer.getPassword());
        cloud.setPrinterType(printer.getImei(), Constant.DEVICE_KLIPPER);
        UserUtils.setDeviceName(printer.getImei(), printer.getName());
        UserUtils.setDeviceHost(printer.getImei(), printer.getAddress());
        app.start(HomeActivity.class, null);
        assertTrue(app.screen(), app.waitForText(printer.getName(), 8000));
        V3Home.inRow(app, printer.getName(), R.id.ll_more).performClick();
        assertTrue(app.screen(), app.waitForScreen(KlipperSettingActivity.class, 8000));
        app.click("ll_delete_device");
        app.click("confirm");
        assertTrue(app.screen(), app.waitForScreen(HomeActivity.class, 8000));
        assertTrue(cloud.devicesOf(userId).isEmpty());
        assertTrue(app.screen(), app.waitUntil(() -> app.find(printer.getName()) == null, 3000));
    }

    @Test
    public void renamesThePrinter() throws Exception {
        AppDriver app = settings();
        app.click("ll_device_nickname");
        assertTrue(app.current() instanceof DeviceNicknameActivity);
        // An empty name draws the please_enter_name toast when tv_right is tapped.
        app.type("et_name", "");
        app.click("tv_right");
        assertTrue(app.toasts().contains(app.app().getString(R.string.please_enter_name)));
        app.type("et_name", "Lab printer");
        app.click("tv_right");
        assertTrue(app.screen(), app.waitForText("[tv_device_nickname] Lab printer", 5000));
        // The new nickname is both shown and stored on the printer's row.
        assertEquals("Lab printer", V3Home.stored(printer).getNickname());
    }

    @Test
    public void rotateTurnsTheCameraPicture() throws Exception {
        V3Home.reset(printer);
        UserUtils.setGuest(true);
        DeviceItem d = V3Home.device(printer);
        // Flagged as not klipper so that the settings show the rotate switch.
        d.setKlipper(false);
        V3Home.store(d);
        AppDriver app = V3Home.driver();
        // the add screens store the presets row with the printer; here the first visit stores it
        for (int visit = 0; visit < 2; visit++) {
            // myParam carries the device as JSON for the settings screen.
            app.start(KlipperSettingActivity.class, new Intent().putExtra("myParam", JSON.toJSONString(d)));
            assertTrue(app.screen(), app.waitUntil(() -> app.find("rotate") != null, 10000));
            // rotate is tapped once, on the second visit; the 500 ms pause comes before back.
            if (visit == 1) {
                app.click("rotate");
                app.waitFor(500);
            }
            app.back();
        }
        // the rotate switch shows for printers not flagged klipper; the control screen turns the picture
        AppDriver control = V3Home.control(printer);
        // The control screen's camera WebView must end up turned by 180 degrees.
        assertTrue(control.screen(), control.waitUntil(() -> control.current().findViewById(R.id.web_view).getRotation() == 180f, 8000));
    }

    @Test
    public void filamentDetectionMacrosPresetsAndSpeed() throws Exception {
        AppDriver app = settings();
        app.click("ll_coms_testing");
        assertTrue(app.current() instanceof ComsTestingActivity);
        // "(x)" marks the switch as on in the dump; tapping it disables the extruder's filament
        // sensor on the printer.
        assertTrue(app.screen(), app.waitForText("[switch_nozzle1] (x)", 5000));
        app.click("switch_nozzle1");
        assertTrue(app.waitUntil(() -> !printer.getPrinter().isSensorEnabled("filament_switch_sensor extruder"), 5000));
        app.back();

        app.click("ll_gcode_cmd");
        assertTrue(app.current() instanceof GcodeCmdActivity);
        assertTrue(app.screen(), app.waitForText("LOAD_FILAMENT", 5000));
        app.click("LOAD_FILAMENT");
        app.click("confirm");
        // The macro goes out with its parameters' values, written as decimals.
        assertTrue(V3Home.sent(app, printer, "LOAD_FILAMENT TEMP=220.0 LENGTH=50.0"));
        app.back();

        app.click("ll_preheat_setting");
        assertTrue(app.current() instanceof PreheatSettingActivity);
        assertTrue(app.screen(), app.waitForText("PETG", 5000));
        app.back();

        // M220 S150 sets the speed factor to 150 % on the printer, and the speed screen reads it
        // into et_zoom_speed.
        printer.getPrinter().runGcode("M220 S150");
        app.click("ll_speed_setting");
        assertTrue(app.screen(), app.waitForScreen(KlipperSpeedActivity.class, 3000));
        assertTrue(app.screen(), app.waitForText("[et_zoom_speed] edit \"150\"", 5000));
    }

    @Test
    public void changesTheDevicePassword() throws Exception {
        V3Home.reset(printer);
        AppDriver app = V3Home.logIn("bo@example.com", "secret1");
        String userId = cloud.userIdOf("bo@example.com");
        cloud.addDevice(userId, printer.getImei(), printer.getPassword());
        // The device is stored on the phone and the phone's UUID is authorized on the printer
        // before the password screen starts.
        DeviceItem d = V3Home.store(V3Home.device(printer));
        printer.authorizeUser(UserUtils.getUuid());
        app.start(ResetDevicePwdActivity.class, new Intent().putExtra("myParam", JSON.toJSONString(d)));

        app.type("old_password", "wrong000");
        app.type("new1_password", "87654321");
        app.type("new2_password", "87654321");
        app.click("submit");
        // A wrong old password brings up a toast, and the printer keeps its default password.
        assertTrue(app.screen(), app.waitUntil(() -> app.newToasts().size() > 0, 5000));
        assertEquals(PrinterServer.DEFAULT_PASSWORD, printer.getPassword());

        // Only the old password is typed again; the new ones are left in their fields from before.
        app.type("old_password", PrinterServer.DEFAULT_PASSWORD);
        app.click("submit");
        assertTrue(app.screen(), app.waitUntil(() -> !(app.current() instanceof ResetDevicePwdActivity), 8000));
        // After the change, the printer, the cloud's binding and the stored row all hold the new
        // password.
        assertEquals("87654321", printer.getPassword());
        assertEquals("87654321", cloud.devicesOf(userId).get(0).pwd());
        assertEquals("87654321", V3Home.stored(printer).getPwd());
        // Puts the default password back for the other tests.
        printer.setPassword(PrinterServer.DEFAULT_PASSWORD);
    }
}
