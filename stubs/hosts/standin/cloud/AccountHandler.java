// Stand-in for the vendor's cloud server (not served), written from the app's requests: the
// account API at /CreatCloud/v2/Qry.aspx and /CreatCloud/v1/Qry.aspx. Form POST with Action=...;
// reply {"code":int,"msg":text,"data":...}; the session travels in a cookie.
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AccountHandler implements HttpHandler {

    private static final Set<String> SESSION_ACTIONS = Set.of(
            "refresh", "logout", "changePWD", "delUser", "getList", "addDevice", "delDevice", "chgWifiPwd");

    private final CloudServer server;
    private final CloudStore store;
    /** v2 answers success with 1; v1 (read only by the v1 chgWifiPwd caller) with 0. */
    private final int success;
    private final String label;

    AccountHandler(CloudServer server, CloudStore store, boolean v1) {
        this.server = server;
        this.store = store;
        this.success = v1 ? 0 : CloudStore.OK;
        this.label = v1 ? "v1" : "v2";
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = HttpIo.params(ex, HttpIo.body(ex));
            String action = p.getOrDefault("Action", "");
            Map<String, Object> r;
            try {
                r = reply(success, "ok", "");
                r = run(ex, action, p, r);
            } catch (CloudStore.Reject e) {
                r = reply(e.code, e.getMessage(), "");
            }
            CloudServer.log(label + " " + action + describe(p) + " -> " + r.get("code") + " " + r.get("msg"));
            HttpIo.json(ex, 200, r);
        } catch (RuntimeException e) {
            CloudServer.log(label + " error: " + e);
            HttpIo.json(ex, 500, reply(CloudStore.BAD_REQUEST, "server error", ""));
        }
    }

    /** The fields worth a log line; passwords and codes stay out of it. */
    private static String describe(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"email", "reason", "userId", "wifiId", "platform"}) {
            if (p.containsKey(k)) {
                sb.append(' ').append(k).append('=').append(p.get(k));
            }
        }
        return sb.toString();
    }

    private Map<String, Object> run(HttpExchange ex, String action, Map<String, String> p, Map<String, Object> r)
            throws CloudStore.Reject {
        switch (action) {
            case "login": {
                CloudStore.Session s = store.login(p);
                HttpIo.setSessionCookie(ex, s.id);
                r.put("msg", "login ok");
                r.put("data", s.userId);
                return r;
            }
            case "getCode": {
                String code = store.getCode(p);
                // The code is only written to this server's log, where a test or run reads it (or
                // fetches it through the admin call), instead of being e-mailed to the address as
                // the real account service does.
                CloudServer.log("code for " + CloudStore.normEmail(p.get("email")) + ": " + code);
                r.put("msg", "verification code sent");
                return r;
            }
            case "regUser":
                store.regUser(p);
                r.put("msg", "registered");
                return r;
            case "resetPWD":
                store.resetPwd(p);
                r.put("msg", "password reset");
                return r;
            case "getVersion":
                r.put("msg", "ok");
                r.put("data", server.versionData());
                return r;
            default:
                break;
        }
        if (!SESSION_ACTIONS.contains(action)) {
            throw new CloudStore.Reject(CloudStore.BAD_REQUEST, action.isEmpty() ? "missing Action" : "unknown Action " + action);
        }
        CloudStore.Session s = store.session(HttpIo.sessionId(ex), p);
        switch (action) {
            case "refresh":
                store.refresh(s);
                HttpIo.setSessionCookie(ex, s.id);
                r.put("msg", "session refreshed");
                return r;
            case "logout":
                store.logout(s);
                r.put("msg", "logged out");
                return r;
            case "changePWD":
                store.changePwd(s, p);
                r.put("msg", "password changed");
                return r;
            case "delUser":
                store.delUser(s, p);
                r.put("msg", "account deleted");
                return r;
            case "getList": {
                List<Map<String, String>> list = new ArrayList<>();
                for (CloudStore.Device d : store.list(s)) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("Wifi_ID", d.wifiId);
                    m.put("Wifi_PW", d.pwd);
                    m.put("printer_type", d.printerType());
                    list.add(m);
                }
                r.put("data", list);
                return r;
            }
            case "addDevice":
                store.addDevice(s.userId, p);
                r.put("msg", "device added");
                return r;
            case "delDevice":
                store.delDevice(s, p);
                r.put("msg", "device deleted");
                return r;
            case "chgWifiPwd":
                store.chgWifiPwd(s, p);
                r.put("msg", "device password changed");
                return r;
            default:
                throw new IllegalStateException(action);
        }
    }
}
