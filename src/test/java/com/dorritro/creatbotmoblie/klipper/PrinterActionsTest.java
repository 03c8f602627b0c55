/*
 * Acting on the printer from its control screen: temperatures from the keypad and from a
 * preheat preset, pause / resume / cancel of a print, the light, emergency stop and the firmware
 * restart the shut-down printer then asks for, standby (power off) and waking (power on).
 */
package com.dorritro.creatbotmoblie.klipper;

import android.view.ViewGroup;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperPrinterControlActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperPrinterSettingActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.printer.Printer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PrinterActionsTest {

    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = KlipperHome.printer("127.0.0.52");
    }

    @Test
    public void setsTemperatures() throws Exception {
        Printer m = printer.getPrinter();
        AppDriver app = KlipperHome.open(printer);
        assertTrue(Hosts.subscribed(app, printer));
        app.click("temp1a");
        app.click("2");
        app.click("1");
        app.click("0");
        // OK is the keypad's last key, an icon
        ((ViewGroup) app.find("gv_list")).getChildAt(11).findViewById(R.id.fl_num).performClick();
        assertTrue(app.screen(), app.waitUntil(() -> m.getTarget("extruder") == 210, 15000));
        assertTrue(app.screen(), app.waitForText("[temp1_target] 210", 15000));

        app.click("temp3a");
        app.click("PETG");
        // the preset's three commands go out as separate requests, which may arrive in any order
        assertTrue(app.waitUntil(() -> m.getTarget("heater_bed") == 70
                && m.getTarget("extruder") == 240, 15000));
        assertEquals(0, m.getTarget("extruder1"), 0);
    }

    @Test
    public void pausesResumesAndCancelsAPrint() throws Exception {
        Printer m = printer.getPrinter();
        m.setPrintBytesPerSecond(2);
        m.runGcode("SDCARD_PRINT_FILE FILENAME=cube.gcode");
        AppDriver app = KlipperHome.open(printer);
        assertTrue(app.screen(), app.waitForText("[pause_text] Pause", 15000));
        app.click("pause");
        app.click("confirm");
        assertTrue(app.waitUntil(() -> "paused".equals(m.getPrintState()), 15000));
        // the pause's reply shows Resume at once; the button acts on the state the printer reports
        // (its paused tip shows when that has come)
        assertTrue(app.screen(), app.waitUntil(() -> app.screen().contains("[pause_text] Resume")
                && app.screen().contains(app.app().getString(R.string.tip_print_stats)), 15000));
        app.click("pause");
        assertTrue(app.screen(), app.screen().contains("Resume printing?"));
        app.click("confirm");
        assertTrue(app.waitUntil(() -> "printing".equals(m.getPrintState()), 15000));
        app.click("stop");
        app.click("confirm");
        assertTrue(app.waitUntil(() -> "cancelled".equals(m.getPrintState()), 15000));
        assertTrue(app.screen(), app.waitUntil(() -> app.find("btn_control") != null, 15000));
    }

    @Test
    public void lightEmergencyStopAndStandby() throws Exception {
        Printer m = printer.getPrinter();
        AppDriver app = KlipperHome.open(printer);
        assertTrue(app.waitUntil(() -> app.find("ll_web_light") != null, 15000));
        app.click("ll_web_light");
        assertTrue(app.waitUntil(() -> m.getLedWhite() == 0, 15000));

        app.click("tv_right");
        app.click("confirm");
        assertTrue(app.waitUntil(() -> "shutdown".equals(m.getKlippyState()), 15000));
        assertTrue(app.screen(), app.waitForText("Restart the firmware?", 15000));
        app.click("confirm");
        assertTrue(app.screen(), app.waitUntil(() -> "ready".equals(m.getKlippyState())
                && !app.screen().contains("Restart the firmware?"), 15000));

        app.click("settings");
        assertTrue(app.waitForScreen(KlipperPrinterSettingActivity.class, 10000));
        assertTrue(app.screen(), app.waitUntil(() -> app.find("ll_device_standby").isClickable(), 15000));
        app.click("ll_device_standby");
        app.click("confirm");
        assertTrue(app.waitUntil(() -> !m.isPowerOn(), 15000));
        app.back();
        assertTrue(app.waitForScreen(KlipperPrinterControlActivity.class, 10000));
        assertTrue(app.screen(), app.waitForText("Wake the printer from standby mode?", 15000));
        app.click("confirm");
        assertTrue(app.waitUntil(() -> "ready".equals(m.getKlippyState()), 15000));
    }
}
