/*
 * Watches the device's network from app start (init) and keeps the screens that registered as
 * observers while they are alive; isAvailable tells whether a network is up now.
 */
package com.dorritro.creatbotmoblie.util.library.manager;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkManager {

    private static volatile NetworkManager instance;

    private final Set<Object> observers = new CopyOnWriteArraySet<>();

    private volatile boolean available;

    private NetworkManager() {
    }

    public static NetworkManager getDefault() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        available = cm.getActiveNetwork() != null;
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                available = true;
            }

            @Override
            public void onLost(Network network) {
                available = false;
            }
        });
    }

    public boolean isAvailable() {
        return available;
    }

    public void registerObserver(Object observer) {
        observers.add(observer);
    }

    public void unRegisterObserver(Object observer) {
        observers.remove(observer);
    }
}
