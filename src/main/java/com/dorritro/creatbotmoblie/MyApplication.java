/*
 * Process-wide setup and shared state for the app. onCreate initializes storage, networking,
 * logging, WebRTC and crypto helpers, and the static shared() and getContext() accessors return
 * null until it has run. A broadcast receiver feeds Wi-Fi state and location-provider changes into
 * a LiveData that screens observe. An activity counter drives a PublishSubject that reports moving
 * to the foreground or background. A key-based cache hands objects between components once each,
 * and the class also owns an app-wide ViewModelStore and holds one DataChannel.
 */
package com.dorritro.creatbotmoblie;

import ando.file.core.FileOperator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.blankj.utilcode.util.Utils;
import com.dorritro.creatbotmoblie.data.HostSettings;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.util.library.manager.NetworkManager;
import com.dorritro.creatbotmoblie.util.rtc.TurnSpeedTester;
import com.dorritro.creatbotmoblie.v3.manager.AppLifeCycleCallBack;
import com.dorritro.creatbotmoblie.v3.manager.AppScope;
import com.dorritro.creatbotmoblie.v3.manager.ForebackLifeObserver;
import com.dorritro.creatbotmoblie.v3.utils.LineSelect;
import com.dorritro.creatbotmoblie.v3.utils.LogUtils;
import com.dorritro.creatbotmoblie.v3.utils.SodiumCryptoUtils;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.kongqw.network.monitor.NetworkMonitorManager;
import com.tencent.mmkv.MMKV;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.DataChannel;
import org.webrtc.PeerConnectionFactory;

public class MyApplication extends Application implements ViewModelStoreOwner {

    private static MyApplication app;

    private Map<String, Object> mCacheMap;

    /**
     * Public mutable static list shared across the process; nothing here fills or clears it.
     */
    public static List<DeviceItem> myList = new ArrayList<>();


    /**
     * 监听的广播 action：
     * "android.location.PROVIDERS_CHANGED" - 位置信息开关
     * "android.net.wifi.STATE_CHANGE" - wifi 开关
     */
    private MutableLiveData<String> mBroadcastData;

    /**
     * Forwards only the two listened actions into mBroadcastData. setValue works here because a
     * receiver registered without a handler runs on the main thread, which LiveData.setValue
     * requires.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A switch on a null String throws NullPointerException, so a null action returns
            // early instead.
            if (action == null) {
                return;
            }
            switch (action) {
                case "android.net.wifi.STATE_CHANGE":
                case "android.location.PROVIDERS_CHANGED":
                    mBroadcastData.setValue(action);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(mReceiver);
    }

    /**
     * Returns null until onCreate has assigned app.
     */
    public static MyApplication shared() {
        return app;
    }

    public void observeBroadcast(LifecycleOwner lifecycleOwner, Observer<String> observer) {
        mBroadcastData.observe(lifecycleOwner, observer);
    }

    public void observeBroadcastForever(Observer<String> observer) {
        mBroadcastData.observeForever(observer);
    }

    public void removeBroadcastObserver(Observer<String> observer) {
        mBroadcastData.removeObserver(observer);
    }

    public void putCache(String key, Object value) {
        mCacheMap.put(key, value);
    }

    /**
     * Removing on read makes each entry a one-time handoff, so a second takeCache with the same
     * key returns null, as does a key that was never put.
     */
    public Object takeCache(String key) {
        return mCacheMap.remove(key);
    }


    //判断app是否进入前台
    public boolean isForeground = false;
    private int activityAount = 0;
    private PublishSubject<Boolean> subject;



    /**
     * A PublishSubject replays nothing, so subscribers only see transitions that happen after they
     * subscribe.
     */
    public Observable<Boolean> isForeground() {
        return subject;
    }

    /**
     * A single shared slot: setHttpDataChannel replaces any previous channel without closing it.
     */
    private DataChannel httpDataChannel;


    public DataChannel getHttpDataChannel() {
        return httpDataChannel;
    }


    public void setHttpDataChannel(DataChannel controlHttpDataChannel) {
        httpDataChannel = controlHttpDataChannel;
    }

    // 创建监听Activity生命周期的变量
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {


        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @SuppressLint("CheckResult")
        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // 应用进入前台时，activityAount=1
            activityAount++;

            // True is emitted only when the activity that moves the count from 0 to 1 is
            // MainActivity. Returning from the background straight into another activity also
            // moves the count 0 to 1 but emits nothing.
            if (activity.getLocalClassName().equals("ui.main.MainActivity") && activityAount==1) {

                Log.d("TAG", "onActivityStarted: " + activity.getLocalClassName());

                subject.onNext(true);

            }

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

            // Started and stopped calls pair up, so the count falls back to 0 exactly when the
            // last visible activity stops, and that emits false.
            activityAount--;
            Log.d("TAG", "onActivityStopped: "+activity.getLocalClassName());
            Log.d("TAG", "onActivityStopped: "+activityAount);
            // 应用进入后台时，已经没有可见的Activity，activityAount=0
            if (activityAount==0) {
                subject.onNext(false);
                Log.d("TAG", "activityAountactivityAountactivityAount: ");
            }


        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {


        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {



        }

    };

    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        HostSettings.apply();

        Log.d("TAG", "onCreate: context"+context);


        NetworkManager.getDefault().init(this);

        String rootDir = MMKV.initialize(this);
        Log.e("mes", "onCreate: " + rootDir);
        // Created before the lifecycle callbacks are registered, because those callbacks call
        // subject.onNext.
        subject = PublishSubject.create();

        app = this;
        mCacheMap = new HashMap<>();
        // Created before registerReceiver below, so onReceive never finds mBroadcastData null.
        mBroadcastData = new MutableLiveData<>();

        IntentFilter itFilter = new IntentFilter("android.net.wifi.STATE_CHANGE");
        // The location-providers action is added only on API 28 and above, so on older versions
        // only Wi-Fi changes reach observers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            itFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        registerReceiver(mReceiver, itFilter);

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        TurnSpeedTester.INSTANCE.init(this);

        LineSelect.INSTANCE.refreshAutoPickAsync();

        initV3();
    }

    public static Context getContext() {
        return context;
    }

    private void initV3() {
        Utils.init(this);

        // getViewModelStore returns null before this line runs, so app-scoped ViewModels cannot be
        // requested any earlier.
        appViewModelStore = new ViewModelStore();

        // Integer.MIN_VALUE as the threshold lets every log level through.
        XLog.init(
                new LogConfiguration.Builder()
                        .logLevel(Integer.MIN_VALUE)
                        .tag("===GGQ===>>>>")
                        .build());

        AppScope.INSTANCE.init(this);

        NetworkMonitorManager.getInstance().init(this,1500L);

        // A second callback set registered alongside activityLifecycleCallbacks; both receive
        // every activity event.
        registerActivityLifecycleCallbacks(new AppLifeCycleCallBack());

        FileOperator.INSTANCE.init(this, false);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ForebackLifeObserver(new ForebackLifeObserver.Callback() {

            @Override
            public void onForeground() {
                LogUtils.logGGQ("onForeground---->>>");
            }

            @Override
            public void onBackstage() {
                LogUtils.logGGQ("onBackstage---->>>");
            }

        }));

        PeerConnectionFactory.InitializationOptions initializationOptions =PeerConnectionFactory.InitializationOptions
                .builder(this)
                .setEnableInternalTracer(true).createInitializationOptions();

        // Must run before any PeerConnectionFactory is built, as WebRTC requires.
        PeerConnectionFactory.initialize(initializationOptions);




        SodiumCryptoUtils.Companion.init();

    }

    private ViewModelStore appViewModelStore;

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return appViewModelStore;
    }

}
