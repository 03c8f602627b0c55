/*
 * Runs the app for a user (tools/run-app.sh): starts the stand-ins on this machine - the cloud
 * server on a free port and a printer on 127.0.0.2 - points the app at them, then boots the app
 * under Robolectric through AppShell. Arguments: --user <email:password> seeds a cloud account.
 */
package com.dorritro.creatbotmoblie.support;

import com.dorritro.creatbotmoblie.data.HostSettings;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import standin.cloud.CloudServer;
import standin.printer.PrinterServer;

public class AppShellMain {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        CloudServer cloud = CloudServer.start(0);
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--user")) {
                String[] up = args[++i].split(":", 2);
                cloud.addUser(up[0], up[1]);
            }
        }
        PrinterServer printer = new PrinterServer("127.0.0.2", 80).start();
        System.setProperty(HostSettings.CLOUD, cloud.baseUrl());
        Result result = JUnitCore.runClasses(AppShell.class);
        result.getFailures().forEach(f -> System.out.println("! " + f.getTrace()));
        printer.stop();
        cloud.stop();
        System.exit(0);
    }
}
