/*
 * The stand-ins a test talks to, started once per test JVM (surefire gives every test class its
 * own JVM) and stopped when it exits. Call them from @BeforeClass: the app reads its addresses
 * (HostSettings) when MyApplication starts, which is after @BeforeClass and before each test.
 */
package com.dorritro.creatbotmoblie.support;

import com.dorritro.creatbotmoblie.data.HostSettings;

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
            Runtime.getRuntime().addShutdownHook(new Thread(cloud::stop));
        }
        return cloud;
    }

    /** A Klipper-style printer on address (127.0.0.x), port 80. */
    public static synchronized PrinterServer printer(String address) {
        PrinterServer p = printers.get(address);
        if (p == null) {
            try {
                p = new PrinterServer(address, 80).start();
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
                File conf = File.createTempFile("mosquitto", ".conf");
                conf.deleteOnExit();
                Files.writeString(conf.toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\n");
                Process p = new ProcessBuilder("mosquitto", "-c", conf.getPath())
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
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
                mqtt = "tcp://127.0.0.1:" + port;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(HostSettings.MQTT, mqtt);
        }
        return mqtt;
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
}
