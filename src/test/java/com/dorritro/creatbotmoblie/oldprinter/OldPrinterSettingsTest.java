/*
 * The settings of a local version 2.1 printer (DTLS), opened with its row's "more" button
 * on the local list: preheat temperatures and camera rotation kept on the phone, a nickname, the
 * printer's own password changed on the printer, and the printer removed from the phone; a
 * model the app knows no limits for shows every temperature row.
 */
package com.dorritro.creatbotmoblie.oldprinter;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.ui.v2.MainActivity2;
import com.dorritro.creatbotmoblie.ui.v2.SettingActivity2;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.v3.ui.activity.DeviceNicknameActivity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;
import standin.oldprinter.OldPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The two tests share the app's Room database; the first assumes its printer is the only row
 * stored for the current UUID.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPrinterSettingsTest {

    /**
     * A version 2.1 printer whose password the first test changes to abc123 on the printer itself.
     */
    private static OldPrinter printer;

    @BeforeClass
    public static void hosts() {
        printer = OldPrinters.printer("127.0.0.87", 2.1f);
    }

    /**
     * Gets the database singleton through the Robolectric application, so the reads below see the
     * same rows the app's screens write.
     */
    private static AppDatabase db() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns every device stored for the current UUID, queried on the io scheduler and waited for
     * by blockingGet.
     */
    private static List<DeviceItem> stored() {
        return db().deviceDao().getDeviceByUUID(UserUtils.getUuid()).subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Preheat settings are keyed by the UUID and IMEI joined with no separator: a UUID of "u1" and
     * an IMEI of "8690" give "u18690".
     */
    private static PreheatSettingsItem preheats() {
        return db().preheatSettingsDao().getPreheatSettingsByUuidImei(UserUtils.getUuid() + printer.getImei())
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void changesTheSettingsOfALocalPrinter() {
        UserUtils.setGuest(true);
        OldPrinters.addToList(printer, printer.getPassword());
        AppDriver app = new AppDriver();
        app.start(MainActivity2.class, null);
        // Waits for the printer's Idle state before using its row's more button.
        assertTrue(app.screen(), app.waitForText("Idle", 15_000));
        OldPrinters.inRow(app, printer.getName(), R.id.main_device_item_more).performClick();
        assertTrue(app.waitForScreen(SettingActivity2.class, 5000));

        // The nozzle 1 dialog's field is found by its hint text; Confirm saves 230, and the rotate
        // toggle follows.
        app.click("temp1_layout");
        app.type("Enter the nozzle 1 temperature", "230");
        app.click("Confirm");
        app.click("rotate");
        assertTrue(app.screen(), app.waitForText("230℃", 3000));
        // preheats() is a fresh query each time, so the poll sees the saved values once both 230
        // and the rotate flag are stored.
        assertTrue(app.waitUntil(() -> preheats().prePent1 == 230 && preheats().rotate, 3000));

        app.click("ll_device_nickname");
        assertTrue(app.waitForScreen(DeviceNicknameActivity.class, 5000));
        app.type("et_name", "Workshop");
        app.click("tv_right");
        // Saving the nickname must return to SettingActivity2 with Workshop shown there.
        assertTrue(app.waitForScreen(SettingActivity2.class, 5000));
        assertTrue(app.screen(), app.waitForText("Workshop", 5000));

        app.click("change_password_layout");
        app.type("password", "abc123");
        app.click("confirm");
        // After the password change the app goes back to the list; the new password is then
        // checked on the printer, in the toast, and in the stored row.
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 15_000));
        assertEquals("abc123", printer.getPassword());
        assertTrue(app.toasts().contains("Password changed"));
        // get(0) relies on this printer being the only row stored for the UUID.
        assertEquals("abc123", stored().get(0).getPwd());

        // Workshop is awaited on the list to show the nickname carried over; ll_more then reopens
        // the settings.
        assertTrue(app.screen(), app.waitForText("Workshop", 8000));
        app.click("ll_more");
        assertTrue(app.waitForScreen(SettingActivity2.class, 5000));
        app.click("delete_device_layout");
        app.click("confirm");
        assertTrue(app.screen(), app.waitForScreen(KlipperListActivity.class, 5000));
        // Deleting and confirming must return to the list and leave no rows stored for the UUID.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aModelWithoutKnownLimitsShowsEveryTemperature() {
        UserUtils.setGuest(true);
        // The row is inserted directly with only a name, IMEI and UUID, so no printer sits behind
        // it and the settings screen builds itself from the model name alone.
        DeviceItem d = new DeviceItem();
        d.setName("F1000-7");
        d.setImei("869123110000007");
        d.setUuid(UserUtils.getUuid());
        db().deviceDao().insertDevice(d).subscribeOn(Schedulers.io()).blockingAwait();
        AppDriver app = new AppDriver();
        // The screen gets the device as JSON in the myParam extra.
        app.start(SettingActivity2.class, new Intent().putExtra("myParam", JSON.toJSONString(d)));
        // Both the third and the fourth temperature rows must exist for a model with no known
        // limits.
        assertTrue(app.screen(), app.find("temp3_target") != null && app.find("temp4_target") != null);
        // Removes the row only when the assertion above has passed.
        db().deviceDao().deleteDeviceByUuidAndImei(d.getUuid(), d.getImei()).subscribeOn(Schedulers.io()).blockingAwait();
    }
}
