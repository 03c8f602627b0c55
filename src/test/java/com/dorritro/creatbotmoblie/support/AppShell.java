/*
 * The app's start command (see README): boots MyApplication and the launcher activity under
 * Robolectric, with the stand-ins running on this machine, prints each screen as it comes up and
 * takes a user's commands from standard input:
 *   click <id|text>    type <id|hint> <text>    back    wait <seconds>    screen    quit
 * AppShellMain runs it; it is no test (its name keeps surefire away from it).
 */
package com.dorritro.creatbotmoblie.support;

import com.dorritro.creatbotmoblie.ui.v2.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AppShell {

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        app.start(SplashActivity.class, null);
        String last = "";
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (true) {
            app.waitFor(300);
            String screen = app.screen();
            if (!screen.equals(last)) {
                System.out.print(screen);
                last = screen;
            }
            for (String t : app.newToasts()) {
                System.out.println("-- toast: " + t);
            }
            for (String uri : app.externalIntents()) {
                System.out.println("-- opened outside the app: " + uri);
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
                        app.click(line.trim().substring(6).trim());
                        break;
                    case "type":
                        app.type(parts[1], parts.length > 2 ? parts[2] : "");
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
                        System.out.println("commands: click <id|text>, type <id|hint> <text>, back, wait <s>, screen, quit");
                }
            } catch (Throwable t) {
                System.out.println("! " + t.getMessage());
            }
        }
    }
}
