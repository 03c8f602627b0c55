/*
 * One printer's JSON-RPC WebSocket (its socketUrl, ws://<ip>/websocket) over OkHttp. On open it
 * asks for printer.objects.list (id 99); the answer goes to onPrinterObjects and every object is
 * then subscribed, so the printer pushes notify_status_update. Notifications reach the listener
 * while notifyUpdate is on, responses and requests always. With needReconnect, a failure or a
 * close that stopConnect did not ask for reconnects after a short delay.
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.v3.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

/**
 * Status codes: CONNECTING lasts from startConnect until OkHttp reports open or failure. RECONNECT
 * marks a delayed reconnect that is waiting. startConnect turns away only CONNECTED and
 * CONNECTING, so it proceeds from DISCONNECTED or RECONNECT.
 */
public class WebSocketClient implements IWebSocketClient {

    public static final int DISCONNECTED = -1;
    public static final int CONNECTING = 0;
    public static final int CONNECTED = 1;
    public static final int RECONNECT = 2;

    /**
     * Wait between a drop and the next connect attempt.
     */
    private static final long RECONNECT_DELAY_MS = 3000;

    private final DeviceItem device;
    private final boolean needReconnect;
    private final OkHttpClient client;
    /**
     * Reconnect runnables run on the main thread, and stopConnect clears every callback posted
     * here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The socket in use; SocketListener compares each callback's socket with it, so events from a
     * replaced or stopped socket change nothing.
     */
    private WebSocket webSocket;
    private WebSocketListener listener;
    private volatile int currentStatus = DISCONNECTED;
    /**
     * Set by stopConnect and cleared by startConnect; while it is true, no reconnect is scheduled
     * or run.
     */
    private volatile boolean manualClose;
    /**
     * Gates only pushed notifications; responses, requests and the objects list answer still reach
     * the listener.
     */
    private volatile boolean notifyUpdate = true;

    private WebSocketClient(Builder builder) {
        device = builder.device;
        needReconnect = builder.needReconnect;
        client = builder.client != null ? builder.client : new OkHttpClient();
    }

    public void setWsStatusListener(WebSocketListener listener) {
        this.listener = listener;
    }

    public void setManualClose(boolean manualClose) {
        this.manualClose = manualClose;
    }

    public boolean getNotifyUpdate() {
        return notifyUpdate;
    }

    public void setNotifyUpdate(boolean notifyUpdate) {
        this.notifyUpdate = notifyUpdate;
    }

    @Override
    public synchronized void startConnect() {
        // Cleared even when the early return below is taken, so any startConnect call allows
        // reconnects again.
        manualClose = false;
        if (currentStatus == CONNECTED || currentStatus == CONNECTING) {
            return;
        }
        currentStatus = CONNECTING;
        Request request = new Request.Builder().url(device.getSocketUrl()).build();
        // Opens asynchronously; the status becomes CONNECTED only in onOpen, so sends fail until
        // then.
        webSocket = client.newWebSocket(request, new SocketListener());
    }

    @Override
    public synchronized void stopConnect() {
        manualClose = true;
        // Drops a pending reconnect so it cannot reopen the socket after this call.
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.close(1000, "normal close");
            // With the field null, the closing socket's later onClosed or onFailure counts as not
            // current, so it neither resets the status nor reconnects.
            webSocket = null;
        }
        currentStatus = DISCONNECTED;
    }

    @Override
    public boolean isConnected() {
        return currentStatus == CONNECTED;
    }

    @Override
    public int getCurrentStatus() {
        return currentStatus;
    }

    @Override
    public void setCurrentStatus(int currentStatus) {
        // A pending reconnect runs only while the status is still RECONNECT, so setting any other
        // value here cancels it.
        this.currentStatus = currentStatus;
    }

    @Override
    public boolean sendRequest(JsonRpcRequest request) {
        return send(request.toString());
    }

    @Override
    public boolean sendNotification(JsonRpcNotification notification) {
        return send(notification.toString());
    }

    @Override
    public WebSocket getWebSocket() {
        return webSocket;
    }

    private boolean send(String text) {
        WebSocket ws = webSocket;
        // Works on a local copy, so a concurrent stopConnect nulling the field cannot cause a null
        // dereference. It returns false when there is no socket, the status is not CONNECTED, or
        // OkHttp refuses the text; nothing is queued for later.
        return ws != null && isConnected() && ws.send(text);
    }

    private void tryReconnect() {
        if (!needReconnect || manualClose) {
            return;
        }
        // The status must still be RECONNECT when the delay ends, so a startConnect or stopConnect
        // in between cancels this attempt.
        currentStatus = RECONNECT;
        handler.postDelayed(() -> {
            if (manualClose || currentStatus != RECONNECT) {
                return;
            }
            if (listener != null) {
                listener.onReconnect(device);
            }
            // Reset so that startConnect's guard lets the attempt through.
            currentStatus = DISCONNECTED;
            startConnect();
        }, RECONNECT_DELAY_MS);
    }

    private void onText(String text) {
        JSONObject json = JSON.parseObject(text);
        if (json == null) {
            return;
        }
        Object id = json.get("id");
        String method = json.getString("method");
        // Dispatch: method without id is a notification, method with id is a request from the
        // printer, and otherwise it is a response. For example,
        // {"method":"notify_status_update","params":[{...},12.3]} becomes a notification with two
        // positional params.
        if (method != null && id == null) {
            JsonRpcNotification notification = new JsonRpcNotification();
            notification.setMethod(method);
            Object params = json.get("params");
            if (params instanceof JSONArray) {
                notification.setPositionalParams(new ArrayList<>((JSONArray) params));
            } else if (params instanceof JSONObject) {
                notification.setNamedParams((JSONObject) params);
            }
            if (notifyUpdate && listener != null) {
                listener.onNotification(device, notification);
            }
        } else if (method != null) {
            JsonRpcRequest request = new JsonRpcRequest();
            request.setMethod(method);
            request.setId(id);
            Object params = json.get("params");
            // Only named params are kept for requests; array params are dropped.
            if (params instanceof JSONObject) {
                request.setNamedParams((JSONObject) params);
            }
            if (listener != null) {
                listener.onRequest(device, request);
            }
        } else if (id != null && String.valueOf(JsonRpcContents.PRINTER_OBJECTS_LIST_ID).equals(String.valueOf(id))) {
            List<String> objects = new ArrayList<>();
            JSONObject result = json.getJSONObject("result");
            // A missing result or objects array gives an empty list, which is still passed on and
            // subscribed.
            JSONArray array = result == null ? null : result.getJSONArray("objects");
            if (array != null) {
                for (Object o : array) {
                    objects.add(String.valueOf(o));
                }
            }
            if (listener != null) {
                listener.onPrinterObjects(objects);
            }
            // Subscription follows the listener call, so the listener sees the object names before
            // any status update can arrive.
            subscribe(objects);
        } else {
            JsonRpcResponse response = new JsonRpcResponse();
            response.setId(id);
            response.setResult(json.get("result"));
            response.setError(json.getJSONObject("error"));
            if (listener != null) {
                listener.onResponse(device, response);
            }
        }
    }

    private void subscribe(List<String> objects) {
        Map<String, Object> names = new HashMap<>();
        for (String name : objects) {
            // HashMap accepts null values; JsonRpcRequest writes them with WriteNulls, so each
            // name reaches the wire as "name":null.
            names.put(name, null);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("objects", names);
        JsonRpcRequest request = new JsonRpcRequest();
        request.setMethod("printer.objects.subscribe");
        request.setNamedParams(params);
        // This id differs from the list id, so its answer goes to onResponse. The boolean returned
        // by sendRequest is ignored.
        request.setId(999);
        sendRequest(request);
    }

    private class SocketListener extends okhttp3.WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Set before the listener and the request, because send refuses while the status is
            // not CONNECTED.
            currentStatus = CONNECTED;
            if (listener != null) {
                listener.onOpen(device, response);
            }
            JsonRpcRequest request = new JsonRpcRequest();
            request.setMethod(JsonRpcContents.PRINTER_OBJECTS_LIST_METHOD);
            request.setId(JsonRpcContents.PRINTER_OBJECTS_LIST_ID);
            sendRequest(request);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                // A malformed message or a throwing listener only produces a log line here.
                onText(text);
            } catch (Exception e) {
                LogUtils.logGGQ("WebSocket message error: " + e.getMessage());
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            if (listener != null) {
                listener.onClosing(device, code, reason);
            }
            // Answers the peer's close with the same code and reason; onClosed follows.
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // Only the current socket may reset the status or trigger a reconnect.
            boolean current = webSocket == WebSocketClient.this.webSocket;
            if (current) {
                currentStatus = DISCONNECTED;
            }
            if (listener != null) {
                listener.onClosed(device, code, reason);
            }
            if (current) {
                tryReconnect();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Same rule as onClosed: a failure of a replaced socket is only reported.
            boolean current = webSocket == WebSocketClient.this.webSocket;
            if (current) {
                currentStatus = DISCONNECTED;
            }
            if (listener != null) {
                listener.onFailure(device, t, response);
            }
            if (current) {
                tryReconnect();
            }
        }
    }

    public static class Builder {
        private DeviceItem device;
        private boolean needReconnect;
        private OkHttpClient client;

        /**
         * The context is not kept.
         */
        public Builder(Context context) {
        }

        public Builder device(DeviceItem device) {
            this.device = device;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /**
         * device must be set, because startConnect reads its socket URL; needReconnect defaults to
         * false.
         */
        public WebSocketClient build() {
            return new WebSocketClient(this);
        }
    }
}
