/*
 * Binds the UDP and DTLS services on creation, and the MQTT service only if a user is logged in,
 * then routes outgoing commands and incoming data between those services and a subclass. sendData
 * wraps a command and its data into one JSON object and picks the transport from the device: MQTT
 * for remote devices, otherwise UDP for version 1 and DTLS for any other version. Each service's
 * read callback is attached when its connection comes up and again on every onResume, detached in
 * onPause, and forwarded to the subclass's OnReadListener tagged with the service type name. The
 * bound flags set by the connections decide which services onDestroy unbinds.
 */
package com.dorritro.creatbotmoblie.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.service.DtlsService;
import com.dorritro.creatbotmoblie.service.MqttService;
import com.dorritro.creatbotmoblie.service.ServiceType;
import com.dorritro.creatbotmoblie.service.UdpService;
import com.dorritro.creatbotmoblie.ui.BaseActivity;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;

public class BaseServiceActivity extends BaseActivity {
    /**
     * Each service field is set once its connection reports in and is null until then, so every
     * use checks for null.
     */
    public UdpService udpService;
    public DtlsService dtlsService;
    public MqttService mqttService;
    /**
     * Subclass callback for incoming data; it is cleared in onPause, so a subclass must set it
     * again each time it resumes.
     */
    OnReadListener onReadListener;
    OnServiceOkListener onServiceOkListener;

    /**
     * True from a successful bindService, or from onServiceConnected, until onServiceDisconnected;
     * onDestroy unbinds only while the flag is true.
     */
    boolean isUdpBound = false;
    boolean isDtlsBound = false;
    boolean isMqttBound = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initService();
    }

    private void initService() {
        // 绑定服务
        Intent udpIntent = new Intent(this, UdpService.class);
        isUdpBound = bindService(udpIntent, udpServiceConnection, Context.BIND_AUTO_CREATE);

        Intent dtlsIntent = new Intent(this, DtlsService.class);
        isDtlsBound = bindService(dtlsIntent, dtlsServiceConnection, Context.BIND_AUTO_CREATE);

        // MQTT is bound only if a user is logged in at creation; logging in later leaves
        // mqttService null for this activity instance.
        if (UserUtils.isLogin()) {
            Intent mqttIntent = new Intent(this, MqttService.class);
            isMqttBound = bindService(mqttIntent, mqttServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void sendData(DeviceItem model, String cmd, String data, String topic) {
        // Builds {"cmd": cmd, "data": data} with data as a JSON string value; the next overload
        // nests a JSON object instead.
        JSONObject dict = new JSONObject();
        dict.put("cmd", cmd);
        dict.put("data", data);
        sendData(model, dict, topic);
    }

    public void sendData(DeviceItem model, String cmd, JSONObject dataObj, String topic) {
        JSONObject dict = new JSONObject();
        dict.put("cmd", cmd);
        dict.put("data", dataObj);

        sendData(model, dict, topic);
    }

    /**
     * Drops the message silently when the device is null or the chosen service has not connected
     * yet. Remote devices go through MQTT with the topic. Local ones ignore the topic and use UDP
     * when getVersion() is 1 and DTLS otherwise, so exactly one local transport is tried.
     */
    public void sendData(DeviceItem model, JSONObject dict, String topic) {
        if (model == null) {
            return;
        }

        if (model.isRemote()) {
            if (mqttService != null) {
                mqttService.sendData(model, dict, topic);
            }
        } else {
            if (udpService != null && model.getVersion() == 1) {
                udpService.sendData(model, dict);
            }
            if (dtlsService != null && model.getVersion() != 1) {
                dtlsService.sendData(model, dict);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A service whose connection dropped has already had its flag cleared, so it is not
        // unbound here.
        if (isUdpBound) {
            unbindService(udpServiceConnection);
            isUdpBound = false;
        }
        if (isDtlsBound) {
            unbindService(dtlsServiceConnection);
            isDtlsBound = false;
        }
        if (isMqttBound) {
            unbindService(mqttServiceConnection);
            isMqttBound = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the service callbacks removed in onPause; a service that connects after this
        // point gets its callback from its ServiceConnection instead.
        initServiceListener();
    }

    private void initServiceListener() {
        if (udpService != null) {
            udpService.setOnReadListener(udpOnReadListener);
        }
        if (dtlsService != null) {
            dtlsService.setOnReadListener(dtlsOnReadListener);
        }
        if (mqttService != null) {
            mqttService.setOnReadListener(mqttOnReadListener);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the subclass listeners as well as the service callbacks means no data or ready
        // events reach this activity while it is paused.
        setOnReadListener(null);

        if (udpService != null) {
            udpService.setOnReadListener(null);
        }
        if (dtlsService != null) {
            dtlsService.setOnReadListener(null);
        }
        if (mqttService != null) {
            mqttService.setOnReadListener(null);
        }

        setOnServiceOkListener(null);

    }

    public void setOnReadListener(OnReadListener onReadListener) {
        this.onReadListener = onReadListener;
    }

    public void setOnServiceOkListener(OnServiceOkListener onServiceOkListener) {
        this.onServiceOkListener = onServiceOkListener;
    }

    public interface OnReadListener {
        /**
         * type is a ServiceType name such as UDP_SERVICE, telling which transport delivered the
         * data.
         */
        void onRead(String type, String read);

        void onReadHost(String type, DeviceItem device);
    }

    /**
     * Called when the matching service connection completes; since this listener is cleared on
     * pause, a connection that completes while paused notifies no one.
     */
    public interface OnServiceOkListener {
        void onUdpOk();

        void onDtlsOk();

        void onMqttOk();

    }

    ////MQTT
    MqttService.OnReadListener mqttOnReadListener = new MqttService.OnReadListener() {


        @Override
        public void onRead(String read) {
            if (onReadListener != null) {
                onReadListener.onRead(ServiceType.MQTT_SERVICE.name(), read);
            }
        }

        // A closed MQTT connection is not forwarded to the subclass; instead this activity is
        // passed to MyUtils.showGoLogin.
        @Override
        public void onClose() {
            MyUtils.showGoLogin(BaseServiceActivity.this);
        }
    };

    //UDP
    UdpService.OnReadListener udpOnReadListener = new UdpService.OnReadListener() {

        @Override
        public void onRead(String read) {
            LogUtils.showLog("base service activity udp on read " + read);
            if (onReadListener != null) {
                onReadListener.onRead(ServiceType.UDP_SERVICE.name(), read);
            }
        }

        // Only the UDP and DTLS callbacks report hosts; MQTT's callback has no onReadHost, so
        // onReadHost never carries MQTT_SERVICE.
        @Override
        public void onReadHost(DeviceItem deviceItem) {
            if (onReadListener != null) {
                onReadListener.onReadHost(ServiceType.UDP_SERVICE.name(), deviceItem);
            }
        }
    };

    //DTLS
    DtlsService.OnReadListener dtlsOnReadListener = new DtlsService.OnReadListener() {

        @Override
        public void onRead(String read) {
            if (onReadListener != null) {
                onReadListener.onRead(ServiceType.DTLS_SERVICE.name(), read);
            }
        }

        @Override
        public void onReadHost(DeviceItem deviceItem) {
            if (onReadListener != null) {
                onReadListener.onReadHost(ServiceType.DTLS_SERVICE.name(), deviceItem);
            }
        }
    };

    private ServiceConnection udpServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires UdpService to return its MyBinder; the service reference obtained
            // is what sendData and the listener hookup use.
            UdpService.MyBinder binder = (UdpService.MyBinder) service;
            udpService = binder.getService();
            isUdpBound = true;
            // Attaching here covers a connection that completes after onResume has already run
            // while the service was still null.
            if (udpService != null) {
                udpService.setOnReadListener(udpOnReadListener);
            }
            if (onServiceOkListener != null) {
                onServiceOkListener.onUdpOk();
            }


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is reset here; udpService keeps its reference.
            isUdpBound = false;
        }
    };

    private ServiceConnection dtlsServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DtlsService.MyBinder binder = (DtlsService.MyBinder) service;
            dtlsService = binder.getService();
            isDtlsBound = true;
            if (dtlsService != null) {
                dtlsService.setOnReadListener(dtlsOnReadListener);
            }
            if (onServiceOkListener != null) {
                onServiceOkListener.onDtlsOk();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isDtlsBound = false;
        }
    };

    private ServiceConnection mqttServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Same steps as the UDP connection, ending with onMqttOk.
            MqttService.MyBinder binder = (MqttService.MyBinder) service;
            mqttService = binder.getService();
            isMqttBound = true;
            if (mqttService != null) {
                mqttService.setOnReadListener(mqttOnReadListener);
            }
            if (onServiceOkListener != null) {
                onServiceOkListener.onMqttOk();
            }


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isMqttBound = false;
        }
    };


}
