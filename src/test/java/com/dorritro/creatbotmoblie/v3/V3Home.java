/*
 * The v3 home screen with a printer stand-in on it, as a local (guest) user who added the printer
 * has it: the printer is stored through the app's own Room DAO, then HomeActivity is started.
 */
package com.dorritro.creatbotmoblie.v3;

import android.view.View;

import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.PrintUtils;
import com.dorritro.creatbotmoblie.v3.ui.activity.HomeActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.KlipperControlActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.printer.Printer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertTrue;

final class V3Home {

    private V3Home() {
    }

    /** The printer stand-in on address (call from @BeforeClass), its clock 20 times faster. */
    static PrinterServer printer(String address) {
        Hosts.cloud();
        PrinterServer p = Hosts.printer(address);
        p.getPrinter().setTimeScale(20);
        return p;
    }

    /** The printer as the add screens store it for the current user. */
    static DeviceItem device(PrinterServer p) throws Exception {
        DeviceItem d = new DeviceItem();
        d.setName(p.getName());
        d.setModel(PrintUtils.getTypeByName(p.getName()));
        d.setImei(p.getImei());
        d.setUuid(UserUtils.getUuid());
        d.setHost(p.getAddress());
        d.setPort(p.getPort());
        d.setHttpUrl(p.getHttpUrl());
        d.setSocketUrl("ws://" + p.getAddress() + "/websocket");
        d.setPingIp(p.getAddress());
        d.setPwd(p.getPassword());
        d.setVersion(3.0f);
        d.setKlipper(true);
        d.setCreateTime(System.currentTimeMillis());
        for (Field f : DeviceItem.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getType() == String.class && f.get(d) == null) {
                f.set(d, "");
            }
        }
        return d;
    }

    /** Stored as the add screens store it (Room row, and the name the list reads back). */
    static DeviceItem store(DeviceItem d) throws Exception {
        UserUtils.setDeviceName(d.getImei(), d.getName());
        UserUtils.setNickname(d.getImei(), d.getNickname());
        KDeviceDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).kDeviceDao();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.deleteDeviceByUuidAndImei(d.getUuid(), d.getImei(), cont));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.upsertDevice(d, cont));
        return d;
    }

    /** The printer's row as the app has stored it for the current user (null: none). */
    static DeviceItem stored(PrinterServer p) throws Exception {
        KDeviceDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).kDeviceDao();
        return (DeviceItem) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> dao.getDeviceByUuidAndImei(UserUtils.getUuid(), p.getImei(), cont));
    }

    /** The printer back on, idle and ready, whatever an earlier test left it in. */
    static void reset(PrinterServer p) throws Exception {
        Printer m = p.getPrinter();
        m.cancelPrint();
        m.setPower(true);
        if (!"ready".equals(m.getKlippyState()) && !"startup".equals(m.getKlippyState())) {
            m.firmwareRestart();
        }
        long until = System.currentTimeMillis() + 10_000;
        while (!"ready".equals(m.getKlippyState()) && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        m.runGcode("M104 T0 S0\nM140 S0");
    }

    private static final List<AppDriver> drivers = new ArrayList<>();

    /** A driver whose screens close() ends. */
    static AppDriver driver() {
        AppDriver app = new AppDriver();
        drivers.add(app);
        return app;
    }

    /**
     * Ends the screens the test left open (call from @After): their sockets would otherwise still
     * take the printer's notifications in the next test of the class.
     */
    static void close() {
        for (AppDriver app : drivers) {
            for (int i = 0; i < 20 && app.current() != null; i++) {
                app.current().finish();
                app.settle();
            }
        }
        drivers.clear();
    }

    /** A guest with the printer on the list opens the home screen. */
    static AppDriver home(PrinterServer p) throws Exception {
        reset(p);
        UserUtils.setGuest(true);
        store(device(p));
        p.clearRequestLog();
        AppDriver app = driver();
        app.start(HomeActivity.class, null);
        assertTrue(app.screen(), app.waitForText(p.getName(), 8000));
        return app;
    }

    /** ... and taps the printer: the app on its control screen, the printer ready. */
    static AppDriver control(PrinterServer p) throws Exception {
        AppDriver app = home(p);
        app.click(p.getName());
        assertTrue(app.screen(), app.waitForScreen(KlipperControlActivity.class, 8000));
        assertTrue(app.screen(), app.waitUntil(() -> !app.screen().contains("[temp1_current] --"), 8000));
        return app;
    }

    /** Logs in from the login screen (which leads to the klipper home list). */
    static AppDriver logIn(String email, String password) {
        AppDriver app = driver();
        app.logIn(email, password);
        return app;
    }

    /** On the home list, the user adds the printer the add screen's Search tab finds, with its password. */
    static void addBySearch(AppDriver app, String name, String password) {
        Hosts.multicastOnLo();
        app.click("ibtn_add");
        app.pullDown("refresh");
        assertTrue(app.screen(), app.waitUntil(() -> app.scrollTo(name), 10_000));
        app.clickIn(name, "btn_connect");
        app.type("et_password", password);
        app.click("btn_submit");
        assertTrue(app.screen(), app.waitForScreen(HomeActivity.class, 20_000));
        assertTrue(app.screen(), app.waitForText(name, 8000));
    }

    /** The view with this id in the list row that shows text (a row's own button). */
    static View inRow(AppDriver app, String text, int id) {
        View v = app.find(text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Waits until the printer has been sent a request whose log line contains text. */
    static boolean sent(AppDriver app, PrinterServer p, String text) {
        return app.waitUntil(() -> p.getRequestLog().stream().anyMatch(l -> l.contains(text)), 8000);
    }
}
