/*
 * A signed-in user whose printer is bound to the account in the cloud but not on this LAN: the app
 * reaches it through the MQTT broker (password check, WebRTC offer/answer) and the data channels.
 */
package com.dorritro.creatbotmoblie.remote;

import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperPrinterControlActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.util.UserUtils;

import standin.cloud.CloudServer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertTrue;

final class Remote {

    private Remote() {
    }

    /** The remote printer stand-in on address (call from @BeforeClass), its clock 20 times faster. */
    static PrinterServer printer(String address) {
        Hosts.cloud();
        PrinterServer p = Hosts.remotePrinter(address);
        p.getPrinter().setTimeScale(20);
        return p;
    }

    /**
     * Logs in as email, whose account has the printer bound with storedPassword (its name known on
     * this phone, from adding it earlier): the home list.
     */
    static AppDriver logIn(String email, PrinterServer p, String storedPassword) {
        UserUtils.setDeviceName(p.getImei(), p.getName());
        CloudServer cloud = Hosts.cloud();
        cloud.addUser(email, "secret123");
        cloud.addDevice(cloud.userIdOf(email), p.getImei(), storedPassword);
        cloud.setPrinterType(p.getImei(), "Klipper");
        AppDriver app = new AppDriver();
        app.logIn(email, "secret123");
        return app;
    }

    /**
     * Taps the printer on the home list: the app on its control screen. First waits until the
     * app's broker link has stayed up 6 s: after login the list's MqttService.sub restarts it, and
     * a password check sent meanwhile is lost.
     */
    static AppDriver open(AppDriver app, PrinterServer p) {
        assertTrue(Hosts.brokerLinkSteady(app, 60_000));
        assertTrue(app.screen(), app.waitForText(p.getName(), 15_000));
        p.clearRequestLog();
        app.click(p.getName());
        assertTrue(app.screen(), app.waitForScreen(KlipperPrinterControlActivity.class, 10_000));
        return app;
    }
}
