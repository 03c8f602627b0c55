/*
 * The home device list of a signed-in user: empty at first; after the cloud binds a printer
 * this phone never saw, a pull-down reloads the list from the cloud into Room, and the printer is
 * found on the LAN by its serial and polled online.
 */
package com.dorritro.creatbotmoblie.devices;

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.support.AppDriver;
import com.dorritro.creatbotmoblie.support.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;
import standin.printer.PrinterServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private static PrinterServer printer;

    @BeforeClass
    public static void hosts() {
        printer = Devices.printer("127.0.0.41");
    }

    @Test
    public void cloudListIsMergedIntoRoomAndPrinterIsFoundOnline() throws Exception {
        AppDriver app = Devices.logIn("list@devices.test", "secret123");
        assertTrue(app.screen(), app.waitForText("No data", 5000));

        CloudServer cloud = Hosts.cloud();
        cloud.addDevice(cloud.userIdOf("list@devices.test"), printer.getImei(), printer.getPassword());
        cloud.setPrinterType(printer.getImei(), "Klipper");
        app.pullDown("refresh");
        assertTrue(app.screen(), app.waitForText("Online", 15_000));

        DeviceItem stored = Devices.stored(printer);
        assertTrue(stored.isRemote() && stored.isKlipper());
        assertEquals(printer.getAddress(), stored.getHost());
        assertEquals(printer.getHttpUrl(), stored.getHttpUrl());
    }
}
