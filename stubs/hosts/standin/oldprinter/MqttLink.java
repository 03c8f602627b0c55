// Stand-in old printer (a device that can't be had here), written from the app's requests: its broker link.
package standin.oldprinter;

import com.alibaba.fastjson2.JSONObject;

import org.eclipse.paho.mqttv5.client.IMqttMessageListener;
import org.eclipse.paho.mqttv5.client.IMqttToken;
import org.eclipse.paho.mqttv5.client.MqttCallback;
import org.eclipse.paho.mqttv5.client.MqttClient;
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions;
import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse;
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence;
import org.eclipse.paho.mqttv5.common.MqttException;
import org.eclipse.paho.mqttv5.common.MqttMessage;
import org.eclipse.paho.mqttv5.common.MqttSubscription;
import org.eclipse.paho.mqttv5.common.packet.MqttProperties;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The remote printer: an MQTT v5 client (Paho) on the given broker, on the topics of data/Constant
 * as service/MqttService and the screens use them:
 * <ul>
 * <li>commands come on ACTION CreatCloud/3DPrinter/IMEI/UUID/PWD/Action (subscribed as .../IMEI/+/+/Action);
 * with the right password the replies go back on that user's ACTION topic (which the app subscribes,
 * with no-local), a PWD CHANGE OK on the ACTION topic of the new password (SettingActivity2 subscribes
 * that one before it sends); with a wrong one the printer sends only PWD ERROR, on PUBLIC_UUID</li>
 * <li>PUBLIC_UUID CreatCloud/3DPrinter/IMEI/UUID/Public (PWD VERIFY after an LWT login,
 * RemoteDeviceFragment) and PUBLIC CreatCloud/3DPrinter/IMEI/Public: PWD and CAM only, answered on
 * the same topic</li>
 * <li>status: SYN every 2 s on STATE CreatCloud/3DPrinter/IMEI/PWD/State (the current password)</li>
 * <li>LWT on PUBLIC, retained: login once connected, logout as its will and when it stops</li>
 * </ul>
 * The printer's own subscriptions are no-local, so it never reads its own replies.
 */
final class MqttLink implements MqttCallback {
    static final String ACTION = "CreatCloud/3DPrinter/%s/%s/%s/Action";
    static final String STATE = "CreatCloud/3DPrinter/%s/%s/State";
    static final String PUBLIC = "CreatCloud/3DPrinter/%s/Public";
    static final String PUBLIC_UUID = "CreatCloud/3DPrinter/%s/%s/Public";

    private final OldPrinter printer;
    private final String broker;
    private final String username;
    private final String password;
    private final ExecutorService worker;
    private MqttClient client;

    MqttLink(OldPrinter printer, String broker, String username, String password) {
        this.printer = printer;
        this.broker = broker;
        this.username = username;
        this.password = password;
        this.worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "oldprinter-" + printer.getAddress() + "-mqtt");
            t.setDaemon(true);
            return t;
        });
    }

    void start() throws IOException {
        try {
            client = new MqttClient(broker, "oldprinter-" + printer.getImei(), new MemoryPersistence());
            client.setCallback(this);
            MqttConnectionOptions o = new MqttConnectionOptions();
            o.setCleanStart(true);
            o.setAutomaticReconnect(true);
            o.setAutomaticReconnectDelay(1, 5);
            o.setConnectionTimeout(10);
            o.setKeepAliveInterval(10);
            if (username != null) {
                o.setUserName(username);
                o.setPassword(password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8));
            }
            MqttMessage will = message(printer.handler().reply("LWT", printer.handler().lwt("logout")), true);
            o.setWill(String.format(PUBLIC, printer.getImei()), will);
            client.connect(o);
        } catch (MqttException e) {
            throw new IOException("mqtt " + broker + ": " + e.getMessage(), e);
        }
    }

    boolean isConnected() {
        return client != null && client.isConnected();
    }

    /** Goodbye: LWT logout, then disconnect. */
    void stop() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                publishLwt(printer.handler().reply("LWT", printer.handler().lwt("logout")));
                client.disconnect(2000);
            }
        } catch (MqttException e) {
            printer.log("mqtt: " + e.getMessage());
        }
        close();
    }

    /** Leaves without DISCONNECT, so the broker publishes the will. */
    void drop() {
        try {
            client.disconnectForcibly(0, 100, false);
        } catch (MqttException e) {
            printer.log("mqtt: " + e.getMessage());
        }
        close();
    }

    private void close() {
        try {
            client.close(true);
        } catch (MqttException ignored) {
            // gone anyway
        }
        worker.shutdownNow();
    }

    void publishState(JSONObject msg) {
        publish(String.format(STATE, printer.getImei(), printer.getPassword()), msg, false);
    }

    void publishLwt(JSONObject msg) {
        publish(String.format(PUBLIC, printer.getImei()), msg, true);
    }

    private void publish(String topic, JSONObject msg, boolean retained) {
        MqttClient c = client;
        if (c == null || !c.isConnected()) {
            return;
        }
        try {
            c.publish(topic, message(msg, retained));
        } catch (MqttException e) {
            printer.log("mqtt: cannot publish on " + topic + ": " + e.getMessage());
        }
    }

    private static MqttMessage message(JSONObject msg, boolean retained) {
        MqttMessage m = new MqttMessage(msg.toJSONString().getBytes(StandardCharsets.UTF_8));
        m.setQos(1);
        m.setRetained(retained);
        return m;
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        worker.execute(() -> {
            String imei = printer.getImei();
            String[] filters = {String.format(ACTION, imei, "+", "+"), String.format(PUBLIC_UUID, imei, "+"),
                    String.format(PUBLIC, imei)};
            MqttSubscription[] subs = new MqttSubscription[filters.length];
            IMqttMessageListener[] listeners = new IMqttMessageListener[filters.length];
            for (int i = 0; i < filters.length; i++) {
                subs[i] = new MqttSubscription(filters[i], 1);
                subs[i].setNoLocal(true);
                listeners[i] = (topic, message) -> worker.execute(() -> arrived(topic, message));
            }
            try {
                client.subscribe(subs, listeners);
                publishLwt(printer.handler().reply("LWT", printer.handler().lwt("login")));
                printer.log("mqtt: connected to " + serverURI + ", listening on " + String.join(", ", filters));
            } catch (MqttException e) {
                printer.log("mqtt: cannot subscribe: " + e.getMessage());
            }
        });
    }

    private void arrived(String topic, MqttMessage message) {
        String text = new String(message.getPayload(), StandardCharsets.UTF_8);
        String[] seg = topic.split("/");
        String imei = printer.getImei();
        if (seg.length == 6 && "Action".equals(seg[5])) {
            String uuid = seg[3];
            String pwd = seg[4];
            if (!pwd.equals(printer.getPassword())) {
                printer.record("mqtt", "(wrong password on " + topic + ")", text, uuid);
                publish(String.format(PUBLIC_UUID, imei, uuid), printer.handler().reply("PWD", "ERROR"), false);
                return;
            }
            List<JSONObject> replies = printer.handler().handle(text, "mqtt");
            for (JSONObject r : replies) {
                String replyPwd = pwd;
                if ("PWD".equals(r.getString("cmd")) && "OK".equals(r.getString("data"))) {
                    replyPwd = printer.getPassword();
                }
                publish(String.format(ACTION, imei, uuid, replyPwd), r, false);
            }
        } else if (seg.length == 5 && "Public".equals(seg[4])) {
            answerPublic(text, String.format(PUBLIC_UUID, imei, seg[3]));
        } else if (seg.length == 4 && "Public".equals(seg[3])) {
            answerPublic(text, String.format(PUBLIC, imei));
        }
    }

    private void answerPublic(String text, String topic) {
        JSONObject req;
        try {
            req = JSONObject.parseObject(text);
        } catch (RuntimeException e) {
            return;
        }
        String cmd = req == null ? null : req.getString("cmd");
        if (!"PWD".equals(cmd) && !"CAM".equals(cmd)) {
            return;
        }
        for (JSONObject r : printer.handler().handle(text, "mqtt")) {
            publish(topic, r, false);
        }
    }

    @Override
    public void disconnected(MqttDisconnectResponse response) {
        printer.log("mqtt: disconnected " + response);
    }

    @Override
    public void mqttErrorOccurred(MqttException exception) {
        printer.log("mqtt: " + exception.getMessage());
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        worker.execute(() -> arrived(topic, message));
    }

    @Override
    public void deliveryComplete(IMqttToken token) {
    }

    @Override
    public void authPacketArrived(int reasonCode, MqttProperties properties) {
    }
}
