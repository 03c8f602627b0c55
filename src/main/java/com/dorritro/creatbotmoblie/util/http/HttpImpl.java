/*
 * Implements HttpApi with OkHttp. Each method builds its form POST (a GET for update info) when
 * called and returns a cold Observable whose subscription runs a blocking execute(), once per
 * subscriber. The static session string ties the calls together: refresh, getCode and login copy
 * the name=value part of the first Set-Cookie header into it and into UserInfo, and most other
 * requests send it as a cookie header. That header is read when the request is built, so a call
 * made before login completes sends the older session. Most methods emit network failures as
 * ordinary items instead of through onError.
 */
package com.dorritro.creatbotmoblie.util.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.Result;
import com.dorritro.creatbotmoblie.util.ACache;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils;
import com.dorritro.creatbotmoblie.util.v2.UserInfo;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpImpl implements HttpApi {

    /**
     * One client is shared by every instance and call. Only the connect timeout is raised, to 30
     * seconds; the other timeouts keep OkHttp defaults.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Holds the cookie pair sent on later requests, for example "sid=abc". It starts empty and is
     * static, so every HttpImpl sees the same value. It is written from whichever thread runs the
     * subscription.
     */
    private static String session = "";

    @Override
    public Observable<String> getUpdateInfo() {
        // The request is built once, here. Every subscription to the returned Observable executes
        // this same request again.
        Request request = new Request.Builder()
                .get()
                .url("http://192.168.0.15/")
                .build();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    // execute() blocks the subscribing thread until a response arrives or the
                    // connect timeout passes. Subscription therefore belongs on a background
                    // scheduler, since Android rejects network calls on the main thread.
                    Response response = client.newCall(request).execute();
                    // the body can only be read once
                    String content = response.body().string();
                    Log.d("TAG", "subscribesubscribesubscribe: "+content);
                    // The body is read before the status check so it can be logged. string() also
                    // closes the response.
                    if (response.isSuccessful()) {
                        emitter.onNext(content);
                    } else {
                        // A failed status shows the server's reason phrase as a toast and
                        // completes without emitting, so subscribers get no item at all.
                        ToastUtils.showLong(response.message());
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    // Network errors are emitted as text rather than through onError, so
                    // subscribers receive the exception string in onNext as if it were content.
                    emitter.onNext(e.toString());
                }
            }
        });
    }

    /**
     * Asks the server to renew the session, and any new Set-Cookie replaces session. The emitted
     * Boolean reflects only the HTTP status of the reply.
     */
    @Override
    public Observable<Boolean> refresh() {
        FormBody body = new FormBody.Builder()
                .add("Action", "refresh")
                .build();
        Request request = new Request.Builder()
                .addHeader("cookie", session)
                .post(body)
                .url(Constant.ROOT)
                .build();
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws IOException {
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        List<String> cookies = response.headers().values("Set-Cookie");
                        if(cookies.size()>0){
                            String cookie = cookies.get(0);
                            if (cookie != null && !cookie.isEmpty()) {
                                // Only the first Set-Cookie header is used, cut at its first ';':
                                // "sid=abc; Path=/" becomes "sid=abc". A header with no ';' gives
                                // -1 and leaves session unchanged. The upper-bound check holds for
                                // any index indexOf returns.
                                int indexof = cookie.indexOf(";");
                                if(indexof < cookie.length() && indexof>=0) {
                                    session = cookie.substring(0, indexof);
                                    LogUtils.showLog("refresh session updated");
                                    // Copies the new session into UserInfo so code outside this
                                    // class sees the same value.
                                    UserInfo userInfo = UserInfo.getInstance();
                                    userInfo.setSession(session);
                                }
                            }
                        }
                    }
                    // The body is never read on this path, so the response is closed explicitly.
                    // isSuccessful() only checks the stored status code and still works after
                    // closing.
                    response.close();
                    if (response.isSuccessful()) {
                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                } catch (IOException e) {
                    emitter.onNext(true);
                }
            }
        });
    }

    /**
     * Requests a verification code for the given email and reason without sending a cookie. It
     * adopts any session the reply sets, so a later regUser or chgUser call sends that session.
     */
    @Override
    public Observable<String> getCode(String username, String rectype) {
        FormBody body = new FormBody.Builder()
                .add("Action", "getCode")
                .add("email", username)
                .add("reason", rectype)
                .build();
        Request request = new Request.Builder()
                .post(body)
                .url(Constant.ROOT)
                .build();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        // Uses the same first-cookie parsing as refresh. session changes only on a
                        // 2xx reply whose first Set-Cookie contains a ';'.
                        List<String> cookies = response.headers().values("Set-Cookie");
                        if(cookies.size()>0){
                            String cookie = cookies.get(0);
                            if (cookie != null && !cookie.isEmpty()) {
                                int indexof = cookie.indexOf(";");
                                if(indexof < cookie.length() && indexof>=0) {
                                    session = cookie.substring(0, indexof);
                                    UserInfo userInfo = UserInfo.getInstance();
                                    userInfo.setSession(session);
                                }
                            }
                        }
                    }
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes the response, so this path
                        // needs no separate close(). On success one item is emitted and the stream
                        // is left open.
                        emitter.onNext(response.body().string());
                    } else {
                        ToastUtils.showLong(response.message());
                        response.close();
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    emitter.onNext(e.toString());
                }
            }
        });
    }

    /**
     * Registers an account. The password is sent only as its MD5 hex, together with the emailed
     * code and the session set by getCode.
     */
    @Override
    public Observable<String> regUser(String vericode, String username, String password) {
        String str = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            // Bytes are taken as UTF-8 so a password with non-ASCII characters hashes the same on
            // every device.
            byte[] digest = md5.digest(password.getBytes("utf-8"));
            //16是表示转换为16进制数
            str = new BigInteger(1, digest).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pwdMD5 is the unpadded hex built above. BigInteger.toString(16) drops leading zeros, so
        // a digest beginning with byte 0x0a gives a 31-character "a…", where getStrMd5Right gives
        // "0a…".
        FormBody body = new FormBody.Builder()
                .add("Action", "regUser")
                .add("code", vericode)
                .add("email", username)
                .add("pwdMD5", str)
                .build();
        Request request = new Request.Builder()
                .addHeader("cookie", session)
                .post(body)
                .url(Constant.ROOT)
                .build();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    Response response = client.newCall(request).execute();
                    // Success emits the body text and leaves the stream open. A failed status
                    // toasts the reason phrase and completes with no item.
                    if (response.isSuccessful()) {
                        emitter.onNext(response.body().string());
                    } else {
                        ToastUtils.showLong(response.message());
                        response.close();
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    emitter.onNext(e.toString());
                }
            }
        });
    }

    /**
     * Logs in with the email, the unpadded MD5 hex of the password and this device's ID. It stores
     * the session from the reply for the requests that follow.
     */
    @Override
    public Observable<String> login(String username, String password) {
        String str = null;
        try {
            //创建实例，参数是加密类型
            MessageDigest md5 = MessageDigest.getInstance("md5");
            //需要指定编码格式，否则在有中文的情况下，中文加密会出现乱码，因此就加密不一样
            byte[] digest = md5.digest(password.getBytes("utf-8"));
            //16是表示转换为16进制数
            str = new BigInteger(1, digest).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody body = new FormBody.Builder()
                .add("Action", "login")
                .add("email", username)
                .add("pwdMD5", str)
                .add("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()))
                .build();
        // No cookie is sent here. The session read from this reply's Set-Cookie becomes the one
        // later calls carry.
        Request request = new Request.Builder()
                .post(body)
                .url(Constant.ROOT)
                .build();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                Log.d("TAG", "subscribe: ");
                try {
                    Response response = client.newCall(request).execute();
                    Log.d("TAG", "subscribe---: ");
                    if (response.isSuccessful()) {
                        // Uses the same first-cookie parsing as refresh. A 2xx reply without a
                        // usable Set-Cookie keeps the previous session.
                        List<String> cookies = response.headers().values("Set-Cookie");
                        if(cookies.size()>0){
                            String cookie = cookies.get(0);
                            if (cookie != null && !cookie.isEmpty()) {
                                int indexof = cookie.indexOf(";");
                                if(indexof < cookie.length() && indexof>=0) {
                                    session = cookie.substring(0, indexof);
                                    LogUtils.showLog("set session1");
                                    UserInfo userInfo = UserInfo.getInstance();
                                    userInfo.setSession(session);
                                }
                            }
                        }
                    }

                    if (response.isSuccessful()) {
                        emitter.onNext(response.body().string());
                    } else {
                        ToastUtils.showLong(response.message());
                        response.close();
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    emitter.onNext(e.toString());
                }
            }
        });
    }
    /**
     * Returns the MD5 of the password's UTF-8 bytes as lowercase hex, with two digits for every
     * byte, so the result is 32 characters long.
     */
    public static String getStrMd5Right(String password) {
        //创建实例，参数是加密类型
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            //需要指定编码格式，否则在有中文的情况下，中文加密会出现乱码，因此就加密不一样
            digest = md5.digest(password.getBytes("utf-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: byte 0x0a appends "0" then "a", giving "0a". Signed byte -5 becomes 251 after
        // the 0xFF mask and appends "fb".
        StringBuilder md5str = new StringBuilder();
        //根据获取的字节数组即密文，进行遍历生成一个新的字符串形式的密码
        for (int i = 0; i < digest.length; i++) {
            int temp = digest[i] & 0xFF;//将这个字节转换成无符号的整数
            if (temp < 16) {//判断是否小于16
                md5str.append("0");//小于16在前面追加“0”
            }
            md5str.append(Integer.toHexString(temp));//然后追加十六进制形式的字符串
        }
        return md5str.toString();
    }

    /**
     * Asks the camera service whether a stream is ready for a hash derived from imei and key. On
     * success it emits that derived hash itself, not any field of the reply.
     */
    @Override
    public Observable<Result> getonlinevideo(String imei, String key) {
        // The hash input is imei, a colon, then key: imei "123" with key "k" hashes the string
        // "123:k".
        String finalMd5Str = getStrMd5Right(imei + ":" + key);
        LogUtils.showLog("getonlinevideo getStrMd5Right " + imei);

        if (finalMd5Str == null) {
            return Observable.just(new Result.Error(new Exception("通道不能为空")));
        }

        FormBody body = new FormBody.Builder()
                .build();
        // The hash travels in the query string, and the POST body is empty.
        Request request = new Request.Builder()
                .post(body)
                .url(Constant.CAMERA_ROOT + "?MD5=" + finalMd5Str)
                .build();

        LogUtils.showLog("getonlinevideo " + Constant.CAMERA_ROOT + "?MD5=" + finalMd5Str);

        Log.d("TAG", "getonlinevideo: body3 " + finalMd5Str);
        return Observable.create(new ObservableOnSubscribe<Result>() {
            @Override
            public void subscribe(ObservableEmitter<Result> emitter) throws Exception {
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String resp = response.body().string();
                        LogUtils.showLog("getonlinevideo resp " + resp);
                        JSONObject result = JSON.parseObject(resp);
                        String code = result.getString("code");
                        String msg = result.getString("data");
                        result.getString("message");
                        LogUtils.showLog("getonlinevideo result " + result);
                        // fastjson's getString turns a numeric 1 into "1", so numeric and string
                        // codes both match. A reply that is not JSON, or that lacks "code", throws
                        // here, and Observable.create delivers that through onError.
                        if(code.equals("1"))
                        {
                            Log.d("TAG", "subscribe: =====" + response.body());
                            Log.d("TAG", "subscribe: =====" + finalMd5Str);
                            emitter.onNext(new Result.Success<String>(finalMd5Str));
                        } else {
                            // For any other code, the reply's "data" field becomes the error
                            // message.
                            emitter.onNext(new Result.Error(new Exception(msg)));
                            Log.d("TAG", "未准备就绪");
                        }
                    } else {
                        Log.d("TAG", "视频地址错误");
                        response.close();
                        // A failed status becomes an Error carrying the reason phrase. None of
                        // this method's paths complete the stream.
                        emitter.onNext(new Result.Error(new Exception("" + response.message())));
                    }
                } catch (IOException e) {
                    // An IOException also arrives as an Error item rather than through onError, so
                    // most outcomes reach subscribers in onNext.
                    emitter.onNext(new Result.Error(e));
                }
            }
        });
    }

    /**
     * Tells the server this user and terminal are logging out. It emits true for a 2xx status and
     * false for other statuses or an IOException, and it does not clear session.
     */
    @Override
    public Observable<Boolean> logout() {
        ACache aCache = ACache.get(MyApplication.getContext());
        // The user ID comes from stored login data, not from a parameter.
        String userid = UserUtils.getLogin_uuid();

        FormBody body = new FormBody.Builder()
                .add("Action", "logout")
                .add("userId", userid)
                .add("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()))
                .build();
        Request request = new Request.Builder()
                .addHeader("cookie", session)
                .post(body).url(Constant.ROOT).build();
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    Response response = client.newCall(request).execute();

                    Log.d("TAG", "subscribe: logout");
                    // The response is closed without reading the body, because only the status is
                    // used.
                    response.close();
                    if (response.isSuccessful()) {

                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                } catch (IOException e) {
                    emitter.onNext(false);
                }
            }
        });
    }
    /**
     * Deletes the account by sending only the action and the password's unpadded MD5 hex, with the
     * session cookie. It emits true only for a 2xx status.
     */
    @Override
    public Observable<Boolean> removeUser(String password){
        String str = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            byte[] digest = md5.digest(password.getBytes("utf-8"));
            str = new BigInteger(1, digest).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ACache aCache = ACache.get(MyApplication.getContext());
        String userid = UserUtils.getLogin_uuid();

        FormBody body = new FormBody.Builder()
                .add("Action", "delUser")
                .add("pwdMD5", str)
                .build();
        Request request = new Request.Builder()
                .addHeader("cookie", session)
                .post(body).url(Constant.ROOT).build();
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    Response response = client.newCall(request).execute();

                    Log.d("TAG", "subscribe: delUser");
                    response.close();
                    if (response.isSuccessful()) {

                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                } catch (IOException e) {
                    emitter.onNext(false);
                }
            }
        });
    }

    /**
     * Resets the password with an emailed code, sending the new password's unpadded MD5 hex and
     * the current session. Reply handling matches regUser.
     */
    @Override
    public Observable<String> chgUser(String vericode, String username, String password) {
        String str = null;
        try {
            //创建实例，参数是加密类型
            MessageDigest md5 = MessageDigest.getInstance("md5");
            //需要指定编码格式，否则在有中文的情况下，中文加密会出现乱码，因此就加密不一样
            byte[] digest = md5.digest(password.getBytes("utf-8"));
            //16是表示转换为16进制数
            str = new BigInteger(1, digest).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FormBody body = new FormBody.Builder()
                .add("Action", "resetPWD")
                .add("code", vericode)
                .add("email", username)
                .add("pwdMD5", str)
                .build();
        Request request = new Request.Builder()
                .addHeader("cookie", session)
                .post(body)
                .url(Constant.ROOT)
                .build();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        emitter.onNext(response.body().string());
                    } else {
                        ToastUtils.showLong(response.message());
                        response.close();
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    emitter.onNext(e.toString());
                }
            }
        });
    }

    /**
     * Fetches the device list for userid from this terminal, sending the session cookie.
     */
    @Override
    public Observable<String> getList(String userid) {
        FormBody body = new FormBody.Builder()
                .add("Action", "getList")
                .add("userId", userid)
                .add("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()))
                .build();
        Request request = new Request.Builder()
                .addHeader("cookie", session)
                .post(body).url(Constant.ROOT).build();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        emitter.onNext(response.body().string());
                    } else {
                        // Unlike the other text calls, a failed status is emitted as the reason
                        // phrase instead of completing empty. Subscribers can tell it apart from a
                        // list body only by its content.
                        response.close();
                        emitter.onNext(response.message());
                    }
                } catch (IOException e) {
                    emitter.onNext(e.toString());
                }
            }
        });
    }

    /**
     * Registers a Wi-Fi ID and password for userid from this terminal. Reply handling matches
     * regUser.
     */
    @Override
    public Observable<String> addDevice(String userid, String wifiID, String wifiPwd) {
        FormBody body = new FormBody.Builder()
                .add("Action", "addDevice")
                .add("userId", userid)
                .add("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()))
                .add("wifiId", wifiID)
                .add("wifiPwd", wifiPwd)
                .build();
        Request request = new Request.Builder()
                .addHeader("cookie", session)
                .post(body)
                .url(Constant.ROOT)
                .build();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        emitter.onNext(response.body().string());
                    } else {
                        ToastUtils.showLong(response.message());
                        response.close();
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    emitter.onNext(e.toString());
                }
            }
        });
    }

    /**
     * Removes the device with the given Wi-Fi ID; the second argument is sent as wifiId.
     */
    @Override
    public Observable<String> delDevice(String userid, String wifiId) {

        // A null or empty userid falls back to the stored login ID, so callers may leave it out.
        if (userid == null || userid.isEmpty()) {
            ACache aCache = ACache.get(MyApplication.getContext());
            userid = UserUtils.getLogin_uuid();
        }

        FormBody body = new FormBody.Builder()
                .add("Action", "delDevice")
                .add("userId", userid)
                .add("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()))
                .add("wifiId", wifiId)
                .build();
        Log.d("TAG", "delDevice: body " + userid + " " + wifiId);
        Request request = new Request.Builder()
                .addHeader("cookie", session)
                .post(body)
                .url(Constant.ROOT)
                .build();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    Response response = client.newCall(request).execute();
                    // toString() on the body does not read the stream, so the string() call below
                    // still gets the content.
                    Log.d("TAG", "subscribe: response1" + response.body().toString());
                    if (response.isSuccessful()) {
                        emitter.onNext(response.body().string());
                    } else {
                        ToastUtils.showLong(response.message());
                        response.close();
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    emitter.onNext(e.toString());
                }
            }
        });
    }

    /**
     * Sends the chgWifiPwd action with the new Wi-Fi password for userid and this terminal. Reply
     * handling matches addDevice.
     */
    @Override
    public Observable<String> chgDevice(String userid, String wifiID, String wifiPwd) {
        FormBody body = new FormBody.Builder()
                .add("Action", "chgWifiPwd")
                .add("userId", userid)
                .add("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()))
                .add("wifiId", wifiID)
                .add("wifiPwd", wifiPwd)
                .build();
        Request request = new Request.Builder()
                .addHeader("cookie", session)
                .post(body)
                .url(Constant.ROOT)
                .build();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        emitter.onNext(response.body().string());
                    } else {
                        ToastUtils.showLong(response.message());
                        response.close();
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    emitter.onNext(e.toString());
                }
            }
        });
    }

}
