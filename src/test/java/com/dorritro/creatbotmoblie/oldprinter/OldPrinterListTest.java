/*
 * The local list: MainActivity2 started by the host shows the printers stored on the phone
 * with the state they report over UDP (version 1) and DTLS (2.x): the printer's status, a wrong
 * password (which its settings then take again), and a printer that stopped answering.
 */
package com.dorritro.creatbotmoblie.oldprinter;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.ui.control.ControlActivity;
import com.dorritro.creatbotmoblie.ui.v2.MainActivity2;
import com.dorritro.creatbotmoblie.ui.v2.SettingActivity2;
import com.dorritro.creatbotmoblie.util.UserUtils;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.oldprinter.OldPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OldPrinterListTest {

    private static OldPrinter v1;
    private static OldPrinter wrongPassword;
    private static OldPrinter leaving;
    private static OldPrinter staying;
    private static OldPrinter v1WrongPassword;

    @BeforeClass
    public static void hosts() {
        v1 = OldPrinters.printer("127.0.0.83", 1.0f);
        wrongPassword = OldPrinters.printer("127.0.0.84", 2.1f);
        leaving = OldPrinters.printer("127.0.0.85", 2.1f);
        staying = OldPrinters.printer("127.0.0.86", 2.1f);
        v1WrongPassword = OldPrinters.printer("127.0.0.93", 1.0f);
    }

    private static String state(AppDriver app, OldPrinter p) {
        if (app.find(p.getName()) == null) {
            return "";
        }
        return ((TextView) OldPrinters.inRow(app, p.getName(), R.id.main_device_item_status)).getText() + "/"
                + ((TextView) OldPrinters.inRow(app, p.getName(), R.id.main_device_item_is_online)).getText();
    }

    @Test
    public void showsEachPrintersStateAndOpensIt() {
        UserUtils.setGuest(true);
        OldPrinters.addToList(v1, v1.getPassword());
        OldPrinters.addToList(wrongPassword, "wrong1");
        OldPrinters.addToList(leaving, leaving.getPassword());
        OldPrinters.addToList(staying, staying.getPassword());
        OldPrinters.addToList(v1WrongPassword, "wrong1");
        AppDriver app = new AppDriver();
        app.start(MainActivity2.class, null);
        assertTrue(app.screen(), app.waitUntil(() -> state(app, v1).equals("Idle/Online"), 15_000));
        assertTrue(app.screen(), app.waitUntil(() -> state(app, leaving).equals("Idle/Online"), 15_000));
        assertTrue(app.screen(), app.waitUntil(() -> state(app, wrongPassword).startsWith("Wrong password"), 15_000));
        assertTrue(app.screen(), app.waitUntil(() -> state(app, v1WrongPassword).startsWith("Wrong password"), 15_000));

        assertTrue(app.screen(), app.waitUntil(() -> state(app, staying).equals("Idle/Online"), 15_000));

        // A printer that goes away without a word (while another keeps answering) is offline
        // once its reads have failed five times in a row (1 to 2 s apart).
        leaving.unplug();
        app.waitFor(15_000);
        app.click(leaving.getName());
        assertTrue(app.screen(), app.toasts().contains("The device is offline"));

        app.click(v1.getName());
        assertTrue(app.waitForScreen(ControlActivity.class, 5000));

        // A printer that answers but refused the saved password takes it again from its settings.
        app.back();
        assertTrue(app.waitForScreen(MainActivity2.class, 5000));
        OldPrinters.inRow(app, v1WrongPassword.getName(), R.id.main_device_item_more).performClick();
        assertTrue(app.waitForScreen(SettingActivity2.class, 5000));
        app.click("change_password_layout");
        app.type("password", v1WrongPassword.getPassword());
        app.click("confirm");
        assertTrue(app.screen(), app.waitUntil(() -> !(app.current() instanceof SettingActivity2), 5000));
        assertEquals(v1WrongPassword.getPassword(), OldPrinters.stored(v1WrongPassword).getPwd());
    }
}
