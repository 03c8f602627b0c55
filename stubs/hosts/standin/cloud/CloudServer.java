// Stand-in for the vendor's cloud server (not served), written from the app's requests: one HTTP
// server on 127.0.0.1 holding the account API (Qry.aspx v2/v1), the push REST API (/api/v1), the
// TURN credentials call, the policy and camera pages and an admin API; everything in memory.
// Tests start it in-process (CloudServer.start(port)); the run starts main (port from args).
package standin.cloud;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CloudServer {

    public static final int DEFAULT_PORT = 8787;

    /** What a client learns from getList: the serial, its password and the printer type. */
    public record DeviceInfo(String wifiId, String pwd, String printerType) {
    }

    /**
     * Told about each push the cloud would send through the messaging service: the target token
     * and the data keys the app reads (type ERROR|NOTIFICATION, messageId|notificationId,
     * linkUrl, title, body). A run or test hands these on to the app's messaging service.
     */
    public interface PushListener {
        void onPush(String fcmToken, Map<String, String> data);
    }

    private final CloudStore store = new CloudStore();
    private final HttpServer http;
    private final ExecutorService executor;
    private final StunResponder stun;
    private volatile PushListener pushListener;

    private CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/CreatCloud/v2/Qry.aspx", new AccountHandler(this, store, false));
        http.createContext("/CreatCloud/v1/Qry.aspx", new AccountHandler(this, store, true));
        http.createContext(PushHandler.ROOT + "/", new PushHandler(this, store));
        http.createContext(IceHandler.ROOT, new IceHandler(this, store));
        http.createContext(AdminHandler.ROOT + "/", new AdminHandler(this, store));
        http.createContext("/", new PageHandler(store));
        http.start();
        StunResponder s = null;
        try {
            s = new StunResponder(port());
        } catch (SocketException e) {
            log("stun not started on udp " + port() + ": " + e.getMessage());
        }
        stun = s;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static CloudServer start(int port) throws IOException {
        CloudServer s = new CloudServer(port);
        log("listening on " + s.baseUrl());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port; the app's addresses are this plus the real URLs' paths. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        if (stun != null) {
            stun.stop();
        }
        executor.shutdownNow();
        log("stopped");
    }

    static void log(String line) {
        System.out.println("[cloud] " + line);
        System.out.flush();
    }

    /** Lowercase 32-digit hex MD5 (the camera key form). */
    static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A link as the app gets it: paths on this server become absolute. */
    String absolute(String base, String link) {
        if (link != null && link.startsWith("/")) {
            return base + link;
        }
        return link;
    }

    Map<String, Object> versionData() {
        Map<String, Object> d = new LinkedHashMap<>();
        synchronized (store) {
            d.put("Version", store.version);
            d.put("log", store.versionLog);
            d.put("Forced", store.versionForced ? "True" : "False");
        }
        return d;
    }

    // ---- Java API for tests and runs ----

    /** The last e-mail code "sent" to this address (getCode), or null. */
    public String lastCode(String email) {
        synchronized (store) {
            return store.lastCodes.get(CloudStore.normEmail(email));
        }
    }

    /** Seeds (or re-passwords) an account; the password is the plain one a user types. */
    public String addUser(String email, String password) {
        return store.addUser(email, md5Hex(password));
    }

    /** Seeds an account from the digest the app sends (pwdMD5). */
    public String addUserMd5(String email, String pwdMd5) {
        return store.addUser(email, pwdMd5);
    }

    public String userIdOf(String email) {
        return store.userIdOf(email);
    }

    /** Binds a device to an account with the same checks as addDevice. */
    public void addDevice(String userId, String wifiId, String wifiPwd) {
        synchronized (store) {
            if (!store.usersById.containsKey(userId)) {
                throw new IllegalArgumentException("no such user " + userId);
            }
            Map<String, String> p = new LinkedHashMap<>();
            p.put("wifiId", wifiId);
            p.put("wifiPwd", wifiPwd);
            try {
                store.addDevice(userId, p);
            } catch (CloudStore.Reject r) {
                throw new IllegalArgumentException(r.getMessage());
            }
        }
    }

    public List<DeviceInfo> devicesOf(String userId) {
        List<DeviceInfo> out = new ArrayList<>();
        synchronized (store) {
            CloudStore.User u = store.usersById.get(userId);
            if (u != null) {
                for (String id : u.devices) {
                    CloudStore.Device d = store.devices.get(id);
                    out.add(new DeviceInfo(d.wifiId, d.pwd, d.printerType()));
                }
            }
        }
        return out;
    }

    /**
     * The app sends nothing about the printer type: by default an all-digit serial (a Wi-Fi module's
     * 15-digit id) is "Marlin" and any other serial (a Klipper machine id) "Klipper". This sets it
     * for one serial (null = back to the default).
     */
    public void setPrinterType(String wifiId, String type) {
        synchronized (store) {
            store.devices.computeIfAbsent(wifiId, CloudStore.Device::new).type = type;
        }
    }

    /** Whether the camera relay answers "ready" for this device (default true). */
    public void setCameraReady(String wifiId, boolean ready) {
        synchronized (store) {
            store.devices.computeIfAbsent(wifiId, CloudStore.Device::new).cameraReady = ready;
        }
    }

    /** Adds a device (error) message for one account; returns its id. */
    public long addMessage(String userId, String title, String content) {
        return addMessage(userId, null, title, content);
    }

    /** Adds a device message for every account holding this device; returns the ids. */
    public List<Long> addDeviceMessage(String wifiId, String title, String content) {
        List<Long> ids = new ArrayList<>();
        for (String userId : store.ownersOf(wifiId)) {
            ids.add(addMessage(userId, wifiId, title, content));
        }
        return ids;
    }

    private long addMessage(String userId, String wifiId, String title, String content) {
        CloudStore.Message m;
        List<CloudStore.Token> targets;
        synchronized (store) {
            if (!store.usersById.containsKey(userId)) {
                throw new IllegalArgumentException("no such user " + userId);
            }
            m = store.addMessage(userId, wifiId, title, content);
            targets = store.tokensOf(userId);
        }
        log("message " + m.id + " for " + userId + ": " + title);
        for (CloudStore.Token t : targets) {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("type", "ERROR");
            data.put("messageId", String.valueOf(m.id));
            data.put("title", title);
            data.put("body", content);
            push(t.token, data);
        }
        return m.id;
    }

    /**
     * Adds a system notification (language null = every language; linkUrl null = no detail page,
     * a path such as /notices/1.html is served here); returns its id.
     */
    public long addNotification(String title, String description, String language, String linkUrl) {
        CloudStore.Notification n = store.addNotification(title, description, language, linkUrl);
        announce(n);
        return n.id;
    }

    /** As addNotification, with a detail page on this server (/notices/<id>.html) as its link. */
    public long addNotificationWithPage(String title, String description, String language) {
        CloudStore.Notification n;
        synchronized (store) {
            n = store.addNotification(title, description, language, null);
            n.linkUrl = "/notices/" + n.id + ".html";
        }
        announce(n);
        return n.id;
    }

    private void announce(CloudStore.Notification n) {
        log("notification " + n.id + " (" + (n.language == null ? "all" : n.language) + "): " + n.title);
        List<CloudStore.Token> targets = new ArrayList<>();
        synchronized (store) {
            for (CloudStore.Token t : store.tokens.values()) {
                if (t.userId != null && CloudStore.shownIn(n, t.language)) {
                    targets.add(t);
                }
            }
        }
        for (CloudStore.Token t : targets) {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("type", "NOTIFICATION");
            data.put("notificationId", String.valueOf(n.id));
            String link = absolute(baseUrl(), n.linkUrl);
            if (link != null) {
                data.put("linkUrl", link);
            }
            data.put("title", n.title);
            data.put("body", n.description);
            push(t.token, data);
        }
    }

    private void push(String token, Map<String, String> data) {
        PushListener l = pushListener;
        if (l != null) {
            try {
                l.onPush(token, data);
            } catch (RuntimeException e) {
                log("push listener failed: " + e);
            }
        }
    }

    public void setPushListener(PushListener listener) {
        this.pushListener = listener;
    }

    /** What getVersion answers: data {Version, log, Forced ("True"/"False")}. */
    public void setVersion(String version, String log, boolean forced) {
        synchronized (store) {
            store.version = version;
            store.versionLog = log == null ? "" : log;
            store.versionForced = forced;
        }
    }

    public void setSessionTtl(Duration ttl) {
        synchronized (store) {
            store.sessionTtlMillis = ttl.toMillis();
        }
    }

    public void setCodeTtl(Duration ttl) {
        synchronized (store) {
            store.codeTtlMillis = ttl.toMillis();
        }
    }

    public int liveSessions(String userId) {
        return store.liveSessions(userId);
    }

    /** Ends every live session of the account (its next request reads code 7). */
    public int endSessions(String userId) {
        return store.endSessions(userId);
    }

    /** Push tokens uploaded for the account (POST /device/token). */
    public List<String> tokensOf(String userId) {
        List<String> out = new ArrayList<>();
        for (CloudStore.Token t : store.tokensOf(userId)) {
            out.add(t.token);
        }
        return out;
    }

    public long unreadMessages(String userId) {
        return store.unreadMessages(userId);
    }

    public long unreadNotifications(String userId) {
        return store.unreadNotifications(userId);
    }

    /**
     * Standalone: {@code [port] [--user email:password]... [--device email:serial:password]...}
     * (port 0 = any free port; default 8787).
     */
    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        List<String[]> users = new ArrayList<>();
        List<String[]> devices = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--user") && i + 1 < args.length) {
                users.add(args[++i].split(":", 2));
            } else if (args[i].equals("--device") && i + 1 < args.length) {
                devices.add(args[++i].split(":", 3));
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        CloudServer server = start(port);
        for (String[] u : users) {
            if (u.length == 2) {
                log("user " + u[0] + " = " + server.addUser(u[0], u[1]));
            }
        }
        for (String[] d : devices) {
            String userId = d.length == 3 ? server.userIdOf(d[0]) : null;
            if (userId != null) {
                server.addDevice(userId, d[1], d[2]);
                log("device " + d[1] + " -> " + d[0]);
            }
        }
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            done.countDown();
        }));
        done.await();
    }
}
