/*
 * Stand-in for kongqw's network-monitor NetworkMonitorManager (not served). init(app, delayMillis)
 * watches the default network through ConnectivityManager.registerDefaultNetworkCallback (or, if
 * that can't be had, the connectivity-change broadcast). When the state (NetworkState) has changed
 * and then held for delayMillis, every method annotated @NetworkMonitor that takes one NetworkState
 * on each registered object is called with it on the main thread. register/unregister add and drop
 * objects; a newly registered object hears only later changes.
 */
package com.kongqw.network.monitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kongqw.network.monitor.enums.NetworkState;
import com.kongqw.network.monitor.interfaces.NetworkMonitor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Callback and broadcast events all go through onState, which stores the latest state and restarts
 * a single delayed dispatch on the main looper, so changes closer together than delayMillis end in
 * one delivery of the last one. dispatchState skips a state equal to the one last delivered, then
 * calls the methods outside the lock on a copied list. register scans the class and its
 * superclasses once per object, and init acts only on its first call.
 */
public class NetworkMonitorManager {

    private static final String TAG = "NetworkMonitorManager";
    private static final NetworkMonitorManager INSTANCE = new NetworkMonitorManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Object, List<Method>> receivers = new LinkedHashMap<>();
    private final Runnable dispatch = this::dispatchState;
    private ConnectivityManager connectivityManager;
    private long delayMillis;
    private NetworkState currentState;
    private NetworkState deliveredState;
    private boolean initialized;

    private NetworkMonitorManager() {
    }

    public static NetworkMonitorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, long delayMillis) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.delayMillis = Math.max(0, delayMillis);
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        currentState = stateOf(connectivityManager.getActiveNetwork());
        deliveredState = currentState;
        try {
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    onState(stateOf(network));
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                    onState(stateOf(capabilities));
                }

                @Override
                public void onLost(Network network) {
                    onState(NetworkState.NONE);
                }
            });
        } catch (RuntimeException e) {
            Log.w(TAG, "default network callback refused, using the connectivity broadcast", e);
            application.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onState(stateOf(connectivityManager.getActiveNetwork()));
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void register(Object target) {
        if (target == null || receivers.containsKey(target)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] params = m.getParameterTypes();
                if (m.isAnnotationPresent(NetworkMonitor.class) && params.length == 1
                        && params[0] == NetworkState.class) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        receivers.put(target, methods);
    }

    public synchronized void unregister(Object target) {
        receivers.remove(target);
    }

    private synchronized void onState(NetworkState state) {
        currentState = state;
        mainHandler.removeCallbacks(dispatch);
        mainHandler.postDelayed(dispatch, delayMillis);
    }

    private void dispatchState() {
        NetworkState state;
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (this) {
            if (currentState == deliveredState) {
                return;
            }
            state = currentState;
            deliveredState = state;
            targets = new ArrayList<>(receivers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> entry : targets) {
            for (Method m : entry.getValue()) {
                try {
                    m.invoke(entry.getKey(), state);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "calling " + m + " failed", e);
                }
            }
        }
    }

    private NetworkState stateOf(Network network) {
        if (network == null) {
            return NetworkState.NONE;
        }
        return stateOf(connectivityManager.getNetworkCapabilities(network));
    }

    private static NetworkState stateOf(NetworkCapabilities caps) {
        if (caps == null) {
            return NetworkState.NONE;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkState.WIFI;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkState.CELLULAR;
        }
        return NetworkState.OTHER;
    }
}
