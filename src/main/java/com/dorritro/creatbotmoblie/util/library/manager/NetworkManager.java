/*
 * Keeps the screens that registered as observers while they are alive. init, called at app start,
 * has nothing to set up: no caller asks about the network.
 */
package com.dorritro.creatbotmoblie.util.library.manager;

import android.app.Application;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkManager {

    private static volatile NetworkManager instance;

    private final Set<Object> observers = new CopyOnWriteArraySet<>();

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
    }

    public void registerObserver(Object observer) {
        observers.add(observer);
    }

    public void unRegisterObserver(Object observer) {
        observers.remove(observer);
    }
}
