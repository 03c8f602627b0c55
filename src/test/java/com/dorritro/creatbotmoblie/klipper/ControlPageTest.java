/*
 * The printer control page opened from the control screen: axis (home, jog), filament
 * (nozzle choice, extrude), fans, and the console (history from the gcode store, macros, sending
 * a G-code).
 */
package com.dorritro.creatbotmoblie.klipper;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.klipper.ui.activity.ControlPageActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.printer.Printer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ControlPageTest {

    /**
     * Both tests share this one printer server, so anything one test changes on it carries over to
     * the other.
     */
    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = KlipperHome.printer("127.0.0.53");
    }

    /**
     * The tv_right check makes sure the control screen has loaded the printer before btn_control
     * opens the control page.
     */
    private static AppDriver openControlPage() throws Exception {
        AppDriver app = KlipperHome.open(printer);
        assertTrue(app.screen(), app.waitForText("[tv_right]", 15000));
        app.click("btn_control");
        assertTrue(app.waitForScreen(ControlPageActivity.class, 10000));
        return app;
    }

    @Test
    public void movesAxesAndExtrudes() throws Exception {
        Printer m = printer.getPrinter();
        // Target and current temperature are both 220 on the second nozzle, so it counts as hot;
        // the check further down confirms that the minimum-temperature tip stays hidden.
        m.setTarget("extruder1", 220);
        m.setTemperature("extruder1", 220);
        AppDriver app = openControlPage();
        app.click("allBtn");
        // allBtn homes all axes; the printer then reports "xyz" as homed.
        assertTrue(app.waitUntil(() -> "xyz".equals(m.getHomedAxes()), 15000));
        app.click("ib_x_add");
        assertTrue(app.waitUntil(() -> m.getToolheadPosition()[0] == 1, 15000));
        // One tap moves X by 1, and the page shows the value with two decimals as 1.00.
        assertTrue(app.screen(), app.waitForText("[tv_x_value] 1.00", 10000));
        // Turned, the page is built anew from its saved state and still moves the printer.
        app.rotate();
        app.click("ib_x_add");
        // Reaching 2 shows that the rebuilt page still sends the jog and continues from X = 1.
        assertTrue(app.waitUntil(() -> m.getToolheadPosition()[0] == 2, 15000));

        app.click("Filament");
        app.click("ll_pen1");
        assertTrue(app.waitUntil(() -> "extruder1".equals(m.getActiveExtruder()), 15000));
        // The page shows the second nozzle's buttons once the T1 reply reaches it.
        assertTrue(app.screen(), app.waitForText("[btn_axis_o1]", 10000));
        assertFalse(app.screen(), app.screen().contains(app.app().getString(R.string.tip_coms_min_temp)));
        // Index 3 is the extruder axis. One btn_axis_o1 tap must add 5 to it, for example from 0
        // to 5.
        double e = m.getToolheadPosition()[3];
        app.click("btn_axis_o1");
        assertTrue(app.waitUntil(() -> m.getToolheadPosition()[3] == e + 5, 15000));
    }

    @Test
    public void fansAndConsole() throws Exception {
        Printer m = printer.getPrinter();
        // The command runs on the printer before the app opens, so it can only reach the console
        // through the printer's gcode history.
        m.runGcode("M117 hello");
        AppDriver app = openControlPage();
        app.click("Fan");
        app.click("switch_fan");
        // Fan speed is a fraction, so 1.0 means the switch turned the part fan fully on.
        assertTrue(app.waitUntil(() -> m.getFanSpeed("fan") == 1.0, 15000));
        app.click("switch_wind");
        assertTrue(app.waitUntil(() -> m.getFanSpeed("fan_generic Air_filter_fan") == 1.0, 15000));

        app.click("Console");
        assertTrue(app.screen(), app.waitForText("M117 hello", 10000));
        app.click("PRINT_START");
        // Tapping a macro does not send it; it puts the quoted name into et_input for editing.
        assertTrue(app.screen(), app.screen().contains("[et_input] edit \"PRINT_START\""));
        // Typing replaces the macro name, so the command sent is the bed heater at 55.
        app.type("et_input", "M140 S55");
        app.click("btn_send");
        assertTrue(app.waitUntil(() -> m.getTarget("heater_bed") == 55, 15000));
    }
}
