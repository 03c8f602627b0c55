// Stand-in printer (a device that can't be had here), written from the app's requests: one printer on the LAN.
package standin.printer;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

/**
 * One simulated printer as the app's klipper/ and v3/ screens reach it over the LAN: HTTP (Moonraker
 * style) and ws://ADDRESS/websocket (JSON-RPC) on one port of its own loopback address (127.0.0.x, port
 * 80 by default, as the app builds http://IP and ws://IP/websocket), and an SSDP answer to the app's
 * M-SEARCH. Several can run at once, one per address.
 *
 * <pre>
 * PrinterServer p = new PrinterServer("127.0.0.2", 80).setPassword("12345678").start();
 * p.getPrinter().setTimeScale(20);        // heat up and print 20x faster
 * ... drive the app ...
 * p.getPrinter().getTarget("extruder");   // what the app set
 * p.stop();
 * </pre>
 *
 * Identity: IMEI / machine_id (15 digits, Luhn-valid), name (DEVICE-NAME, hostname), model
 * (DEVICE-MODEL), firmware version, device password (checked by /access/super_login, changed by
 * /access/user/password), and a curve25519 key pair whose public half /server/creatcloud/info shows
 * (the app seals the cloud user for it). Access: with {@link #setLoginRequired} (default on) the
 * printer's API answers 401 to an app user (the "uuid" header) until that user has passed
 * /access/super_login.
 *
 * Run standalone with {@link #main}: {@code PrinterServer [ADDRESS[:PORT][,key=value...]] ...}.
 */
public final class PrinterServer {
    public static final String SUPER_USER = "_SUPER_USER_";
    public static final String DEFAULT_PASSWORD = "12345678";

    private final String address;
    private final int port;
    private String imei;
    private String name;
    private String model = "F430NX";
    private String firmwareVersion = "3.1.0";
    private volatile String password = DEFAULT_PASSWORD;
    private volatile boolean loginRequired = true;
    private final Set<String> authorized = ConcurrentHashMap.newKeySet();
    private final SealedBox keys = SealedBox.generate();
    private volatile boolean actived = true;
    private volatile boolean registerd;
    private volatile boolean online;
    private volatile String cloudUsername;
    private volatile String cloudPassword;
    private volatile boolean hostOnline;
    private volatile long rebootMillis = 5000;
    private volatile boolean verbose;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());

    private final Printer printer;
    private final ApiDispatcher dispatcher;
    private final JsonRpcHandler jsonRpc;
    private final ExecutorService workers;
    private ScheduledExecutorService clock;
    private HttpFront http;
    private SsdpResponder ssdp;
    private boolean ssdpEnabled = true;
    private String mqttBroker;
    private RemoteLink remote;

    /** A printer on 127.0.0.1:80. */
    public PrinterServer() {
        this("127.0.0.1", 80);
    }

    public PrinterServer(String address, int port) {
        this.address = address;
        this.port = port;
        int octet = lastOctet(address);
        this.imei = luhnComplete(String.format(Locale.ROOT, "86912302%06d", octet));
        this.name = octet <= 1 ? "F430NX" : "F430NX-" + octet;
        this.printer = new Printer(GcodeFiles.withSamples());
        this.printer.softwareVersion = firmwareVersion;
        this.dispatcher = new ApiDispatcher(this);
        this.jsonRpc = new JsonRpcHandler(dispatcher, printer);
        this.workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "printer-" + address + "-worker");
            t.setDaemon(true);
            return t;
        });
        printer.setListener(new Printer.Listener() {
            @Override
            public void klippyStateChanged(String state) {
                onKlippyState(state);
            }

            @Override
            public void powerChanged(boolean on) {
                JSONArray params = new JSONArray();
                params.add(dispatcher.powerDevice());
                jsonRpc.broadcast("notify_power_changed", params);
            }

            @Override
            public void gcodeResponse(String line) {
                JSONArray params = new JSONArray();
                params.add(line);
                jsonRpc.broadcast("notify_gcode_response", params);
            }
        });
    }

    // ------------------------------------------------------------------ lifecycle

    /** Binds HTTP/WebSocket on address:port, starts SSDP and the simulation clock. */
    public synchronized PrinterServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        if (clock == null) {
            clock = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "printer-" + address + "-clock");
                t.setDaemon(true);
                return t;
            });
            clock.scheduleAtFixedRate(this::tick, Printer.TICK_MS, Printer.TICK_MS, TimeUnit.MILLISECONDS);
        }
        http = new HttpFront(this, workers);
        try {
            http.start();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } catch (RuntimeException e) {
            throw new IOException("cannot bind " + address + ":" + port + ": " + e.getMessage(), e);
        }
        if (ssdpEnabled) {
            ssdp = new SsdpResponder(this);
            try {
                ssdp.start();
            } catch (IOException e) {
                log("ssdp: not answering discovery (" + e.getMessage() + ")");
                ssdp = null;
            }
        }
        if (mqttBroker != null && remote == null) {
            remote = new RemoteLink(this, mqttBroker);
            remote.start();
        }
        hostOnline = true;
        log("printer " + name + " (" + imei + ") on http://" + address + (port == 80 ? "" : ":" + port)
                + " and ws://" + address + (port == 80 ? "" : ":" + port) + "/websocket, password " + password);
        return this;
    }

    public synchronized void stop() {
        hostOnline = false;
        if (remote != null) {
            remote.stop();
            remote = null;
        }
        if (ssdp != null) {
            ssdp.stop();
            ssdp = null;
        }
        if (http != null) {
            http.stop();
            http = null;
        }
        if (clock != null) {
            clock.shutdownNow();
            clock = null;
        }
    }

    public synchronized boolean isRunning() {
        return http != null && http.isRunning();
    }

    private long lastPush;

    private void tick() {
        try {
            printer.tick();
            long now = System.currentTimeMillis();
            if (now - lastPush >= 250) {
                lastPush = now;
                jsonRpc.pushUpdates();
            }
        } catch (RuntimeException e) {
            log("clock: " + e);
        }
    }

    private void onKlippyState(String state) {
        switch (state) {
            case "ready":
                jsonRpc.forgetLastSent();
                jsonRpc.broadcast("notify_klippy_ready", null);
                break;
            case "shutdown":
                jsonRpc.broadcast("notify_klippy_shutdown", null);
                break;
            case "disconnected":
                jsonRpc.broadcast("notify_klippy_disconnected", null);
                break;
            default:
                break;
        }
        log("klippy " + state);
    }

    /**
     * POST /machine/shutdown or /machine/reboot: the host goes off the network (HTTP, WebSocket and
     * SSDP stop) shortly after answering; a reboot comes back after {@link #setRebootMillis} with
     * Klippy starting up, a shutdown stays off until {@link #setHostOnline}(true).
     */
    void hostShutdown(boolean reboot) {
        clockOrNew().schedule(() -> {
            setHostOnline(false);
            if (reboot) {
                clockOrNew().schedule(() -> setHostOnline(true), rebootMillis, TimeUnit.MILLISECONDS);
            }
        }, 300, TimeUnit.MILLISECONDS);
    }

    private synchronized ScheduledExecutorService clockOrNew() {
        if (clock == null) {
            clock = Executors.newSingleThreadScheduledExecutor();
        }
        return clock;
    }

    /** Takes the printer's host off or back on the network (as a power button would). */
    public synchronized void setHostOnline(boolean on) {
        if (on == hostOnline) {
            return;
        }
        if (!on) {
            hostOnline = false;
            if (ssdp != null) {
                ssdp.stop();
                ssdp = null;
            }
            if (http != null) {
                http.stop();
                http = null;
            }
            synchronized (printer) {
                printer.setPower(false);
                printer.power = true;
            }
            log("host off");
        } else {
            try {
                start();
            } catch (IOException e) {
                log("host cannot come back: " + e.getMessage());
                return;
            }
            printer.firmwareRestart();
            log("host on");
        }
    }

    public boolean isHostOnline() {
        return hostOnline;
    }

    public void setRebootMillis(long ms) {
        rebootMillis = ms;
    }

    /** Whether to answer SSDP (set before start). */
    public synchronized PrinterServer setSsdpEnabled(boolean enabled) {
        ssdpEnabled = enabled;
        return this;
    }

    /** Also a remote printer on this MQTT broker (tcp://...), see {@link RemoteLink}; set before start. */
    public synchronized PrinterServer setMqttBroker(String broker) {
        mqttBroker = broker;
        return this;
    }

    /** The data of the last SDP offer the app sent ({type, sdp, ice_servers, cameras}), or null. */
    public com.alibaba.fastjson2.JSONObject getLastOffer() {
        return remote == null ? null : remote.lastOffer();
    }

    /** Off: SDP offers are answered, then the session closes at once, so the app's connection fails. */
    public void setRemoteReachable(boolean on) {
        remote.setReachable(on);
    }

    // ------------------------------------------------------------------ access

    boolean isAuthorized(String uuid) {
        return authorized.contains(uuid == null ? "" : uuid);
    }

    void authorize(String uuid) {
        authorized.add(uuid == null ? "" : uuid);
    }

    /** Lets an app user (its "uuid" header) in, as a passed /access/super_login does. */
    public void authorizeUser(String uuid) {
        authorize(uuid);
    }

    public boolean isUserAuthorized(String uuid) {
        return isAuthorized(uuid);
    }

    public void clearAuthorizedUsers() {
        authorized.clear();
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    /** On (default): the API answers 401 until the caller's uuid passed /access/super_login. */
    public PrinterServer setLoginRequired(boolean required) {
        loginRequired = required;
        return this;
    }

    public String getPassword() {
        return password;
    }

    /** The device password: /access/super_login checks it, /access/user/password changes it. */
    public PrinterServer setPassword(String password) {
        this.password = password;
        return this;
    }

    // ------------------------------------------------------------------ cloud registration (/server/creatcloud/*)

    JSONObject creatcloudInfo() {
        JSONObject o = new JSONObject();
        o.put("local_ip", address);
        o.put("hostname", name);
        o.put("machine_id", imei);
        o.put("pubkey", SealedBox.hex(keys.publicKey()));
        o.put("actived", actived);
        o.put("registerd", registerd);
        o.put("online", online);
        o.put("conn_code", 0);
        o.put("conn_err", "");
        o.put("model", model);
        o.put("firmware_version", firmwareVersion);
        return o;
    }

    void registerCloudUser(String username, String pwd) {
        cloudUsername = username;
        cloudPassword = pwd;
        registerd = true;
        log("cloud user registered: " + username);
    }

    SealedBox getKeys() {
        return keys;
    }

    public String getPublicKeyHex() {
        return SealedBox.hex(keys.publicKey());
    }

    public byte[] getPublicKey() {
        return keys.publicKey();
    }

    /** Opens a box sealed for this printer (as /server/creatcloud/user does). */
    public byte[] openSealedBox(byte[] box) throws java.security.GeneralSecurityException {
        return keys.open(box);
    }

    public boolean isActived() {
        return actived;
    }

    public PrinterServer setActived(boolean v) {
        actived = v;
        return this;
    }

    public boolean isRegisterd() {
        return registerd;
    }

    public PrinterServer setRegisterd(boolean v) {
        registerd = v;
        return this;
    }

    /** Whether the printer says it is connected to the cloud (QRInfo "online"). */
    public boolean isOnline() {
        return online;
    }

    public PrinterServer setOnline(boolean v) {
        online = v;
        return this;
    }

    /** The user name and password the app registered through /server/creatcloud/user (decrypted). */
    public String getCloudUsername() {
        return cloudUsername;
    }

    public String getCloudPassword() {
        return cloudPassword;
    }

    // ------------------------------------------------------------------ identity

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    /** http://ADDRESS (as the app builds it; with :PORT when not 80). */
    public String getHttpUrl() {
        return "http://" + address + (port == 80 ? "" : ":" + port);
    }

    /** The text of the QR code on the printer's screen: its address and its creatcloud info. */
    public String qrCode() {
        return getHttpUrl() + "/?" + creatcloudInfo();
    }

    public String getImei() {
        return imei;
    }

    /** A 15-digit Luhn-valid serial (14 digits given: the check digit is added). */
    public PrinterServer setImei(String imei) {
        String digits = imei.trim();
        if (digits.length() == 14 && digits.chars().allMatch(Character::isDigit)) {
            digits = luhnComplete(digits);
        }
        if (!isLuhnValid(digits)) {
            throw new IllegalArgumentException("not a Luhn-valid 15-digit serial: " + imei);
        }
        this.imei = digits;
        return this;
    }

    public String getName() {
        return name;
    }

    public PrinterServer setName(String name) {
        this.name = name;
        return this;
    }

    public String getModel() {
        return model;
    }

    public PrinterServer setModel(String model) {
        this.model = model;
        return this;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public PrinterServer setFirmwareVersion(String version) {
        this.firmwareVersion = version;
        synchronized (printer) {
            printer.softwareVersion = version;
        }
        return this;
    }

    // ------------------------------------------------------------------ parts

    /** The simulated machine: temperatures, fans, files, print, gcode store ... */
    public Printer getPrinter() {
        return printer;
    }

    public GcodeFiles getFiles() {
        return printer.files;
    }

    /** The route table, for a remote channel carrying the same API. */
    public ApiDispatcher getDispatcher() {
        return dispatcher;
    }

    /** The JSON-RPC side, for a remote "websocket" channel. */
    public JsonRpcHandler getJsonRpc() {
        return jsonRpc;
    }

    int websocketCount() {
        return jsonRpc.sessionCount();
    }

    /** "METHOD path?query body" of every API request, oldest first. */
    public List<String> getRequestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public void clearRequestLog() {
        requestLog.clear();
    }

    void logRequest(ApiDispatcher.Request r) {
        StringBuilder sb = new StringBuilder(r.method).append(' ').append(r.path);
        if (!r.query.isEmpty()) {
            sb.append('?');
            boolean first = true;
            for (java.util.Map.Entry<String, String> e : r.query.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(e.getKey());
                if (!e.getValue().isEmpty()) {
                    sb.append('=').append(e.getValue());
                }
            }
        }
        if (r.rawBody != null && !r.rawBody.isEmpty()) {
            sb.append(' ').append(r.rawBody.length() > 500 ? r.rawBody.substring(0, 500) + "..." : r.rawBody);
        }
        synchronized (requestLog) {
            requestLog.add(sb.toString());
            if (requestLog.size() > 5000) {
                requestLog.remove(0);
            }
        }
    }

    /** Prints requests and events to stdout. */
    public PrinterServer setVerbose(boolean v) {
        verbose = v;
        return this;
    }

    void log(String line) {
        if (verbose) {
            System.out.println("[printer " + address + "] " + line);
        }
    }

    // ------------------------------------------------------------------ serials

    static boolean isLuhnValid(String id) {
        if (id == null || id.length() != 15 || !id.chars().allMatch(Character::isDigit)) {
            return false;
        }
        int sum = 0;
        for (int i = id.length() - 1; i >= 0; i--) {
            int d = id.charAt(i) - '0';
            if (i % 2 != 0) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    static String luhnComplete(String first14) {
        for (int c = 0; c < 10; c++) {
            if (isLuhnValid(first14 + c)) {
                return first14 + c;
            }
        }
        throw new IllegalStateException("no check digit");
    }

    private static int lastOctet(String address) {
        try {
            byte[] b = InetAddress.getByName(address).getAddress();
            return b[b.length - 1] & 0xff;
        } catch (IOException e) {
            return 1;
        }
    }

    // ------------------------------------------------------------------ standalone

    /**
     * Runs printers until killed. Each argument is ADDRESS[:PORT][,key=value...] with keys name, model,
     * imei, password, fw, timescale, login (true/false), actived, registerd, online, startup (ms);
     * no argument runs one printer on 127.0.0.1:80.
     */
    public static void main(String[] args) throws Exception {
        List<String> specs = new ArrayList<>(List.of(args));
        if (specs.isEmpty()) {
            specs.add("127.0.0.1");
        }
        List<PrinterServer> servers = new ArrayList<>();
        for (String spec : specs) {
            if (spec.equals("-h") || spec.equals("--help")) {
                System.out.println("PrinterServer [ADDRESS[:PORT][,name=..,model=..,imei=..,password=..,fw=..,"
                        + "timescale=..,login=true|false,actived=..,registerd=..,online=..,startup=MS]] ...");
                return;
            }
            String[] parts = spec.split(",");
            String hostPort = parts[0];
            String host = hostPort;
            int port = 80;
            int colon = hostPort.lastIndexOf(':');
            if (colon > 0) {
                host = hostPort.substring(0, colon);
                port = Integer.parseInt(hostPort.substring(colon + 1));
            }
            PrinterServer s = new PrinterServer(host, port).setVerbose(true);
            for (int i = 1; i < parts.length; i++) {
                String[] kv = parts[i].split("=", 2);
                String v = kv.length > 1 ? kv[1] : "";
                switch (kv[0]) {
                    case "name":
                        s.setName(v);
                        break;
                    case "model":
                        s.setModel(v);
                        break;
                    case "imei":
                        s.setImei(v);
                        break;
                    case "password":
                        s.setPassword(v);
                        break;
                    case "fw":
                        s.setFirmwareVersion(v);
                        break;
                    case "timescale":
                        s.getPrinter().setTimeScale(Double.parseDouble(v));
                        break;
                    case "login":
                        s.setLoginRequired(Boolean.parseBoolean(v));
                        break;
                    case "actived":
                        s.setActived(Boolean.parseBoolean(v));
                        break;
                    case "registerd":
                        s.setRegisterd(Boolean.parseBoolean(v));
                        break;
                    case "online":
                        s.setOnline(Boolean.parseBoolean(v));
                        break;
                    case "startup":
                        s.getPrinter().setStartupDelayMillis(Long.parseLong(v));
                        break;
                    default:
                        throw new IllegalArgumentException("unknown option " + kv[0] + " in " + spec);
                }
            }
            servers.add(s.start());
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> servers.forEach(PrinterServer::stop)));
        Thread.currentThread().join();
    }
}
