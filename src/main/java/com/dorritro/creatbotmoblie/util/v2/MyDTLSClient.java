/*
 * Wrapper that forwards every call to the DTLSClient passed to its constructor and kept in a
 * public field. Only writeBytes is synchronized, so concurrent writes through one wrapper are
 * serialized while reads, status changes and close are not.
 */
package com.dorritro.creatbotmoblie.util.v2;

import dalvovik.DTLSClient;

public class MyDTLSClient {

    public DTLSClient dtlsClient;

    public MyDTLSClient(DTLSClient dtlsClient) {
        this.dtlsClient = dtlsClient;
    }

    public String read() {
        return dtlsClient.read();
    }

    public synchronized void writeBytes(byte[] data) {
        dtlsClient.writeBytes(data);
    }

    public void close() {
        dtlsClient.close();
    }

    public String getImei() {
        return dtlsClient.getImei();
    }

    public void setPassword(String password) {
        dtlsClient.setPassword(password);
    }

    public long getStatus() {
        return dtlsClient.getStatus();
    }

    public void reConnect() {
        dtlsClient.setStatus(1L);
        dtlsClient.reConnect();
    }
}
