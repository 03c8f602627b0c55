/*
 * The printer's settings: changing the device password (on the printer, then in the cloud
 * account, then on the phone), the settings opened from the home list letting the app in with the
 * stored password, the screens it opens, and deleting the printer.
 */
package com.dorritro.creatbotmoblie.klipper;

import android.app.Activity;

import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.klipper.ui.activity.ConsumablesManagerActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.GcodeCmdActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperPrinterSettingActivity;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperSpeedActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.v3.ui.activity.DeviceNicknameActivity;
import com.dorritro.creatbotmoblie.v3.ui.activity.PreheatSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.cloud.CloudServer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrinterSettingTest {

    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = KlipperHome.printer("127.0.0.56");
    }

    /**
     * The DAO call is a suspend function, so runBlocking drives it from Java. It returns Object,
     * hence the cast, and the result is null when no row exists for this uuid and the printer's
     * IMEI.
     */
    private static DeviceItem stored(String uuid) throws Exception {
        return (DeviceItem) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                AppDatabase.getInstance(RuntimeEnvironment.getApplication()).kDeviceDao()
                        .getDeviceByUuidAndImei(uuid, printer.getImei(), cont));
    }

    @Test
    public void changesThePasswordOnPrinterCloudAndPhone() throws Exception {
        CloudServer cloud = Hosts.cloud();
        // The printer is bound to the account and stored locally for the same user id, both with
        // the default password, so the app opens it with that password before changing it.
        String userId = cloud.addUser("owner@example.com", "secret1");
        cloud.addDevice(userId, printer.getImei(), PrinterServer.DEFAULT_PASSWORD);
        cloud.setPrinterType(printer.getImei(), "Klipper");
        KlipperHome.store(printer, PrinterServer.DEFAULT_PASSWORD, userId);
        AppDriver app = new AppDriver();
        app.logIn("owner@example.com", "secret1");
        // tap waits for the printer to show online, then opens its control screen.
        KlipperHome.tap(app, printer);
        assertTrue(app.screen(), app.waitForText("[tv_right]", 15000));
        app.click("settings");
        app.click("ll_change_password");
        app.type("password", "87654321");
        app.click("confirm");
        // get(0) is the single device this account was given; its cloud password must change to
        // the new one.
        assertTrue(app.waitUntil(() -> "87654321".equals(cloud.devicesOf(userId).get(0).pwd()), 15000));
        // The printer's own password has changed too, so the app sent the change to the device
        // itself.
        assertEquals("87654321", printer.getPassword());
        // The lambda cannot throw the checked exception from stored, so it is wrapped. The Room
        // row for this user must end up holding the new password.
        assertTrue(app.waitUntil(() -> {
            try {
                return "87654321".equals(stored(userId).getPwd());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
    }

    @Test
    public void fromTheListLetsTheAppInOpensItsScreensAndDeletes() throws Exception {
        // With no users authorized, the app only gets in by logging in with the password stored on
        // the list.
        printer.clearAuthorizedUsers();
        // addToList switches to the guest user and stores the printer under the guest uuid with
        // its current password.
        KlipperHome.addToList(printer, printer.getPassword());
        AppDriver app = new AppDriver();
        app.start(KlipperListActivity.class, null);
        assertTrue(app.screen(), app.waitForText("Online", 15000));
        app.click("ll_more");
        assertTrue(app.waitForScreen(KlipperPrinterSettingActivity.class, 10000));
        // The printer records the guest uuid as authorized once the settings screen has logged in
        // with the stored password.
        assertTrue(app.waitUntil(() -> printer.isUserAuthorized(UserUtils.getUuid()), 15000));

        // Each pair holds the id of a settings row and the screen that row must open; after each
        // one, back must return to the settings.
        Object[][] rows = {{"ll_speed_setting", KlipperSpeedActivity.class}, {"ll_coms_testing", ConsumablesManagerActivity.class},
                {"ll_gcode_cmd", GcodeCmdActivity.class}, {"ll_preheat_setting", PreheatSettingActivity.class},
                {"ll_device_nickname", DeviceNicknameActivity.class}};
        for (Object[] row : rows) {
            app.click((String) row[0]);
            // The rows are plain Objects, so the screen class is cast back without a check.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) row[1];
            assertTrue(app.screen(), app.waitForScreen(screen, 10000));
            app.back();
            assertTrue(app.screen(), app.waitForScreen(KlipperPrinterSettingActivity.class, 10000));
        }

        app.click("ll_delete_device");
        app.click("confirm");
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 15000));
        assertTrue(app.screen(), app.waitUntil(() -> !app.screen().contains(printer.getName()), 10000));
        // Deleting removes the guest's Room row for this printer, and the list no longer shows the
        // printer's name.
        assertNull(stored(UserUtils.getUuid()));
    }
}
