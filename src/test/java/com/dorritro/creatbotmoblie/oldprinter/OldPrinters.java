/*
 * Steps the old-printer tests share: the old-printer stand-ins (and the broker they are on), a
 * printer stored on the user's list through the app's own Room DAO as the add screens store it,
 * a login, and reading what a printer was sent.
 */
package com.dorritro.creatbotmoblie.oldprinter;

import android.view.View;

import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.util.UserUtils;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.rxjava3.schedulers.Schedulers;
import standin.oldprinter.OldPrinter;

import static org.junit.Assert.assertTrue;

final class OldPrinters {

    private OldPrinters() {
    }

    /** An old printer on address (call from @BeforeClass), heating and printing 20 times faster. */
    static OldPrinter printer(String address, float version) {
        Hosts.cloud();
        return Hosts.oldPrinter(address, version).setTimeScale(20).setVerbose(true);
    }

    /** Stores the printer, with the password the user gave, on the current user's list. */
    static void addToList(OldPrinter p, String password) {
        DeviceItem d = new DeviceItem();
        d.setName(p.getName());
        d.setModel(p.getModel());
        d.setImei(p.getImei());
        d.setUuid(UserUtils.getUuid());
        d.setHost(p.getAddress());
        d.setPingIp(p.getAddress());
        d.setPort(p.getPort());
        d.setVersion(p.getVersion());
        d.setPwd(password);
        d.setCreateTime(System.currentTimeMillis());
        UserUtils.setDeviceName(p.getImei(), p.getName());
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).deviceDao().insertDevice(d)
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** The printer as stored on the current user's list. */
    static DeviceItem stored(OldPrinter p) {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).deviceDao()
                .getDeviceByUuidANDImei(UserUtils.getUuid(), p.getImei()).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Logs in from the login screen: the app on its home list. */
    static AppDriver logIn(String email, String password) {
        AppDriver app = new AppDriver();
        app.logIn(email, password);
        return app;
    }

    /** Waits until the printer has been sent a command whose log line ("via cmd data uuid") contains text. */
    static boolean sent(AppDriver app, OldPrinter p, String text) {
        return app.waitUntil(() -> p.commandLog().stream().anyMatch(l -> l.contains(text)), 10_000);
    }

    /** The view with this id in the list row that shows text (a row's own button). */
    static View inRow(AppDriver app, String text, int id) {
        View v = app.find(text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }
}
