/*
 * Steps the device tests share: the printer stand-ins, logging in, a QR code as the printer shows
 * it and a scanner reading it, adding a printer by it, and what the app stored in Room.
 */
package com.dorritro.creatbotmoblie.devices;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson2.JSON;
import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.control.CaptureActivity;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.v3.ui.fragment.ScanDeviceFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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

    /** The text of the QR code on the printer's screen: its address and its creatcloud info. */
    static String qrCode(PrinterServer p) throws IOException {
        try (var in = new URL(p.getHttpUrl() + "/server/creatcloud/info").openStream()) {
            return p.getHttpUrl() + "/?" + JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("result");
        }
    }

    /**
     * The scanner on screen decodes text: the capture screen returns it as its result, the add
     * screen's scan tab hands it from its capture manager to the tab, as after a camera decode.
     */
    static void scan(AppDriver app, String text) throws Exception {
        BarcodeResult code = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        Activity a = app.current();
        if (a instanceof CaptureActivity) {
            a.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(code, null));
            a.finish();
        } else {
            for (Object tab : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (tab instanceof ScanDeviceFragment) {
                    Field manager = ScanDeviceFragment.class.getDeclaredField("captureManager");
                    manager.setAccessible(true);
                    Method returnResult = CaptureManager.class.getDeclaredMethod("returnResult", BarcodeResult.class);
                    returnResult.setAccessible(true);
                    returnResult.invoke(manager.get(tab), code);
                }
            }
        }
        app.waitFor(300);
    }

    /** From the home list, the user adds the printer by its QR code and password; back on the list. */
    static void addByQrCode(AppDriver app, PrinterServer p) throws Exception {
        app.click("ibtn_add");
        scan(app, qrCode(p));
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
