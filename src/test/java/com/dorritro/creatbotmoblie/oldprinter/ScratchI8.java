package com.dorritro.creatbotmoblie.oldprinter;

import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.control.ControlActivity;
import com.dorritro.creatbotmoblie.util.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.oldprinter.OldPrinter;

@RunWith(RobolectricTestRunner.class)
public class ScratchI8 {
    static OldPrinter printer;

    @BeforeClass
    public static void hosts() {
        Hosts.cloud();
        printer = Hosts.oldPrinter("127.0.0.3", 2.1f).setVerbose(true).setTimeScale(20);
    }

    @Test
    public void run() throws Exception {
        UserUtils.setGuest(true);
        DeviceItem d = new DeviceItem();
        d.setName(printer.getName());
        d.setModel(printer.getModel());
        d.setImei(printer.getImei());
        d.setUuid(UserUtils.getUuid());
        d.setHost(printer.getAddress());
        d.setPort(printer.getPort());
        d.setVersion(printer.getVersion());
        d.setPwd(printer.getPassword());
        d.setCreateTime(System.currentTimeMillis());
        AppDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).deviceDao().insertDevice(d).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).blockingAwait();
        AppDriver app = new AppDriver();
        app.start(KlipperListActivity.class, null);
        app.waitFor(3000);
        System.out.println(app.screen());
        app.click(printer.getName());
        System.out.println("control? " + app.waitForScreen(ControlActivity.class, 8000));
        app.waitFor(6000);
        System.out.println(app.screen());
        System.out.println(printer.commandLog());
    }
}
