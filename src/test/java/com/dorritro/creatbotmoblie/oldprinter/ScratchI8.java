package com.dorritro.creatbotmoblie.oldprinter;

import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.ui.v2.MainActivity2;
import com.dorritro.creatbotmoblie.util.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.oldprinter.OldPrinter;

@RunWith(RobolectricTestRunner.class)
public class ScratchI8 {
    static OldPrinter v1, v2;

    @BeforeClass
    public static void hosts() {
        Hosts.cloud();
        v1 = Hosts.oldPrinter("127.0.0.4", 1.0f).setVerbose(true).setTimeScale(20);
        v2 = Hosts.oldPrinter("127.0.0.3", 2.1f).setVerbose(true).setTimeScale(20);
    }

    void step(AppDriver app, String k) {
        try { app.click(k); } catch (Throwable t) { System.out.println("click " + k + ": " + t.getMessage().split("\n")[0]); }
        app.waitFor(1500);
        System.out.println("### after " + k + "\n" + app.screen());
    }

    static void seed(OldPrinter p, String pwd) {
        DeviceItem d = new DeviceItem();
        d.setName(p.getName());
        d.setModel(p.getModel());
        d.setImei(p.getImei());
        d.setUuid(UserUtils.getUuid());
        d.setHost(p.getAddress());
        d.setPort(p.getPort());
        d.setVersion(p.getVersion());
        d.setPwd(pwd);
        d.setCreateTime(System.currentTimeMillis());
        AppDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).deviceDao().insertDevice(d).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).blockingAwait();
    }

    static android.view.View connect(AppDriver app, String name) {
        android.view.View v = app.find(name);
        while (v.findViewById(com.dorritro.creatbotmoblie.R.id.add_local_device_item_connect) == null) v = (android.view.View) v.getParent();
        return v.findViewById(com.dorritro.creatbotmoblie.R.id.add_local_device_item_connect);
    }

    @Test
    public void run() throws Exception {
        standin.cloud.CloudServer cloud = Hosts.cloud();
        String uid = cloud.addUser("old@example.com", "secret1");
        cloud.addDevice(uid, v2.getImei(), v2.getPassword());
        AppDriver app = new AppDriver();
        app.start(com.dorritro.creatbotmoblie.ui.login.LoginActivity.class, null);
        app.type("username", "old@example.com");
        app.type("password", "secret1");
        app.click("cb_1");
        app.click("login");
        System.out.println("home " + app.waitForScreen(com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity.class, 10000));
        app.start(MainActivity2.class, null);
        app.waitFor(3000);
        System.out.println(app.screen());
        step(app, "main_tab_remote");
        java.lang.reflect.Field f = com.dorritro.creatbotmoblie.fragment.RemoteDeviceFragment.class.getDeclaredField("mqttService"); f.setAccessible(true);
        System.out.println("MQTTSERVICE " + f.get(com.dorritro.creatbotmoblie.fragment.RemoteDeviceFragment.getInstance()));
        app.waitFor(6000);
        System.out.println(app.screen());
        System.out.println(v2.commandLog());
        step(app, "iv_add");
        step(app, "add_remote_device");
        app.type("device_id", "123456789012345");
        app.type("device_password", "12345678");
        step(app, "submit");
        app.type("device_id", ""+ "869123110000031" + "");
        step(app, "submit");
        System.out.println(app.toasts());
        app.back();
        step(app, "iv_setting");
        step(app, "about");
        app.back();
        step(app, "iv_add");
        step(app, "net_config");
        step(app, "submit");
        app.waitFor(12000);
        System.out.println(app.screen() + app.toasts());
    }
}
