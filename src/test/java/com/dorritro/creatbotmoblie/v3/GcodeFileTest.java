/*
 * The printer's files (KlipperGcodeFileActivity, opened from the control screen): folders
 * and G-code files as the printer lists them, a folder opened, a file picked on the phone and
 * uploaded (the system picker's answer played back), a file printed.
 */
package com.dorritro.creatbotmoblie.v3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.v3.ui.activity.KlipperControlActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.KlipperGcodeFileActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GcodeFileTest {

    /**
     * One printer server for the class, at its own address .64, made once before the tests.
     */
    private static PrinterServer printer;

    @After
    public void closeScreens() {
        V3Home.close();
    }

    @BeforeClass
    public static void hosts() {
        printer = V3Home.printer("127.0.0.64");
    }

    @Test
    public void listsOpensAFolderAndPrints() throws Exception {
        AppDriver app = V3Home.control(printer);
        // diskBtn on the control screen opens the printer's file list.
        app.click("diskBtn");
        assertTrue(app.screen(), app.waitForScreen(KlipperGcodeFileActivity.class, 3000));
        assertTrue(app.screen(), app.waitForText("cube.gcode", 8000));
        // parts is a folder in the list; tapping its name lists what is inside it, bracket.gcode
        // among them.
        app.click("parts");
        assertTrue(app.screen(), app.waitForText("bracket.gcode", 8000));
        // The print button is looked up inside bracket.gcode's row because every row has one.
        // performClick does not settle by itself, so settle() follows.
        V3Home.inRow(app, "bracket.gcode", R.id.btn_print).performClick();
        app.settle();
        app.click("confirm");
        assertTrue(app.screen(), app.waitUntil(() -> "printing".equals(printer.getPrinter().getPrintState()), 8000));
        // The printer gets the path relative to its file root, with the folder included.
        assertEquals("parts/bracket.gcode", printer.getPrinter().getPrintFilename());
        assertTrue(app.screen(), app.waitForScreen(KlipperControlActivity.class, 8000));
        assertTrue(app.screen(), app.waitForText("[tv_file_name] parts/bracket.gcode", 8000));
    }

    @Test
    public void uploadsThePickedFile() throws Exception {
        AppDriver app = V3Home.control(printer);
        app.click("diskBtn");
        assertTrue(app.screen(), app.waitForText("cube.gcode", 8000));
        // The picked file goes in a fresh temporary directory, so no earlier run's file is found
        // there.
        File picked = new File(Files.createTempDirectory("picked").toFile(), "box.gcode");
        Files.writeString(picked.toPath(), "G28\nG1 Z5 F600\nG1 X20 Y20 F3000\n");

        app.click("settings");
        // On this screen, settings starts the system picker, and the last intent recorded must be
        // ACTION_OPEN_DOCUMENT.
        assertTrue(app.externalIntents().get(app.externalIntents().size() - 1).contains(Intent.ACTION_OPEN_DOCUMENT));
        // The picker's answer is played back as RESULT_OK with the file's URI; the file then
        // appears in the list and on the printer.
        app.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(app.screen(), app.waitForText("box.gcode", 8000));
        assertTrue(printer.getFiles().list().contains("box.gcode"));

        app.click("settings");
        File notGcode = new File(picked.getParentFile(), "notes.txt");
        Files.writeString(notGcode.toPath(), "hello");
        // A .txt file picked the same way draws the gcode_select_tip toast.
        app.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notGcode)));
        assertTrue(app.toasts().toString(), app.toasts().contains(app.app().getString(R.string.gcode_select_tip)));
    }
}
