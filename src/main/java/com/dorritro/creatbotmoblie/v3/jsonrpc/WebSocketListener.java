/*
 * Callback contract for WebSocket events, where each connection or message callback receives the
 * DeviceItem it concerns, so one listener can serve several devices.
 */
package com.dorritro.creatbotmoblie.v3.jsonrpc;

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;

import java.util.List;

import okhttp3.Response;

public interface WebSocketListener {
    void onOpen(DeviceItem deviceItem, Response response);

    void onFailure(DeviceItem deviceItem, Throwable t, Response response);

    void onClosing(DeviceItem deviceItem, int code, String reason);

    void onClosed(DeviceItem deviceItem, int code, String reason);

    void onNotification(DeviceItem deviceItem, JsonRpcNotification response);

    void onResponse(DeviceItem deviceItem, JsonRpcResponse response);

    void onRequest(DeviceItem deviceItem, JsonRpcRequest request);

    void onReconnect(DeviceItem deviceItem);

    /**
     * This is the only callback without a DeviceItem, and it receives a plain list of strings.
     */
    void onPrinterObjects(List<String> sensor);
}
