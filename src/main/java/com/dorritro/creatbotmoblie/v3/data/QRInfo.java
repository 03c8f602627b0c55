/*
 * Holds a machine's connection details: local address, hostname, machine id, public key, three
 * state flags, and a connection code with its error text. The getters and setters only store
 * values, and toString renders the whole object as JSON through Gson.
 */
package com.dorritro.creatbotmoblie.v3.data;

import com.google.gson.Gson;

public class QRInfo {
    private String local_ip;

    private String hostname;

    private String machine_id;

    private String pubkey;

    /**
     * The flag names actived and registerd are used exactly as spelled, and toString writes them
     * under those same keys.
     */
    private boolean actived;

    private boolean registerd;

    private boolean online;

    /**
     * conn_code defaults to 0 and conn_err to null until their setters run, so 0 cannot be told
     * apart from an unset code.
     */
    private int conn_code;

    private String conn_err;

    public String getLocal_ip() {
        return local_ip;
    }

    public void setLocal_ip(String local_ip) {
        this.local_ip = local_ip;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getMachine_id() {
        return machine_id;
    }

    public void setMachine_id(String machine_id) {
        this.machine_id = machine_id;
    }

    public String getPubkey() {
        return pubkey;
    }

    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }

    public boolean isActived() {
        return actived;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    public boolean isRegisterd() {
        return registerd;
    }

    public void setRegisterd(boolean registerd) {
        this.registerd = registerd;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getConn_code() {
        return conn_code;
    }

    public void setConn_code(int conn_code) {
        this.conn_code = conn_code;
    }

    public String getConn_err() {
        return conn_err;
    }

    public void setConn_err(String conn_err) {
        this.conn_err = conn_err;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on every call and writes the object's fields. With Gson's
        // default settings, string fields that are null are left out of the output, while the
        // booleans and conn_code are always written.
        return new Gson().toJson(this);
    }
}
