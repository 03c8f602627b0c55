/*
 * Runs the app for a user (tools/run-app.sh): starts the stand-ins on this machine - a printer on
 * 127.0.0.2 here, the cloud server on a free port in AppShell (so its pushes reach the app) - then
 * boots the app under Robolectric through AppShell. Arguments: --user <email:password> seeds a
 * cloud account.
 */
package com.dorritro.creatbotmoblie.support;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import standin.printer.PrinterServer;

public class AppShellMain {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StringBuilder users = new StringBuilder();
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--user")) {
                users.append(args[++i]).append('\n');
            }
        }
        System.setProperty(AppShell.USERS, users.toString());
        PrinterServer printer = new PrinterServer("127.0.0.2", 80).start();
        System.out.println("printer " + printer.getName() + " (password " + printer.getPassword() + "), QR code: " + printer.qrCode());
        Result result = JUnitCore.runClasses(AppShell.class);
        result.getFailures().forEach(f -> System.out.println("! " + f.getTrace()));
        printer.stop();
        System.exit(0);
    }
}
