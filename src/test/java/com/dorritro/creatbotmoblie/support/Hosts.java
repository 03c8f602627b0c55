/*
 * The stand-ins a test talks to, started once per test JVM (surefire gives every test class its
 * own JVM) and stopped when it exits. Call them from @BeforeClass: the app reads its addresses
 * (HostSettings) when MyApplication starts, which is after @BeforeClass and before each test.
 */
package com.dorritro.creatbotmoblie.support;

import com.dorritro.creatbotmoblie.data.HostSettings;

import java.util.HashMap;
import java.util.Map;

import standin.cloud.CloudServer;
import standin.printer.PrinterServer;

public final class Hosts {

    private static CloudServer cloud;
    private static final Map<String, PrinterServer> printers = new HashMap<>();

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
}
