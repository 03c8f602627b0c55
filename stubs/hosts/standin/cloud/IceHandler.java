// Stand-in for the vendor's cloud server (not served), written from the app's requests: the TURN
// credentials service (POST /v1/turn/keys/<keyId>/credentials/generate-ice-servers with a bearer
// token and {"ttl":seconds}). It answers with STUN/TURN entries pointing at this machine and
// credentials made per call; loopback ICE needs no relay.
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class IceHandler implements HttpHandler {

    static final String ROOT = "/v1/turn/keys/";

    private static final Pattern PATH = Pattern.compile("^/v1/turn/keys/[^/]+/credentials/generate-ice-servers$");

    private final CloudServer server;
    private final CloudStore store;

    IceHandler(CloudServer server, CloudStore store) {
        this.server = server;
        this.store = store;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("message", message);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", false);
        r.put("errors", List.of(e));
        return r;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = HttpIo.params(ex, HttpIo.body(ex));
        if (!PATH.matcher(path).matches()) {
            HttpIo.json(ex, 404, error("not found"));
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            HttpIo.json(ex, 405, error("method not allowed"));
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
            CloudServer.log("ice -> 401 no bearer token");
            HttpIo.json(ex, 401, error("authentication required"));
            return;
        }
        long ttl = 86400;
        try {
            ttl = Long.parseLong(p.getOrDefault("ttl", "86400").trim());
        } catch (NumberFormatException ignored) {
            // keep the default
        }
        if (ttl <= 0) {
            HttpIo.json(ex, 400, error("ttl must be positive"));
            return;
        }
        Map<String, Object> stun = new LinkedHashMap<>();
        String hostPort = "127.0.0.1:" + server.port();
        stun.put("urls", List.of("stun:" + hostPort));
        Map<String, Object> turn = new LinkedHashMap<>();
        turn.put("urls", List.of("turn:" + hostPort + "?transport=udp"));
        turn.put("username", store.randomHex(16));
        turn.put("credential", store.randomHex(32));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("iceServers", List.of(stun, turn));
        CloudServer.log("ice -> 201 ttl=" + ttl);
        HttpIo.json(ex, 201, r);
    }
}
