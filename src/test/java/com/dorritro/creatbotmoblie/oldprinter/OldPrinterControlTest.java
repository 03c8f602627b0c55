/*
 * A version 2.1 printer (DTLS) on the home list, opened with a tap: its control screen
 * shows the status it polls and sends the user's commands, and opens the camera and settings.
 */
package com.dorritro.creatbotmoblie.oldprinter;

import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.ui.control.ControlActivity;
import com.dorritro.creatbotmoblie.ui.v2.SettingActivity2;
import com.dorritro.creatbotmoblie.util.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.oldprinter.OldPrinter;

import static com.dorritro.creatbotmoblie.oldprinter.OldPrinters.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Both tests open the control screen through the open() helper, so each one stores the printer on
 * the list again before starting.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPrinterControlTest {

    private static OldPrinter printer;

    @BeforeClass
    public static void hosts() {
        printer = OldPrinters.printer("127.0.0.81", 2.1f);
    }

    /**
     * Uses guest mode and stores the printer with its right password, then starts from the list
     * and waits for Online before tapping, so the tap opens a reachable printer.
     */
    private static AppDriver open() {
        UserUtils.setGuest(true);
        OldPrinters.addToList(printer, printer.getPassword());
        AppDriver app = new AppDriver();
        app.start(KlipperListActivity.class, null);
        assertTrue(app.screen(), app.waitForText("Online", 8000));
        app.click(printer.getName());
        assertTrue(app.screen(), app.waitForScreen(ControlActivity.class, 8000));
        return app;
    }

    @Test
    public void controlsThePrinterOverDtls() {
        AppDriver app = open();
        // 25℃ is the first polled status expected on screen, and the camera URL follows it; the
        // printer must also count this phone's UUID among its viewers.
        assertTrue(app.screen(), app.waitForText("25℃", 8000));
        assertTrue(app.screen(), app.waitForText(printer.getCameraUrl(), 8000));
        assertTrue(printer.getViewers().contains(UserUtils.getUuid()));

        // xxBtn is expected to send a move to x 0 and X+ a move to x 100, and each is matched as a
        // substring of a line in the printer's command log.
        app.click("xxBtn");
        assertTrue(sent(app, printer, "dtls MOVE {\"x\":0}"));
        app.click("X+");
        assertTrue(sent(app, printer, "dtls MOVE {\"x\":100}"));

        app.click("Heat");
        // A single Heat click must set both targets, 210 on E0 and 45 on the bed, before the
        // button turns into Cool.
        assertTrue(app.waitUntil(() -> printer.getTarget("E0") == 210 && printer.getTarget("bed") == 45, 8000));
        assertTrue(app.screen(), app.waitForText("Cool", 8000));
        app.click("Cool");
        assertTrue(app.waitUntil(() -> printer.getTarget("E0") == 0, 8000));

        app.click("settings");
        assertTrue(app.waitForScreen(SettingActivity2.class, 5000));
        assertTrue(app.screen(), app.screen().contains(printer.getImei()));
    }

    @Test
    public void anotherUserInControlGetsTheWait() {
        // The controller is set before the screen opens, so the very first status the screen polls
        // names the other user.
        printer.setController("someone-else");
        AppDriver app = open();
        assertTrue(app.screen(), app.waitForText("User someone-else is controlling this printer", 8000));
        // The X position is recorded before the click so the final check can prove the move was
        // not carried out, within 0.001.
        double x = printer.getPosition()[0];
        app.click("X+");
        assertTrue(app.screen(), app.waitUntil(() -> app.toasts().stream()
                .anyMatch(t -> t.startsWith("Another user is controlling this printer, please wait (")), 8000));
        assertEquals(x, printer.getPosition()[0], 0.001);
        // Clears the controller only when every assertion above has passed; after a failure the
        // printer keeps the other controller.
        printer.setController("");
    }
}
