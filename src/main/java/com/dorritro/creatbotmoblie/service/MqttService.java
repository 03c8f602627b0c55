/*
 * Keeps one MQTT session for the logged-in user inside an Android service and routes its traffic.
 * onCreate connects with the login UUID as client ID and sends a one-off session refresh to the
 * server. Bound clients reach the instance through MyBinder, subscribe device topics with sub, and
 * publish with sendData or sendKlipperData. Every incoming message or close event goes to the
 * single OnReadListener. All RxJava subscriptions made anywhere in the class are collected in
 * disposableList, which onDestroy disposes. The connection itself is reached only through
 * MqttProxy.getInstance(), so its state lives there and not in this class.
 */
package com.dorritro.creatbotmoblie.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.dorritro.creatbotmoblie.data.Constant;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.mqtt.MqttOption;
import com.dorritro.creatbotmoblie.util.mqtt.MqttProxy;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils;
import com.dorritro.creatbotmoblie.util.v2.RequestUtils;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("CheckResult")
public class MqttService extends Service {
    public MqttService() {
    }

    /**
     * Every Disposable created by this service lands here, including ones added later from inside
     * RxJava callbacks in initMqtt and sub, so onDestroy can cancel them all at once.
     */
    private List<Disposable> disposableList = Collections.synchronizedList(new ArrayList<>());

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.showLog("mqtt service on bind");
        // A new binder is made per bind. It holds no state and only hands back this service
        // instance.
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化MQTT
        initMqtt();

        // requestUtils must be assigned before the refresh runnable executes. post() only queues
        // the runnable on the main looper, so it runs after onCreate returns and the field is set.
        requestUtils = new RequestUtils(this);
        handler.post(runnable);
    }

    // 向后台刷新会话
    Handler handler = new Handler();
    RequestUtils requestUtils;
    /**
     * Sends one session refresh identified by this phone's device ID. It never reposts itself, so
     * it runs once per onCreate. Only success is logged; the fail and network-error callbacks do
     * nothing.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Map<String, String> map = new HashMap<>();
            map.put("terminalID", MyPhoneUtils.getDeviceId(MqttService.this));
            requestUtils.post(Constant.ROOT, "refresh", map, new RequestUtils.OnListener() {
                @Override
                public void onSuccess(String res) {
                    LogUtils.showLog("refresh session success");
                }

                @Override
                public void onFail(String res) {

                }

                @Override
                public void onNetErrorAck() {

                }
            });
        }
    };

    /**
     * Returning the outer instance lets a bound client call sub, sendData and setOnReadListener
     * directly, which works only when the client runs in the same process.
     */
    public class MyBinder extends Binder {
        public MqttService getService() {
            return MqttService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.showLog("mqtt service on destroy");
        // 移除刷新消息
        if (null != handler){
            // A null token removes every pending callback on this handler, so a refresh still
            // queued when the service dies never runs.
            handler.removeCallbacksAndMessages(null);
        }

        // Disposing each live subscription stops MQTT callbacks from reaching onReadListener after
        // destruction. Entries already disposed are skipped.
        synchronized (disposableList) {
            if (!disposableList.isEmpty()) {
                for (Disposable disposable : disposableList) {
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
                disposableList.clear();
            }
        }

    }

    DeviceItem item;

    private void initMqtt() {
        LogUtils.showLog("mqtt service init mqtt " + UserUtils.getLogin_uuid());
        String login_uuid = UserUtils.getLogin_uuid();
        // Without a login UUID there is no client ID, so nothing is connected or subscribed and
        // the service stays idle for its lifetime.
        if (null == login_uuid || login_uuid.isEmpty()) {
            return;
        }
        // Any previous session is disconnected first, and the new connection is built only when
        // the disconnect reports true; on false nothing else is set up. The connect, message and
        // status subscriptions exist only after this callback runs, which is why they are added to
        // disposableList from inside it.
        Disposable disposable = MqttProxy.getInstance().disconnectServer().subscribe(b -> {
            LogUtils.showLog("mqtt service disconnectServer ok " + b);
            if (b) {
                // The login UUID doubles as the MQTT client ID, so each logged-in user connects
                // under its own identity.
                MqttOption option = new MqttOption.Builder().setServerUrl(Constant.SERVERURI).setUsername(Constant.USERNAME).setPassWord(Constant.PASSWORD).setClientId(login_uuid).build();
                Disposable disposable1 = MqttProxy.getInstance().connectServer(option).subscribeOn(Schedulers.io()).subscribe(b1 -> {
                    LogUtils.showLog("mqtt service connectServer " + b1);
                });

                //订阅消息
                Disposable disposable2 = MqttProxy.getInstance().subscribeMessage().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())

                        .subscribe(msg -> {
                            // This runs on an io thread, so onRead is called off the main thread
                            // and a listener must switch threads before touching UI. Messages
                            // containing SYN are logged only by this first line and skip the
                            // second.
                            LogUtils.showLog("WebRTC service subscribeMessage " + msg.getMessage());
                            if (!msg.getMessage().contains("SYN")) {
                                LogUtils.showLog("mqtt service subscribeMessage " + msg.getMessage());
                            }
                            // The listener is read at delivery time, so one set after the
                            // connection was made still receives later messages.
                            if (onReadListener != null) {
                                onReadListener.onRead(msg.getMessage());
                            }
                        });


                //订阅Mqtt连接状态
                Disposable disposable3 = MqttProxy.getInstance().subscribeConnectionStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(status -> {
                    // Status is observed on the main thread, so onClose runs there, unlike onRead.
                    LogUtils.showLog("mqtt service subscribeConnectionStatus " + new Gson().toJson(status));
                    if (status.isClose()) {
                        if (onReadListener != null) {
                            onReadListener.onClose();
                        }
                    }
                    // Lost and retry states are only logged; a close status is the only one
                    // reported to the listener.
                    if (status.isLost()) {
                        LogUtils.showLog("Mqtt连接丢失，原因: " + status.getError());
                    } else if (status.isRetry()) {
                        LogUtils.showLog("Mqtt重试连接中...000");
                    }


                }, e -> {
                    LogUtils.showLog("mqtt " + e.getMessage());
                });


                disposableList.add(disposable1);
                disposableList.add(disposable2);
                disposableList.add(disposable3);
            }

        });
        disposableList.add(disposable);
    }


    /**
     * 订阅网络MQTT主题
     *
     * @param list
     */
    public void sub(List<DeviceItem> list) {
        LogUtils.showLog("mqtt service sub " + list.size());
        // When already connected, the connection is restarted before subscribing, and a false
        // result calls sub again with the same list, repeating as long as the restart reports
        // false. When not connected, the restart result is ignored and sub is called again, so the
        // isConnected check decides the next step.
        if (MqttProxy.getInstance().isConnected()) {
            Disposable disposable = MqttProxy.getInstance().restartConnectServer().subscribeOn(Schedulers.io()).subscribe(b -> {

                //连接成功 订阅Topic
                if (b) {

                    // Klipper devices get two topics: public keyed by IMEI, and action keyed by
                    // IMEI and UUID. Other devices get four: action (IMEI, UUID, password), state
                    // (IMEI, password), public (IMEI) and public-UUID (IMEI, UUID). A list with
                    // one Klipper device and one other device therefore subscribes six topics.
                    for (int i = 0; i < list.size(); i++) {
                        DeviceItem item = list.get(i);
                        LogUtils.showGGQ("设备订阅：" + item.isKlipper() + "=== imei:" + item.getImei());
                        // 订阅Klipper列表
                        if (item.isKlipper()) {
                            //Mqtt 订阅 public topic
                            String key1 = String.format(Constant.KLIPPER_PUBLIC, item.getImei());
                            Disposable disposable1 = MqttProxy.getInstance().subscribeTopic(key1).subscribe(b12 -> {
                                LogUtils.showLog("mqtt 订阅 Public " + key1);
                                LogUtils.showLog("mqtt 订阅 Public " + b12);
                            });
                            disposableList.add(disposable1);

                            //Mqtt 订阅 topic
                            String key = String.format(Constant.KLIPPER_ACTION, item.getImei(), item.getUuid());
                            Disposable disposable2 = MqttProxy.getInstance().subscribeTopic(key).subscribe(b1 -> {
                                LogUtils.showLog("mqtt service sub success klipper " + key);
                            });
                            disposableList.add(disposable2);
                        } else {
                            // 订阅 action
                            String key = String.format(Constant.ACTION, item.getImei(), item.getUuid(), item.getPwd());
                            LogUtils.showLog("mqtt service sub start " + item.getImei());
                            Disposable disposable1 = MqttProxy.getInstance().subscribeTopic(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(b1 -> {
                                LogUtils.showLog("mqtt service sub success " + item.getImei());
                            }, e -> {
                                LogUtils.showLog("mqtt service subscribeTopic " + e.getMessage());

                            });
                            disposableList.add(disposable1);

                            // 订阅 state
                            String key1 = String.format(Constant.STATE, item.getImei(), item.getPwd());
                            Disposable disposable3 = MqttProxy.getInstance().subscribeTopic(key1).subscribe(b1 -> {
                                LogUtils.showLog("mqtt service sub success " + item.getImei());
                            });
                            disposableList.add(disposable3);

                            // 订阅 public
                            String key2 = String.format(Constant.PUBLIC, item.getImei());
                            Disposable disposable4 = MqttProxy.getInstance().subscribeTopic(key2).subscribe(b1 -> {
                                LogUtils.showLog("mqtt service sub success " + key2);
                            });
                            disposableList.add(disposable4);

                            // 订阅 public uuid
                            String key3 = String.format(Constant.PUBLIC_UUID, item.getImei(), item.getUuid());
                            Disposable disposable5 = MqttProxy.getInstance().subscribeTopic(key3).subscribe(b1 -> {
                                LogUtils.showLog("mqtt service sub success " + key3);
                            });
                            disposableList.add(disposable5);

                        }
                    }

                } else {

                    //重新执行订阅连接方法
                    sub(list);
                }
            });
            disposableList.add(disposable);
        } else {
            LogUtils.showLog("mqtt restartConnectServer ");
            Disposable disposable = MqttProxy.getInstance().restartConnectServer().subscribe(b -> {

                LogUtils.showLog("mqtt restartConnectServer " + b);
                sub(list);
            });
            disposableList.add(disposable);
        }
    }


    /**
     * 取消订阅消息
     *
     * @param dataList
     */
    public void unSub(List<DeviceItem> dataList) {
        LogUtils.showLog("mqtt service unSub " + dataList.size());


    }


    /**
     * Wraps cmd and data into a new JSON object and delegates to the JSONObject overload, which
     * adds the device fields and publishes.
     */
    public void sendData(DeviceItem model, String cmd, String data, String topic) {
        JSONObject dict = new JSONObject();
        dict.put("cmd", cmd);
        dict.put("data", data);
        sendData(model, dict, topic);
    }

    /**
     * mqtt 发送
     *
     * @param model 设备Model
     * @param dict
     * @param topic
     */
    public void sendData(DeviceItem model, JSONObject dict, String topic) {
        // The device fields are written into the caller's dict before the topic check. The dict is
        // therefore changed even when nothing is published, and any existing imei, uuid or ver
        // keys are overwritten.
        dict.put("imei", model.getImei());
        dict.put("uuid", model.getUuid());
        dict.put("ver", model.getVersion());

        if (topic == null || topic.isEmpty()) {
            LogUtils.showLog("mqtt can not publish empty topic");
            return;
        }

        LogUtils.showLog("mqtt 开始发布: " + topic + " " + dict.toJSONString());
        // Publishing runs on an io thread and the success log on the main thread. The disposable
        // is kept so onDestroy can cancel a publish still in flight.
        Disposable disposable = MqttProxy.getInstance().publishMessage(topic, dict.toJSONString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
            LogUtils.showLog("mqtt 发布成功: " + topic + " " + dict.toJSONString());
        });
        disposableList.add(disposable);
    }

    // 通过MQTT向Klipper设备发布消息
    public void sendKlipperData(DeviceItem item, com.alibaba.fastjson2.JSONObject dict, OnTopicKlipperListener listener) {
        // This takes a fastjson2 object, unlike sendData. It always publishes to the Klipper
        // action topic built from the device's IMEI and UUID, never to a topic the caller passes
        // in.
        dict.put("imei", item.getImei());
        dict.put("uuid", item.getUuid());
        dict.put("ver", item.getVersion());

        String s = String.format(Constant.KLIPPER_ACTION, item.getImei(), item.getUuid());
        Disposable disposable3 = MqttProxy.getInstance().publishMessage(s, dict.toJSONString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(b2 -> {
            LogUtils.showLog("WebRTC  发布成功 sendKlipperData " + s + "===" + dict + "===" + b2);
            // The listener is called unconditionally on the main thread with the publish result,
            // so callers must pass a non-null listener.
            listener.onSubscribeTopic(b2);
        });
        disposableList.add(disposable3);
    }


    /**
     * 接口回调 发送 MQTT Topic 是否成功
     */
    public interface OnTopicKlipperListener {
        void onSubscribeTopic(boolean b);
    }

    /**
     * A single listener slot is shared by the message and status streams. Setting a new listener
     * replaces the old one, and null stops delivery.
     */
    OnReadListener onReadListener;

    public void setOnReadListener(OnReadListener onReadListener) {
        this.onReadListener = onReadListener;

        if (onReadListener != null) {
            com.dorritro.creatbotmoblie.v3.utils.LogUtils.logGGQ("WebRTC MQTT消息 setOnReadListener");
        }
    }

    /**
     * 接口回调 接收数据
     */
    public interface OnReadListener {
        void onRead(String s);

        //MQTT 断开
        void onClose();
    }
}
