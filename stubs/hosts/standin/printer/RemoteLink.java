// Stand-in printer (a device that can't be had here), written from the app's requests: its remote side (MQTT + WebRTC).
package standin.printer;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import dev.onvoid.webrtc.CreateSessionDescriptionObserver;
import dev.onvoid.webrtc.PeerConnectionFactory;
import dev.onvoid.webrtc.PeerConnectionObserver;
import dev.onvoid.webrtc.RTCAnswerOptions;
import dev.onvoid.webrtc.RTCConfiguration;
import dev.onvoid.webrtc.RTCDataChannel;
import dev.onvoid.webrtc.RTCDataChannelBuffer;
import dev.onvoid.webrtc.RTCDataChannelObserver;
import dev.onvoid.webrtc.RTCDataChannelState;
import dev.onvoid.webrtc.RTCIceCandidate;
import dev.onvoid.webrtc.RTCIceGatheringState;
import dev.onvoid.webrtc.RTCPeerConnection;
import dev.onvoid.webrtc.RTCSdpType;
import dev.onvoid.webrtc.RTCSessionDescription;
import dev.onvoid.webrtc.SetSessionDescriptionObserver;
import dev.onvoid.webrtc.media.audio.HeadlessAudioDeviceModule;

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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The printer reached from outside the LAN, as klipper/ and v3/ reach it: an MQTT v5 client (Paho)
 * on CreatCloud/Klipper/IMEI/+/Action (no-local, so it never reads its own replies; the app's
 * subscription is no-local too, so each side reads only the other's messages), answering on the
 * topic the request came on:
 * <ul>
 * <li>{"cmd":"PWD","data":{"username","password"}}: {"cmd":"PWD","data":"OK"|"INCORRECT"} against the
 * printer's password</li>
 * <li>{"cmd":"SDP","data":{"type":"offer"|"offer_trickle","sdp"}}: a webrtc-java answerer (host candidates
 * only); "offer" gets {"type":"answer"} with the candidates in it once gathering completes,
 * "offer_trickle" gets {"type":"answer_trickle"} at once and then one "answer_candidate"
 * {sdp,sdp_mid,sdp_mline_index} per candidate; "offer_candidate" adds the app's candidate</li>
 * </ul>
 * On the data channels the app opens: "http" carries envelopes {method,path,id,headers,params}
 * answered {id,status,body} through the {@link ApiDispatcher}; the replies the app reads as files
 * (ids 1005 PRINTER_OBJECTS_QUERY, 1014 PRINTER_QUERY_CONFIGFILE, 10131) come as file_start
 * {id,total_chunks}, file_chunk {id,index,data: base64 of the reply body}, file_end {id}; uploads
 * come the same way (file_start with metadata.filename) and are acknowledged {fileId,result,message}.
 * "websocket" is a JSON-RPC session of the {@link JsonRpcHandler}, as ws://host/websocket.
 */
final class RemoteLink {
    static final String ACTION = "CreatCloud/Klipper/%s/%s/Action";
    /** Presence: a retained LWT "login" once connected, "logout" as its will and when it stops. */
    static final String PUBLIC = "CreatCloud/Klipper/%s/Public";
    /** Envelope ids whose replies the app reassembles from chunks. */
    private static final Set<String> CHUNKED = Set.of("1005", "1014", "10131");
    private static final int CHUNK = 16 * 1024;

    private final PrinterServer server;
    private final String broker;
    private final ExecutorService worker;
    private final ExecutorService requests;
    private final Map<String, Peer> peers = new ConcurrentHashMap<>();
    private volatile JSONObject lastOffer;
    private volatile boolean reachable = true;
    private MqttClient client;
    private static HeadlessAudioDeviceModule audio;
    private static PeerConnectionFactory factory;

    RemoteLink(PrinterServer server, String broker) {
        this.server = server;
        this.broker = broker;
        this.worker = Executors.newSingleThreadExecutor(r -> daemon(r, "mqtt"));
        this.requests = Executors.newCachedThreadPool(r -> daemon(r, "remote"));
    }

    private Thread daemon(Runnable r, String what) {
        Thread t = new Thread(r, "printer-" + server.getAddress() + "-" + what);
        t.setDaemon(true);
        return t;
    }

    void start() throws IOException {
        try {
            client = new MqttClient(broker, "printer-" + server.getImei(), new MemoryPersistence());
            MqttConnectionOptions o = new MqttConnectionOptions();
            o.setCleanStart(true);
            o.setAutomaticReconnect(true);
            o.setConnectionTimeout(10);
            o.setWill(String.format(PUBLIC, server.getImei()), lwt("logout"));
            client.setCallback(new MqttCallback() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    worker.execute(RemoteLink.this::subscribe);
                    worker.execute(() -> publishLwt("login"));
                }

                @Override
                public void disconnected(MqttDisconnectResponse r) {
                }

                @Override
                public void mqttErrorOccurred(MqttException e) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                }

                @Override
                public void deliveryComplete(IMqttToken token) {
                }

                @Override
                public void authPacketArrived(int reasonCode, MqttProperties properties) {
                }
            });
            client.connect(o);
        } catch (MqttException e) {
            throw new IOException("mqtt " + broker + ": " + e.getMessage(), e);
        }
    }

    /** On every (re)connect: the session starts clean, so the topic is subscribed again. */
    private void subscribe() {
        MqttSubscription sub = new MqttSubscription(String.format(ACTION, server.getImei(), "+"), 1);
        sub.setNoLocal(true);
        IMqttMessageListener l = (topic, message) -> worker.execute(() -> arrived(topic, message));
        try {
            client.subscribe(new MqttSubscription[]{sub}, new IMqttMessageListener[]{l});
            server.log("remote: on " + broker + " " + sub.getTopic());
        } catch (MqttException e) {
            server.log("remote: cannot subscribe: " + e.getMessage());
        }
    }

    void stop() {
        peers.values().forEach(Peer::close);
        peers.clear();
        try {
            if (client != null) {
                publishLwt("logout");
                client.disconnect(1000);
                client.close(true);
            }
        } catch (MqttException ignored) {
            // gone anyway
        }
        worker.shutdownNow();
        requests.shutdownNow();
    }

    /** The data of the last SDP offer ({type, sdp, ice_servers, cameras}), or null. */
    JSONObject lastOffer() {
        return lastOffer;
    }

    /** Off: offers are answered, then the session is closed at once (the app's ICE checks fail). */
    void setReachable(boolean on) {
        reachable = on;
    }

    private void arrived(String topic, MqttMessage message) {
        String text = new String(message.getPayload(), StandardCharsets.UTF_8);
        JSONObject msg;
        try {
            msg = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return;
        }
        if (msg == null) {
            return;
        }
        String[] seg = topic.split("/");
        String uuid = seg.length == 5 ? seg[3] : "";
        String cmd = msg.getString("cmd");
        server.log("remote < " + cmd + " " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
        if ("PWD".equals(cmd) && msg.get("data") instanceof JSONObject) {
            String pwd = msg.getJSONObject("data").getString("password");
            reply(topic, "PWD", server.getPassword().equals(pwd) ? "OK" : "INCORRECT");
        } else if ("SDP".equals(cmd) && msg.get("data") instanceof JSONObject) {
            JSONObject data = msg.getJSONObject("data");
            String type = data.getString("type");
            if ("offer".equals(type) || "offer_trickle".equals(type)) {
                lastOffer = data;
                Peer old = peers.remove(uuid);
                if (old != null) {
                    old.close();
                }
                Peer p = new Peer(topic, "offer_trickle".equals(type));
                peers.put(uuid, p);
                p.answer(data.getString("sdp"));
            } else if ("offer_candidate".equals(type)) {
                Peer p = peers.get(uuid);
                if (p != null && data.getString("sdp") != null) {
                    p.pc.addIceCandidate(new RTCIceCandidate(data.getString("sdp_mid"),
                            data.getIntValue("sdp_mline_index"), data.getString("sdp")));
                }
            }
        }
    }

    /** The LWT the device lists read (protocol 3.0): name, address, state, heaters, camera. */
    private MqttMessage lwt(String state) {
        JSONObject d = new JSONObject();
        d.put("name", server.getName());
        d.put("local_ip", ""); // reached from outside its LAN: no address the phone could use
        d.put("state", state);
        d.put("nozzle", "2");
        d.put("heatBed", "1");
        d.put("heatChamber", "1");
        d.put("camera", "1");
        JSONObject o = new JSONObject();
        o.put("cmd", "LWT");
        o.put("imei", server.getImei());
        o.put("ver", 3.0);
        o.put("data", d);
        MqttMessage m = new MqttMessage(o.toJSONString().getBytes(StandardCharsets.UTF_8));
        m.setQos(1);
        m.setRetained(true);
        return m;
    }

    private void publishLwt(String state) {
        try {
            client.publish(String.format(PUBLIC, server.getImei()), lwt(state));
        } catch (MqttException e) {
            server.log("remote: cannot publish LWT: " + e.getMessage());
        }
    }

    private void reply(String topic, String cmd, Object data) {
        JSONObject o = new JSONObject();
        o.put("cmd", cmd);
        o.put("imei", server.getImei());
        o.put("data", data);
        try {
            MqttMessage m = new MqttMessage(o.toJSONString().getBytes(StandardCharsets.UTF_8));
            m.setQos(1);
            client.publish(topic, m);
            server.log("remote > " + cmd + " " + (data instanceof JSONObject ? ((JSONObject) data).getString("type") : data));
        } catch (MqttException e) {
            server.log("remote: cannot publish on " + topic + ": " + e.getMessage());
        }
    }

    private static synchronized PeerConnectionFactory factory() {
        if (factory == null) {
            audio = new HeadlessAudioDeviceModule();
            factory = new PeerConnectionFactory(audio);
        }
        return factory;
    }

    private static JSONObject sdp(String type, String sdp) {
        JSONObject d = new JSONObject();
        d.put("type", type);
        d.put("sdp", sdp);
        return d;
    }

    /** One app's WebRTC session. */
    private final class Peer implements PeerConnectionObserver {
        final String topic;
        final boolean trickle;
        final RTCPeerConnection pc;

        Peer(String topic, boolean trickle) {
            this.topic = topic;
            this.trickle = trickle;
            this.pc = factory().createPeerConnection(new RTCConfiguration(), this);
        }

        void answer(String offer) {
            pc.setRemoteDescription(new RTCSessionDescription(RTCSdpType.OFFER, offer), new SetObserver(() ->
                    pc.createAnswer(new RTCAnswerOptions(), new CreateSessionDescriptionObserver() {
                        @Override
                        public void onSuccess(RTCSessionDescription answer) {
                            pc.setLocalDescription(answer, new SetObserver(() -> {
                                if (trickle) {
                                    sendAnswer("answer_trickle", answer.sdp);
                                }
                            }));
                        }

                        @Override
                        public void onFailure(String error) {
                            reply(topic, "SDP", error("answer: " + error));
                        }
                    })));
        }

        private void sendAnswer(String type, String sdp) {
            reply(topic, "SDP", RemoteLink.sdp(type, sdp));
            if (!reachable) {
                close();
            }
        }

        private JSONObject error(String message) {
            JSONObject d = new JSONObject();
            d.put("type", "error");
            d.put("message", message);
            return d;
        }

        @Override
        public void onIceCandidate(RTCIceCandidate c) {
            if (trickle) {
                JSONObject d = RemoteLink.sdp("answer_candidate", c.sdp);
                d.put("sdp_mid", c.sdpMid);
                d.put("sdp_mline_index", c.sdpMLineIndex);
                worker.execute(() -> reply(topic, "SDP", d));
            }
        }

        @Override
        public void onIceGatheringChange(RTCIceGatheringState state) {
            if (!trickle && state == RTCIceGatheringState.COMPLETE) {
                String sdp = pc.getLocalDescription().sdp;
                worker.execute(() -> sendAnswer("answer", sdp));
            }
        }

        @Override
        public void onDataChannel(RTCDataChannel channel) {
            server.log("remote: data channel " + channel.getLabel());
            if ("websocket".equals(channel.getLabel())) {
                JsonRpcHandler rpc = server.getJsonRpc();
                JsonRpcHandler.Session s = text -> send(channel, text);
                rpc.open(s);
                ExecutorService inOrder = Executors.newSingleThreadExecutor(r -> daemon(r, "ws-channel"));
                channel.registerObserver(new ChannelObserver(channel, text -> inOrder.execute(() -> {
                    String out = rpc.handle(text, s);
                    if (out != null) {
                        send(channel, out);
                    }
                }), () -> {
                    rpc.close(s);
                    inOrder.shutdown();
                }));
            } else {
                Uploads uploads = new Uploads(channel);
                channel.registerObserver(new ChannelObserver(channel, text -> http(channel, text, uploads), null));
            }
        }

        private boolean closed;

        /**
         * Once: an unreachable peer closes itself, and a later offer on its topic closes it again.
         * Off the MQTT worker: closing waits on WebRTC's own threads, and the worker must go on
         * answering (the next PWD and offer).
         */
        synchronized void close() {
            if (!closed) {
                closed = true;
                requests.execute(pc::close);
            }
        }
    }

    private interface TextHandler {
        void handle(String text);
    }

    private static final class ChannelObserver implements RTCDataChannelObserver {
        final RTCDataChannel channel;
        final TextHandler handler;
        final Runnable onClose;

        ChannelObserver(RTCDataChannel channel, TextHandler handler, Runnable onClose) {
            this.channel = channel;
            this.handler = handler;
            this.onClose = onClose;
        }

        @Override
        public void onBufferedAmountChange(long previousAmount) {
        }

        @Override
        public void onStateChange() {
            if (onClose != null && channel.getState() == RTCDataChannelState.CLOSED) {
                onClose.run();
            }
        }

        @Override
        public void onMessage(RTCDataChannelBuffer buffer) {
            byte[] b = new byte[buffer.data.remaining()];
            buffer.data.get(b);
            handler.handle(new String(b, StandardCharsets.UTF_8));
        }
    }

    private static final class SetObserver implements SetSessionDescriptionObserver {
        final Runnable then;

        SetObserver(Runnable then) {
            this.then = then;
        }

        @Override
        public void onSuccess() {
            then.run();
        }

        @Override
        public void onFailure(String error) {
        }
    }

    private void send(RTCDataChannel channel, String text) {
        synchronized (channel) {
            try {
                if (channel.getState() == RTCDataChannelState.OPEN) {
                    channel.send(new RTCDataChannelBuffer(ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)), false));
                }
            } catch (Exception e) {
                server.log("remote: send failed: " + e.getMessage());
            }
        }
    }

    /** An "http" channel message: an upload piece (in order) or an envelope (answered on a worker). */
    private void http(RTCDataChannel channel, String text, Uploads uploads) {
        JSONObject msg;
        try {
            msg = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (msg.containsKey("type")) {
            uploads.take(msg);
            return;
        }
        requests.execute(() -> {
            ApiDispatcher.Reply reply = server.getDispatcher().handle(ApiDispatcher.Request.fromEnvelope(msg));
            String id = msg.getString("id");
            JSONObject body = reply.body();
            if (id != null && CHUNKED.contains(id)) {
                byte[] bytes = reply.bytes();
                int total = (bytes.length + CHUNK - 1) / CHUNK;
                synchronized (channel) {
                    send(channel, piece(msg.get("id"), "file_start").fluentPut("total_chunks", total).toJSONString());
                    for (int i = 0; i < total; i++) {
                        byte[] part = java.util.Arrays.copyOfRange(bytes, i * CHUNK, Math.min(bytes.length, (i + 1) * CHUNK));
                        send(channel, piece(msg.get("id"), "file_chunk").fluentPut("index", i)
                                .fluentPut("data", Base64.getEncoder().encodeToString(part)).toJSONString());
                    }
                    send(channel, piece(msg.get("id"), "file_end").toJSONString());
                }
                return;
            }
            JSONObject out = new JSONObject();
            out.put("id", msg.get("id"));
            out.put("status", reply.status);
            out.put("body", body);
            send(channel, JsonRpcHandler.write(out));
        });
    }

    private static JSONObject piece(Object id, String type) {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("type", type);
        return o;
    }

    /** Files the app sends on an "http" channel (WebRTCFileUploader). */
    private final class Uploads {
        final RTCDataChannel channel;
        final Map<String, ByteArrayOutputStream> data = new ConcurrentHashMap<>();
        final Map<String, String> names = new ConcurrentHashMap<>();

        Uploads(RTCDataChannel channel) {
            this.channel = channel;
        }

        void take(JSONObject msg) {
            String id = msg.getString("id");
            switch (String.valueOf(msg.getString("type"))) {
                case "file_start":
                    JSONObject meta = msg.getJSONObject("metadata");
                    names.put(id, meta == null || meta.getString("filename") == null ? id + ".gcode" : meta.getString("filename"));
                    data.put(id, new ByteArrayOutputStream());
                    break;
                case "file_chunk":
                    ByteArrayOutputStream b = data.get(id);
                    if (b != null && msg.getString("data") != null) {
                        b.writeBytes(Base64.getDecoder().decode(msg.getString("data")));
                    }
                    break;
                case "file_end":
                    ByteArrayOutputStream all = data.remove(id);
                    String name = names.remove(id);
                    if (all == null) {
                        return;
                    }
                    ApiDispatcher.Reply r = server.getDispatcher().upload(name, all.toByteArray(), null, null, true);
                    JSONObject ack = new JSONObject();
                    ack.put("fileId", id);
                    ack.put("result", r.status / 100 == 2 ? "ok" : "error");
                    ack.put("message", r.status / 100 == 2 ? "Upload complete: " + name : "Upload failed: " + name);
                    send(channel, ack.toJSONString());
                    break;
                default:
                    break;
            }
        }
    }
}
