/*
 * Steps the device tests share: the printer stand-ins, logging in, adding a printer by its QR code,
 * and what the app stored in Room.
 */
package com.dorritro.creatbotmoblie.devices;

import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.util.UserUtils;

import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertTrue;

final class Devices {

    private Devices() {
    }

    /** A printer stand-in on address, with LAN multicast sent over lo where the machine allows it. */
    static PrinterServer printer(String address) {
        Hosts.cloud();
        Hosts.multicastOnLo();
        return Hosts.printer(address);
    }

    /** Logs in from the login screen and lands on the home list. */
    static AppDriver logIn(String email, String password) {
        Hosts.cloud().addUser(email, password);
        AppDriver app = new AppDriver();
        app.logIn(email, password);
        return app;
    }

    /** The local (guest) user on the home list. */
    static AppDriver guest() {
        UserUtils.setGuest(true);
        AppDriver app = new AppDriver();
        app.start(KlipperListActivity.class, null);
        return app;
    }

    /** From the home list, the user adds the printer by its QR code and password; back on the list. */
    static void addByQrCode(AppDriver app, PrinterServer p) throws Exception {
        app.click("ibtn_add");
        app.scan(p.qrCode());
        app.type("et_password", p.getPassword());
        app.click("btn_submit");
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 10_000));
        assertTrue(app.screen(), app.waitForText(p.getName(), 3000));
    }

    /** The current user's stored row for the printer, or null. */
    static DeviceItem stored(PrinterServer p) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                AppDatabase.getInstance(RuntimeEnvironment.getApplication()).kDeviceDao()
                        .getDeviceByUuidAndImei(UserUtils.getUuid(), p.getImei(), cont));
    }

    /** The preheat presets stored with the printer's row, as JSON, or null. */
    static String storedPreheats(PrinterServer p) throws InterruptedException {
        PreheatKlipperItem row = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                AppDatabase.getInstance(RuntimeEnvironment.getApplication()).preheatKlipperDao()
                        .getPreheatKlipperByUuidImei(UserUtils.getUuid() + p.getImei(), cont));
        return row == null ? null : row.preheatJson;
    }
}
