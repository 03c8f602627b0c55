/*
 * A printer's control screen over the LAN (KlipperControlActivity, opened from the home
 * list): what the printer reports and its changes pushed over the WebSocket, the camera, the
 * states it can be in (a user not let in yet, shut down, in standby), temperatures from the keypad
 * and the presets, pause / resume / cancel, emergency stop, and the control panel's pages.
 */
package com.dorritro.creatbotmoblie.v3;

import android.webkit.WebView;
import android.widget.GridView;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.v3.ui.activity.HomeActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.KlipperControlActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.printer.Printer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric with the screen the qualifiers set, 411dp wide and 891dp tall, for every
 * test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ControlTest {

    /**
     * One printer server for all tests in the class, made once in hosts(); what a test changes on
     * it, such as its authorized users or print state, is still there for the next test.
     */
    private static PrinterServer printer;

    @After
    public void closeScreens() {
        // Runs after each test, failed ones included, so the next test starts with none of the
        // screens open.
        V3Home.close();
    }

    @BeforeClass
    public static void hosts() {
        // Each test class here takes its printer at its own loopback address; this one is .62.
        printer = V3Home.printer("127.0.0.62");
    }

    @Test
    public void showsThePrinterAndFollowsItsChanges() throws Exception {
        // Starts from a printer with no authorized users, so the super_login checked below is sent
        // while this test opens the screen.
        printer.clearAuthorizedUsers();
        AppDriver app = V3Home.control(printer);
        // The login body carries the printer's own password, which is the one the device was
        // stored with.
        assertTrue(printer.getRequestLog().contains("POST /access/super_login {\"password\":\"" + printer.getPassword() + "\"}"));
        WebView camera = app.current().findViewById(R.id.web_view);
        // The camera is the stream path under the printer's HTTP address loaded into the WebView;
        // shadowOf reads back the last URL it loaded.
        assertEquals(printer.getHttpUrl() + "/webcam/?action=stream", shadowOf(camera).getLastLoadedUrl());

        // The targets change on the printer, not through the app: M104 T0 S200 sets the first
        // extruder to 200 and M140 S60 sets the bed to 60. The screen must then show them as
        // temp1_target and temp3_target.
        printer.getPrinter().runGcode("M104 T0 S200\nM140 S60");
        // app.screen() dumps the views as "[id] text" lines and is passed as the failure message,
        // so a timeout shows what was on screen.
        assertTrue(app.screen(), app.waitForText("[temp1_target] 200", 8000));
        assertTrue(app.screen(), app.waitForText("[temp3_target] 60", 3000));
    }

    @Test
    public void wrongStoredPasswordShowsUnauthorized() throws Exception {
        printer.clearAuthorizedUsers();
        UserUtils.setGuest(true);
        DeviceItem d = V3Home.device(printer);
        // A stored password that differs from the printer's, so the login is refused; the next
        // check proves this stored value is the one sent.
        d.setPwd("another1");
        V3Home.store(d);
        AppDriver app = V3Home.driver();
        app.start(HomeActivity.class, null);
        assertTrue(app.screen(), app.waitForText(printer.getName(), 8000));
        app.click(printer.getName());
        assertTrue(app.screen(), app.waitForScreen(KlipperControlActivity.class, 8000));
        assertTrue(V3Home.sent(app, printer, "POST /access/super_login {\"password\":\"another1\"}"));
        assertTrue(app.screen(), app.waitUntil(() -> app.find("error_control") != null, 8000));
        // The extra second gives late reports time to arrive; the temperatures must still read --,
        // so nothing from the printer was shown.
        app.waitFor(1000);
        assertTrue(app.screen().contains("[temp1_current] --"));
    }

    @Test
    public void setsTemperaturesFromTheKeypadAndPresets() throws Exception {
        AppDriver app = V3Home.control(printer);
        // temp1a opens the keypad for the first extruder's target.
        app.click("temp1a");
        // Key 8 is the digit 9, so this types 999, which is over the 450 maximum; OK then raises
        // the max_temperature toast.
        keys(app, 8, 8, 8, OK);
        assertTrue(app.toasts().toString(), app.toasts().contains(app.app().getString(R.string.max_temperature) + ": 450"));
        // Three deletes clear 999, then keys 1, 0, 9 type the digits 2, 1, 0, which is 210.
        keys(app, DEL, DEL, DEL, 1, 0, 9, OK);
        assertTrue(app.waitUntil(() -> printer.getPrinter().getTarget("extruder") == 210, 8000));

        // the printer's own report of the target closes open sheets (hideSneaker): wait for it
        assertTrue(app.screen(), app.waitForText("[temp1_target] 210.0", 8000));
        // temp3a opens the bed's sheet, and its presets include PETG.
        app.click("temp3a");
        app.click("PETG");
        // the preset's commands go out as separate requests, which may arrive in any order
        assertTrue(app.waitUntil(() -> printer.getPrinter().getTarget("heater_bed") == 70
                && printer.getPrinter().getTarget("extruder") == 240, 8000));
    }

    /**
     * The grid positions of delete and OK, after the ten digit keys at 0..9.
     */
    private static final int DEL = 10;
    private static final int OK = 11;

    /** Taps the keypad's keys by place: 0..8 are the digits 1..9, 9 is 0, then delete and OK. */
    private static void keys(AppDriver app, int... keys) {
        // Each key taps the grid child at that index. settle() runs pending work between taps, so
        // each key acts on what the last one left.
        for (int key : keys) {
            ((GridView) app.find("gv_list")).getChildAt(key).performClick();
            app.settle();
        }
    }

    @Test
    public void pausesResumesAndCancelsAPrint() throws Exception {
        AppDriver app = V3Home.control(printer);
        Printer m = printer.getPrinter();
        // The print starts on the printer itself; the screen only learns of it, shown as the file
        // name.
        m.runGcode("SDCARD_PRINT_FILE FILENAME=cube.gcode");
        assertTrue(app.screen(), app.waitForText("[tv_file_name] cube.gcode", 8000));
        // Pause, then confirm in the dialog; the same button then reads continue_text, and a
        // second pause and confirm resumes.
        app.click("pause");
        app.click("confirm");
        assertTrue(app.screen(), app.waitUntil(() -> "paused".equals(m.getPrintState()), 8000));
        assertTrue(app.screen(), app.waitForText("[pause_text] " + app.app().getString(R.string.continue_text), 3000));
        // While paused, print_progress_text must not show four or more digits in a row; (?s) lets
        // .* run across the dump's many lines.
        assertFalse(app.screen(), app.screen().matches("(?s).*\\[print_progress_text] [0-9]{4,}.*"));
        app.click("pause");
        app.click("confirm");
        assertTrue(app.screen(), app.waitUntil(() -> "printing".equals(m.getPrintState()), 8000));
        // Stop, then confirm, cancels the print.
        app.click("stop");
        app.click("confirm");
        assertTrue(app.screen(), app.waitUntil(() -> "cancelled".equals(m.getPrintState()), 8000));
        // Once the print is cancelled, btn_control is found again.
        assertTrue(app.screen(), app.waitUntil(() -> app.find("btn_control") != null, 3000));
    }

    @Test
    public void emergencyStopThenFirmwareRestart() throws Exception {
        AppDriver app = V3Home.control(printer);
        // tv_right in the title bar is the emergency stop; confirming it puts Klippy into
        // shutdown.
        app.click("tv_right");
        app.click("confirm");
        assertTrue(app.screen(), app.waitUntil(() -> "shutdown".equals(printer.getPrinter().getKlippyState()), 8000));
        // In shutdown the screen offers a firmware restart, and confirm starts it. Getting back to
        // ready takes longer, so the next waits allow 15 s.
        assertTrue(app.screen(), app.waitForText(app.app().getString(R.string.restart_firmware_tip), 8000));
        app.click("confirm");
        assertTrue(app.screen(), app.waitUntil(() -> "ready".equals(printer.getPrinter().getKlippyState()), 15_000));
        assertTrue(app.screen(), app.waitUntil(() -> app.dialogs().isEmpty(), 15_000));
    }

    @Test
    public void standbyAsksToPowerThePrinterOn() throws Exception {
        AppDriver app = V3Home.control(printer);
        // The power is cut on the printer side. The wait needs exactly one dialog, offering
        // standby_mode_exit, so repeated reports must not stack dialogs.
        printer.getPrinter().setPower(false);
        assertTrue(app.screen(), app.waitUntil(() -> app.dialogs().size() == 1
                && app.screen().contains(app.app().getString(R.string.standby_mode_exit)), 8000));
        app.click("confirm");
        assertTrue(app.waitUntil(() -> printer.getPrinter().isPowerOn(), 8000));
        // After power on, the power view goes away only once Klippy is ready again.
        assertTrue(app.screen(), app.waitUntil(() -> "ready".equals(printer.getPrinter().getKlippyState())
                && app.find("power") == null, 15_000));
    }

    @Test
    public void controlPanelSendsItsCommands() throws Exception {
        AppDriver app = V3Home.control(printer);
        // btn_control opens the control panel; allBtn homes all axes with G28.
        app.click("btn_control");
        app.click("allBtn");
        // The check is the body's start with no closing brace, so any fields after the script do
        // not fail it.
        assertTrue(V3Home.sent(app, printer, "{\"script\":\"G28\""));
        app.click("ib_x_add");
        // ib_x_add sends a relative move of +1 on X, checked as text inside a request.
        assertTrue(V3Home.sent(app, printer, "G0 X+1"));
        app.click("ll_pen");
        // ll_pen selects the first tool with T0, and no tip_coms_min_temp warning may appear for
        // it.
        assertTrue(V3Home.sent(app, printer, "{\"script\":\"T0\"}"));
        assertFalse(app.screen(), app.screen().contains(app.app().getString(R.string.tip_coms_min_temp)));
        app.click("switch_fan");
        // switch_fan turns the part fan fully on, which reads 1.0 on the printer.
        assertTrue(app.waitUntil(() -> printer.getPrinter().getFanSpeed("fan") == 1.0, 5000));
        app.click("switch_wind");
        assertTrue(app.screen(), app.waitForText("[tv_wind_value] 100 %", 5000));
        app.click("btn_wind_sub");
        // switch_wind turns the air filter fan on at 100 %, and one tap of btn_wind_sub lowers it
        // by 5 %, to 0.95.
        assertTrue(app.waitUntil(() -> printer.getPrinter().getFanSpeed("fan_generic Air_filter_fan") == 0.95, 5000));
        app.type("et_input", "M117 hello");
        // The console sends the typed line as is, and the printer's answer shows in tv_message.
        app.click("btn_send");
        assertTrue(V3Home.sent(app, printer, "M117 hello"));
        assertTrue(app.screen(), app.waitForText("[tv_message] M117 hello", 5000));
    }
}
