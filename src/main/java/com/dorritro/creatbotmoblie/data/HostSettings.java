/*
 * The setting that points the app's server addresses at the machine it runs on. At app start,
 * before anything is sent, each system property below that is set replaces the matching
 * addresses in Constant; unset ones leave them as they are.
 *   creatbot.cloud  base URL of the cloud server, e.g. http://127.0.0.1:8787: the account API
 *                   (ROOT, ROOT1), push API (FCM_ROOT), camera (CAMERA_ROOT, PLAY_PATH), the
 *                   policy pages and the update page keep their paths under it; so does the
 *                   TURN credentials service (CloudflareTurnClient.url); the STUN and TURN
 *                   hosts (WebRtcUtils.STUN_URL, TURN_CN_URL, TURN_GLOBAL_URL,
 *                   LineSelect.CF_STUN_URL) become stun:/turn:HOST:PORT of that base (its STUN
 *                   responder, which refuses TURN allocations).
 *   creatbot.mqtt   the MQTT broker (SERVERURI), e.g. tcp://127.0.0.1:1883; its user name and
 *                   password stay as they are.
 */
package com.dorritro.creatbotmoblie.data;

import com.dorritro.creatbotmoblie.v3.utils.CloudflareTurnClient;
import com.dorritro.creatbotmoblie.v3.utils.LineSelect;
import com.dorritro.creatbotmoblie.v3.utils.WebRtcUtils;

import java.net.URI;

public class HostSettings {

    public static final String CLOUD = "creatbot.cloud";
    public static final String MQTT = "creatbot.mqtt";

    public static void apply() {
        String cloud = System.getProperty(CLOUD);
        if (cloud != null && !cloud.isEmpty()) {
            Constant.ROOT = rebase(Constant.ROOT, cloud);
            Constant.ROOT1 = rebase(Constant.ROOT1, cloud);
            Constant.FCM_ROOT = rebase(Constant.FCM_ROOT, cloud);
            Constant.CAMERA_ROOT = rebase(Constant.CAMERA_ROOT, cloud);
            Constant.PLAY_PATH = rebase(Constant.PLAY_PATH, cloud);
            Constant.UPDATE_APP = rebase(Constant.UPDATE_APP, cloud);
            Constant.ZH_SERVICE_AGREEMENT = rebase(Constant.ZH_SERVICE_AGREEMENT, cloud);
            Constant.ZH_PRIVACY_POLICY = rebase(Constant.ZH_PRIVACY_POLICY, cloud);
            Constant.EN_SERVICE_AGREEMENT = rebase(Constant.EN_SERVICE_AGREEMENT, cloud);
            Constant.EN_PRIVACY_POLICY = rebase(Constant.EN_PRIVACY_POLICY, cloud);
            CloudflareTurnClient.url = rebase(CloudflareTurnClient.url, cloud);
            URI base = URI.create(cloud);
            int port = base.getPort();
            if (port == -1) {
                port = "https".equalsIgnoreCase(base.getScheme()) ? 443 : 80;
            }
            String hostPort = base.getHost() + ":" + port;
            WebRtcUtils.STUN_URL = "stun:" + hostPort;
            WebRtcUtils.TURN_CN_URL = "turn:" + hostPort;
            WebRtcUtils.TURN_GLOBAL_URL = "turn:" + hostPort;
            LineSelect.CF_STUN_URL = "stun:" + hostPort;
        }
        String mqtt = System.getProperty(MQTT);
        if (mqtt != null && !mqtt.isEmpty()) {
            Constant.SERVERURI = mqtt;
        }
    }

    /**
     * The url's path and query under the new base: "https://a.example/x/y?q" on
     * "http://127.0.0.1:8787" gives "http://127.0.0.1:8787/x/y?q".
     */
    public static String rebase(String url, String base) {
        URI uri = URI.create(url);
        String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getRawQuery() != null) {
            rest += "?" + uri.getRawQuery();
        }
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }
}
