/*
 * Wraps a Paho MQTT v5 client behind RxJava observables. connectServer creates the client on first
 * use, connects with the stored options, then subscribes the configured topics, and retries after
 * a fixed interval on any failure. Client callbacks go to single listener slots that
 * subscribeMessage, subscribeConnectionStatus and subscribeMessagePublishStatus fill when their
 * streams are subscribed, so each event reaches only the latest subscriber of that stream. Every
 * method shares state through mMqttClient, isConnect and mCurrentApplyOption. Work runs on the io
 * scheduler and results are delivered on the Android main thread.
 */
package com.dorritro.creatbotmoblie.util.mqtt;

import android.content.Context;
import android.util.Log;

import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;
import com.dorritro.creatbotmoblie.v3.utils.Event;
import com.dorritro.creatbotmoblie.v3.utils.EventBusUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import org.eclipse.paho.mqttv5.client.IMqttToken;
import org.eclipse.paho.mqttv5.client.MqttCallback;
import org.eclipse.paho.mqttv5.client.MqttClient;
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions;
import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse;
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence;
import org.eclipse.paho.mqttv5.common.MqttException;
import org.eclipse.paho.mqttv5.common.MqttMessage;
import org.eclipse.paho.mqttv5.common.MqttSubscription;
import org.eclipse.paho.mqttv5.common.packet.MqttProperties;

public class MqttImpl implements MqttApi{

    /**
     * Holds the application context rather than the caller's, so an activity passed in is not kept
     * alive; it is used for the network check and for toasts.
     */
    private Context mContext;

    /**
     * Created lazily by connectServer. It is set back to null after disconnectServer succeeds or
     * after a disconnect with return code 0x98 or 0x8e, so the next connectServer builds a new
     * client.
     */
    private MqttClient mMqttClient;
    /**
     * Last options given to connectServer. restartConnectServer, both retry timers and
     * unsubscribeAll read it, so connectServer must have been called before any of them.
     */
    private MqttOption mCurrentApplyOption;
    /**
     * Each listener field holds one listener at a time and is set only when the matching subscribe
     * stream is subscribed. Callbacks that find it null skip the notification.
     */
    private OnConnectionStatusListener mConnectionStatusListener;
    private OnMessagePublishStatusListener mMessagePublishStatusListener;
    private OnMessageSubscribeListener mMessageSubscribeListener;
    private PublishSubject<MqttMsg> subscribeMessage;
    /**
     * Kept by the client callbacks and the doOnNext steps, not read from the client, so it can
     * differ from mMqttClient.isConnected().
     */
    private boolean isConnect;

    MqttImpl(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Override
    public Boolean isConnected() {
        return isConnect;
    }

    @Override
    public Observable<Boolean> connectServer(MqttOption option) {
        // Stored when connectServer is called, before anything subscribes, so retries and later
        // restarts reuse exactly these options.
        mCurrentApplyOption = option;
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                //创建客户端信息
                // Built under a lock: connects that overlap (the service's own and a list's
                // restart) each built a client with the same client id, and the two took the
                // broker session from each other without end.
                synchronized (MqttImpl.this) {
                    if(mMqttClient==null)
                    {
                        try {
                            // The client is built once from the server URL and client id, then
                            // reused across retries. A failed build ends this attempt with an
                            // error, which the retryWhen below turns into another attempt after
                            // the interval.
                            mMqttClient = new MqttClient(option.getServerUrl(), option.getClientId(), new MemoryPersistence());
                        } catch (Exception e) {
                            Log.d("TAG", "MQTT: 客户端创建失败");
                            emitter.onError(e);
                            return;
                        }
                    }
                }

                // Already connected: emitting true goes straight to the flatMap, which
                // re-subscribes the configured topics without reconnecting.
                if(isConnect){
                    emitter.onNext(true);
                    return;
                }

                // 判断网络是否已连接
                boolean isConnected = NetworkUtil.hasNetWorkStatus(mContext, false);
                // No active network: false is emitted, the flatMap turns it into
                // MqttImproperCloseException, and retryWhen waits the retry interval before
                // running this block again.
                if (!isConnected) {
                    emitter.onNext(false);
                    return;
                }
                // MQTT的连接设置
                MqttConnectionOptions options = new MqttConnectionOptions();
                //清理前一次的连接信息 如果是false那么离线消息的时候会接收到消息
                options.setCleanStart(false);
                options.setUserName(option.getUsername());
                options.setPassword(option.getPassWord().getBytes());
                // 启用服务器被Down机后的自动连接
                options.setAutomaticReconnect(true);
                // Connection timeout and keep-alive are taken from MqttOption unchanged, and Paho
                // reads both as seconds.
                options.setConnectionTimeout(option.getConnectionTimeout());
                // 设置心跳时间
                options.setKeepAliveInterval(option.getKeepAliveInterval());
                LogUtils.showGGQ(" MQTT版本号："+options.getMqttVersion());
                // 设置连接的回调

                mMqttClient.setCallback(new MqttCallback() {
                    @Override
                    public void disconnected(MqttDisconnectResponse disconnectResponse) {
                        LogUtils.showLog("mqtt disconnectResponse.getReturnCode() " + disconnectResponse.getReturnCode());
                        // Return codes 0x98 and 0x8e are treated as final. The client is closed
                        // and dropped, listeners get isClose, event 4369 carries the code, and the
                        // connect stream completes instead of retrying. Execution then falls
                        // through to the general handling below.
                        if (disconnectResponse.getReturnCode() == 0x98 || disconnectResponse.getReturnCode() == 0x8e) {
                            try {
                                //关闭Mqqt，释放资源。
                                mMqttClient.close();
                                mMqttClient = null;
                                isConnect = false;
                                if (mConnectionStatusListener != null) {
                                    mConnectionStatusListener.isClose();
                                }
                                EventBusUtils.INSTANCE.sendEvent(new Event<Integer>(4369, disconnectResponse.getReturnCode()));
                                emitter.onComplete();
                            } catch (Exception e) {
                                Log.d("TAG", "MQTT: close");
                            }
                        }
                        // Every disconnect, including the final ones above, clears the flag and
                        // reports isConnect(false).
                        isConnect = false;
                        if (mConnectionStatusListener != null) {
                            mConnectionStatusListener.isConnect(false);
                        }
                    }

                    @Override
                    public void mqttErrorOccurred(MqttException exception) {
                        isConnect = false;
                        if (mConnectionStatusListener != null) {
                            mConnectionStatusListener.onConnectionLost(exception.getCause());
                        }
                        try {
                            // If getCause() returns null, this call throws and the catch below
                            // only logs it, so no toast is shown.
                            MyUtils.showToast(mContext, exception.getCause().getMessage());
                        } catch (Exception e) {
                            Log.d("TAG", "-- MQTT连接中断 -Exception- " + e.getMessage());
                        }
                    }

                    @Override
                    public void messageArrived(String topic, org.eclipse.paho.mqttv5.common.MqttMessage message) throws Exception {
                        // subscribe后得到的消息会执行到这里面

                        if (mMessageSubscribeListener != null) {
                            // Messages arriving before subscribeMessage has been subscribed are
                            // dropped here. The payload is passed on as the text from
                            // message.toString().
                            mMessageSubscribeListener.onMessageSubscribe(new MqttMsg(topic, message.toString()));
                        }
                    }

                    @Override
                    public void deliveryComplete(IMqttToken token) {
                        // 发布消息成功
                        if (mMessagePublishStatusListener != null) {
                            try {
                                // getMessage() can throw MqttException, and in that case no
                                // completion is reported for this delivery.
                                String s = token.getMessage().toString();
                                mMessagePublishStatusListener.onMessagePublishComplete(s);
                            } catch (MqttException e) {
                                Log.d("TAG", "deliveryComplete");
                            }
                        }
                    }

                    @Override
                    public void connectComplete(boolean reconnect, String serverURI) {
                        // The flag is set here only when a status listener exists and the flag was
                        // false. The doOnNext after the topic subscription also sets it from that
                        // result.
                        if (mConnectionStatusListener != null && !isConnect) {
                            isConnect = true;
                            mConnectionStatusListener.isConnect(true);
                        }
                        // Emitted on the first connect and on each automatic reconnect; each
                        // emission drives the topic subscription in the flatMap.
                        emitter.onNext(true);
                    }

                    @Override
                    public void authPacketArrived(int reasonCode, MqttProperties properties) {
                        Log.d("TAG", "authPacketArrived: "+reasonCode+properties.toString());
                    }
                });

                try {
                    // connect blocks this io thread until the broker answers or the timeout
                    // passes. Success is reported through connectComplete, not by returning from
                    // here.
                    mMqttClient.connect(options);
                } catch (Exception e) {
                    // On failure the thread's interrupt flag is set before the error is handed to
                    // retryWhen.
                    Thread.currentThread().interrupt();
                    emitter.onError(e);
                }
            }
        })
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean isSuccess) throws Exception {
                        // On true, the result becomes whether subscribing the configured topics
                        // worked. subscribeTopic emits nothing if the client is not connected at
                        // that moment.
                        if (isSuccess) {
                            // 连接成功，订阅主题
                            return subscribeTopic(mCurrentApplyOption.getTopics());
                        }
                        // 连接失败，这里要抛出一个异常
                        return Observable.error(new MqttImproperCloseException());
                    }
                })
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The topic subscription result becomes the connection flag, so a failed
                        // subscribe marks the instance as not connected even while the broker link
                        // is up.
                        isConnect = aBoolean;
                    }
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        // Every error schedules another attempt, with no limit on the number of
                        // attempts. With an interval of 5, it waits 5 s, calls onRetryConnection,
                        // then resubscribes to the create block above, which runs the whole
                        // connect sequence again.
                        return throwableObservable
                                .flatMap(new Function<Throwable, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                        return Observable
                                                // 计时器，等待重试间隔后开始进行重试
                                                .timer(mCurrentApplyOption.getRetryIntervalTime(), TimeUnit.SECONDS)
                                                .doOnNext(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(Long aLong) throws Exception {
                                                        if (mConnectionStatusListener != null) {
                                                            mConnectionStatusListener.onRetryConnection();
                                                        }
                                                    }
                                                });
                                    }
                                });
                    }
                })
                // 指定被观察者以及Retry重试操作的执行线程
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> disconnectServer() {
        // This check runs when disconnectServer is called, not when the result is subscribed. An
        // unconnected instance reports true at once without touching the client.
        if (!isConnect) {
            return Observable.just(true);
        }
        return Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // Under the lock of the client build, so disconnects that overlap (the
                        // service's start and a list's restart after a new sign-in) act on the
                        // client one at a time.
                        synchronized (MqttImpl.this) {
                            try {
                                // A client that another disconnect has already dropped, or that is
                                // not connected, leaves nothing to disconnect: true all the same,
                                // as for an unconnected instance above, so the flag is cleared and
                                // the caller connects anew.
                                if (mMqttClient != null && mMqttClient.isConnected()) {
                                    mMqttClient.disconnect();
                                    mMqttClient.close();
                                    // Dropping the client here means the next connectServer builds
                                    // a new one with the stored options.
                                    mMqttClient=null;
                                }
                                emitter.onNext(true);
                            } catch (Exception e) {
                                emitter.onNext(false);
                            }
                        }
                    }
                })
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The result is inverted: a disconnect (true) clears the flag, and a
                        // failed one (the client threw) sets it.
                        isConnect = !aBoolean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> restartConnectServer() {
        // With nothing connected and options known, restarting is just connecting. Otherwise the
        // current connection is dropped first, and a reconnect happens only if that disconnect
        // reported true.
        if (!isConnected() && mCurrentApplyOption != null) {
            return connectServer(mCurrentApplyOption);
        }
        return disconnectServer()
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean isSuccess) throws Exception {
                        if (isSuccess) {
                            return connectServer(mCurrentApplyOption);
                        }
                        return Observable.just(false);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> publishMessage(String topic, String message) {
        return Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // 如果客户端没有连接上服务器，不能发布消息
                        if (!isConnected()) {
                            emitter.onNext(false);
                            return;
                        }
                        try {
                            // Published with MqttQos.LEST_ONCE's code (1) and not retained.
                            // MqttException emits false, and any other exception is logged and
                            // also emits false.
                            mMqttClient.publish(topic,
                                    message.getBytes(),
                                    MqttQos.LEST_ONCE.getCode(),
                                    false);
                            emitter.onNext(true);
                        } catch (MqttException e) {
                            emitter.onNext(false);
                        }
                        catch (Exception e){
                            LogUtils.showLog("mqtt publish error");
                            emitter.onNext(false);
                        }


                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Replaces any earlier listener, so only one message stream receives messageArrived at a time.
     */
    private void setOnMessageSubscribeListener(OnMessageSubscribeListener messageSubscribeListener) {
        mMessageSubscribeListener = messageSubscribeListener;
    }

    @Override
    public Observable<MqttMsg> subscribeMessage() {
        return Observable
                .create(new ObservableOnSubscribe<MqttMsg>() {
                    @Override
                    public void subscribe(ObservableEmitter<MqttMsg> emitter) throws Exception {
                        // Registered per subscription. A later subscribeMessage subscription
                        // replaces it, after which this stream receives nothing more.
                        setOnMessageSubscribeListener(new OnMessageSubscribeListener() {
                            @Override
                            public void onMessageSubscribe(MqttMsg message) {
                                emitter.onNext(message);
                            }
                        });
                    }
                })
                .filter(new Predicate<MqttMsg>() {
                    @Override
                    public boolean test(MqttMsg mqttMsg) throws Throwable {
                        return true;
                    }
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        // Each error waits the retry interval, then subscribes to connectServer
                        // with the stored options. Every value that reconnect emits re-subscribes
                        // this message stream, which registers the listener again.
                        return throwableObservable
                                .flatMap(new Function<Throwable, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                        return Observable
                                                // 计时器，等待重试间隔后开始进行重试
                                                .timer(mCurrentApplyOption.getRetryIntervalTime(), TimeUnit.SECONDS)
                                                .flatMap(new Function<Long, ObservableSource<?>>() {
                                                    @Override
                                                    public ObservableSource<?> apply(Long aLong) throws Exception {
                                                        return connectServer(mCurrentApplyOption);
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void setOnConnectedListener(OnConnectionStatusListener connectedListener) {
        mConnectionStatusListener = connectedListener;
    }

    @Override
    public Observable<ConnectionStatus> subscribeConnectionStatus() {
        return Observable
                .create(new ObservableOnSubscribe<ConnectionStatus>() {
                    @Override
                    public void subscribe(ObservableEmitter<ConnectionStatus> emitter) throws Exception {
                        // Turns client callbacks into ConnectionStatus values: link up or down,
                        // final close, connection error with its cause, and a notice from
                        // connectServer's retry timer. Only the latest subscriber of this stream
                        // receives them.
                        setOnConnectedListener(new OnConnectionStatusListener() {
                            @Override
                            public void isConnect(Boolean isConnect) {
                                ConnectionStatus status = new ConnectionStatus();
                                status.setConnect(isConnect);
                                emitter.onNext(status);
                            }

                            @Override
                            public void isClose() {
                                ConnectionStatus status = new ConnectionStatus();
                                status.setClose(true);
                                emitter.onNext(status);
                            }

                            @Override
                            public void onConnectionLost(Throwable error) {
                                emitter.onNext(new ConnectionStatus(true, error));
                            }

                            @Override
                            public void onRetryConnection() {
                                emitter.onNext(new ConnectionStatus(true));
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void setOnMessagePublishStatusListener(OnMessagePublishStatusListener messagePublishStatusListener) {
        mMessagePublishStatusListener = messagePublishStatusListener;
    }

    @Override
    public Observable<MessagePublishStatus> subscribeMessagePublishStatus() {
        return Observable.create(new ObservableOnSubscribe<MessagePublishStatus>() {
                    @Override
                    public void subscribe(ObservableEmitter<MessagePublishStatus> emitter) throws Exception {
                        // Each delivered message's text is wrapped as a MessagePublishStatus for
                        // the latest subscriber.
                        setOnMessagePublishStatusListener(s -> {
                            emitter.onNext(new MessagePublishStatus(true, s));
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> subscribeTopic(final String... topic) {
        return Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // When the client is missing or not connected, the stream emits nothing
                        // and never completes, so a connectServer chain waiting on it stays
                        // silent.
                        if (mMqttClient != null && mMqttClient.isConnected()) {
                            // An empty topic list counts as success without contacting the broker.
                            if (topic.length == 0) {
                                emitter.onNext(true);
                            } else {
                                try {
                                    MqttSubscription[] subscriptions = new MqttSubscription[topic.length];
                                    for (int i=0;i<topic.length;i++) {
                                        MqttSubscription subscription = new MqttSubscription(topic[i]);
                                        // Each topic uses QoS 1, noLocal so the client's own
                                        // publishes are not sent back, retain-as-published, and
                                        // retain handling 1. All topics are subscribed in one
                                        // call.
                                        subscription.setQos(1);
                                        subscription.setNoLocal(true);
                                        subscription.setRetainAsPublished(true);
                                        subscription.setRetainHandling(1);
                                        subscriptions[i]=subscription;
                                        com.dorritro.creatbotmoblie.v3.utils.LogUtils.logGGQ("订阅："+topic[i]);
                                    }
                                    // A rejected subscribe throws MqttException and emits false,
                                    // which connectServer's doOnNext turns into isConnect = false.
                                    mMqttClient.subscribe(subscriptions);
                                    emitter.onNext(true);
                                } catch (MqttException e) {
                                    emitter.onNext(false);
                                }
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> unsubscribeTopic(final String... topic) {
        return Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        try {
                            // Only MqttException becomes false. Anything else thrown here reaches
                            // the subscriber as an error.
                            mMqttClient.unsubscribe(topic);
                            emitter.onNext(true);
                        } catch (MqttException e) {
                            emitter.onNext(false);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> unsubscribeAll() {
        return Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        try {
                            // Unsubscribes only the topics from the last connectServer options,
                            // not other topics added later through subscribeTopic.
                            mMqttClient.unsubscribe(mCurrentApplyOption.getTopics());
                            emitter.onNext(true);
                        } catch (MqttException e) {
                            emitter.onNext(false);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    private interface OnMessagePublishStatusListener {

        void onMessagePublishComplete(String s);
    }

    private interface OnMessageSubscribeListener {

        void onMessageSubscribe(MqttMsg message);
    }

    /**
     * Used internally by subscribeConnectionStatus. isConnect reports link up or down, isClose a
     * final close, onConnectionLost an error cause, and onRetryConnection each scheduled retry.
     */
    public interface OnConnectionStatusListener {
        void isConnect(Boolean isConnect);

        void isClose();

        void onConnectionLost(Throwable error);

        void onRetryConnection();
    }
}
