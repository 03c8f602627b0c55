// Stand-in for the vendor's cloud server (not served), written from the app's requests: admin
// calls under /admin/ so a run can seed users and devices and add device messages, notifications
// and a new app version (the same as CloudServer's Java API). Reply {"code":0,"message","data"}.
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AdminHandler implements HttpHandler {

    static final String ROOT = "/admin";

    private final CloudServer server;
    private final CloudStore store;

    AdminHandler(CloudServer server, CloudStore store) {
        this.server = server;
        this.store = store;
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
        try {
            Object data = route(ex.getRequestMethod(), path, HttpIo.params(ex, HttpIo.body(ex)));
            CloudServer.log("admin " + path + " -> ok");
            HttpIo.json(ex, 200, envelope(0, "success", data));
        } catch (IllegalArgumentException e) {
            CloudServer.log("admin " + path + " -> " + e.getMessage());
            HttpIo.json(ex, 400, envelope(400, e.getMessage(), null));
        }
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isBlank()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return v.trim();
    }

    private String user(Map<String, String> p) {
        String id = p.get("userId");
        if (id == null || id.isBlank()) {
            id = server.userIdOf(need(p, "email"));
        }
        if (id == null) {
            throw new IllegalArgumentException("no such user");
        }
        return id.trim();
    }

    private Object route(String method, String path, Map<String, String> p) {
        if ("GET".equals(method) && path.equals("/code")) {
            return server.lastCode(need(p, "email"));
        }
        if ("GET".equals(method) && path.equals("/state")) {
            return state();
        }
        if (!"POST".equals(method)) {
            throw new IllegalArgumentException("no such admin call: " + method + " " + path);
        }
        switch (path) {
            case "/user": {
                String pwd = p.get("password");
                String id = pwd != null ? server.addUser(need(p, "email"), pwd)
                        : server.addUserMd5(need(p, "email"), need(p, "pwdMD5"));
                return Map.of("userId", id);
            }
            case "/device":
                server.addDevice(user(p), need(p, "wifiId"), need(p, "wifiPwd"));
                return null;
            case "/printer":
                server.setPrinterType(need(p, "wifiId"), p.get("type"));
                return null;
            case "/camera":
                server.setCameraReady(need(p, "wifiId"), !"false".equalsIgnoreCase(p.getOrDefault("ready", "true")));
                return null;
            case "/message": {
                String title = need(p, "title");
                String content = p.getOrDefault("content", "");
                if (p.containsKey("wifiId") && !p.containsKey("userId") && !p.containsKey("email")) {
                    return Map.of("ids", server.addDeviceMessage(need(p, "wifiId"), title, content));
                }
                return Map.of("id", server.addMessage(user(p), title, content));
            }
            case "/notification": {
                String title = need(p, "title");
                String description = p.getOrDefault("description", "");
                String language = p.get("language");
                long id = "true".equalsIgnoreCase(p.get("page"))
                        ? server.addNotificationWithPage(title, description, language)
                        : server.addNotification(title, description, language, p.get("linkUrl"));
                return Map.of("id", id);
            }
            case "/version": {
                String version = p.containsKey("Version") ? p.get("Version") : need(p, "version");
                String forced = p.containsKey("Forced") ? p.get("Forced") : p.getOrDefault("forced", "false");
                server.setVersion(version, p.getOrDefault("log", ""), "true".equalsIgnoreCase(forced));
                return null;
            }
            case "/sessions/end":
                return Map.of("ended", server.endSessions(user(p)));
            default:
                throw new IllegalArgumentException("no such admin call: " + method + " " + path);
        }
    }

    private Object state() {
        synchronized (store) {
            List<Map<String, Object>> users = new ArrayList<>();
            for (CloudStore.User u : store.usersById.values()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", u.id);
                m.put("email", u.email);
                m.put("devices", new ArrayList<>(u.devices));
                m.put("liveSessions", store.liveSessions(u.id));
                m.put("tokens", store.tokensOf(u.id).size());
                m.put("unreadMessages", store.unreadMessages(u.id));
                m.put("unreadNotifications", store.unreadNotifications(u.id));
                users.add(m);
            }
            List<Map<String, Object>> devices = new ArrayList<>();
            for (CloudStore.Device d : store.devices.values()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("wifiId", d.wifiId);
                m.put("printer_type", d.printerType());
                m.put("owners", store.ownersOf(d.wifiId));
                m.put("cameraReady", d.cameraReady);
                devices.add(m);
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("users", users);
            r.put("devices", devices);
            r.put("messages", store.messages.size());
            r.put("notifications", store.notifications.size());
            r.put("version", server.versionData());
            return r;
        }
    }
}
