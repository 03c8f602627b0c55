/*
 * The app's single MQTT client: getInstance() returns one proxy that hands every MqttApi call on
 * to one MqttImpl built with the application context, so the connection and its state are shared
 * by every screen and service.
 */
package com.dorritro.creatbotmoblie.util.mqtt;

import com.dorritro.creatbotmoblie.MyApplication;

import io.reactivex.rxjava3.core.Observable;

public class MqttProxy implements MqttApi {

    /**
     * volatile makes the double-checked lock in getInstance work: a thread that reads a non-null
     * instance here also sees the MqttImpl that the constructor stored.
     */
    private static volatile MqttProxy instance;

    private final MqttApi mqttApi;

    private MqttProxy() {
        // The proxy creates this MqttImpl once. Every connection, subscription and status stream
        // the app uses therefore lives in this one object.
        mqttApi = new MqttImpl(MyApplication.getContext());
    }

    public static MqttProxy getInstance() {
        // The first check skips the lock once the proxy exists. The second check, inside the lock,
        // stops two threads that both saw null from each building their own MqttImpl.
        if (instance == null) {
            synchronized (MqttProxy.class) {
                if (instance == null) {
                    instance = new MqttProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Each override returns mqttApi's result unchanged and keeps no state of its own. Callers
     * therefore get the same Observables and errors as from MqttImpl.
     */
    @Override
    public Boolean isConnected() {
        return mqttApi.isConnected();
    }

    @Override
    public Observable<Boolean> connectServer(MqttOption option) {
        return mqttApi.connectServer(option);
    }

    @Override
    public Observable<Boolean> disconnectServer() {
        return mqttApi.disconnectServer();
    }

    @Override
    public Observable<Boolean> restartConnectServer() {
        return mqttApi.restartConnectServer();
    }

    @Override
    public Observable<Boolean> publishMessage(String topic, String message) {
        return mqttApi.publishMessage(topic, message);
    }

    @Override
    public Observable<MqttMsg> subscribeMessage() {
        return mqttApi.subscribeMessage();
    }

    @Override
    public Observable<ConnectionStatus> subscribeConnectionStatus() {
        return mqttApi.subscribeConnectionStatus();
    }

    @Override
    public Observable<MessagePublishStatus> subscribeMessagePublishStatus() {
        return mqttApi.subscribeMessagePublishStatus();
    }

    @Override
    public Observable<Boolean> subscribeTopic(String... topic) {
        // The varargs array is passed on as it is, so the topic list reaches MqttImpl unchanged.
        return mqttApi.subscribeTopic(topic);
    }

    @Override
    public Observable<Boolean> unsubscribeTopic(String... topic) {
        return mqttApi.unsubscribeTopic(topic);
    }

    @Override
    public Observable<Boolean> unsubscribeAll() {
        return mqttApi.unsubscribeAll();
    }
}
