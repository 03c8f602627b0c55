/*
 * The connection line: picked on the line-selection screen from the home list's menu,
 * saved, and used by the next remote connection (the fixed China line sends the printer the STUN
 * entry and the CN TURN entry with the printer's own credentials, not the whole list).
 */
package com.dorritro.creatbotmoblie.remote;

import com.alibaba.fastjson2.JSONArray;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.v3.ui.activity.LineSelectActivity;
import com.dorritro.creatbotmoblie.v3.utils.LineSelect;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LineSelectTest {

    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = Remote.printer("127.0.0.73");
    }

    @Test
    public void pickedLineIsSavedAndUsedByTheNextConnection() throws Exception {
        AppDriver app = Remote.logIn("line@remote.test", printer, printer.getPassword());
        app.click("ibtn_menu");
        assertTrue(app.screen(), app.waitForText("Line selection", 5_000));
        app.click("Line selection");
        assertTrue(app.waitForScreen(LineSelectActivity.class, 10_000));
        app.click("rb_cn");
        assertTrue(app.screen(), app.toasts().contains("Line saved"));
        assertEquals(LineSelect.Mode.CN, LineSelect.INSTANCE.mode());
        app.back();

        Remote.open(app, printer);
        assertTrue(app.waitUntil(() -> printer.getLastOffer() != null, 30_000));
        JSONArray ice = printer.getLastOffer().getJSONArray("ice_servers");
        assertEquals(2, ice.size());
        assertTrue(ice.getJSONObject(1).getString("username").endsWith(":device" + printer.getImei()));
    }
}
