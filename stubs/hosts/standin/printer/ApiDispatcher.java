// Stand-in printer (a device that can't be had here), written from the app's requests: its HTTP API routes.
package standin.printer;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;

/**
 * One route table for the printer's API: {@link #handle(Request)} takes a method, a path, parameters
 * (query string and/or JSON body) and the caller's uuid header, and gives a status and a
 * Moonraker-style body ({"result": ...} or {"error": {"code", "message"}}). The HTTP front uses it for
 * every request; a remote channel carrying {method, path, id, params} envelopes can use
 * {@link Request#fromEnvelope} and the same routes. The JSON-RPC handler maps its methods onto it too.
 */
public final class ApiDispatcher {

    /** One API call. Parameters are read from {@link #query} first, then from {@link #body}. */
    public static final class Request {
        public String method = "GET";
        public String path = "/";
        /** Query parameters in their order; a key without "=" has the value "". */
        public final LinkedHashMap<String, String> query = new LinkedHashMap<>();
        /** A JSON object body (or form fields), or null. */
        public JSONObject body;
        /** The body as text. */
        public String rawBody = "";
        /** The "uuid" header: the app user this printer may have let in through /access/super_login. */
        public String uuid;
        /** Already let in some other way (e.g. a remote session after PWD): skips the login check. */
        public boolean trusted;

        public Request() {
        }

        public Request(String method, String path) {
            this.method = method.toUpperCase(Locale.ROOT);
            setPathAndQuery(path);
        }

        /** Splits "/a/b?x&y=1" into path and decoded query parameters. */
        public Request setPathAndQuery(String pathAndQuery) {
            int q = pathAndQuery.indexOf('?');
            path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
            if (q >= 0) {
                for (String part : pathAndQuery.substring(q + 1).split("&")) {
                    if (part.isEmpty()) {
                        continue;
                    }
                    int eq = part.indexOf('=');
                    String k = eq < 0 ? part : part.substring(0, eq);
                    String v = eq < 0 ? "" : part.substring(eq + 1);
                    query.put(decode(k), decode(v));
                }
            }
            return this;
        }

        /**
         * A request from a remote envelope {"method","path","id","headers","params"}: for GET the params
         * become query parameters (an object's value "" meaning all fields), for other methods the body.
         */
        public static Request fromEnvelope(JSONObject envelope) {
            Request r = new Request(envelope.getString("method") == null ? "GET" : envelope.getString("method"),
                    envelope.getString("path") == null ? "/" : envelope.getString("path"));
            JSONObject params = envelope.getJSONObject("params");
            if (params != null) {
                if ("GET".equals(r.method)) {
                    for (Map.Entry<String, Object> e : params.entrySet()) {
                        Object v = e.getValue();
                        r.query.put(e.getKey(), v == null ? "" : v instanceof String ? (String) v : JSON.toJSONString(v));
                    }
                } else {
                    r.body = params;
                    r.rawBody = params.toJSONString();
                }
            }
            r.trusted = true;
            return r;
        }

        static String decode(String s) {
            try {
                // Before decoding, a "+" is turned into "%2B", so a plus in the query stays a
                // literal plus. In Moonraker, query strings are parsed as form data, where "+"
                // decodes to a space.
                return java.net.URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }
    }

    /** A status and either a JSON body or raw bytes. */
    public static final class Reply {
        public final int status;
        public final Object json;
        public final byte[] raw;
        public final String contentType;

        Reply(int status, Object json, byte[] raw, String contentType) {
            this.status = status;
            this.json = json;
            this.raw = raw;
            this.contentType = contentType;
        }

        public static Reply ok(Object result) {
            JSONObject o = new JSONObject();
            o.put("result", result);
            return new Reply(200, o, null, null);
        }

        public static Reply json(int status, JSONObject body) {
            return new Reply(status, body, null, null);
        }

        public static Reply error(int code, String message) {
            JSONObject err = new JSONObject();
            err.put("code", code);
            err.put("message", message);
            JSONObject o = new JSONObject();
            o.put("error", err);
            return new Reply(code, o, null, null);
        }

        public static Reply raw(int status, byte[] data, String contentType) {
            return new Reply(status, null, data, contentType);
        }

        /** The body as bytes (JSON with nulls written out). */
        public byte[] bytes() {
            return raw != null ? raw : JSON.toJSONString(json, JSONWriter.Feature.WriteNulls).getBytes(StandardCharsets.UTF_8);
        }

        public String type() {
            return raw != null ? contentType : "application/json; charset=UTF-8";
        }

        /** The JSON body, for callers that carry it on (e.g. a remote {id, body} reply). */
        public JSONObject body() {
            return json instanceof JSONObject ? (JSONObject) json : null;
        }
    }

    private static final java.util.Set<String> POST_ONLY = new java.util.HashSet<>(Arrays.asList(
            "/access/super_login", "/access/user/password", "/server/creatcloud/user", "/machine/shutdown",
            "/machine/reboot", "/machine/device_power/on", "/machine/device_power/off", "/printer/gcode/script",
            "/printer/print/start", "/printer/print/pause", "/printer/print/resume", "/printer/print/cancel",
            "/printer/emergency_stop", "/printer/firmware_restart", "/printer/restart", "/server/dwin/status",
            "/server/dwin/print/start", "/server/files/upload"));

    private final PrinterServer server;
    private final Printer printer;

    ApiDispatcher(PrinterServer server) {
        this.server = server;
        this.printer = server.getPrinter();
    }

    /** Notes a request handled elsewhere (a JSON-RPC subscription) in the printer's request log. */
    void log(Request r) {
        server.logRequest(r);
    }

    public Reply handle(Request r) {
        server.logRequest(r);
        try {
            return route(r);
        } catch (IllegalArgumentException e) {
            return Reply.error(400, e.getMessage());
        } catch (RuntimeException e) {
            return Reply.error(500, String.valueOf(e));
        }
    }

    private Reply route(Request r) {
        String path = r.path.length() > 1 && r.path.endsWith("/") && !r.path.startsWith("/webcam")
                ? r.path.substring(0, r.path.length() - 1) : r.path;
        String m = r.method;
        if (POST_ONLY.contains(path) && !m.equals("POST")) {
            return Reply.error(405, "Method Not Allowed");
        }

        // open to anyone on the LAN
        if (path.equals("/") || path.equals("/index.html")) {
            return Reply.raw(200, indexPage(), "text/html; charset=utf-8");
        }
        if (path.equals("/server/creatcloud/info")) {
            return Reply.ok(server.creatcloudInfo());
        }
        if (path.equals("/server/creatcloud/user")) {
            return registerUser(r);
        }
        if (path.equals("/access/super_login")) {
            return superLogin(r);
        }
        if (path.startsWith("/webcam")) {
            if ("snapshot".equals(r.query.get("action"))) {
                return Reply.raw(200, Webcam.frame(printer), "image/jpeg");
            }
            return Reply.raw(200, Webcam.page(), "text/html; charset=utf-8");
        }
        if (m.equals("GET") && path.startsWith("/server/files/") && !path.equals("/server/files/directory")
                && !path.equals("/server/files/metadata") && !path.equals("/server/files/list")
                && !path.equals("/server/files/roots")) {
            return download(path.substring("/server/files/".length()));
        }

        if (!r.trusted && server.isLoginRequired() && !server.isAuthorized(r.uuid)) {
            if (path.equals("/server/info")) {
                // the app reads a caller that is not let in yet from server info's klippy_state
                JSONObject result = new JSONObject();
                result.put("klippy_connected", printer.isKlippyConnected());
                result.put("klippy_state", "unauthorized");
                return Reply.ok(result);
            }
            return Reply.error(401, "Unauthorized");
        }

        switch (path) {
            case "/server/info":
                return Reply.ok(serverInfo());
            case "/access/user/password":
                return changePassword(r);
            case "/server/gcode_store":
                return gcodeStore(r);
            case "/server/webcams/list":
                return Reply.ok(webcams());
            case "/server/files/roots": {
                JSONArray roots = new JSONArray();
                JSONObject g = new JSONObject();
                g.put("name", GcodeFiles.ROOT);
                g.put("path", Printer.GCODES_PATH.substring(0, Printer.GCODES_PATH.length() - 1));
                g.put("permissions", "rw");
                roots.add(g);
                return Reply.ok(roots);
            }
            case "/server/files/list":
                return fileList();
            case "/server/files/directory":
                return directory(r);
            case "/server/files/metadata":
                return metadata(r);
            case "/server/files/upload":
                return Reply.error(400, "Upload requires multipart/form-data with a 'file' part");
            case "/machine/device_power/devices":
                return Reply.ok(powerDevices());
            case "/machine/device_power/device":
                return m.equals("GET") ? powerGet(param(r, "device")) : powerSet(param(r, "device"), param(r, "action"));
            case "/machine/device_power/status":
                // Only the first query key (or the first body key, or "device"'s value) is looked
                // up, and only the one "Printer" device exists. Moonraker's status route reports
                // every device named in the query.
                return powerGet(firstKey(r, "Printer"));
            case "/machine/device_power/on":
                return powerSet(firstKey(r, "Printer"), "on");
            case "/machine/device_power/off":
                return powerSet(firstKey(r, "Printer"), "off");
            case "/machine/shutdown":
                server.hostShutdown(false);
                return Reply.ok("ok");
            case "/machine/reboot":
                server.hostShutdown(true);
                return Reply.ok("ok");
            default:
                break;
        }
        if (path.startsWith("/printer/") || path.startsWith("/server/dwin/")) {
            return printerRoute(r, path);
        }
        return Reply.error(404, "Not Found");
    }

    private Reply printerRoute(Request r, String path) {
        if (!printer.isKlippyConnected()) {
            return Reply.error(503, "Klippy Disconnected");
        }
        switch (path) {
            case "/printer/info":
                return Reply.ok(printerInfo());
            case "/printer/objects/list": {
                JSONObject o = new JSONObject();
                o.put("objects", new JSONArray(printer.objectList()));
                return Reply.ok(o);
            }
            case "/printer/objects/query":
                return Reply.ok(query(objectsFrom(r)));
            case "/printer/gcode/script":
                return script(param(r, "script"));
            case "/printer/gcode/help": {
                JSONObject help = new JSONObject();
                // This help map is a fixed list in which each command maps to its own name.
                // Klipper's gcode help lists every registered command with its help text.
                for (String c : Arrays.asList("G28", "G0", "G1", "M104", "M109", "M140", "M190", "M106", "M107", "M112",
                        "SET_HEATER_TEMPERATURE", "SET_FAN_SPEED", "SET_LED", "SET_FILAMENT_SENSOR", "SET_VELOCITY_LIMIT",
                        "SET_PRESSURE_ADVANCE", "SAVE_VARIABLE", "FIRMWARE_RESTART", "RESTART", "STATUS", "HELP")) {
                    help.put(c, c);
                }
                return Reply.ok(help);
            }
            case "/printer/print/start":
            case "/server/dwin/print/start": {
                String file = param(r, "filename");
                if (file == null) {
                    file = param(r, "path");
                }
                if (file == null) {
                    file = param(r, "file");
                }
                if (file == null) {
                    return Reply.error(400, "No data for argument: filename");
                }
                try {
                    printer.startPrint(file);
                } catch (GcodeRunner.GcodeException e) {
                    return Reply.error(400, e.getMessage());
                }
                return Reply.ok("ok");
            }
            case "/printer/print/pause":
                return script("PAUSE");
            case "/printer/print/resume":
                return script("RESUME");
            case "/printer/print/cancel":
                return script("CANCEL_PRINT");
            case "/server/dwin/status": {
                String text = (r.rawBody + " " + r.query.keySet() + " " + r.query.values()).toLowerCase(Locale.ROOT);
                if (text.contains("pause")) {
                    return script("PAUSE");
                }
                if (text.contains("resume")) {
                    return script("RESUME");
                }
                if (text.contains("cancel")) {
                    return script("CANCEL_PRINT");
                }
                return Reply.error(400, "Unknown print action");
            }
            case "/printer/emergency_stop":
                printer.emergencyStop("Shutdown due to webhooks request");
                return Reply.ok("ok");
            case "/printer/firmware_restart":
            case "/printer/restart":
                printer.firmwareRestart();
                return Reply.ok("ok");
            default:
                return Reply.error(404, "Not Found");
        }
    }

    // ------------------------------------------------------------------ printer

    JSONObject serverInfo() {
        JSONObject o = new JSONObject();
        o.put("klippy_connected", printer.isKlippyConnected());
        o.put("klippy_state", printer.getKlippyState());
        // The components, registered directories and moonraker_version are fixed values in this
        // stub. Moonraker reports the components it actually loaded and its installed version.
        o.put("components", new JSONArray(Arrays.asList("database", "file_manager", "klippy_apis", "machine",
                "data_store", "shell_command", "proc_stats", "job_state", "job_queue", "http_client",
                "announcements", "webcam", "extensions", "power")));
        o.put("failed_components", new JSONArray());
        o.put("registered_directories", new JSONArray(Arrays.asList("config", "logs", "gcodes")));
        o.put("warnings", new JSONArray());
        o.put("websocket_count", server.websocketCount());
        o.put("moonraker_version", "v0.9.3-standin");
        o.put("missing_klippy_requirements", new JSONArray());
        o.put("api_version", new JSONArray(Arrays.asList(1, 5, 0)));
        o.put("api_version_string", "1.5.0");
        return o;
    }

    JSONObject printerInfo() {
        JSONObject o = new JSONObject();
        o.put("state", printer.getKlippyState());
        o.put("state_message", printer.getStateMessage());
        o.put("hostname", server.getName());
        o.put("software_version", server.getFirmwareVersion());
        // The cpu_info and the klipper, python, log and config paths are fixed strings here.
        // Klipper reports the host's actual CPU and its own paths.
        o.put("cpu_info", "4 core ARMv8 Processor rev 4 (v8l)");
        o.put("klipper_path", "/home/printer/klipper");
        o.put("python_path", "/home/printer/klippy-env/bin/python");
        o.put("log_file", "/home/printer/printer_data/logs/klippy.log");
        o.put("config_file", "/home/printer/printer_data/config/printer.cfg");
        o.put("app", "Klipper");
        return o;
    }

    /** Object name -> wanted fields (null for all), from "?a&b=f1,f2", an "objects" body map, or params. */
    static LinkedHashMap<String, List<String>> objectsFrom(Request r) {
        LinkedHashMap<String, List<String>> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            String v = e.getValue();
            out.put(e.getKey(), v == null || v.isEmpty() ? null : new ArrayList<>(Arrays.asList(v.split(","))));
        }
        if (r.body != null) {
            Object objects = r.body.get("objects");
            if (objects instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) objects).entrySet()) {
                    out.put(e.getKey(), fields(e.getValue()));
                }
            } else if (!r.body.containsKey("jsonrpc")) {
                for (Map.Entry<String, Object> e : r.body.entrySet()) {
                    out.put(e.getKey(), fields(e.getValue()));
                }
            }
        }
        return out;
    }

    static List<String> fields(Object v) {
        if (v instanceof JSONArray) {
            List<String> f = new ArrayList<>();
            for (Object o : (JSONArray) v) {
                f.add(String.valueOf(o));
            }
            return f.isEmpty() ? null : f;
        }
        if (v instanceof String && !((String) v).isEmpty()) {
            return new ArrayList<>(Arrays.asList(((String) v).split(",")));
        }
        return null;
    }

    JSONObject query(Map<String, List<String>> objects) {
        JSONObject status = new JSONObject();
        double eventTime;
        synchronized (printer) {
            eventTime = printer.eventTime();
            for (Map.Entry<String, List<String>> e : objects.entrySet()) {
                JSONObject s = printer.status(e.getKey(), e.getValue());
                if (s != null) {
                    status.put(e.getKey(), s);
                }
            }
        }
        JSONObject o = new JSONObject();
        o.put("eventtime", eventTime);
        o.put("status", status);
        return o;
    }

    Reply script(String script) {
        if (script == null) {
            return Reply.error(400, "No data for argument: script");
        }
        try {
            printer.runGcode(script);
            return Reply.ok("ok");
        } catch (GcodeRunner.GcodeException e) {
            return Reply.error(400, e.getMessage());
        }
    }

    // ------------------------------------------------------------------ power

    JSONObject powerDevice() {
        JSONObject d = new JSONObject();
        d.put("device", "Printer");
        d.put("status", printer.isPowerOn() ? "on" : "off");
        // This stub offers one fixed gpio power device named "Printer", always locked while
        // printing. Moonraker builds its device list, types and locking from its configuration.
        d.put("locked_while_printing", true);
        d.put("type", "gpio");
        return d;
    }

    private JSONObject powerDevices() {
        JSONArray list = new JSONArray();
        list.add(powerDevice());
        JSONObject o = new JSONObject();
        o.put("devices", list);
        return o;
    }

    private Reply powerGet(String device) {
        if (!"Printer".equals(device)) {
            return Reply.error(404, "No valid device named " + device);
        }
        JSONObject o = new JSONObject();
        o.put("Printer", printer.isPowerOn() ? "on" : "off");
        return Reply.ok(o);
    }

    Reply powerSet(String device, String action) {
        if (!"Printer".equals(device)) {
            return Reply.error(404, "No valid device named " + device);
        }
        String a = action == null ? "" : action.toLowerCase(Locale.ROOT);
        boolean on;
        switch (a) {
            case "on":
                on = true;
                break;
            case "off":
                on = false;
                break;
            case "toggle":
                on = !printer.isPowerOn();
                break;
            default:
                return Reply.error(400, "Invalid requested action '" + action + "'");
        }
        String state = printer.getPrintState();
        if (!on && printer.isPowerOn() && ("printing".equals(state) || "paused".equals(state))) {
            return Reply.error(400, "Unable to change power for Printer while printing");
        }
        printer.setPower(on);
        JSONObject o = new JSONObject();
        o.put("Printer", on ? "on" : "off");
        return Reply.ok(o);
    }

    // ------------------------------------------------------------------ files

    private Reply fileList() {
        JSONArray list = new JSONArray();
        for (String f : printer.files.list()) {
            if (f.startsWith(".thumbs/") || f.contains("/.thumbs/")) {
                continue;
            }
            JSONObject o = new JSONObject();
            o.put("path", f);
            o.put("modified", Printer.epoch(printer.files.modified(f)));
            o.put("size", printer.files.read(f).length);
            o.put("permissions", "rw");
            list.add(o);
        }
        return Reply.ok(list);
    }

    private Reply directory(Request r) {
        String path = param(r, "path");
        if (path == null || path.isEmpty()) {
            path = GcodeFiles.ROOT;
        }
        if (!r.method.equals("GET")) {
            try {
                printer.files.mkdir(path);
            } catch (IllegalArgumentException e) {
                return Reply.error(400, e.getMessage());
            }
            JSONObject o = new JSONObject();
            o.put("item", GcodeFiles.uploadItem(GcodeFiles.normalize(path), 4096, System.currentTimeMillis() / 1000.0));
            o.put("action", "create_dir");
            return Reply.ok(o);
        }
        String ext = param(r, "extended");
        JSONObject d = printer.files.directory(path, ext != null && (ext.equalsIgnoreCase("true") || ext.equals("1")));
        if (d == null) {
            return Reply.error(404, "Directory does not exist (" + path + ")");
        }
        return Reply.ok(d);
    }

    private Reply metadata(Request r) {
        String name = param(r, "filename");
        if (name == null) {
            return Reply.error(400, "No data for argument: filename");
        }
        JSONObject m = printer.files.metadata(name);
        if (m == null) {
            return Reply.error(404, "Metadata not available for <" + name + ">");
        }
        return Reply.ok(m);
    }

    private Reply download(String rootAndPath) {
        if (!rootAndPath.startsWith(GcodeFiles.ROOT + "/")) {
            return Reply.error(404, "Not Found");
        }
        byte[] data = printer.files.read(rootAndPath);
        if (data == null) {
            return Reply.error(404, "File does not exist");
        }
        return Reply.raw(200, data, GcodeFiles.contentType(rootAndPath));
    }

    /**
     * POST /server/files/upload: stores the file under root "gcodes" (form field "path" for a folder);
     * "print=true" starts it. The reply carries "action" at the top level, where the app reads it.
     */
    public Reply upload(String filename, byte[] data, Map<String, String> fields, String uuid, boolean trusted) {
        Request r = new Request("POST", "/server/files/upload");
        r.uuid = uuid;
        r.trusted = trusted;
        if (fields != null) {
            r.query.putAll(fields);
        }
        server.logRequest(r);
        if (!trusted && server.isLoginRequired() && !server.isAuthorized(uuid)) {
            return Reply.error(401, "Unauthorized");
        }
        String root = fields == null ? null : fields.get("root");
        if (root != null && !root.isEmpty() && !GcodeFiles.ROOT.equals(root)) {
            return Reply.error(400, "Invalid root request: " + root);
        }
        if (filename == null || filename.isEmpty()) {
            return Reply.error(400, "No file name given");
        }
        String dir = fields == null ? null : fields.get("path");
        String rel;
        try {
            rel = GcodeFiles.normalize((dir == null || dir.isEmpty() ? "" : dir + "/") + filename);
            printer.files.put(rel, data);
        } catch (IllegalArgumentException e) {
            return Reply.error(400, e.getMessage());
        }
        boolean startPrint = fields != null && "true".equalsIgnoreCase(fields.get("print"));
        boolean started = false;
        if (startPrint) {
            try {
                printer.startPrint(rel);
                started = true;
            } catch (GcodeRunner.GcodeException e) {
                started = false;
            }
        }
        JSONObject item = new JSONObject(GcodeFiles.uploadItem(rel, data.length, printer.files.modified(rel)));
        JSONObject o = new JSONObject();
        o.put("item", item);
        o.put("print_started", started);
        // print_queued is always false here, because this stub has no job queue.
        o.put("print_queued", false);
        o.put("action", "create_file");
        JSONObject body = o.clone();
        body.put("result", o);
        return Reply.json(201, body);
    }

    // ------------------------------------------------------------------ server

    private Reply gcodeStore(Request r) {
        String c = param(r, "count");
        int count;
        try {
            count = c == null || c.isEmpty() ? 0 : (int) Double.parseDouble(c);
        } catch (NumberFormatException e) {
            return Reply.error(400, "Unable to convert argument [count] to int");
        }
        JSONObject o = new JSONObject();
        o.put("gcode_store", new JSONArray(printer.getGcodeStore(count)));
        return Reply.ok(o);
    }

    JSONObject webcams() {
        JSONObject cam = new JSONObject();
        cam.put("name", "Camera");
        cam.put("location", "printer");
        cam.put("service", "mjpegstreamer-adaptive");
        cam.put("enabled", true);
        cam.put("icon", "mdiWebcam");
        cam.put("target_fps", 15);
        cam.put("target_fps_idle", 5);
        cam.put("stream_url", "/webcam/?action=stream");
        cam.put("snapshot_url", "/webcam/?action=snapshot");
        cam.put("flip_horizontal", false);
        cam.put("flip_vertical", false);
        cam.put("rotation", 0);
        cam.put("aspect_ratio", "4:3");
        cam.put("extra_data", new JSONObject());
        cam.put("source", "config");
        // The webcam list holds one fixed camera with a constant uid. Moonraker lists the cameras
        // it has configured or stored, each with its own uid.
        cam.put("uid", "4f5bd4b6-6e1c-4c8e-8d38-1c2a3b4c5d6e");
        JSONArray list = new JSONArray();
        list.add(cam);
        JSONObject o = new JSONObject();
        o.put("webcams", list);
        return o;
    }

    // ------------------------------------------------------------------ access and cloud registration

    private Reply superLogin(Request r) {
        String pwd = param(r, "password");
        if (pwd == null) {
            return Reply.error(400, "No data for argument: password");
        }
        if (!pwd.equals(server.getPassword())) {
            return Reply.error(401, "Invalid Password");
        }
        server.authorize(r.uuid);
        JSONObject o = new JSONObject();
        o.put("username", PrinterServer.SUPER_USER);
        o.put("action", "user_logged_in");
        o.put("source", "moonraker");
        return Reply.ok(o);
    }

    private Reply changePassword(Request r) {
        String old = param(r, "password");
        String neu = param(r, "new_password");
        if (old == null || neu == null) {
            return Reply.error(400, "No data for argument: " + (old == null ? "password" : "new_password"));
        }
        if (!old.equals(server.getPassword())) {
            return Reply.error(401, "Invalid Password");
        }
        if (neu.trim().length() < 5) {
            return Reply.error(400, "Invalid Password");
        }
        server.setPassword(neu);
        JSONObject o = new JSONObject();
        o.put("username", PrinterServer.SUPER_USER);
        o.put("action", "user_password_reset");
        Reply ok = Reply.ok(o);
        // the app's local path reads this reply as {status, body} and wants status 200
        ok.body().put("status", 200);
        return ok;
    }

    private Reply registerUser(Request r) {
        String user = param(r, "username");
        String pwd = param(r, "password");
        if (user == null || pwd == null) {
            return Reply.error(400, "No data for argument: " + (user == null ? "username" : "password"));
        }
        String plainUser;
        String plainPwd;
        try {
            plainUser = new String(server.getKeys().open(SealedBox.unhex(user)), StandardCharsets.UTF_8);
            plainPwd = new String(server.getKeys().open(SealedBox.unhex(pwd)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return Reply.error(400, "Unable to decrypt user data: " + e.getMessage());
        }
        server.registerCloudUser(plainUser, plainPwd);
        JSONObject o = new JSONObject();
        o.put("actived", server.isActived());
        o.put("registerd", server.isRegisterd());
        return Reply.ok(o);
    }

    // ------------------------------------------------------------------ helpers

    static String param(Request r, String name) {
        if (r.query.containsKey(name)) {
            return r.query.get(name);
        }
        if (r.body != null && r.body.containsKey(name)) {
            Object v = r.body.get(name);
            return v == null ? null : v instanceof String ? (String) v : JSON.toJSONString(v);
        }
        return null;
    }

    private static String firstKey(Request r, String dflt) {
        if (!r.query.isEmpty()) {
            return r.query.keySet().iterator().next();
        }
        if (r.body != null && !r.body.isEmpty()) {
            String k = r.body.keySet().iterator().next();
            return "device".equals(k) ? r.body.getString(k) : k;
        }
        return dflt;
    }

    private byte[] indexPage() {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + server.getName()
                + "</title></head><body><h1>" + server.getName() + "</h1><p>Model " + server.getModel()
                + ", serial " + server.getImei() + ", Klippy " + printer.getKlippyState()
                + "</p><p><img src=\"/webcam/?action=stream\" width=\"320\" height=\"240\"></p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
