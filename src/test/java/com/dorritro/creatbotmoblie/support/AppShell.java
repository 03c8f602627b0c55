/*
 * The app's start command (see README): boots MyApplication and the launcher activity under
 * Robolectric, with the stand-ins running on this machine, prints each screen as it comes up and
 * takes a user's commands from standard input:
 *   click <id|text>    type <id|hint> <text>    back    wait <seconds>    screen    quit
 *   tap <text>         (taps the shown notification whose title or text holds text)
 *   scroll <text>      (scrolls the lists on screen until a row shows text)
 *   click <id|text> @ <row text>   (clicks it in the list row showing that text)
 *   pick <path>        (the open document picker hands back that file of this machine)
 *   scan <text>        (the QR scanner on screen decodes text; each printer prints its QR code's text)
 *   start <class>      (starts a screen as the launcher would, e.g. start ui.v2.MainActivity2)
 * A button that shows only an image is printed as [id] button (its description).
 * The cloud stand-in runs in here (Hosts.cloud()), so the pushes it sends reach the app.
 * AppShellMain runs it; it is no test (its name keeps surefire away from it).
 */
package com.dorritro.creatbotmoblie.support;

import com.dorritro.creatbotmoblie.ui.v2.SplashActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudServer;
import standin.oldprinter.OldPrinter;
import standin.printer.PrinterServer;

@RunWith(RobolectricTestRunner.class)
public class AppShell {

    /** Accounts to seed, "email:password" one a line (set by AppShellMain from --user). */
    static final String USERS = "appshell.users";

    /**
     * Besides the cloud: mosquitto, a printer reached only remotely (127.0.0.3, bound to each seeded
     * account), an old printer over DTLS (127.0.0.4) and one over UDP (127.0.0.5; the app opens the
     * USB disk of printers below version 2.1 only). AppShellMain starts the LAN printer.
     */
    @BeforeClass
    public static void hosts() {
        CloudServer cloud = Hosts.cloud();
        PrinterServer remote = Hosts.remotePrinter("127.0.0.3");
        OldPrinter old = Hosts.oldPrinter("127.0.0.4", 2.1f);
        OldPrinter v1 = Hosts.oldPrinter("127.0.0.5", 1.0f);
        for (String user : System.getProperty(USERS, "").split("\n")) {
            String[] up = user.split(":", 2);
            if (up.length == 2) {
                cloud.addUser(up[0], up[1]);
                cloud.addDevice(cloud.userIdOf(up[0]), remote.getImei(), remote.getPassword());
                cloud.setPrinterType(remote.getImei(), "Klipper");
            }
        }
        System.out.println("remote printer " + remote.getName() + " (password " + remote.getPassword()
                + ") is bound to the seeded accounts; mosquitto on " + Hosts.mqtt());
        System.out.println("QR code of " + remote.getName() + ": " + remote.qrCode());
        for (OldPrinter p : List.of(old, v1)) {
            System.out.println("old printer " + p.getName() + " v" + p.getVersion() + " (password " + p.getPassword()
                    + ", a USB disk in it), QR code: " + p.qrCode());
        }
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        app.onWifi();
        app.start(SplashActivity.class, null);
        String last = "";
        List<String> shown = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (true) {
            app.waitFor(300);
            // Toasts are printed once each, below, not with every screen.
            String screen = app.screen().replaceAll("(?m)^-- toast: .*\n", "");
            if (!screen.equals(last)) {
                System.out.print(screen);
                last = screen;
            }
            for (String t : app.newToasts()) {
                System.out.println("-- toast: " + t);
            }
            List<String> notes = app.notifications();
            if (!notes.equals(shown)) {
                for (String n : notes) {
                    System.out.println("-- notification: " + n);
                }
                shown = notes;
            }
            for (String uri : app.externalIntents()) {
                System.out.println(uri.contains(Intent.ACTION_OPEN_DOCUMENT) ? "-- waiting on the document picker (pick <path>)"
                        : "-- opened outside the app: " + uri);
            }
            app.externalIntents().clear();
            if (!in.ready()) {
                // Keep the app running (timers, replies) while the user thinks.
                long until = System.currentTimeMillis() + 1000;
                while (!in.ready() && System.currentTimeMillis() < until) {
                    app.waitFor(100);
                }
                if (!in.ready()) {
                    continue;
                }
            }
            String line = in.readLine();
            if (line != null) {
                System.out.println("> " + line);
            }
            if (line == null || line.trim().equals("quit")) {
                return;
            }
            String[] parts = line.trim().split("\\s+", 3);
            try {
                switch (parts[0]) {
                    case "click":
                        String[] inRow = line.trim().substring(6).split(" @ ", 2);
                        if (inRow.length == 2) {
                            app.clickIn(inRow[1].trim(), inRow[0].trim());
                        } else {
                            app.click(inRow[0].trim());
                        }
                        break;
                    case "type":
                        app.type(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "scroll":
                        app.scrollTo(line.trim().substring(7).trim());
                        break;
                    case "tap":
                        app.tapNotification(line.trim().substring(4).trim());
                        break;
                    case "pick":
                        app.answerExternal(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(line.trim().substring(5).trim()))));
                        break;
                    case "scan":
                        app.scan(line.trim().substring(5).trim());
                        break;
                    case "start":
                        String name = parts[1].startsWith("com.") ? parts[1] : "com.dorritro.creatbotmoblie." + parts[1];
                        app.start(Class.forName(name).asSubclass(Activity.class), null);
                        break;
                    case "back":
                        app.back();
                        break;
                    case "wait":
                        app.waitFor((long) (Double.parseDouble(parts[1]) * 1000));
                        break;
                    case "screen":
                    case "":
                        last = "";
                        break;
                    default:
                        System.out.println("commands: click <id|text> [@ <row text>], type <id|hint> <text>, tap <text>,"
                                + " scroll <text>, pick <path>, scan <text>, start <class>, back, wait <s>, screen, quit");
                }
            } catch (Throwable t) {
                System.out.println("! " + t.getMessage());
            }
        }
    }
}
