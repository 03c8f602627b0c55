/*
 * The printer's files from the control screen (browse a folder, upload a picked file, print
 * one), and the macro screen from the printer's settings (run a macro with a parameter changed).
 */
package com.dorritro.creatbotmoblie.klipper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.klipper.ui.activity.GcodeCmdActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.GcodeFilesActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperPrinterControlActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperPrinterSettingActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.printer.Printer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GcodeFilesTest {

    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = KlipperHome.printer("127.0.0.54");
    }

    @Test
    public void browsesUploadsAndPrints() throws Exception {
        AppDriver app = KlipperHome.open(printer);
        assertTrue(app.screen(), app.waitForText("[tv_right]", 15000));
        // diskBtn on the control screen opens the printer's file list, with cube.gcode at its root
        // and bracket.gcode inside the parts folder.
        app.click("diskBtn");
        assertTrue(app.waitForScreen(GcodeFilesActivity.class, 10000));
        assertTrue(app.screen(), app.waitForText("cube.gcode", 10000));
        app.click("parts");
        assertTrue(app.screen(), app.waitForText("bracket.gcode", 10000));
        // Back leaves the parts folder, and the rest of the test works on the root listing.
        app.back();

        // A three-line G-code file is written to a temp folder; its name, tower.gcode, is what
        // must appear both on the list and on the printer.
        File picked = new File(Files.createTempDirectory("picked").toFile(), "tower.gcode");
        Files.writeString(picked.toPath(), "G28\nG1 Z5 F600\nG1 X10 Y10 E1 F1200\n");
        app.click("settings");
        // "settings" here starts an outside file picker; answerExternal returns RESULT_OK with the
        // file's Uri, as if the user had picked it.
        app.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(app.screen(), app.waitForText("tower.gcode", 15000));
        // The printer's own file store lists the file, so the upload reached the printer and did
        // not only change the list.
        assertTrue(printer.getFiles().list().contains("tower.gcode"));

        // The file is removed on the printer while the app still lists it, so printing it fails
        // with a toast and the app stays on the files screen.
        printer.getFiles().delete("cube.gcode");
        printOn(app, "cube.gcode");
        app.click("confirm");
        assertTrue(app.screen(), app.waitUntil(() -> app.toasts().contains("Unable to open file \"cube.gcode\""), 10000));
        assertTrue(app.current() instanceof GcodeFilesActivity);

        printOn(app, "tower.gcode");
        assertTrue(app.screen(), app.screen().contains("Print this file?"));
        app.click("confirm");
        assertTrue(app.waitForScreen(KlipperPrinterControlActivity.class, 15000));
        // The printer reports the uploaded file as the one printing, and the control screen then
        // shows its name.
        assertEquals("tower.gcode", printer.getPrinter().getPrintFilename());
        assertTrue(app.screen(), app.waitForText("[tv_file_name] tower.gcode", 15000));
    }

    /** Taps the print button of the file's row. */
    private static void printOn(AppDriver app, String file) {
        // find returns the text view with the file name. The loop climbs its parents to the
        // nearest one that holds a btn_print, which is the row, so the button clicked belongs to
        // this file.
        View row = app.find(file);
        while (row.findViewById(R.id.btn_print) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_print).performClick();
        // settle lets the click's queued work run, so the confirm dialog is up before the caller
        // checks it.
        app.settle();
    }

    @Test
    public void runsAMacroWithParameters() throws Exception {
        Printer m = printer.getPrinter();
        AppDriver app = KlipperHome.open(printer);
        assertTrue(app.screen(), app.waitForText("[tv_right]", 15000));
        app.click("settings");
        assertTrue(app.waitForScreen(KlipperPrinterSettingActivity.class, 10000));
        app.click("ll_gcode_cmd");
        assertTrue(app.waitForScreen(GcodeCmdActivity.class, 10000));
        assertTrue(app.screen(), app.waitForText("PREHEAT", 10000));
        app.click("PREHEAT");
        // Only one parameter is changed, to 180; the bed target of 60 checked below comes from a
        // parameter left as it was.
        app.type("tie_input", "180");
        app.click("confirm");
        assertTrue(app.waitUntil(() -> m.getTarget("extruder") == 180, 15000));
        assertEquals(60, m.getTarget("heater_bed"), 0);
    }
}
