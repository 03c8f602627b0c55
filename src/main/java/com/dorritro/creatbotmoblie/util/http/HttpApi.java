/*
 * Declares the network operations the app calls. Each returns an RxJava Observable of the server's
 * reply: raw text for most account and device actions, a Boolean for session refresh, logout and
 * account removal, and a Result for the camera video lookup.
 */
package com.dorritro.creatbotmoblie.util.http;

import com.dorritro.creatbotmoblie.data.Result;

import io.reactivex.rxjava3.core.Observable;

public interface HttpApi {
    Observable<String> getUpdateInfo();
    Observable<Boolean> refresh();
    Observable<String> getCode(String username, String rectype);
    Observable<String> regUser(String vericode, String username, String password);
    Observable<String> login(String login, String pass);
    Observable<Result> getonlinevideo(String imei, String key);
    Observable<Boolean> logout();
    Observable<Boolean> removeUser(String pass);
    Observable<String> chgUser(String vericode, String username, String password);
    Observable<String> getList(String userid);
    Observable<String> addDevice(String userid, String wifiID, String wifiPwd);
    Observable<String> delDevice(String userid, String type);
    Observable<String> chgDevice(String userid, String wifiID, String wifiPwd);
}
