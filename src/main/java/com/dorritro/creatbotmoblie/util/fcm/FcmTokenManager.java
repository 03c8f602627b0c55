/*
 * Fetches the Firebase Cloud Messaging token and reports it to the server through FcmProxy, but
 * only when a login id is present. uploadTokenIfLoggedIn checks login, arms a 15-second warning
 * and asks Firebase for the token. It then passes a non-null result to uploadToken, which adds the
 * device model and push language before posting. Failures are only logged, and nothing is retried
 * or returned to the caller.
 */
package com.dorritro.creatbotmoblie.util.fcm;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dorritro.creatbotmoblie.util.UserUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * FCM Token 管理器：获取 FCM Token 并上报到服务端。
 *
 * 注意:
 *  - 未登录时跳过上报。
 */
public class FcmTokenManager {

    private static final String TAG = "FcmTokenManager";

    private FcmTokenManager() {
    }

    /**
     * 在已登录的前提下，主动获取 FCM Token 并上报。
     * 15 秒内未收到回调时打印超时警告。
     */
    public static void uploadTokenIfLoggedIn() {
        String userId = UserUtils.getLogin_uuid();
        Log.d(TAG, "uploadTokenIfLoggedIn: userId=" + userId);
        // A null or empty login id means no upload and no Firebase request at all.
        if (TextUtils.isEmpty(userId)) {
            Log.d(TAG, "未登录, 跳过 Token 上报");
            return;
        }

        // A fresh Handler on the main looper whose delayed task only logs; it does not cancel the
        // token request.
        Handler watchdog = new Handler(Looper.getMainLooper());
        watchdog.postDelayed(() -> Log.w(TAG,
                        "获取 FCM Token 超时(15s无回调), 疑似 GMS 被冻结或无法连接 Google 服务,"
                                + " 请检查手机 Google Play 服务是否被冻结/限制后台"),
                15_000L);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // Clears the pending warning on both success and failure; this Handler holds
                    // nothing else, so passing null removes only that warning.
                    watchdog.removeCallbacksAndMessages(null);
                    if (task.isSuccessful() && task.getResult() != null) {
                        uploadToken(task.getResult());
                    } else {
                        Log.w(TAG, "获取 FCM Token 失败", task.getException());
                    }
                });
    }

    /**
     * 上报 Token 到服务端。
     */
    public static void uploadToken(String fcmToken) {
        // Has no login check of its own; an empty token returns silently.
        if (TextUtils.isEmpty(fcmToken)) return;
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        String language = PushLanguage.getPushLanguage();
        FcmProxy.getInstance()
                .uploadToken("ANDROID", deviceModel, fcmToken, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> Log.d(TAG, "Token 上报成功 deviceId=" + (result != null ? result.getDeviceId() : "null")
                                + " language=" + language),
                        error -> Log.w(TAG, "Token 上报失败: " + error.getMessage())
                );
    }
}
