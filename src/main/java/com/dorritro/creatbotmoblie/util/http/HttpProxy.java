/*
 * Exposes one shared HttpApi that forwards every call unchanged to a single HttpImpl. It writes
 * the operation name to LogUtils first for every call except login, which is forwarded without a
 * log line. The returned Observables are HttpImpl's own, so threading, session and error behaviour
 * are unchanged.
 */
package com.dorritro.creatbotmoblie.util.http;

import com.dorritro.creatbotmoblie.data.Result;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;

import io.reactivex.rxjava3.core.Observable;

public class HttpProxy implements HttpApi {
    /**
     * This is the only delegate. HttpImpl keeps its session in a static field, so this instance
     * holds no session state of its own.
     */
    private final HttpImpl mImpl = new HttpImpl();

    /**
     * Returns the one instance. The holder class is initialised on the first call, which the JVM
     * makes lazy and thread-safe without explicit locking.
     */
    public static HttpProxy shard() {
        return SingleHolder.INSTANCE;
    }

    private static final class SingleHolder {
        private static final HttpProxy INSTANCE = new HttpProxy();
    }

    @Override
    public Observable<String> getUpdateInfo() {
        LogUtils.showLog("getUpdateInfo");
        return mImpl.getUpdateInfo();
    }

    @Override
    public Observable<Boolean> refresh() {
        LogUtils.showLog("refresh");
        return mImpl.refresh();
    }

    @Override
    public Observable<String> getCode(String username, String rectype) {
        LogUtils.showLog("getCode");
        return mImpl.getCode(username, rectype);
    }

    @Override
    public Observable<String> regUser(String vericode, String username, String password) {
        LogUtils.showLog("regUser");
        return mImpl.regUser(vericode,username, password);
    }

    @Override
    public Observable<String> login(String username, String password) {
        // This is the only forwarder with no log line, so login attempts do not appear in LogUtils
        // output.
        return mImpl.login(username, password);
    }

    @Override
    public Observable<Result> getonlinevideo(String imei, String key) {
        LogUtils.showLog("getonlinevideo");
        return mImpl.getonlinevideo(imei, key);
    }

    @Override
    public Observable<Boolean> logout() {
        LogUtils.showLog("logout");
        return mImpl.logout();
    }

    @Override
    public Observable<Boolean> removeUser(String password) {
        LogUtils.showLog("removeUser");
        return mImpl.removeUser(password);
    }

    @Override
    public Observable<String> chgUser(String vericode, String username, String password) {
        LogUtils.showLog("chgUser");
        return mImpl.chgUser(vericode, username, password);
    }

    @Override
    public Observable<String> getList(String userid) {
        LogUtils.showLog("getList");
        return mImpl.getList(userid);
    }

    @Override
    public Observable<String> addDevice(String userid, String wifiID, String wifiPwd) {
        LogUtils.showLog("addDevice");
        return mImpl.addDevice(userid, wifiID, wifiPwd);
    }

    @Override
    public Observable<String> delDevice(String userid, String type) {
        LogUtils.showLog("delDevice");
        return mImpl.delDevice(userid, type);
    }

    @Override
    public Observable<String> chgDevice(String userid, String wifiID, String wifiPwd) {
        LogUtils.showLog("chgDevice");
        return mImpl.chgDevice(userid, wifiID, wifiPwd);
    }

}
