/*
 * Printer status: a printer opened from the home list shows what the printer reports over
 * the LAN (temperatures, fans, Z, print state and progress, light, camera), and the states it can
 * be in instead of ready: in standby, klippy starting, not letting the app in (shut down: see
 * PrinterActionsTest).
 */
package com.dorritro.creatbotmoblie.klipper;

import android.webkit.WebView;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.printer.Printer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrinterStatusTest {

    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = KlipperHome.printer("127.0.0.51");
    }

    @Test
    public void showsWhatThePrinterReports() throws Exception {
        Printer m = printer.getPrinter();
        // These set the nozzle to 200, the bed to 60 and the fan to S128. 128 of 255 is about
        // 0.502, which the screen shows as 50.
        m.runGcode("M104 T0 S200\nM140 S60\nM106 S128");
        AppDriver app = KlipperHome.open(printer);
        assertTrue(app.screen(), app.waitForText("[temp1_target] 200", 15000));
        assertTrue(app.screen(), app.waitForText("[temp3_target] 60", 6000));
        assertTrue(app.screen(), app.waitForText("[tv_cooldown_speed] 50", 6000));
        WebView camera = app.current().findViewById(R.id.web_view);
        // The camera WebView loads the printer's stream path under its HTTP URL.
        assertEquals(printer.getHttpUrl() + "/webcam/?action=stream", shadowOf(camera).getLastLoadedUrl());
        assertTrue(app.find("ll_web_light").isShown());

        // The print is started on the printer itself; the app learns of it only from what the
        // printer reports.
        m.runGcode("SDCARD_PRINT_FILE FILENAME=cube.gcode");
        assertTrue(app.screen(), app.waitForText("[tv_file_name] cube.gcode", 15000));
        // print_progress_time shows the Z position (index 2) with one decimal; for example, Z 0.2
        // must read "0.2".
        assertTrue(app.screen(), app.waitUntil(() -> app.screen().contains(
                String.format("[print_progress_time] %.1f", m.getToolheadPosition()[2])), 15000));
        // (?s) lets . match across the lines of the screen text. The percentage must start with a
        // digit from 1 to 9, so it is no longer zero.
        assertTrue(app.screen(), app.waitUntil(() -> app.screen().matches("(?s).*\\[print_progress_text] [1-9][0-9.]*%.*"), 20000));
        // While the printer prints, the control button is not shown.
        assertEquals(null, app.find("btn_control"));
        // Ends the print so the shared printer is not left printing for the other tests.
        m.cancelPrint();
    }

    @Test
    public void standbyAsksToWakeThePrinter() throws Exception {
        AppDriver app = KlipperHome.open(printer);
        // The current temperature showing means status is arriving before power is cut.
        assertTrue(app.screen(), app.waitForText("[temp1_current]", 15000));
        // Power is cut on the printer side, not from the app; the app must notice it on its own
        // and ask to wake the printer.
        printer.getPrinter().setPower(false);
        assertTrue(app.screen(), app.waitForText("Wake the printer from standby mode?", 15000));
        app.click("confirm");
        assertTrue(app.waitUntil(() -> printer.getPrinter().isPowerOn(), 15000));
        assertTrue(app.screen(), app.waitUntil(() -> "ready".equals(printer.getPrinter().getKlippyState())
                && app.find("btn_control") != null, 15000));
    }

    @Test
    public void waitsWhileKlippyStartsUp() throws Exception {
        KlipperHome.addToList(printer, printer.getPassword());
        AppDriver app = new AppDriver();
        app.start(KlipperListActivity.class, null);
        // The delay is set before the state changes to startup, so the printer stays in startup
        // while the app opens it.
        printer.getPrinter().setStartupDelayMillis(15000);
        printer.getPrinter().setKlippyState("startup", null);
        KlipperHome.tap(app, printer);
        assertTrue(app.screen(), app.waitUntil(() -> !app.dialogs().isEmpty(), 10000));
        // The app waits for klippy to become ready before it asks for the webcam list, so the
        // request arriving means it has moved past startup.
        assertTrue(app.waitUntil(() -> printer.getRequestLog().contains("GET /server/webcams/list"), 30000));
        assertEquals("ready", printer.getPrinter().getKlippyState());
    }

    @Test
    public void wrongStoredPasswordKeepsThePrinterClosed() throws Exception {
        // No users are authorized, so the wrong password "another1" stored on the list is the only
        // way the app could get in.
        printer.clearAuthorizedUsers();
        AppDriver app = KlipperHome.open(printer, "another1");
        assertTrue(app.screen(), app.waitForText("unauthorized", 15000));
        assertTrue(KlipperHome.sent(app, printer, "POST /access/super_login {\"password\":\"another1\"}"));
        // This leaves a second for any camera load to start; none must, since the printer is still
        // closed.
        app.waitFor(1000);
        assertEquals(null, shadowOf((WebView) app.current().findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
