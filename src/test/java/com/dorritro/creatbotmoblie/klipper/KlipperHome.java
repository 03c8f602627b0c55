/*
 * The home list with a printer stand-in on it, as a user who added the printer has it: the printer
 * is stored through the app's own Room DAO for the local (guest) user, then the list is opened and
 * the printer tapped, which leads to its control screen.
 */
package com.dorritro.creatbotmoblie.klipper;

import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperPrinterControlActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.PrintUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertTrue;

final class KlipperHome {

    private KlipperHome() {
    }

    /** The printer stand-in on address (call from @BeforeClass), its clock 20 times faster. */
    static PrinterServer printer(String address) {
        Hosts.cloud();
        PrinterServer p = Hosts.printer(address);
        p.getPrinter().setTimeScale(20);
        return p;
    }

    /** Stores the printer, with the password the user gave, on the local user's home list. */
    static DeviceItem addToList(PrinterServer p, String password) throws Exception {
        UserUtils.setGuest(true);
        return store(p, password, UserUtils.getUuid());
    }

    /** Stores the printer on the home list of the user uuid, as adding it on the LAN does. */
    static DeviceItem store(PrinterServer p, String password, String uuid) throws Exception {
        DeviceItem d = new DeviceItem();
        d.setName(p.getName());
        d.setModel(PrintUtils.getTypeByName(p.getName()));
        d.setImei(p.getImei());
        d.setUuid(uuid);
        d.setHost(p.getAddress());
        d.setPort(p.getPort());
        d.setHttpUrl(p.getHttpUrl());
        d.setSocketUrl("ws://" + p.getAddress() + "/websocket");
        d.setPingIp(p.getAddress());
        d.setPwd(password);
        d.setVersion(Float.parseFloat(p.getFirmwareVersion().substring(0, 3)));
        d.setKlipper(true);
        d.setCreateTime(System.currentTimeMillis());
        for (Field f : DeviceItem.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getType() == String.class && f.get(d) == null) {
                f.set(d, "");
            }
        }
        UserUtils.setDeviceName(d.getImei(), d.getName());
        UserUtils.buildDevice(d);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                AppDatabase.getInstance(RuntimeEnvironment.getApplication()).kDeviceDao().upsertDevice(d, cont));
        return d;
    }

    /** Opens the home list and taps the printer: the app on its control screen. */
    static AppDriver open(PrinterServer p) throws Exception {
        return open(p, p.getPassword());
    }

    static AppDriver open(PrinterServer p, String storedPassword) throws Exception {
        addToList(p, storedPassword);
        AppDriver app = new AppDriver();
        app.start(KlipperListActivity.class, null);
        return tap(app, p);
    }

    /** On the home list, taps the printer once it shows online. */
    static AppDriver tap(AppDriver app, PrinterServer p) {
        p.clearRequestLog();
        assertTrue(app.screen(), app.waitForText("Online", 15000));
        app.click(p.getName());
        assertTrue(app.screen(), app.waitForScreen(KlipperPrinterControlActivity.class, 10000));
        return app;
    }

    /** Waits until the printer has been sent a request whose log line contains text. */
    static boolean sent(AppDriver app, PrinterServer p, String text) {
        return app.waitUntil(() -> p.getRequestLog().stream().anyMatch(l -> l.contains(text)), 15000);
    }
}
