/*
 * What AWebSocket reports about its connection: opened, a text frame, closed, failed.
 */
package com.dorritro.creatbotmoblie.klipper.websocket;

public interface WebSocketListener {
    void onOpen();

    void onMessage(String text);

    void onClosed(int code, String reason);

    void onFailure(Throwable t);
}
