/*
 * Runs local-network device communication over UDP inside an Android service. onCreate starts two
 * background threads. One loops on UDPClient.receive and forwards every non-empty reply to
 * onReadListener. The other listens on a multicast group for framed JSON packets: discovery
 * acknowledgements become DeviceItem hosts, and all other messages are passed on raw. startSendSCA
 * broadcasts a framed SCA discovery request five times, one second apart, through a thread pool on
 * the same multicast socket, while sendData unicasts to a discovered device. onDestroy cancels
 * pending broadcasts, closes both sockets, and stops both threads and the pool.
 */
package com.dorritro.creatbotmoblie.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.util.UDPClient;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.PrintUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("CheckResult")
public class UdpService extends Service {
    public UdpService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initUdp();
        initMulticast();
    }

    UDPClient udpClient;
    Thread udpThread;


    private void initUdp() {
        udpClient = new UDPClient();
        udpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Null or empty results are skipped rather than ending the loop; only an interrupt
                // stops it.
                while (!Thread.currentThread().isInterrupted()) {
                    String result = udpClient.receive();
                    LogUtils.showLog("udp receive " + result);
                    if (result == null || result.isEmpty()) {
                        continue;
                    }

                    LogUtils.showLog("receive onReadListener is null " + (onReadListener == null));
                    // onRead runs on this background thread, not on the main thread.
                    if (onReadListener != null) {
                        onReadListener.onRead(result);
                    }
                }
            }
        });
        udpThread.start();
        LogUtils.showLog("udpThread start");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 移除定时发送消息
        if (null != handler){
            handler.removeCallbacksAndMessages(null);
        }

        udpClient.close();
        if (udpThread != null && udpThread.isAlive()) {
            udpThread.interrupt();
            LogUtils.showLog("udpThread interrupt");
        }


        try {
            // An interrupt alone does not unblock MulticastSocket.receive. Closing the socket
            // makes the pending receive throw, the loop catches the exception, and the while
            // condition then sees the interrupt flag and exits. Interrupting before closing
            // ensures the flag is already set when that exception arrives.
            if (multicastThread != null && multicastThread.isAlive()) {
                multicastThread.interrupt();
            }

            if (multicastSocket != null && !multicastSocket.isClosed()) {
                multicastSocket.close();
            }
        } catch (Exception e) {
            LogUtils.showLog("udp multicast close error " + e.getMessage());

        }


        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdown();
        }


    }

    /**
     * 发送数据
     *
     * @param model 设备
     * @param cmd   命令
     * @param data  数据
     */
    public void sendData(DeviceItem model, String cmd, String data) {
        JSONObject dict = new JSONObject();
        dict.put("cmd", cmd);
        dict.put("data", data);
        sendData(model, dict);
    }

    /**
     * 发送数据
     *
     * @param model 设备
     * @param dict  命令
     */
    public void sendData(DeviceItem model, JSONObject dict) {
        LogUtils.showLog("udp sendData version:" + model.getVersion());

        // version == 1.0f 表示局域网模式
        if (model.getVersion() != 1.0f) {
            return;
        }
        // Only version 1.0 devices get this far. The multicast ACK handler assigns exactly that
        // version to every discovered host, so devices found by discovery always qualify.
        dict.put("imei", model.getImei());
        dict.put("uuid", model.getUuid());
        dict.put("ver", model.getVersion());
        String msg = dict.toString();
        LogUtils.showLog("udp send data onReadListener is null " + (onReadListener == null));
        LogUtils.showLog("udp send data " + model.getHost() + ":" + model.getPort() + " " + msg);
        udpClient.send(msg, model.getHost(), Integer.valueOf(model.getPort()));
    }


    //////////multicast
    MulticastSocket multicastSocket;

    private void initMulticast() {
        try {
            // The same socket on a fixed port both receives group traffic and sends the SCA
            // requests. setLoopbackMode(true) asks Java to disable local loopback of this device's
            // own multicast packets.
            multicastSocket = new MulticastSocket(15070);
            multicastSocket.setLoopbackMode(true);
            multicastSocket.joinGroup(InetAddress.getByName("234.5.6.7"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (multicastSocket == null) {
            return;
        }

        multicastThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One 1024-byte buffer and one packet are reused for every receive, so each
                // payload is copied into a String before the next receive overwrites it.
                byte[] buffer = new byte[1024];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        multicastSocket.receive(packet);
                        int len = packet.getLength();
                        // Frames carry a 3-byte header (a0 plus two length bytes) and a 1-byte
                        // trailer (a1), as built in sendSCAData. The payload therefore starts at
                        // offset 3 and is len - 4 bytes long, and a frame of 4 bytes or fewer has
                        // no payload. For example, a 23-byte packet yields a 19-byte JSON string.
                        if (len <= 4) {
                            continue;
                        }
                        String result = new String(packet.getData(), 3, len - 4, StandardCharsets.UTF_8);
                        InetAddress address = packet.getAddress();
                        if (address == null) {
                            continue;
                        }

                        String host = address.getHostAddress();
                        if (TextUtils.isEmpty(host)) {
                            continue;
                        }
                        int port = packet.getPort();
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject == null) {
                            continue;
                        }

                        // Non-ACK messages are forwarded raw. ACK messages answer SCA discovery
                        // and are only turned into hosts, never forwarded through onRead.
                        boolean isAck = "ACK".equals(jsonObject.getString("cmd"));
                        if (!isAck) {
                            if (onReadListener != null) {
                                onReadListener.onRead(result);
                            }
                        }


                        if (isAck && onReadListener != null) {
                            if (jsonObject.getString("data") != null) {
                                // The sender's address and source port become the device's host
                                // and port. Commas are stripped from the name before it is used to
                                // look up the model type. Version 1.0f with remote false marks the
                                // device as a LAN host that sendData will accept.
                                DeviceItem model = new DeviceItem();
                                String name = jsonObject.getString("data").replace(",", "");
                                model.setName(name);
                                model.setModel(PrintUtils.getTypeByName(name));
                                model.setImei(jsonObject.getString("imei"));
                                model.setUuid(UserUtils.getUuid());
                                model.setHost(host);
                                model.setPort(port);
                                model.setRemote(false);
                                model.setVersion(1.0f);

                                onReadListener.onReadHost(model);
                            }
                        }

                    } catch (Exception e) {
                        // Any failure, including a JSON parse error or a closed socket, is logged,
                        // and the loop carries on until the thread is interrupted.
                        LogUtils.showLog("udp multicastSocket get error " + e.getMessage());
                    }
                }

            }
        });
        multicastThread.start();
    }

    Thread multicastThread;
    OnReadListener onReadListener;
    int count = 0;
    Handler handler = new Handler();
    /**
     * Each run sends one SCA request and reposts itself while count is below 5. After startSendSCA
     * resets count to 0, the runs at 1 s through 5 s raise it to 1 through 5, and the fifth run
     * ends the chain, giving five requests in total.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            count++;
            sendSCAData();
            if (count < 5) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    ExecutorService threadPool = Executors.newFixedThreadPool(5);


    private void sendSCAData() {
        LogUtils.showLog("sendGClientSCA");
        JSONObject dict = new JSONObject();
        dict.put("cmd", "SCA");
        dict.put("ver", 1);
        String contentTemp = dict.toString();
        // Once onDestroy has shut the pool down, remaining ticks skip sending instead of
        // submitting to a stopped executor.
        if (!threadPool.isShutdown()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {


                        String content = stringToHexString(contentTemp);
                        // The frame is a0, then the content length as four hex digits (two bytes),
                        // then the hex content, then a1. For example, a 20-character JSON gives
                        // a0, 0014, 40 hex digits and a1: 46 digits, which become 23 bytes.
                        String hexString = "a0" + String.format("%04x", contentTemp.length()) + content + "a1";
                        byte[] bytes = hexStr2Bytes(hexString);
                        DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, InetAddress.getByName("234.5.6.7"), 15070);
                        LogUtils.showLog("udp multicastSocket start");
                        multicastSocket.send(datagramPacket);
                        LogUtils.showLog("udp multicastSocket success");
                    } catch (Exception e) {
                        LogUtils.showLog("udp multicastSocket send fail");
                        e.printStackTrace();
                    }
                }
            });


        }

    }

    public void startSendSCA() {
        count = 0;
        // Removing any pending run first means a repeated call restarts the five-request cycle
        // rather than running two chains side by side.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    public interface OnReadListener {
        void onReadHost(DeviceItem model);

        void onRead(String result);
    }

    List<Disposable> disposableList = new ArrayList<>();

    /**
     * Both receiver threads read the listener at each delivery, so a swap takes effect from the
     * next packet.
     */
    public void setOnReadListener(OnReadListener onReadListener) {
        this.onReadListener = onReadListener;

        // 移除监听时释放订阅
        if (onReadListener == null) {
            for (int i = 0; i < disposableList.size(); i++) {
                disposableList.get(i).dispose();
            }
            disposableList.clear();
        }

    }

    /**
     * Appends Integer.toHexString of each char's code unit with no padding. For example, "ab"
     * becomes 6162.
     */
    public static String stringToHexString(String strPart) {
        String hexString = "";
        for (int i = 0; i < strPart.length(); i++) {
            int ch = (int) strPart.charAt(i);
            String strHex = Integer.toHexString(ch);
            hexString = hexString + strHex;
        }
        return hexString;
    }

    /**
     * Reads two hex digits per byte and drops an odd trailing digit. Byte.decode rejects values
     * above 0x7f, so those fall back to Integer.decode and are narrowed; for example, 0xa1 becomes
     * the byte -95.
     */
    public static byte[] hexStr2Bytes(String src) {
        /*对输入值进行规范化整理*/
        src = src.trim().replace(" ", "");
        //计算HEX串长度
        int m = 0, n = 0;
        int l = src.length() / 2; //每两个字符描述一个字节
        byte[] ret = new byte[l]; //申明目标byte数组
        for (int i = 0; i < l; i++) { //遍历每个字节
            m = i * 2 + 1; //确定高字节位置
            n = m + 1; //确定低字节位置
            String arg = "0x" + src.substring(i * 2, m) + src.substring(m, n);
            try {
                ret[i] = Byte.decode(arg);
            } catch (Exception ex) {
                ret[i] = Integer.decode(arg).byteValue();
            }
        }
        return ret;
    }

    /**
     * Hands back this service instance so a bound client can call sendData, startSendSCA and
     * setOnReadListener directly within the same process.
     */
    public class MyBinder extends Binder {
        public UdpService getService() {
            return UdpService.this;
        }
    }


}
