/*
 * Contract for a WebSocket client: start or stop connecting, track an integer status, and send
 * JSON-RPC requests and notifications.
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc;

import okhttp3.WebSocket;

public interface IWebSocketClient {
    void startConnect();

    void stopConnect();

    boolean isConnected();

    int getCurrentStatus();

    void setCurrentStatus(int currentStatus);

    boolean sendRequest(JsonRpcRequest request);

    boolean sendNotification(JsonRpcNotification notification);

    WebSocket getWebSocket();

}
