/*
 * Speed and flow factors, pressure advance and velocity limits (KlipperSpeedActivity from
 * the control screen), the filament sensors (TonerDetectionActivity, which no screen links to, so
 * the host starts it) and drying in the filament chamber (ConsumablesManagerActivity from the
 * control screen).
 */
package com.dorritro.creatbotmoblie.klipper;

import com.dorritro.creatbotmoblie.klipper.ui.activity.ConsumablesManagerActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperSpeedActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.TonerDetectionActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.printer.Printer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Both tests reuse the one printer server set up for the class, so whatever one test leaves on its
 * printer, such as the speed factor or a disabled sensor, is still there when the other runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedAndConsumablesTest {

    /**
     * Set once in hosts() and read by both tests; each test takes its Printer from it to check
     * what the app sent.
     */
    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = KlipperHome.printer("127.0.0.55");
    }

    @Test
    public void setsSpeedFlowAndLimits() throws Exception {
        Printer m = printer.getPrinter();
        AppDriver app = KlipperHome.open(printer);
        assertTrue(app.screen(), app.waitForText("[tv_right]", 15000));
        // The speed screen is opened from the home screen, whose tv_right marker was awaited just
        // above, so the click has a view to land on.
        app.click("ll_print_speed");
        assertTrue(app.waitForScreen(KlipperSpeedActivity.class, 10000));
        // Waiting for the zoom field to show 100 makes sure the screen has loaded the current
        // factor before typing; typing earlier could be overwritten when the value arrives.
        assertTrue(app.screen(), app.waitForText("[et_zoom_speed] edit \"100\"", 10000));
        app.type("et_zoom_speed", "150");
        app.type("et_extrusion_flow", "95");
        app.type("et_pressure_compensation", "0.05");
        app.type("et_smoothing_time", "0.03");
        // One confirm sends all four fields typed above, so 150 is expected back as a factor of
        // 1.5 and 95 as 0.95.
        app.click("ibtn_zoom_ok");
        // Only the smoothing time is waited for; the other three values are then asserted at once,
        // so they must already have been applied when the smoothing time lands.
        assertTrue(app.waitUntil(() -> m.getSmoothTime("extruder") == 0.03, 15000));
        assertEquals(1.5, m.getSpeedFactor(), 1e-6);
        assertEquals(0.95, m.getExtrudeFactor(), 1e-6);
        assertEquals(0.05, m.getPressureAdvance("extruder"), 1e-6);

        app.type("et_printer_speed", "250");
        app.type("et_acceleration", "2500");
        app.type("et_angular_velocity", "6");
        app.type("et_minimum_cruise_ratio", "40");
        // The cruise ratio is typed as a percentage, so 40 is expected on the printer as 0.4, the
        // last entry of the limits array.
        app.click("ibtn_printer_ok");
        // the four limits go out as four requests
        assertTrue(app.waitUntil(() -> "[250.0, 2500.0, 6.0, 0.4]".equals(Arrays.toString(m.getVelocityLimits())), 15000));
    }

    @Test
    public void filamentSensorsAndDrying() throws Exception {
        Printer m = printer.getPrinter();
        AppDriver app = KlipperHome.open(printer);
        assertTrue(app.screen(), app.waitForText("[tv_right]", 15000));
        app.start(TonerDetectionActivity.class, null);
        // The nozzle 2 switch must be drawn before it is clicked; the click is then expected to
        // turn the extruder1 sensor off, which the next wait polls for.
        assertTrue(app.screen(), app.waitForText("[switch_nozzle2] (x)", 10000));
        app.click("switch_nozzle2");
        assertTrue(app.waitUntil(() -> !m.isSensorEnabled("filament_switch_sensor extruder1"), 15000));
        // Back returns to the screen that holds the testing entry clicked next.
        app.back();

        app.click("testing");
        assertTrue(app.waitForScreen(ConsumablesManagerActivity.class, 10000));
        // The chamber screen must show its maximum of 80 before a material is picked, so the
        // preset applies to a loaded screen.
        assertTrue(app.screen(), app.waitForText("[tv_temp_max] 80", 10000));
        app.click("PETG");
        app.click("btn_drying_start");
        // With PETG chosen, starting drying is expected to set the chamber heater to 55 and the
        // first timer field to 12 × 3600 = 43200 seconds.
        assertTrue(app.waitUntil(() -> m.getTarget("heater_filament_chamber") == 55, 15000));
        assertEquals(12 * 3600, m.getDryingTimer()[0], 0);
        app.click("switch_auto_off");
        assertTrue(app.waitUntil(() -> Boolean.TRUE.equals(m.getSaveVariable("filament_chamber_auto_cool")), 15000));
        // The stop button is awaited until enabled, because clicking it while disabled would do
        // nothing and the cooldown check after it would time out.
        assertTrue(app.screen(), app.waitUntil(() -> app.find("btn_drying_stop").isEnabled(), 10000));
        app.click("btn_drying_stop");
        assertTrue(app.waitUntil(() -> m.getTarget("heater_filament_chamber") == 0, 15000));
    }
}
