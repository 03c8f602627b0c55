/*
 * The stand-ins a test talks to, started once per test JVM (surefire gives every test class its
 * own JVM) and stopped when it exits. Call them from @BeforeClass: the app reads its addresses
 * (HostSettings) when MyApplication starts, which is after @BeforeClass and before each test.
 */
package com.dorritro.creatbotmoblie.support;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.dorritro.creatbotmoblie.data.HostSettings;
import com.dorritro.creatbotmoblie.util.mqtt.MqttProxy;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import standin.cloud.CloudServer;
import standin.oldprinter.OldPrinter;
import standin.printer.PrinterServer;

public final class Hosts {

    private static CloudServer cloud;
    private static final Map<String, PrinterServer> printers = new HashMap<>();
    private static final Map<String, OldPrinter> oldPrinters = new HashMap<>();
    private static String mqtt;
    private static File mqttConf;
    private static Process mosquitto;
    private static boolean multicastRouted;

    private Hosts() {
    }

    /** The cloud account and push server, with the app pointed at it. */
    public static synchronized CloudServer cloud() {
        if (cloud == null) {
            try {
                cloud = CloudServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(HostSettings.CLOUD, cloud.baseUrl());
            cloud.setPushListener(Hosts::deliverPush);
            Runtime.getRuntime().addShutdownHook(new Thread(cloud::stop));
        }
        return cloud;
    }

    /**
     * What Firebase does with a push the cloud sends to this install's token: on the main thread,
     * it starts the app's messaging service (the one taking MESSAGING_EVENT) with the message.
     */
    private static void deliverPush(String fcmToken, Map<String, String> data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!fcmToken.equals(FirebaseMessaging.getInstance().getToken().getResult())) {
                return;
            }
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
            ServiceInfo service = app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo;
            data.forEach(intent::putExtra);
            try {
                Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * LAN discovery multicasts (SSDP to 239.255.255.250, SCA to 234.5.6.7), and the app's SSDP
     * socket does not loop its own multicast back to this machine: a route for 224.0.0.0/4 on lo
     * brings it to the stand-ins here. Added best effort (as .ci/run and the start command do).
     */
    public static synchronized void multicastOnLo() {
        if (multicastRouted) {
            return;
        }
        multicastRouted = true;
        try {
            new ProcessBuilder("ip", "route", "add", "224.0.0.0/4", "dev", "lo").redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        } catch (IOException e) {
            // no ip tool: the machine's own routes stand
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A Klipper-style printer on address (127.0.0.x), port 80. */
    public static synchronized PrinterServer printer(String address) {
        return printer(address, false);
    }

    /**
     * A Klipper-style printer on address (127.0.0.x) that is reached remotely: it answers on the
     * broker of mqtt() (password check, WebRTC offer) and serves its API over the data channels;
     * it does not answer SSDP, so the app does not find it on the LAN.
     */
    public static synchronized PrinterServer remotePrinter(String address) {
        return printer(address, true);
    }

    private static PrinterServer printer(String address, boolean remote) {
        PrinterServer p = printers.get(address);
        if (p == null) {
            try {
                p = new PrinterServer(address, 80);
                if (remote) {
                    p.setSsdpEnabled(false).setMqttBroker(mqtt());
                }
                p.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            printers.put(address, p);
            Runtime.getRuntime().addShutdownHook(new Thread(p::stop));
        }
        return p;
    }

    /**
     * A real MQTT broker (Debian's mosquitto) on 127.0.0.1 and a free port, anonymous, killed when
     * the JVM exits; the app is pointed at it. Returns its URI, tcp://127.0.0.1:PORT.
     */
    public static synchronized String mqtt() {
        if (mqtt == null) {
            try {
                int port;
                try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                    port = s.getLocalPort();
                }
                mqttConf = File.createTempFile("mosquitto", ".conf");
                mqttConf.deleteOnExit();
                Files.writeString(mqttConf.toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\n");
                mqtt = "tcp://127.0.0.1:" + port;
                startMosquitto();
                Runtime.getRuntime().addShutdownHook(new Thread(() -> mosquitto.destroy()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(HostSettings.MQTT, mqtt);
        }
        return mqtt;
    }

    /**
     * Stops the broker of mqtt() and starts it again on its port 2.5 s later: every client loses its
     * link. The pause outlasts a Paho client's first reconnect delay (1 s). A reconnect that reaches
     * the broker at once can hang for good in Paho 1.2.5 when a QoS 1 message (a printer's will)
     * came in as the link dropped: its acknowledgement, queued after the drop, stops the new link's
     * sender before the CONNECT goes out. A failed first attempt clears that queue.
     */
    public static synchronized void restartMqtt() throws InterruptedException {
        mosquitto.destroy();
        mosquitto.waitFor();
        Thread.sleep(2500);
        startMosquitto();
    }

    private static void startMosquitto() {
        int port = Integer.parseInt(mqtt.substring(mqtt.lastIndexOf(':') + 1));
        try {
            Process p = new ProcessBuilder("mosquitto", "-c", mqttConf.getPath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            long until = System.currentTimeMillis() + 10_000;
            while (true) {
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress("127.0.0.1", port), 200);
                    break;
                } catch (IOException e) {
                    if (!p.isAlive() || System.currentTimeMillis() > until) {
                        throw new IllegalStateException("mosquitto did not start on port " + port);
                    }
                    Thread.sleep(50);
                }
            }
            mosquitto = p;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An old printer (protocol version below 2: UDP; 2.x: DTLS) on address (127.0.0.x), also on
     * the broker of mqtt() as a remote printer; its camera on port 80.
     */
    public static synchronized OldPrinter oldPrinter(String address, float version) {
        OldPrinter p = oldPrinters.get(address);
        if (p == null) {
            try {
                p = new OldPrinter(address, version).setMqttBroker(mqtt()).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            oldPrinters.put(address, p);
            Runtime.getRuntime().addShutdownHook(new Thread(p::stop));
        }
        return p;
    }

    /**
     * Waits until the app's subscriptions to the printer's objects have settled. It subscribes a
     * moment after it has their list (on the remote path 0.8 s later, sometimes more than once),
     * and a change made before its last subscription comes only in that subscription's reply,
     * which the app does not read: a target set then never shows. Settled: subscribed, and no new
     * subscription for 1 s.
     */
    public static boolean subscribed(AppDriver app, PrinterServer p) {
        long[] count = {0, 0};
        return app.waitUntil(() -> {
            long n = p.getRequestLog().stream().filter(l -> l.contains("/printer/objects/subscribe")).count();
            long now = System.currentTimeMillis();
            if (n != count[0]) {
                count[0] = n;
                count[1] = now;
            }
            return n > 0 && now - count[1] >= 1000;
        }, 30_000);
    }

    /**
     * Waits until the app's broker link has stayed up 6 s: after login each home list's
     * MqttService.sub drops and rebuilds it, and a password check sent meanwhile is lost.
     */
    public static boolean brokerLinkSteady(AppDriver app, long timeoutMs) {
        long[] upSince = {0};
        return app.waitUntil(() -> {
            long now = System.currentTimeMillis();
            upSince[0] = Boolean.TRUE.equals(MqttProxy.getInstance().isConnected()) ? (upSince[0] == 0 ? now : upSince[0]) : 0;
            return upSince[0] != 0 && now - upSince[0] >= 6_000;
        }, timeoutMs);
    }
}
