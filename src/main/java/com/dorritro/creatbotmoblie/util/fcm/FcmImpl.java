/*
 * Talks to the push-message server over HTTP and exposes each FcmApi call as an Observable that
 * runs when subscribed. Every public method first builds its OkHttp request, reading the session
 * from UserInfo and sending it as the cookie header. It then wraps a blocking call to execute in
 * Observable.create, and parses the returned data text with fastjson into its bean. The call
 * blocks whichever thread subscribes, so callers pick a background scheduler, as FcmProxy does.
 */
package com.dorritro.creatbotmoblie.util.fcm;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.bean.DeviceMessageBean;
import com.dorritro.creatbotmoblie.data.bean.FcmTokenResult;
import com.dorritro.creatbotmoblie.data.bean.PageResult;
import com.dorritro.creatbotmoblie.data.bean.ReadAllResult;
import com.dorritro.creatbotmoblie.data.bean.SystemNotificationBean;
import com.dorritro.creatbotmoblie.data.bean.UnreadCountBean;
import com.dorritro.creatbotmoblie.util.v2.UserInfo;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FcmImpl implements FcmApi {

    private static final String TAG = "FcmImpl";
    /**
     * Content type for every POST here, including the empty bodies of the single-item read calls.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client per instance, so all calls from this object share its connection pool; connect,
     * read and write are each limited to 15 seconds, and a timeout ends the call with an exception
     * that reaches onError.
     */
    private final OkHttpClient client;

    public FcmImpl() {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    private String getBaseUrl() {
        return Constant.FCM_ROOT;
    }

    /** 执行请求并校验 {code:0,...} 返回 data 字段字符串，其他 code 抛错。 */
    private String execute(Request request) throws IOException {
        // Synchronous call that blocks the current thread until a response arrives or a timeout
        // fires.
        Response response = client.newCall(request).execute();
        // The body can be consumed only once, so it is read into a string here; a missing body
        // becomes an empty string.
        String body = response.body() != null ? response.body().string() : "";
        Log.d(TAG, "execute: code=" + response.code() + " body=" + body);
        // Non-2xx status codes stop here, with the status and raw body in the message, before any
        // JSON parsing.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + ": " + body);
        }
        JSONObject obj = JSON.parseObject(body);
        if (obj == null) {
            throw new IOException("响应格式错误: " + body);
        }
        // getIntValue yields 0 when the field is absent, so an envelope without code counts as
        // success.
        int code = obj.getIntValue("code");
        // For example {"code":0,"data":{"x":1}} returns the text {"x":1}, while {"code":5} with no
        // message throws with 请求失败 code=5.
        if (code != 0) {
            String msg = obj.getString("message");
            throw new IOException(msg != null ? msg : "请求失败 code=" + code);
        }
        // Null when the envelope has no data field.
        return obj.getString("data");
    }

    /**
     * Posts platform, model, token and language as JSON to /device/token. A null language is sent
     * as "en", but an empty string is sent unchanged.
     */
    @Override
    public Observable<FcmTokenResult> uploadToken(String platform, String deviceModel, String fcmToken, String language) {
        JSONObject body = new JSONObject();
        body.put("platform", platform);
        body.put("deviceModel", deviceModel);
        body.put("fcmToken", fcmToken);
        body.put("language", language == null ? "en" : language);

        // The request, and so the session cookie, is fixed when this method is called, not at
        // subscription; subscribing again repeats the same request.
        Request request = new Request.Builder()
                .url(getBaseUrl() + "/device/token")
                .addHeader("cookie", UserInfo.getInstance().getSession())
                .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                .build();

        // Any failure in execute or parsing goes to onError, so a subscriber sees either one item
        // and completion, or an error.
        return Observable.create(emitter -> {
            try {
                String data = execute(request);
                emitter.onNext(JSON.parseObject(data, FcmTokenResult.class));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Page and size go into the query string unchecked.
     */
    @Override
    public Observable<PageResult<DeviceMessageBean>> getMessages(int page, int size) {
        Request request = new Request.Builder()
                .url(getBaseUrl() + "/messages?page=" + page + "&size=" + size)
                .addHeader("cookie", UserInfo.getInstance().getSession())
                .get()
                .build();

        return Observable.create(emitter -> {
            try {
                String data = execute(request);
                // The anonymous TypeReference keeps the generic argument, so fastjson builds
                // DeviceMessageBean items inside the PageResult rather than plain JSON objects.
                PageResult<DeviceMessageBean> result = JSON.parseObject(data,
                        new TypeReference<PageResult<DeviceMessageBean>>() {});
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Observable<PageResult<SystemNotificationBean>> getNotifications(int page, int size, String language) {
        // Unlike uploadToken, both null and empty language fall back here, and the fallback is
        // "zh".
        String lang = (language == null || language.isEmpty()) ? "zh" : language;
        Request request = new Request.Builder()
                .url(getBaseUrl() + "/notifications?page=" + page + "&size=" + size + "&language=" + lang)
                .addHeader("cookie", UserInfo.getInstance().getSession())
                .get()
                .build();

        return Observable.create(emitter -> {
            try {
                String data = execute(request);
                PageResult<SystemNotificationBean> result = JSON.parseObject(data,
                        new TypeReference<PageResult<SystemNotificationBean>>() {});
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Observable<ReadAllResult> readAll(String type) {
        JSONObject body = new JSONObject();
        body.put("type", type);

        Request request = new Request.Builder()
                .url(getBaseUrl() + "/messages/read-all")
                .addHeader("cookie", UserInfo.getInstance().getSession())
                .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                .build();

        return Observable.create(emitter -> {
            try {
                String data = execute(request);
                emitter.onNext(JSON.parseObject(data, ReadAllResult.class));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Observable<Boolean> readNotification(long id) {
        // The id goes into the path; the POST carries an empty JSON body because OkHttp requires a
        // body for POST.
        Request request = new Request.Builder()
                .url(getBaseUrl() + "/notifications/" + id + "/read")
                .addHeader("cookie", UserInfo.getInstance().getSession())
                .post(RequestBody.create(JSON_TYPE, ""))
                .build();

        return Observable.create(emitter -> {
            try {
                execute(request);
                // The data field is ignored; success emits true, and a failed call errors instead
                // of emitting false.
                emitter.onNext(true);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Observable<Boolean> readMessage(long id) {
        Request request = new Request.Builder()
                .url(getBaseUrl() + "/messages/" + id + "/read")
                .addHeader("cookie", UserInfo.getInstance().getSession())
                .post(RequestBody.create(JSON_TYPE, ""))
                .build();

        return Observable.create(emitter -> {
            try {
                execute(request);
                emitter.onNext(true);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Plain GET carrying only the session cookie.
     */
    @Override
    public Observable<UnreadCountBean> getUnreadCount() {
        Request request = new Request.Builder()
                .url(getBaseUrl() + "/unread/count")
                .addHeader("cookie", UserInfo.getInstance().getSession())
                .get()
                .build();

        return Observable.create(emitter -> {
            try {
                String data = execute(request);
                emitter.onNext(JSON.parseObject(data, UnreadCountBean.class));
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }
}
