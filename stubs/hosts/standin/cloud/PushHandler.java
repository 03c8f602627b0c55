// Stand-in for the vendor's cloud server (not served), written from the app's requests: the push
// REST API under /api/v1 (device token, device messages, system notifications, read flags, unread
// count). JSON bodies; reply {"code":0,"message":text,"data":...} with 0 = success; the session
// cookie is the account API's.
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PushHandler implements HttpHandler {

    static final String ROOT = "/api/v1";

    private static final Pattern READ_ONE = Pattern.compile("^/(messages|notifications)/(\\d{1,18})/read$");

    private final CloudServer server;
    private final CloudStore store;

    PushHandler(CloudServer server, CloudStore store) {
        this.server = server;
        this.store = store;
    }

    /** A failed call: HTTP status plus the envelope's code and message. */
    private static final class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(ROOT.length());
        String method = ex.getRequestMethod();
        try {
            String body = HttpIo.body(ex);
            Object data = route(ex, method, path, HttpIo.params(ex, body));
            CloudServer.log("push " + method + " " + path + " -> 0");
            HttpIo.json(ex, 200, envelope(0, "success", data));
        } catch (Failure f) {
            CloudServer.log("push " + method + " " + path + " -> " + f.status + " " + f.getMessage());
            HttpIo.json(ex, f.status, envelope(f.status, f.getMessage(), null));
        } catch (RuntimeException e) {
            CloudServer.log("push error: " + e);
            HttpIo.json(ex, 500, envelope(500, "server error", null));
        }
    }

    private String userOf(HttpExchange ex) throws Failure {
        try {
            return store.session(HttpIo.sessionId(ex)).userId;
        } catch (CloudStore.Reject r) {
            throw new Failure(401, r.getMessage());
        }
    }

    private static int intParam(Map<String, String> p, String key, int def, int min, int max) {
        try {
            int v = Integer.parseInt(p.getOrDefault(key, "").trim());
            return Math.max(min, Math.min(max, v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static <T> Map<String, Object> page(List<T> all, List<Map<String, Object>> items, int page, int size) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("list", items);
        r.put("page", page);
        r.put("size", size);
        r.put("total", all.size());
        return r;
    }

    private Object route(HttpExchange ex, String method, String path, Map<String, String> p) throws Failure {
        String userId = userOf(ex);
        boolean post = "POST".equals(method);
        boolean get = "GET".equals(method) || "HEAD".equals(method);
        if (post && path.equals("/device/token")) {
            String token = p.get("fcmToken");
            if (token == null || token.isBlank()) {
                throw new Failure(400, "fcmToken is required");
            }
            String lang = p.getOrDefault("language", "zh");
            CloudStore.Token t = store.putToken(userId, token.trim(), p.getOrDefault("platform", ""),
                    p.getOrDefault("deviceModel", ""), lang.isEmpty() ? null : lang);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("deviceId", t.deviceId);
            return r;
        }
        if (get && path.equals("/messages")) {
            int page = intParam(p, "page", 1, 1, Integer.MAX_VALUE);
            int size = intParam(p, "size", 20, 1, 100);
            List<CloudStore.Message> all = store.messagesOf(userId);
            List<Map<String, Object>> items = new ArrayList<>();
            for (long i = (long) (page - 1) * size; i < Math.min(all.size(), (long) page * size); i++) {
                CloudStore.Message m = all.get((int) i);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", String.valueOf(m.id));
                o.put("title", m.title);
                o.put("content", m.content);
                o.put("time", m.time);
                o.put("wifiId", m.wifiId);
                synchronized (store) {
                    o.put("isRead", m.read);
                    o.put("read", m.read);
                }
                items.add(o);
            }
            return page(all, items, page, size);
        }
        if (get && path.equals("/notifications")) {
            int page = intParam(p, "page", 1, 1, Integer.MAX_VALUE);
            int size = intParam(p, "size", 20, 1, 100);
            List<CloudStore.Notification> all = store.notificationsFor(p.get("language"));
            List<Map<String, Object>> items = new ArrayList<>();
            String base = HttpIo.base(ex);
            for (long i = (long) (page - 1) * size; i < Math.min(all.size(), (long) page * size); i++) {
                CloudStore.Notification n = all.get((int) i);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", n.id);
                o.put("title", n.title);
                o.put("description", n.description);
                o.put("pushTime", n.pushTime);
                o.put("linkUrl", server.absolute(base, n.linkUrl));
                o.put("language", n.language);
                boolean read;
                synchronized (store) {
                    read = store.usersById.get(userId).readNotifications.contains(n.id);
                }
                o.put("isRead", read);
                o.put("read", read);
                items.add(o);
            }
            return page(all, items, page, size);
        }
        if (post && path.equals("/messages/read-all")) {
            String type = p.getOrDefault("type", "").trim();
            long err = 0;
            long note = 0;
            if (type.equalsIgnoreCase("ERROR")) {
                err = store.readAllMessages(userId);
            } else if (type.equalsIgnoreCase("NOTIFICATION")) {
                note = store.readAllNotifications(userId);
            } else if (type.isEmpty() || type.equalsIgnoreCase("ALL")) {
                err = store.readAllMessages(userId);
                note = store.readAllNotifications(userId);
            } else {
                throw new Failure(400, "unknown type " + type);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("updatedError", err);
            r.put("updatedNotification", note);
            return r;
        }
        Matcher m = READ_ONE.matcher(path);
        if (post && m.matches()) {
            long id = Long.parseLong(m.group(2));
            boolean done = m.group(1).equals("messages") ? store.readMessage(userId, id) : store.readNotification(userId, id);
            if (!done) {
                throw new Failure(404, m.group(1).substring(0, m.group(1).length() - 1) + " " + id + " not found");
            }
            return null;
        }
        if (get && path.equals("/unread/count")) {
            long err = store.unreadMessages(userId);
            long note = store.unreadNotifications(userId);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("errorUnread", err);
            r.put("notificationUnread", note);
            r.put("total", err + note);
            return r;
        }
        throw new Failure(404, "no such endpoint: " + method + " " + ROOT + path);
    }
}
