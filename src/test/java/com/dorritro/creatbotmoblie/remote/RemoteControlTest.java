/*
 * A printer off the LAN opened from the home list: the password is checked over MQTT, the
 * WebRTC connection comes up, and the control screen works through the data channels: live
 * status and temperatures, the keypad, pause / resume / cancel, the files list, upload and print,
 * the console and a macro from the settings.
 */
package com.dorritro.creatbotmoblie.remote;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.klipper.ui.activity.ControlPageActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.GcodeCmdActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.GcodeFilesActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperPrinterControlActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperPrinterSettingActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import standin.printer.Printer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RemoteControlTest {

    /**
     * The printer is shared by the class and set up once; each remote test class uses its own
     * address, here 127.0.0.71.
     */
    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        // Remote.printer also starts the cloud and runs the printer's clock 20 times faster, so
        // heating and printing move on within the waits below.
        printer = Remote.printer("127.0.0.71");
    }

    @Test
    public void controlsRemotePrinter() throws Exception {
        Printer m = printer.getPrinter();
        // A bed target set on the printer before the app connects gives a known value, 40, that
        // can only reach the control screen through live status.
        m.setTarget("heater_bed", 40);
        AppDriver app = Remote.open(Remote.logIn("control@remote.test", printer, printer.getPassword()), printer);
        assertTrue(app.screen(), app.waitForText("[temp3_target] 40", 30_000));
        assertTrue(Hosts.subscribed(app, printer));

        // The digits 2, 1 and 0 enter 210 on the keypad. The grid's twelfth child (index 11) is
        // then clicked through its fl_num view, and the printer's extruder target must become 210.
        app.click("temp1a");
        app.click("2");
        app.click("1");
        app.click("0");
        ((ViewGroup) app.find("gv_list")).getChildAt(11).findViewById(R.id.fl_num).performClick();
        // The printer side is checked first, then the screen, so both the command going out and
        // the status coming back are covered.
        assertTrue(app.waitUntil(() -> m.getTarget("extruder") == 210, 15_000));
        assertTrue(app.screen(), app.waitForText("[temp1_target] 210", 15_000));

        // A slow print rate keeps the job running while pause, resume and cancel are tried on it.
        m.setPrintBytesPerSecond(20);
        // The print starts on the printer itself, not from the app, so the screen learns of it
        // only from reported status.
        m.runGcode("SDCARD_PRINT_FILE FILENAME=cube.gcode");
        assertTrue(app.screen(), app.waitForText("[pause_text] Pause", 15_000));
        app.click("pause");
        app.click("confirm");
        assertTrue(app.waitUntil(() -> "paused".equals(m.getPrintState()), 15_000));
        // the pause's reply shows Resume at once; the button acts on the state the printer reports
        // (its paused tip shows when that has come)
        assertTrue(app.screen(), app.waitUntil(() -> app.screen().contains("[pause_text] Resume")
                && app.screen().contains(app.app().getString(R.string.tip_print_stats)), 15_000));
        // The same pause button now resumes, since its label reads Resume.
        app.click("pause");
        app.click("confirm");
        assertTrue(app.waitUntil(() -> "printing".equals(m.getPrintState()), 15_000));
        app.click("stop");
        app.click("confirm");
        assertTrue(app.waitUntil(() -> "cancelled".equals(m.getPrintState()), 15_000));

        // The files button is waited for, not clicked at once, because it may not be on screen
        // right after the cancel.
        assertTrue(app.screen(), app.waitUntil(() -> app.find("diskBtn") != null, 15_000));
        app.click("diskBtn");
        assertTrue(app.waitForScreen(GcodeFilesActivity.class, 10_000));
        assertTrue(app.screen(), app.waitForText("cube.gcode", 10_000));
        // This three-line G-code file is what the outside picker hands back.
        File picked = new File(Files.createTempDirectory("picked").toFile(), "tower.gcode");
        Files.writeString(picked.toPath(), "G28\nG1 Z5 F600\nG1 X10 Y10 E1 F1200\n");
        // On the files screen this opens an outside picker; answerExternal returns the file's Uri
        // with RESULT_OK, and the upload must then appear in the printer's file list.
        app.click("settings");
        app.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(app.waitUntil(() -> printer.getFiles().list().contains("tower.gcode"), 15_000));
        assertTrue(app.screen(), app.waitForText("tower.gcode", 15_000));
        View row = app.find("tower.gcode");
        // The print button is not inside the name's text view, so the loop climbs parents until
        // one holds btn_print.
        while (row.findViewById(R.id.btn_print) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_print).performClick();
        app.click("confirm");
        assertTrue(app.waitForScreen(KlipperPrinterControlActivity.class, 15_000));
        assertTrue(app.waitUntil(() -> "tower.gcode".equals(m.getPrintFilename()), 15_000));
        assertTrue(app.screen(), app.waitForText("[tv_file_name] tower.gcode", 15_000));

        // The message is sent on the printer before the console opens, so the console must show
        // output that came earlier.
        m.runGcode("M117 hello");
        app.click("btn_control");
        assertTrue(app.waitForScreen(ControlPageActivity.class, 10_000));
        app.click("Console");
        assertTrue(app.screen(), app.waitForText("M117 hello", 10_000));
        app.type("et_input", "M140 S55");
        app.click("btn_send");
        assertTrue(app.waitUntil(() -> m.getTarget("heater_bed") == 55, 15_000));
        app.back();

        app.click("settings");
        assertTrue(app.waitForScreen(KlipperPrinterSettingActivity.class, 10_000));
        app.click("ll_gcode_cmd");
        assertTrue(app.waitForScreen(GcodeCmdActivity.class, 10_000));
        assertTrue(app.screen(), app.waitForText("PREHEAT", 10_000));
        app.click("PREHEAT");
        app.type("tie_input", "180");
        app.click("confirm");
        assertTrue(app.waitUntil(() -> m.getTarget("extruder") == 180, 15_000));
        // The bed ends at 60, not the 55 set from the console, so the PREHEAT macro must have set
        // the bed as well as the typed extruder value.
        assertEquals(60, m.getTarget("heater_bed"), 0);
    }
}
