/*
 * The MQTT service of a signed-in user: it connects and subscribes the user's remote
 * printers, and when the broker goes away and comes back it connects and subscribes again, so the
 * printer is reached remotely as before. Two drops of the link at once, as a new sign-in makes
 * them (the service's start and the list's subscription), leave it down, and it connects again.
 */
package com.dorritro.creatbotmoblie.remote;

import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;
import com.dorritro.creatbotmoblie.util.mqtt.MqttOption;
import com.dorritro.creatbotmoblie.util.mqtt.MqttProxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MqttServiceTest {

    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = Remote.printer("127.0.0.74");
    }

    @Test
    public void reconnectsAndSubscribesAgainAfterTheBrokerRestarts() throws Exception {
        printer.getPrinter().setTarget("heater_bed", 40);
        AppDriver app = Remote.open(Remote.logIn("mqtt@remote.test", printer, printer.getPassword()), printer);
        assertTrue(app.screen(), app.waitForText("[temp3_target] 40", 30_000));
        app.back();
        assertTrue(app.waitForScreen(KlipperListActivity.class, 10_000));

        Hosts.restartMqtt();
        printer.getPrinter().setTarget("heater_bed", 50);
        Remote.open(app, printer);
        assertTrue(app.screen(), app.waitForText("[temp3_target] 50", 30_000));
    }

    @Test
    public void twoDisconnectsAtOnceLeaveTheLinkDownAndItConnectsAgain() {
        AppDriver app = new AppDriver();
        MqttProxy mqtt = MqttProxy.getInstance();
        MqttOption option = new MqttOption.Builder().setServerUrl(Hosts.mqtt()).setUsername("user")
                .setPassWord("password").setClientId("two-disconnects").build();
        assertEquals(true, first(app, mqtt.connectServer(option)));
        Observable<Boolean> service = mqtt.disconnectServer();
        Observable<Boolean> list = mqtt.disconnectServer();
        assertEquals(true, first(app, service));
        assertEquals(true, first(app, list));
        assertFalse(mqtt.isConnected());
        assertEquals(true, first(app, mqtt.connectServer(option)));
        assertEquals(true, first(app, mqtt.disconnectServer()));
    }

    /** The first value, delivered on the main thread, or null after 15 s. */
    private static Boolean first(AppDriver app, Observable<Boolean> results) {
        Boolean[] value = new Boolean[1];
        Disposable d = results.subscribe(b -> value[0] = b);
        app.waitUntil(() -> value[0] != null, 15_000);
        d.dispose();
        return value[0];
    }
}
