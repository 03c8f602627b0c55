// Stand-in old printer (a device that can't be had here), written from the app's requests: one printer.
package standin.oldprinter;

import com.alibaba.fastjson2.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One simulated old printer (not Klipper) on its own loopback address 127.0.0.x, as the app's
 * service/UdpService, DtlsService and MqttService reach it (gaps v2-account.md 1c):
 * <ul>
 * <li>protocol version below 2 ("v1"): plain UDP. Joined to 234.5.6.7:15070, it answers the app's SCA
 * with ACK (name, imei) sent to the asker from its command socket ADDRESS:PORT, where it takes
 * the commands and answers each to its sender; its LWT goes to the group.</li>
 * <li>version 2 and up: DTLS 1.2 (BouncyCastle bctls) on ADDRESS:PORT with the device password as
 * pre-shared key (identity "Client_identity" or the IMEI; a wrong password fails the handshake).
 * It answers an SSDP M-SEARCH for urn:dorritro-com:device:3dprinter:1 with a NOTIFY-style reply
 * (USN = IMEI, DevName/DevModel/DevProtocolVer-dorritro-com) sent from ADDRESS:PORT, since the app
 * takes host and DTLS port from the reply's sender.</li>
 * <li>any version, when given a broker: MQTT v5 (the remote printer), see {@link MqttLink}.</li>
 * </ul>
 * All three share one {@link CommandHandler}; a camera page and MJPEG stream are served at
 * http://ADDRESS[:CAMPORT]/Cam. Several printers can run at once, one per address.
 *
 * <pre>
 * OldPrinter p = new OldPrinter("127.0.0.12", 2.1f).setPassword("1234").start();
 * p.setTimeScale(20);                 // heat and print 20x faster
 * ... drive the app ...
 * p.getTarget("E0"); p.getPrintState(); p.commandLog();
 * p.stop();
 * </pre>
 * Run standalone with {@link #main}.
 */
public final class OldPrinter {
    public static final String DEFAULT_PASSWORD = "12345678";
    public static final int DEFAULT_PORT = 15071;
    public static final String PSK_IDENTITY = "Client_identity";
    static final long TICK_MS = 200;
    static final long STATE_PUSH_MS = 2000;

    private final String address;
    private final float version;
    private int port = DEFAULT_PORT;
    private int cameraPort = 80;
    private String imei;
    private String name;
    private String model = "D600Pro2";
    private String firmware = "2.1.6";
    private volatile String password = DEFAULT_PASSWORD;
    private volatile boolean inserted = true;
    private volatile long controlTimeoutMillis = 60_000;
    private volatile int maxViewers = 4;
    private String mqttBroker;
    private String mqttUsername;
    private String mqttPassword;
    private volatile boolean verbose;

    private String controller = "";
    private long controllerUntil;
    private final Set<String> viewers = new HashSet<>();
    private final List<String> commandLog = Collections.synchronizedList(new ArrayList<>());

    private final Machine machine = new Machine();
    private final UsbDisk disk = UsbDisk.withSamples();
    private final CommandHandler handler = new CommandHandler(this);
    private ScheduledExecutorService clock;
    private volatile UdpLink udp;
    private volatile DtlsLink dtls;
    private volatile SsdpLink ssdp;
    private volatile MqttLink mqtt;
    private volatile CameraServer camera;
    private volatile boolean running;

    /** A printer of protocol version 2.1 (DTLS, SYN as JSON). */
    public OldPrinter(String address) {
        this(address, 2.1f);
    }

    public OldPrinter(String address, float version) {
        this.address = address;
        this.version = version;
        int octet = lastOctet(address);
        this.imei = luhnComplete(String.format(Locale.ROOT, "86912311%06d", octet));
        this.name = model + "-" + octet;
    }

    // ------------------------------------------------------------------ lifecycle

    /** Opens the printer's sockets (and its broker link when one is set) and starts its clock. */
    public synchronized OldPrinter start() throws IOException {
        if (running) {
            return this;
        }
        System.setProperty("java.awt.headless", "true");
        try {
            camera = new CameraServer(this);
            camera.start();
            if (version < 2f) {
                udp = new UdpLink(this);
                udp.start();
            } else {
                dtls = new DtlsLink(this);
                dtls.start();
                ssdp = new SsdpLink(this, dtls);
                try {
                    ssdp.start();
                } catch (IOException e) {
                    log("ssdp: not answering discovery (" + e.getMessage() + ")");
                    ssdp = null;
                }
            }
            if (mqttBroker != null) {
                mqtt = new MqttLink(this, mqttBroker, mqttUsername, mqttPassword);
                mqtt.start();
            }
        } catch (IOException | RuntimeException e) {
            closeLinks();
            throw e instanceof IOException ? (IOException) e : new IOException(e.getMessage(), e);
        }
        clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "oldprinter-" + address + "-clock");
            t.setDaemon(true);
            return t;
        });
        clock.scheduleAtFixedRate(() -> machine.tick(TICK_MS / 1000.0), TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
        clock.scheduleAtFixedRate(this::pushState, STATE_PUSH_MS, STATE_PUSH_MS, TimeUnit.MILLISECONDS);
        running = true;
        if (udp != null) {
            udp.push(handler.reply("LWT", handler.lwt("login")));
        }
        log("old printer " + name + " (" + imei + ", v" + version + ") on " + address + ":" + getPort()
                + (version < 2f ? " (UDP)" : " (DTLS)") + ", password " + password + ", camera " + getCameraUrl()
                + (mqttBroker != null ? ", broker " + mqttBroker : ""));
        return this;
    }

    /** Says logout (LWT) where it can, then closes everything. */
    public void stop() {
        stop(true);
    }

    /** Goes away without a word, as at a power cut: no LWT on the LAN (the broker still sends its will). */
    public void unplug() {
        stop(false);
    }

    private synchronized void stop(boolean goodbye) {
        if (!running) {
            return;
        }
        running = false;
        JSONObject bye = handler.reply("LWT", handler.lwt("logout"));
        if (udp != null && goodbye) {
            udp.push(bye);
        }
        if (dtls != null && goodbye) {
            dtls.push(bye);
        }
        if (!goodbye) {
            dropMqtt();
        }
        if (clock != null) {
            clock.shutdownNow();
            clock = null;
        }
        closeLinks();
        log("old printer " + name + " stopped");
    }

    private void closeLinks() {
        if (mqtt != null) {
            mqtt.stop();
            mqtt = null;
        }
        if (ssdp != null) {
            ssdp.stop();
            ssdp = null;
        }
        if (dtls != null) {
            dtls.stop();
            dtls = null;
        }
        if (udp != null) {
            udp.stop();
            udp = null;
        }
        if (camera != null) {
            camera.stop();
            camera = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    private void pushState() {
        MqttLink m = mqtt;
        if (m != null) {
            m.publishState(handler.reply("SYN", handler.syn()));
        }
    }

    // ------------------------------------------------------------------ settings (before start)

    public OldPrinter setPort(int port) {
        this.port = port;
        return this;
    }

    /** The camera's HTTP port (80 by default, as Constant.VIDEOURL http://%s/Cam; 0 = any free port). */
    public OldPrinter setCameraPort(int cameraPort) {
        this.cameraPort = cameraPort;
        return this;
    }

    public OldPrinter setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public OldPrinter setName(String name) {
        this.name = name;
        return this;
    }

    public OldPrinter setModel(String model) {
        this.model = model;
        return this;
    }

    public OldPrinter setFirmware(String firmware) {
        this.firmware = firmware;
        return this;
    }

    /** The broker the printer connects to as a remote printer, e.g. tcp://127.0.0.1:1883 (none by default). */
    public OldPrinter setMqttBroker(String uri) {
        this.mqttBroker = uri;
        return this;
    }

    public OldPrinter setMqttCredentials(String username, String password) {
        this.mqttUsername = username;
        this.mqttPassword = password;
        return this;
    }

    /** One nozzle or two (a missing second nozzle reports "-1"). */
    public OldPrinter setNozzles(int nozzles) {
        synchronized (machine) {
            machine.nozzles = nozzles;
        }
        return this;
    }

    // ------------------------------------------------------------------ settings (any time)

    public OldPrinter setPassword(String password) {
        this.password = password;
        return this;
    }

    /** USB disk present or not (SYN's insert flag; VEW and FILE need it). Plugging it in again shows its top. */
    public OldPrinter setInserted(boolean inserted) {
        if (inserted && !this.inserted) {
            disk.reset();
        }
        this.inserted = inserted;
        return this;
    }

    /** How long a user keeps the control right after their last command (60 s by default). */
    public OldPrinter setControlTimeoutMillis(long millis) {
        this.controlTimeoutMillis = millis;
        return this;
    }

    /** How many users may have the camera open at once (4 by default); one more gets FULL. */
    public OldPrinter setMaxViewers(int maxViewers) {
        this.maxViewers = maxViewers;
        return this;
    }

    /** Heating, cooling and printing run this many times faster than the clock. */
    public OldPrinter setTimeScale(double scale) {
        synchronized (machine) {
            machine.timeScale = scale;
        }
        return this;
    }

    /** Prints commands and events to stdout. */
    public OldPrinter setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    /** Adds a file to the USB disk: path like "/Folder/name.gcode", print time in seconds, height in mm. */
    public OldPrinter addDiskFile(String path, int seconds, double height) {
        disk.addFile(path, seconds, height);
        return this;
    }

    public OldPrinter addDiskFolder(String path) {
        disk.addFolder(path);
        return this;
    }

    // ------------------------------------------------------------------ state

    public String getAddress() {
        return address;
    }

    /** The UDP port of its commands (v1) or of DTLS (v2.x). */
    public int getPort() {
        if (udp != null) {
            return udp.localPort();
        }
        if (dtls != null) {
            return dtls.localPort();
        }
        return port;
    }

    int configuredPort() {
        return port;
    }

    int configuredCameraPort() {
        return cameraPort;
    }

    public int getCameraPort() {
        return camera != null ? camera.localPort() : cameraPort;
    }

    public String getCameraUrl() {
        int p = getCameraPort();
        return "http://" + address + (p == 80 ? "" : ":" + p) + "/Cam";
    }

    /** The text of the QR code on the printer's label: its serial (IMEI) as the app reads it. */
    public String qrCode() {
        return "http://" + address + "/?imei=" + imei;
    }

    public String getImei() {
        return imei;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getPassword() {
        return password;
    }

    public float getVersion() {
        return version;
    }

    public boolean isInserted() {
        return inserted;
    }

    /** Apps connected over DTLS now. */
    public int getDtlsSessions() {
        DtlsLink d = dtls;
        return d == null ? 0 : d.sessionCount();
    }

    public boolean isMqttConnected() {
        MqttLink m = mqtt;
        return m != null && m.isConnected();
    }

    /** The user in control, "" for none. */
    public synchronized String getController() {
        if (!controller.isEmpty() && System.currentTimeMillis() >= controllerUntil) {
            controller = "";
        }
        return controller;
    }

    /** Gives the control right to a user (as if they had just sent a command); "" frees it. */
    public synchronized OldPrinter setController(String uuid) {
        controller = uuid == null ? "" : uuid;
        controllerUntil = System.currentTimeMillis() + controlTimeoutMillis;
        return this;
    }

    /** 0 idle, 1 printing, 2 paused, 3 finished. */
    public int getPrintState() {
        synchronized (machine) {
            return machine.printSta;
        }
    }

    /** Target of E0, E1, bed or chamber. */
    public int getTarget(String heater) {
        synchronized (machine) {
            return machine.target[heaterIndex(heater)];
        }
    }

    public double getCurrent(String heater) {
        synchronized (machine) {
            return machine.current[heaterIndex(heater)];
        }
    }

    /** Sets a heater's temperature at once (e.g. to skip the warm-up in a test). */
    public OldPrinter setCurrent(String heater, double t) {
        synchronized (machine) {
            machine.current[heaterIndex(heater)] = t;
        }
        return this;
    }

    /** x, y, z of the head. */
    public double[] getPosition() {
        synchronized (machine) {
            return new double[]{machine.x, machine.y, machine.z};
        }
    }

    /** The file being printed (or last printed), "" for none. */
    public String getTaskName() {
        synchronized (machine) {
            return machine.job == null ? "" : machine.job.name;
        }
    }

    public double getProgress() {
        return machine.progress();
    }

    public int getFanCool() {
        synchronized (machine) {
            return machine.fanCool;
        }
    }

    public String getDiskFolder() {
        return disk.currentFolder();
    }

    public int getDiskPage() {
        return disk.currentPage();
    }

    /** What the app would see for VEW now: "up,pgUp,pgDn,list". */
    public String getDiskListing() {
        return inserted ? disk.listing() : "0,0,0,";
    }

    public synchronized Set<String> getViewers() {
        return new HashSet<>(viewers);
    }

    /** Each request as "via cmd data uuid" (via: udp, udp-group, dtls, mqtt), oldest first. */
    public List<String> commandLog() {
        synchronized (commandLog) {
            return new ArrayList<>(commandLog);
        }
    }

    public void clearLog() {
        commandLog.clear();
    }

    // ------------------------------------------------------------------ device-initiated messages

    /** Sends LWT with this state ("login"/"logout") to the app: UDP group, DTLS sessions and broker. */
    public void announce(String state) {
        JSONObject msg = handler.reply("LWT", handler.lwt(state));
        if (udp != null) {
            udp.push(msg);
        }
        if (dtls != null) {
            dtls.push(msg);
        }
        if (mqtt != null) {
            mqtt.publishLwt(msg);
        }
    }

    /** Sends WAIT (seconds until the control right is free) to every connected app. */
    public void sendWait(int seconds) {
        JSONObject msg = handler.reply("WAIT", seconds);
        if (udp != null) {
            udp.push(msg);
        }
        if (dtls != null) {
            dtls.push(msg);
        }
        if (mqtt != null) {
            mqtt.publishState(msg);
        }
    }

    /** Drops the broker link without a goodbye, so the broker sends the printer's will (LWT logout). */
    public void dropMqtt() {
        MqttLink m = mqtt;
        mqtt = null;
        if (m != null) {
            m.drop();
        }
    }

    // ------------------------------------------------------------------ for the links and the handler

    Machine machine() {
        return machine;
    }

    UsbDisk disk() {
        return disk;
    }

    CommandHandler handler() {
        return handler;
    }

    /** 0 when the user may control the printer now (and then holds the right), else seconds to wait. */
    synchronized int takeControl(String uuid) {
        String current = getController();
        long now = System.currentTimeMillis();
        if (current.isEmpty() || current.equals(uuid)) {
            if (uuid != null && !uuid.isEmpty()) {
                controller = uuid;
                controllerUntil = now + controlTimeoutMillis;
            }
            return 0;
        }
        return (int) Math.max(1, (controllerUntil - now + 999) / 1000);
    }

    synchronized boolean openCamera(String uuid) {
        if (viewers.contains(uuid) || viewers.size() < maxViewers) {
            viewers.add(uuid);
            return true;
        }
        return false;
    }

    synchronized void closeCamera(String uuid) {
        viewers.remove(uuid);
    }

    void changePassword(String newPassword) {
        log("password changed to " + newPassword);
        password = newPassword;
    }

    void record(String via, String cmd, String data, String uuid) {
        String line = via + " " + cmd + " " + data + " " + uuid;
        synchronized (commandLog) {
            commandLog.add(line);
            if (commandLog.size() > 2000) {
                commandLog.remove(0);
            }
        }
        if (!"SYN".equals(cmd)) {
            log(line);
        }
    }

    String mac(int first) {
        long n = Long.parseLong(imei.substring(imei.length() - 8));
        return String.format(Locale.ROOT, "%02X:%02X:%02X:%02X:%02X:%02X", first, 0x1A, (n >> 24) & 0xff,
                (n >> 16) & 0xff, (n >> 8) & 0xff, n & 0xff);
    }

    void log(String line) {
        if (verbose) {
            System.out.println("[oldprinter " + address + "] " + line);
        }
    }

    static int heaterIndex(String heater) {
        for (int i = 0; i < Machine.HEATER_KEYS.length; i++) {
            if (Machine.HEATER_KEYS[i].equalsIgnoreCase(heater)) {
                return i;
            }
        }
        throw new IllegalArgumentException("heater " + heater + " (E0, E1, bed, chamber)");
    }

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
     * Runs printers until killed. Each argument is ADDRESS[,key=value...] with keys ver (protocol
     * version, 2.1 by default; below 2 = UDP), port, camport, name, model, imei, password, fw,
     * insert (true/false), nozzles, timescale, control (control timeout in ms), mqtt (broker URI),
     * mqttuser, mqttpass; no argument runs one printer on 127.0.0.10.
     */
    public static void main(String[] args) throws Exception {
        List<String> specs = new ArrayList<>(List.of(args));
        if (specs.isEmpty()) {
            specs.add("127.0.0.10");
        }
        List<OldPrinter> printers = new ArrayList<>();
        for (String spec : specs) {
            if (spec.equals("-h") || spec.equals("--help")) {
                System.out.println("OldPrinter [ADDRESS[,ver=2.1,port=..,camport=..,name=..,model=..,imei=..,password=..,"
                        + "fw=..,insert=true|false,nozzles=1|2,timescale=..,control=MS,mqtt=tcp://HOST:PORT,"
                        + "mqttuser=..,mqttpass=..]] ...");
                return;
            }
            String[] parts = spec.split(",");
            float ver = 2.1f;
            for (int i = 1; i < parts.length; i++) {
                if (parts[i].startsWith("ver=")) {
                    ver = Float.parseFloat(parts[i].substring(4));
                }
            }
            OldPrinter p = new OldPrinter(parts[0], ver).setVerbose(true);
            String user = null;
            String pass = null;
            for (int i = 1; i < parts.length; i++) {
                String[] kv = parts[i].split("=", 2);
                String v = kv.length > 1 ? kv[1] : "";
                switch (kv[0]) {
                    case "ver":
                        break;
                    case "port":
                        p.setPort(Integer.parseInt(v));
                        break;
                    case "camport":
                        p.setCameraPort(Integer.parseInt(v));
                        break;
                    case "name":
                        p.setName(v);
                        break;
                    case "model":
                        p.setModel(v);
                        break;
                    case "imei":
                        p.setImei(v);
                        break;
                    case "password":
                        p.setPassword(v);
                        break;
                    case "fw":
                        p.setFirmware(v);
                        break;
                    case "insert":
                        p.setInserted(Boolean.parseBoolean(v));
                        break;
                    case "nozzles":
                        p.setNozzles(Integer.parseInt(v));
                        break;
                    case "timescale":
                        p.setTimeScale(Double.parseDouble(v));
                        break;
                    case "control":
                        p.setControlTimeoutMillis(Long.parseLong(v));
                        break;
                    case "mqtt":
                        p.setMqttBroker(v);
                        break;
                    case "mqttuser":
                        user = v;
                        break;
                    case "mqttpass":
                        pass = v;
                        break;
                    default:
                        throw new IllegalArgumentException("unknown option " + kv[0] + " in " + spec);
                }
            }
            if (user != null) {
                p.setMqttCredentials(user, pass);
            }
            printers.add(p.start());
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> printers.forEach(OldPrinter::stop)));
        Thread.currentThread().join();
    }
}
