/*
 * The MQTT service of a signed-in user: it connects and subscribes the user's remote
 * printers, and when the broker goes away and comes back it connects and subscribes again, so the
 * printer is reached remotely as before.
 */
package com.dorritro.creatbotmoblie.remote;

import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.printer.PrinterServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MqttServiceTest {

    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = Remote.printer("127.0.0.74");
    }

    @Test
    public void reconnectsAndSubscribesAgainAfterTheBrokerRestarts() throws Exception {
        printer.getPrinter().setTarget("heater_bed", 40);
        AppDriver app = Remote.open(Remote.logIn("mqtt@remote.test", printer, printer.getPassword()), printer);
        assertTrue(app.screen(), app.waitForText("[temp3_target] 40", 30_000));
        app.back();
        assertTrue(app.waitForScreen(KlipperListActivity.class, 10_000));

        Hosts.restartMqtt();
        printer.getPrinter().setTarget("heater_bed", 50);
        Remote.open(app, printer);
        assertTrue(app.screen(), app.waitForText("[temp3_target] 50", 30_000));
    }
}
