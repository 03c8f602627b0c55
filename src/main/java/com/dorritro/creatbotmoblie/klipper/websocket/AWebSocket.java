/*
 * The printer's JSON-RPC WebSocket on the LAN (ws://<ip>/websocket) over OkHttp, pinged every 30 s.
 * Text frames and connection changes go to the listener; send returns false while not connected.
 */
package com.dorritro.creatbotmoblie.klipper.websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

public class AWebSocket {

    /**
     * One client with a 30 s ping interval is shared by every instance. OkHttp fails a socket
     * whose ping gets no pong in time, and that reaches the listener as onFailure.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();

    private final String url;
    private WebSocket webSocket;
    /**
     * Written on OkHttp's callback thread and read by send and isConnect from any thread, hence
     * volatile.
     */
    private volatile boolean connected;
    /**
     * Each callback copies this to a local before checking it, so a listener set to null between
     * the check and the call can't cause a null dereference.
     */
    private volatile WebSocketListener webSocketListener;

    public AWebSocket(String url) {
        this.url = url;
    }

    public WebSocketListener getWebSocketListener() {
        return webSocketListener;
    }

    public void setWebSocketListener(WebSocketListener webSocketListener) {
        this.webSocketListener = webSocketListener;
    }

    public synchronized void connect() {
        // A second connect cancels the earlier socket without a close frame, so at most one socket
        // is held at a time.
        if (webSocket != null) {
            webSocket.cancel();
        }
        // newWebSocket returns before the handshake. connected turns true only in onOpen, so send
        // called straight after connect returns false.
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                connected = true;
                WebSocketListener listener = webSocketListener;
                if (listener != null) {
                    listener.onOpen();
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                WebSocketListener listener = webSocketListener;
                if (listener != null) {
                    listener.onMessage(text);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answering the peer's close frame with the same code and reason finishes the
                // close handshake, after which OkHttp calls onClosed.
                ws.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                connected = false;
                WebSocketListener listener = webSocketListener;
                if (listener != null) {
                    listener.onClosed(code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                connected = false;
                WebSocketListener listener = webSocketListener;
                if (listener != null) {
                    listener.onFailure(t);
                }
            }
        });
    }

    public boolean isConnect() {
        return connected;
    }

    public boolean send(String text) {
        WebSocket ws = webSocket;
        // The field is read once into a local so a concurrent close that nulls it can't break the
        // check. OkHttp's send also returns false when the socket is closing or its outgoing queue
        // is full.
        return ws != null && connected && ws.send(text);
    }

    public synchronized void close() {
        connected = false;
        if (webSocket != null) {
            webSocket.close(1000, "close");
            webSocket = null;
        }
    }
}
