/*
 * One change of the MQTT connection as subscribeConnectionStatus reports it: link up or down
 * (connect), closed for good by the broker (close), lost with an error (lost, error), or a retry
 * about to start (retry). The error is transient, so the status can be logged as JSON.
 */
package com.dorritro.creatbotmoblie.util.mqtt;

public class ConnectionStatus {

    private Boolean connect;
    private boolean close;
    private boolean lost;
    private boolean retry;
    private transient Throwable error;

    public ConnectionStatus() {
    }

    public ConnectionStatus(boolean lost, Throwable error) {
        this.lost = lost;
        this.error = error;
    }

    public ConnectionStatus(boolean retry) {
        this.retry = retry;
    }

    public void setConnect(Boolean connect) {
        this.connect = connect;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public boolean isConnect() {
        return connect != null && connect;
    }

    public boolean isClose() {
        return close;
    }

    public boolean isLost() {
        return lost;
    }

    public boolean isRetry() {
        return retry;
    }

    public Throwable getError() {
        return error;
    }
}
