/*
 * The MQTT operations the app uses, each as an RxJava stream: connection control, publishing,
 * topic (un)subscription, and the streams of incoming messages, connection status changes and
 * completed publishes. MqttImpl implements it over Paho MQTT v5; MqttProxy hands every call on.
 */
package com.dorritro.creatbotmoblie.util.mqtt;

import io.reactivex.rxjava3.core.Observable;

public interface MqttApi {

    Boolean isConnected();

    Observable<Boolean> connectServer(MqttOption option);

    Observable<Boolean> disconnectServer();

    Observable<Boolean> restartConnectServer();

    Observable<Boolean> publishMessage(String topic, String message);

    Observable<MqttMsg> subscribeMessage();

    Observable<ConnectionStatus> subscribeConnectionStatus();

    Observable<MessagePublishStatus> subscribeMessagePublishStatus();

    Observable<Boolean> subscribeTopic(String... topic);

    Observable<Boolean> unsubscribeTopic(String... topic);

    Observable<Boolean> unsubscribeAll();
}
