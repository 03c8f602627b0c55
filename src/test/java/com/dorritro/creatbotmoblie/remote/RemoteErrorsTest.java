/*
 * The error paths of opening a remote printer: a stored password the printer refuses brings up
 * the password dialog, whose answer is checked again; a connection whose ICE checks fail shows
 * the connection-failed dialog, and confirming it leaves the control screen.
 */
package com.dorritro.creatbotmoblie.remote;

import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.printer.PrinterServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RemoteErrorsTest {

    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = Remote.printer("127.0.0.72");
    }

    @Test
    public void wrongPasswordAsksAgainAndFailedConnectionShowsItsDialog() throws Exception {
        printer.setRemoteReachable(false);
        AppDriver app = Remote.open(Remote.logIn("errors@remote.test", printer, "87654321"), printer);
        assertTrue(app.screen(), app.waitForText("Enter the password", 15_000));
        app.type("password", printer.getPassword());
        app.click("confirm");
        assertTrue(app.screen(), app.waitForText("Connection failed, please check the network", 30_000));
        assertTrue(printer.getLastOffer() != null);
        app.click("confirm");
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 10_000));
    }
}
