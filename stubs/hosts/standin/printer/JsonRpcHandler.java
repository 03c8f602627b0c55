// Stand-in printer (a device that can't be had here), written from the app's requests: its JSON-RPC 2.0 side.
package standin.printer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;

/**
 * JSON-RPC 2.0 as on ws://host/websocket: requests are mapped onto the {@link ApiDispatcher} routes
 * (printer.objects.list/query, printer.gcode.script, printer.print.*, printer.emergency_stop,
 * printer.firmware_restart, machine.device_power.*, server.info ...), printer.objects.subscribe keeps
 * a subscription per session, and {@link #pushUpdates()} sends notify_status_update with the objects
 * that changed since the last push (each changed object whole). {@link #broadcast} sends the
 * notify_klippy_*, notify_power_changed and notify_gcode_response notifications. A session is anything
 * that can carry text (a WebSocket, a data channel).
 */
public final class JsonRpcHandler {
    /** One connected client. */
    public interface Session {
        void send(String text);
    }

    private static final class Subscription {
        final LinkedHashMap<String, List<String>> objects;
        final Map<String, String> lastSent = new HashMap<>();
        /** The object last sent, to skip re-serialising a status the printer hands out unchanged. */
        final Map<String, Object> lastObject = new HashMap<>();

        Subscription(LinkedHashMap<String, List<String>> objects) {
            this.objects = objects;
        }
    }

    private static final Map<String, String[]> ROUTES = new HashMap<>();

    static {
        route("server.info", "GET", "/server/info");
        route("printer.info", "GET", "/printer/info");
        route("printer.objects.list", "GET", "/printer/objects/list");
        route("printer.objects.query", "POST", "/printer/objects/query");
        route("printer.gcode.script", "POST", "/printer/gcode/script");
        route("printer.gcode.help", "GET", "/printer/gcode/help");
        route("printer.print.start", "POST", "/printer/print/start");
        route("printer.print.pause", "POST", "/printer/print/pause");
        route("printer.print.resume", "POST", "/printer/print/resume");
        route("printer.print.cancel", "POST", "/printer/print/cancel");
        route("printer.emergency_stop", "POST", "/printer/emergency_stop");
        route("printer.firmware_restart", "POST", "/printer/firmware_restart");
        route("printer.restart", "POST", "/printer/restart");
        route("machine.device_power.devices", "GET", "/machine/device_power/devices");
        route("machine.device_power.get_device", "GET", "/machine/device_power/device");
        route("machine.device_power.post_device", "POST", "/machine/device_power/device");
        route("machine.device_power.status", "GET", "/machine/device_power/status");
        route("machine.device_power.on", "POST", "/machine/device_power/on");
        route("machine.device_power.off", "POST", "/machine/device_power/off");
        route("machine.shutdown", "POST", "/machine/shutdown");
        route("machine.reboot", "POST", "/machine/reboot");
        route("server.files.list", "GET", "/server/files/list");
        route("server.files.roots", "GET", "/server/files/roots");
        route("server.files.get_directory", "GET", "/server/files/directory");
        route("server.files.post_directory", "POST", "/server/files/directory");
        route("server.files.metadata", "GET", "/server/files/metadata");
        route("server.gcode_store", "GET", "/server/gcode_store");
        route("server.webcams.list", "GET", "/server/webcams/list");
    }

    private static void route(String method, String http, String path) {
        ROUTES.put(method, new String[]{http, path});
    }

    private final ApiDispatcher api;
    private final Printer printer;
    private final Map<Session, Subscription> subscriptions = new ConcurrentHashMap<>();
    private final Map<Session, Long> sessions = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1000);

    JsonRpcHandler(ApiDispatcher api, Printer printer) {
        this.api = api;
        this.printer = printer;
    }

    public void open(Session s) {
        sessions.put(s, nextId.incrementAndGet());
    }

    public void close(Session s) {
        sessions.remove(s);
        subscriptions.remove(s);
    }

    public int sessionCount() {
        return sessions.size();
    }

    /** Handles a frame's text: the reply text, or null (a notification, or nothing to answer). */
    public String handle(String text, Session s) {
        Object parsed;
        try {
            parsed = JSON.parse(text);
        } catch (RuntimeException e) {
            return write(error(null, -32700, "Parse error"));
        }
        if (parsed instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object o : (JSONArray) parsed) {
                JSONObject r = o instanceof JSONObject ? handle((JSONObject) o, s) : error(null, -32600, "Invalid Request");
                if (r != null) {
                    out.add(r);
                }
            }
            // An empty batch array gives null here, so nothing is sent back; JSON-RPC 2.0 instead
            // answers an empty array with a single Invalid Request error whose id is null.
            return out.isEmpty() ? null : write(out);
        }
        if (!(parsed instanceof JSONObject)) {
            return write(error(null, -32600, "Invalid Request"));
        }
        JSONObject r = handle((JSONObject) parsed, s);
        return r == null ? null : write(r);
    }

    /** Handles one request object: the response object, or null for a notification. */
    public JSONObject handle(JSONObject req, Session s) {
        Object id = req.get("id");
        boolean notification = !req.containsKey("id");
        String method = req.getString("method");
        if (method == null) {
            // An object with neither "method" nor "id" gets no reply in this stub; JSON-RPC 2.0
            // treats it as an Invalid Request and answers with an error whose id is null.
            return notification ? null : error(id, -32600, "Invalid Request");
        }
        Object rawParams = req.get("params");
        JSONObject params = rawParams instanceof JSONObject ? (JSONObject) rawParams : new JSONObject();
        JSONObject resp;
        switch (method) {
            case "server.connection.identify":
            case "server.websocket.id": {
                JSONObject r = new JSONObject();
                Long cid = s == null ? null : sessions.get(s);
                r.put("connection_id", cid == null ? 0 : cid);
                r.put("websocket_id", cid == null ? 0 : cid);
                resp = result(id, r);
                break;
            }
            case "printer.objects.subscribe": {
                ApiDispatcher.Request r = request("POST", "/printer/objects/subscribe", params);
                api.log(r);
                LinkedHashMap<String, List<String>> objects = ApiDispatcher.objectsFrom(r);
                if (!printer.isKlippyConnected()) {
                    resp = error(id, 503, "Klippy Disconnected");
                    break;
                }
                JSONObject q = api.query(objects);
                if (s != null) {
                    Subscription sub = new Subscription(objects);
                    JSONObject status = q.getJSONObject("status");
                    for (String name : status.keySet()) {
                        sub.lastSent.put(name, write(status.get(name)));
                    }
                    subscriptions.put(s, sub);
                }
                resp = result(id, q);
                break;
            }
            default: {
                String[] route = ROUTES.get(method);
                if (route == null) {
                    resp = error(id, -32601, "Method not found");
                    break;
                }
                ApiDispatcher.Reply reply = api.handle(request(route[0], route[1], params));
                JSONObject body = reply.body();
                if (reply.status >= 200 && reply.status < 300 && body != null) {
                    resp = result(id, body.containsKey("result") ? body.get("result") : body);
                } else {
                    JSONObject err = body == null ? null : body.getJSONObject("error");
                    resp = error(id, reply.status, err == null ? "Error" : err.getString("message"));
                }
            }
        }
        return notification ? null : resp;
    }

    private static ApiDispatcher.Request request(String method, String path, JSONObject params) {
        ApiDispatcher.Request r = new ApiDispatcher.Request(method, path);
        r.body = params;
        r.rawBody = params.toJSONString();
        r.trusted = true;
        return r;
    }

    /** Sends each subscriber the subscribed objects that changed since its last update. */
    public void pushUpdates() {
        if (subscriptions.isEmpty()) {
            return;
        }
        if (!printer.isKlippyConnected()) {
            return;
        }
        for (Map.Entry<Session, Subscription> e : subscriptions.entrySet()) {
            Subscription sub = e.getValue();
            JSONObject changed = new JSONObject();
            double eventTime;
            synchronized (printer) {
                eventTime = printer.eventTime();
                for (Map.Entry<String, List<String>> o : sub.objects.entrySet()) {
                    JSONObject now = printer.status(o.getKey(), o.getValue());
                    if (now == null || now == sub.lastObject.get(o.getKey())) {
                        continue;
                    }
                    sub.lastObject.put(o.getKey(), now);
                    String text = write(now);
                    String before = sub.lastSent.get(o.getKey());
                    if (!text.equals(before)) {
                        sub.lastSent.put(o.getKey(), text);
                        changed.put(o.getKey(), changedFields(before, now));
                    }
                }
            }
            if (!changed.isEmpty()) {
                JSONArray params = new JSONArray();
                params.add(changed);
                params.add(eventTime);
                e.getKey().send(write(notification("notify_status_update", params)));
            }
        }
    }

    /** As Moonraker does, only the fields that changed since the last update (all of them the first time). */
    private static JSONObject changedFields(String before, JSONObject now) {
        if (before == null) {
            return now;
        }
        JSONObject prev = JSON.parseObject(before);
        JSONObject d = new JSONObject();
        for (Map.Entry<String, Object> f : now.entrySet()) {
            if (!write(f.getValue()).equals(write(prev.get(f.getKey())))) {
                d.put(f.getKey(), f.getValue());
            }
        }
        return d;
    }

    /** Sends a notification to every session. */
    public void broadcast(String method, JSONArray params) {
        String text = write(notification(method, params));
        for (Session s : sessions.keySet()) {
            s.send(text);
        }
    }

    /** After a klippy restart every subscriber gets its objects whole again on the next push. */
    void forgetLastSent() {
        for (Subscription sub : subscriptions.values()) {
            sub.lastSent.clear();
            sub.lastObject.clear();
        }
    }

    static JSONObject notification(String method, JSONArray params) {
        JSONObject n = new JSONObject();
        n.put("jsonrpc", "2.0");
        n.put("method", method);
        if (params != null) {
            n.put("params", params);
        }
        return n;
    }

    private static JSONObject result(Object id, Object result) {
        JSONObject r = new JSONObject();
        r.put("jsonrpc", "2.0");
        r.put("result", result);
        r.put("id", id);
        return r;
    }

    private static JSONObject error(Object id, int code, String message) {
        JSONObject err = new JSONObject();
        err.put("code", code);
        err.put("message", message);
        JSONObject r = new JSONObject();
        r.put("jsonrpc", "2.0");
        r.put("error", err);
        r.put("id", id);
        return r;
    }

    static String write(Object o) {
        return JSON.toJSONString(o, JSONWriter.Feature.WriteNulls);
    }
}
