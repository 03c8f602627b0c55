/*
 * A version 1 printer (plain UDP): from its control screen the user browses the USB disk
 * a page at a time, prints a file, and pauses, resumes and cancels the print; a printer without
 * its disk empties the browser and turns the disk button off.
 */
package com.dorritro.creatbotmoblie.oldprinter;

import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.ui.control.ControlActivity;
import com.dorritro.creatbotmoblie.ui.control.DiskViewActivity;
import com.dorritro.creatbotmoblie.util.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.oldprinter.OldPrinter;

import static com.dorritro.creatbotmoblie.oldprinter.OldPrinters.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Both tests enter the disk browser through openDisk(), and the second one changes whether the
 * disk is inserted.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPrinterDiskTest {

    private static OldPrinter printer;

    @BeforeClass
    public static void hosts() {
        // A version 1 printer, so its commands go over plain UDP and show up in its log with the
        // udp prefix.
        printer = OldPrinters.printer("127.0.0.82", 1.0f);
    }

    private static AppDriver openDisk() {
        UserUtils.setGuest(true);
        OldPrinters.addToList(printer, printer.getPassword());
        AppDriver app = new AppDriver();
        app.start(KlipperListActivity.class, null);
        assertTrue(app.screen(), app.waitForText("Online", 8000));
        app.click(printer.getName());
        assertTrue(app.screen(), app.waitForScreen(ControlActivity.class, 8000));
        // Waits for disk_icon to become enabled before clicking diskBtn, because the second test
        // shows that the button opens nothing while the icon is disabled.
        assertTrue(app.screen(), app.waitUntil(() -> app.find("disk_icon").isEnabled(), 8000));
        app.click("diskBtn");
        assertTrue(app.screen(), app.waitForScreen(DiskViewActivity.class, 5000));
        // benchy.gcode marks the first page of the top folder; the test waits for it again to
        // confirm it has come back there.
        assertTrue(app.screen(), app.waitForText("benchy.gcode", 8000));
        return app;
    }

    @Test
    public void browsesTheDiskAndPrintsAFile() {
        AppDriver app = openDisk();
        // Opening the Models folder lists dragon.gcode, and upperBtn returns to the top folder
        // listing benchy.gcode.
        app.click("Models");
        assertTrue(app.screen(), app.waitForText("dragon.gcode", 8000));
        app.click("upperBtn");
        assertTrue(app.screen(), app.waitForText("benchy.gcode", 8000));
        // Paging down must show clip.gcode, which is not on the first page, and paging up must
        // bring benchy.gcode back.
        app.click("pageDownBtn");
        assertTrue(app.screen(), app.waitForText("clip.gcode", 8000));
        app.click("pageUpBtn");
        assertTrue(app.screen(), app.waitForText("benchy.gcode", 8000));
        app.click("benchy.gcode");
        // Print returns to the control screen; the printer's state is then expected to read 1 and
        // its task to be the chosen file.
        app.click("Print");
        assertTrue(app.waitForScreen(ControlActivity.class, 5000));
        assertTrue(app.waitUntil(() -> printer.getPrintState() == 1, 8000));
        assertEquals("benchy.gcode", printer.getTaskName());

        assertTrue(app.screen(), app.waitForText("Pause", 8000));
        // Every print action needs the OK in its confirmation dialog; the state is expected to go
        // from 1 to 2 on pause and back to 1 on resume.
        app.click("Pause");
        app.click("OK");
        assertTrue(app.waitUntil(() -> printer.getPrintState() == 2, 8000));
        assertTrue(app.screen(), app.waitForText("Resume", 8000));
        app.click("Resume");
        app.click("OK");
        assertTrue(app.waitUntil(() -> printer.getPrintState() == 1, 8000));
        assertTrue(app.screen(), app.waitForText("Pause", 8000));
        // Stop must log a udp CMD CANCEL. The state is then only required to leave 1, with no
        // particular value expected.
        app.click("Stop");
        app.click("OK");
        assertTrue(sent(app, printer, "udp CMD CANCEL"));
        assertTrue(app.waitUntil(() -> printer.getPrintState() != 1, 8000));
    }

    @Test
    public void withoutItsDiskTheBrowserEmptiesAndTheButtonTurnsOff() {
        AppDriver app = openDisk();
        // The disk is removed while the browser is still open, so the browser must clear its list
        // without being reopened.
        printer.setInserted(false);
        assertTrue(app.screen(), app.waitUntil(() -> !app.screen().contains("benchy.gcode"), 8000));
        app.back();
        assertTrue(app.waitForScreen(ControlActivity.class, 5000));
        assertTrue(app.waitUntil(() -> !app.find("disk_icon").isEnabled(), 8000));
        app.click("diskBtn");
        // Checked at once: clicking while the disk icon is off must leave the control screen in
        // place.
        assertFalse(app.current() instanceof DiskViewActivity);
        // Restores the disk only when the assertions above have passed.
        printer.setInserted(true);
    }
}
