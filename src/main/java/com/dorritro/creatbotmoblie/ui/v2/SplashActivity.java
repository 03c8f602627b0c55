/*
 * Picks the first screen after launch. A guest goes straight to a home screen, stored credentials
 * start an automatic login, and otherwise a task posted for three seconds later opens the login
 * screen. The isFinish flag records that a screen has already been started, so the delayed task,
 * the login callbacks and startToLogin never open a second one. The home screen depends on UI
 * settings: the Klipper list or the v3 home when the v3 UI is on, MainActivity2 otherwise. Every
 * login failure, whether a code other than 1, bad JSON, a server failure or a network error,
 * closes the loader and falls back to the login screen.
 */
package com.dorritro.creatbotmoblie.ui.v2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.databinding.ActivitySplashBinding;
import com.dorritro.creatbotmoblie.dialog.LoaderDialog;
import com.dorritro.creatbotmoblie.klipper.ui.activity.KlipperListActivity;
import com.dorritro.creatbotmoblie.ui.BaseActivity;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;
import com.dorritro.creatbotmoblie.util.ACache;
import com.dorritro.creatbotmoblie.util.Md5Utils;
import com.dorritro.creatbotmoblie.util.UIUtils;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.fcm.FcmTokenManager;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils;
import com.dorritro.creatbotmoblie.util.v2.RequestUtils;
import com.dorritro.creatbotmoblie.v3.ui.activity.HomeActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    ActivitySplashBinding binding;
    /**
     * Set right before finish whenever a destination is started; checked by the delayed task, the
     * login success branch and startToLogin.
     */
    boolean isFinish = false;
    boolean isLogging = false;
    private static final long SPLASH_DELAY = 3000; // 3秒延迟
    private String username;
    private String password;
    /**
     * Main-looper handler, so the delayed task runs on the UI thread and can be removed when login
     * or guest mode takes over.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Runnable loginTask = new Runnable() {
            @Override
            public void run() {
                // 尚未跳转时进入登录页面
                if (!isFinish) {
                    startToLogin();
                }
            }
        };
        // 延迟3秒执行
        handler.postDelayed(loginTask, SPLASH_DELAY);

        ACache aCache = ACache.get(this);
        username = aCache.getAsString("username");
        password = aCache.getAsString("password");
        // 检查登录信息
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            handler.removeCallbacks(loginTask);
            requestLogin(username, password);
        }

        // Runs even when a login request was just sent; because isFinish is set here, that
        // request's success branch and startToLogin both skip navigation.
        if (UserUtils.isGuest()){
            handler.removeCallbacks(loginTask);
            Intent intent = new Intent();
            if (UIUtils.isV3UI()){
                if (UIUtils.isKlipperHomeList()){
                    intent.setClass(SplashActivity.this, KlipperListActivity.class);
                }else {
                    intent.setClass(SplashActivity.this, HomeActivity.class);
                }
            }else {
                intent.setClass(SplashActivity.this, MainActivity2.class);
            }
            startActivity(intent);
            isFinish = true;
            finish();
        }
    }


    @Override
    public void setStatusBar(boolean isNavigationBarTrans) {
        ImmersionBar.with(this).transparentNavigationBar().autoDarkModeEnable(true).init();
    }

    private void startToLogin() {
        // Guards against a second launch when the timer and a login callback both arrive here.
        if (isFinish) return;
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        isFinish = true;
        finish();
    }


    private void requestLogin(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("email", username);
        // The password is sent as the digest from Md5Utils, together with the device id as
        // terminalID.
        params.put("pwdMD5", Md5Utils.pwdMd5(password));
        params.put("terminalID", MyPhoneUtils.getDeviceId(MyApplication.getContext()));
        LoaderDialog.getInstance()
                .show(getSupportFragmentManager(), "wait_dialog");
        requestUtils.post(Constant.ROOT, "login", params, new RequestUtils.OnListener() {
            @Override
            public void onSuccess(String res) {
                LogUtils.showLog("login result received");
                try {
                    LoaderDialog.close();
                    JSONObject object = new JSONObject(res);
                    // A code of 1 means success, with the session id in data; any other code logs
                    // msg and goes to login, and a missing key throws into the catch below.
                    if (object.getInt("code") == 1) {
                        String uuid = object.getString("data");
                        UserUtils.setLoginUUID(uuid);
                        FcmTokenManager.uploadTokenIfLoggedIn();
                        // Skipped when the guest branch has already started a screen.
                        if (!isFinish) {
                            Intent intent = new Intent();
                            if (UIUtils.isV3UI()){
                                if (UIUtils.isKlipperHomeList()){
                                    intent.setClass(SplashActivity.this, KlipperListActivity.class);
                                }else {
                                    intent.setClass(SplashActivity.this, HomeActivity.class);
                                }
                            }else {
                                intent.setClass(SplashActivity.this, MainActivity2.class);
                            }
                            startActivity(intent);
                            isFinish = true;
                            finish();
                        }
                    } else {
                        LogUtils.showGGQ("登录错误:" + object.getString("msg"));
                        startToLogin();
                    }
                } catch (JSONException e) {
                    LoaderDialog.close();
                    LogUtils.showGGQ("登录异常" + e.getMessage());
                    startToLogin();
                }
            }

            @Override
            public void onFail(String objet) {
                // A server-reported failure is handled the same way as a network error.
                LoaderDialog.close();
                startToLogin();
            }

            @Override
            public void onNetErrorAck() {
                LoaderDialog.close();
                startToLogin();
            }
        }, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed task, so leaving within the three seconds cannot start the
        // login screen after this activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
