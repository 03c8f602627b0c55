/*
 * Runs as an Android service that finds printers on the local network over SSDP multicast and
 * talks to each known printer through a DTLS client keyed by its imei. A receive thread started in
 * onCreate turns NOTIFY messages and M-SEARCH replies into DeviceItem objects for the listener's
 * onReadHost, and sendSSDP sends its searches from the same socket. addList and add queue
 * initClient on a five-thread pool; initClient merges devices into dataList and starts one
 * DTLSThread per new client, and each such thread reads frames and hands them to onRead. sendData
 * wraps JSON in an A0, length, payload, A1 frame and, once the pending initClient run has
 * finished, writes it to the matching client. onDestroy stops the threads, clients, pool and
 * socket.
 */
package com.dorritro.creatbotmoblie.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.util.UserUtils;
import com.dorritro.creatbotmoblie.util.v2.LogUtils;
import com.dorritro.creatbotmoblie.util.v2.MyDTLSClient;
import com.dorritro.creatbotmoblie.util.v2.MyUtils;
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils;
import com.google.gson.Gson;

import dalvovik.DTLSClient;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DtlsService extends Service {

    /**
     * Holds one client per imei, which isExist enforces; initClient changes it under this object's
     * monitor, and sendData and DTLSThread copy or remove under the same monitor.
     */
    List<MyDTLSClient> dtlsClientList = new ArrayList<>();
    /**
     * Reader threads started by initClient, one per added client; close interrupts and drops the
     * entry for one device, and onDestroy interrupts all of them.
     */
    List<DTLSThread> threadList = new ArrayList<>();

    /**
     * Runs initClient, sendData writes and the SSDP sends; with five threads an initClient run and
     * a send can run at the same time, which is why sends wait on pendingInit.
     */
    ExecutorService threadPool = Executors.newFixedThreadPool(5);
    /**
     * Merged device records; initClient walks all of them on each run, and passwords,
     * password-failure reports and reSendData look entries up here by imei.
     */
    private List<DeviceItem> dataList = new ArrayList<>();
    // the newest initClient run; a send handed in after it waits for it (see sendData)
    private volatile Future<?> pendingInit;

    // 多播
    private MulticastSocket multicastSocket;

    private Thread multicastThread;

    /**
     * Number of failed reads in a row after which each further failed read also reports a timeout
     * to the listener.
     */
    final int readErrorMax = 5;

    /**
     * Returns at once and initClient runs later on the pool; the Future is kept so that later
     * sendData calls can wait for it. After onDestroy has shut the pool down, the list is dropped.
     */
    public void addList(List<DeviceItem> data) {
        if (!threadPool.isShutdown()) {
            pendingInit = threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    initClient(data);
                }
            });
        }
    }

    /**
     * Synchronized, so two queued runs cannot build clients for the same imei at once. It first
     * merges the new items into dataList, then goes over every stored device, not only the new
     * ones. For an imei already held, it updates the existing client's password, still builds and
     * initialises a fresh DTLSClient, and closes that client because isExist finds the old one. A
     * new imei gets its client added along with a reader thread.
     */
    private synchronized void initClient(List<DeviceItem> data) {
        dataList = MyUtils.combinedData(data, dataList);
        for (int i = 0; i < dataList.size(); i++) {
            DeviceItem deviceItem = dataList.get(i);
            for (int j = 0; j < dtlsClientList.size(); j++) {
                MyDTLSClient one = dtlsClientList.get(j);
                if (one.getImei().equals(deviceItem.getImei())) {
                    one.setPassword(deviceItem.getPwd());
                    break;
                }
            }
            DTLSClient dtlsClient = new DTLSClient();
            dtlsClient.init(deviceItem.getHost(), deviceItem.getDTLSPort(), deviceItem.getPwd(), deviceItem.getImei(), UserUtils.getUuid(), deviceItem.getVersion());
            LogUtils.showLog("dtls init status " + dtlsClient.getStatus() + " " + deviceItem.getHost());
            MyDTLSClient myDTLSClient = new MyDTLSClient(dtlsClient);
            if (!isExist(myDTLSClient)) {
                dtlsClientList.add(myDTLSClient);
                LogUtils.showGGQ("移轴命令：dtlsClientList:" + dtlsClientList.size());
                DTLSThread dtlsThread = new DTLSThread(myDTLSClient);
                dtlsThread.start();
                threadList.add(dtlsThread);
                // An init status of 4 is handled like the reader thread's status 4, as a password
                // mismatch, so the listener hears of it before any read.
                if (dtlsClient.getStatus() == 4) {
                    passwordError(deviceItem);
                }
            } else {
                myDTLSClient.close();
            }
        }
    }

    /**
     * Linear scan by imei; returns false on an empty list.
     */
    private boolean isExist(MyDTLSClient client) {
        boolean result = false;
        if (dtlsClientList.isEmpty()) {
            return result;
        }
        for (MyDTLSClient one : dtlsClientList) {
            if (client.getImei().equals(one.getImei())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Builds a reply shaped like a device message (ver, cmd PWD, data ERROR, imei, empty uuid) and
     * hands it to the same onRead callback, so listeners handle a bad password like any device
     * reply.
     */
    private void passwordError(DeviceItem deviceItem) {
        Map<String, Object> dict = new HashMap<>();
        dict.put("ver", deviceItem.getVersion());
        dict.put("cmd", "PWD");
        dict.put("data", "ERROR");
        dict.put("imei", deviceItem.getImei());
        dict.put("uuid", "");
        LogUtils.showGGQ("密码错误：passwordError");
        if (onReadListener != null) {
            onReadListener.onRead(new Gson().toJson(dict));
        }
    }

    /**
     * Null items and remote items are ignored; only local devices get a DTLS client here.
     */
    public void add(DeviceItem item) {
        if (item != null) {
            if(item.isRemote()){
                return;
            }
            List<DeviceItem> data = new ArrayList<>();
            data.add(item);
            addList(data);
        }
    }

    /**
     * Drops the device everywhere by imei. It interrupts its reader thread, only if that thread is
     * still alive, closes and removes its client, and removes its dataList record so later
     * initClient runs do not rebuild it unless it is added again. Interrupting only sets the flag
     * that the reader loop checks between reads.
     */
    public void close(DeviceItem item) {
        for (int i = 0; i < threadList.size(); i++) {
            DTLSThread one = threadList.get(i);
            if (one.client != null && one.client.getImei().equals(item.getImei()) && one.isAlive()) {
                one.interrupt();
                threadList.remove(i);
                break;
            }
        }

        for (int j = 0; j < dtlsClientList.size(); j++) {
            MyDTLSClient one = dtlsClientList.get(j);
            if (one.getImei().equals(item.getImei())) {
                one.close();
                dtlsClientList.remove(j);
                break;
            }
        }

        for(int i = 0; i<dataList.size(); i++){
            DeviceItem one = dataList.get(i);
            if(one.getImei().equals(item.getImei())){
                dataList.remove(i);
                break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    /**
     * getService hands callers in the same process this service instance, which is how they reach
     * addList, sendData and setOnReadListener.
     */
    public class MyBinder extends Binder {
        public DtlsService getService() {
            return DtlsService.this;
        }
    }

    /**
     * Single callback target. onRead gets the text of device frames plus the service-made PWD
     * ERROR and timeout JSON. onReadHost gets a printer found by SSDP once per matching packet, so
     * the same device can arrive many times.
     */
    public interface OnReadListener {
        void onRead(String content);

        void onReadHost(DeviceItem device);
    }

    @Override
    public void onCreate() {
        // Listening starts at creation, so replies to any later sendSSDP reach the receive thread.
        super.onCreate();
        // ssdp 发现
        initMulticast();

    }

    public void initMulticast() {

        try {
            multicastSocket = new MulticastSocket();
            // 禁用本地回送，本机发出的组播包不会再被本地接收
            multicastSocket.setLoopbackMode(true);
            // 加入组播
            InetAddress group = InetAddress.getByName("239.255.255.250");
            multicastSocket.joinGroup(group);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.showGGQ("==DEBUG=ERROR=>");
        }

        if (multicastSocket == null) {
            return;
        }

        multicastThread = new Thread(() -> {
            // Datagrams longer than 1024 bytes are cut to the buffer size.
            byte[] buffer = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // receive shortens the packet to each datagram's length: offer the whole buffer again
                    packet.setLength(buffer.length);
                    multicastSocket.receive(packet);
                    // Decoded with the platform's default charset.
                    String message = new String(packet.getData(), 0, packet.getLength());
                    LogUtils.showGGQ("dtls读取数据："+message);
                    InetAddress inetAddress = packet.getAddress();
                    // 获取数据包的发送端地址
                    if (inetAddress != null) {
                        // 获取数据包的发送端信息
                        String destAddress = inetAddress.getHostAddress();
                        // 获取数据包的发送端端口
                        int destPort = packet.getPort();
                        // NOTIFY messages need the DevName, USN and DevProtocolVer keys. The USN
                        // becomes the imei, and the sender's address and source port become host
                        // and port. A version text that is not a float throws, and the catch below
                        // skips the packet.
                        if (message.startsWith("NOTIFY * HTTP/1.1")) {
                            Map<String, String> dict = parseNotifyMessage(message);
                            LogUtils.showError("ssdp multicastSocket map " + dict);
                            if(dict.get("DevName-dorritro-com") != null && dict.get("USN") != null && dict.get("DevProtocolVer-dorritro-com") != null) {
                                DeviceItem deviceItem = new DeviceItem();
                                deviceItem.setModel(dict.get("DevModel-dorritro-com"));
                                deviceItem.setName(dict.get("DevName-dorritro-com"));
                                deviceItem.setImei(dict.get("USN"));
                                deviceItem.setUuid(UserUtils.getUuid());
                                deviceItem.setHost(destAddress);
                                deviceItem.setPort(destPort);
                                deviceItem.setRemote(false);
                                deviceItem.setKlipper(false);
                                deviceItem.setVersion(Float.parseFloat(dict.get("DevProtocolVer-dorritro-com").toString()));
                                if (onReadListener != null) {
                                    onReadListener.onReadHost(deviceItem);
                                }
                            }
                        } else if (message.startsWith("HTTP/1.1 200 OK")) {

                            // HTTP 200 OK packets, which answer an M-SEARCH, are kept only when
                            // the USN holds upnp rootdevice and the 3dprinter:2 urn; such devices
                            // are marked Klipper with version 3.
                            Map<String, String> dict = ConvertUtils.Companion.parseNotifyMessage(message);

                            // 获取USN
                            String usn = dict.get("USN");
                            // USN数据有异常时跳过数据的解析
                            if (usn != null && !TextUtils.isEmpty(usn)) {

                                Map<String, String> parseUSN = ConvertUtils.Companion.parseUSN(usn);
                                // 获取USN -- upnp
                                String upnp = parseUSN.get("upnp");
                                // 获取USN -- urn
                                String urn = parseUSN.get("urn");
                                if (TextUtils.equals("rootdevice", upnp) && TextUtils.equals("dorritro-com:device:3dprinter:2", urn)) {

                                    // 获取USN -- uuid
                                    String uuid = parseUSN.get("uuid");
                                    // 获取打印机名字
                                    String deviceName = dict.get("DEVICE-NAME");
                                    // 获取打印机类型
                                    String deviceModel = dict.get("DEVICE-MODEL");

                                    String location = dict.get("LOCATION");

                                    DeviceItem deviceItem = new DeviceItem();
                                    deviceItem.setName(deviceName);
                                    deviceItem.setImei(uuid);
                                    deviceItem.setUuid(UserUtils.getUuid());
                                    deviceItem.setModel(ConvertUtils.Companion.convertKlipperModel(deviceModel));
                                    deviceItem.setHost(destAddress);
                                    deviceItem.setPort(destPort);
                                    deviceItem.setLocation(location);
                                    deviceItem.setRemote(false);
                                    deviceItem.setKlipper(true);
                                    deviceItem.setVersion(3f);

                                    if (onReadListener != null) {
                                        onReadListener.onReadHost(deviceItem);
                                    }
                                }
                            }
                        }
                        LogUtils.showLog("ssdp msg " + message);
                    }
                } catch (Exception e) {
                    // A closed socket makes receive throw. onDestroy interrupts this thread before
                    // closing the socket, so after this catch the loop condition sees the flag and
                    // the thread ends.
                    LogUtils.showLog("dtls multicastSocket get error " + e.getMessage());
                }
            }
        });
        multicastThread.start();

    }

    /**
     * Splits at newlines, and trim drops the trailing \r of CRLF lines. Each line is cut at its
     * first ": " only, so "Key: a: b" yields key Key and value "a: b". Lines without ": ", such as
     * the start line, are skipped, a repeated key keeps its last value, and keys are
     * case-sensitive.
     */
    public static Map<String, String> parseNotifyMessage(String message) {
        Map<String, String> attributes = new HashMap<>();
        String[] lines = message.split("\n");

        for (String line : lines) {
            line = line.trim(); // 去除行首行尾的空格
            if (!line.isEmpty()) {
                String[] parts = line.split(": ", 2); // 使用 ": " 进行拆分，保留后面的字符串
                if (parts.length == 2) {
                    String key = parts[0].trim(); // 属性名
                    String value = parts[1].trim(); // 属性值
                    attributes.put(key, value);
                }
            }
        }

        return attributes;
    }

    /**
     * Sends two M-SEARCH requests to port 1900, one for the :1 printer type and one for the :2
     * type, from the listening socket so that replies return to the receive thread. If
     * initMulticast left the socket null, the send throws and is only logged.
     */
    public void sendSSDP() {
        LogUtils.showLog("sendSSDP");
        if (!threadPool.isShutdown()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        InetAddress address = InetAddress.getByName("239.255.255.250");
                        StringBuilder sb = new StringBuilder();
                        sb.append("M-SEARCH * HTTP/1.1\r\n");
                        sb.append("Host: 239.255.255.250:1900\r\n");
                        sb.append("Man: \"ssdp:discover\"\r\n");
                        sb.append("Mx: 2\r\n");
                        sb.append("ST: urn:dorritro-com:device:3dprinter:1\r\n");
                        byte[] message = sb.toString().getBytes();
                        DatagramPacket packet = new DatagramPacket(message, message.length, address, 1900);
                        multicastSocket.send(packet);
                        InetAddress newAddress = InetAddress.getByName("239.255.255.250");
                        StringBuilder newSb = new StringBuilder();
                        newSb.append("M-SEARCH * HTTP/1.1\r\n");
                        newSb.append("Host: 239.255.255.250:1900\r\n");
                        newSb.append("Man: \"ssdp:discover\"\r\n");
                        newSb.append("Mx: 2\r\n");
                        newSb.append("ST: urn:dorritro-com:device:3dprinter:2\r\n");
                        byte[] newMessage = newSb.toString().getBytes();
                        DatagramPacket newPacket = new DatagramPacket(newMessage, newMessage.length, newAddress, 1900);
                        multicastSocket.send(newPacket);

                        LogUtils.showLog("dtls sendSSDP success");
                    } catch (Exception e) {
                        LogUtils.showLog("dtls sendSSDP send fail");
                        e.printStackTrace();
                        LogUtils.showGGQ("==DEBUG=ERROR=>");
                    }
                }
            });
        }
    }

    /**
     * A password check sent over multicast rather than DTLS, with ver fixed at 1 and the device's
     * stored imei and uuid.
     */
    public void sendGClientPWD(DeviceItem currentDevice, String pwd) {
        JSONObject gson = new JSONObject();
        gson.put("ver", 1);
        gson.put("cmd", "PWD");
        gson.put("imei", currentDevice.getImei());
        gson.put("uuid", currentDevice.getUuid());
        gson.put("data", "VERIFY," + pwd);

        sendSSDPMulticast(gson.toString());
    }

    /**
     * Frame layout: a0, four hex digits of the UTF-8 byte count, the payload bytes, a1. Example:
     * "{}" gives hex 7b7d and length 4/2 = 2, so the hex is "a000027b7da1" and the bytes are a0 00
     * 02 7b 7d a1.
     */
    public void sendSSDPMulticast(String message) {
        if (!threadPool.isShutdown()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        InetAddress address = InetAddress.getByName("239.255.255.250");
                        String sMess = stringToHexString(message);
                        String hex = "a0" + String.format("%04x", sMess.length() / 2) + sMess + "a1";
                        byte[] buffer = hexStr2Bytes(hex);
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length, address, 1900);
                        multicastSocket.send(packet);
                    } catch (Exception e) {
                        LogUtils.showLog("sendGClientSCA send fail");
                        e.printStackTrace();
                        LogUtils.showGGQ("==DEBUG=ERROR=>");
                    }
                }
            });
        }
    }

    /**
     * Inclusive on both ends: for 1000 and 2000, nextInt(1001) gives 0 to 1000, and adding 1000
     * gives 1000 to 2000.
     */
    private long randomNumber(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * For each dataList record with this client's imei, queues the given message and then a PWD
     * VERIFY with the stored password. sendData changes the message object by adding imei, uuid
     * and ver.
     */
    private void reSendData(MyDTLSClient client, JSONObject jsonObject) {
        if (jsonObject != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getImei().equals(client.getImei())) {
                    sendData(dataList.get(i), jsonObject);
                    sendData(dataList.get(i), "PWD", "VERIFY," + dataList.get(i).getPwd());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.showLog("dtls service on destroy");
        // Readers are interrupted first, so each loop sees its flag once its blocked read returns.
        // The pool's shutdown lets queued tasks finish but refuses new ones, and the isShutdown
        // checks then stop new submits. Interrupting the multicast thread before closing the
        // socket lets it leave its loop on the resulting receive error.
        for (int j = 0; j < threadList.size(); j++) {
            DTLSThread thread = threadList.get(j);
            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
        }
        threadList.clear();

        for (int i = 0; i < dtlsClientList.size(); i++) {
            dtlsClientList.get(i).close();
        }
        dtlsClientList.clear();
        dataList.clear();
        if (threadPool != null) {
            threadPool.shutdown();
        }
        if (multicastThread != null) {
            multicastThread.interrupt();
        }
        if (multicastSocket != null) {
            multicastSocket.close();
        }

    }

    /**
     * Sets only cmd and data; the other overload adds imei, uuid and ver from the device.
     */
    public void sendData(DeviceItem dataBean, String cmd, String data) {
        JSONObject gson = new JSONObject();
        gson.put("cmd", cmd);
        gson.put("data", data);
        sendData(dataBean, gson);
    }

    /**
     * Version 1 devices are skipped. The JSON is turned into text now, so later changes by the
     * caller are not sent. The Future read here is the latest initClient submitted before this
     * call, so a device added just before is in the list when the write looks for it. If that run
     * failed, the error is logged and the send goes on.
     */
    public void sendData(DeviceItem item, JSONObject gson) {
        LogUtils.showLog("dtls sendData version:" + item.getVersion());
        if (item.getVersion() == 1) return;

        gson.put("imei", item.getImei());
        gson.put("uuid", item.getUuid());
        gson.put("ver", item.getVersion());

        String msg = gson.toString();
        Future<?> init = pendingInit;

        if (!threadPool.isShutdown()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // waits for a client still being set up (the initClient run handed in before this send) before looking for it
                    try {
                        if (init != null) {
                            init.get();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<MyDTLSClient> clients;
                    // Copied under the same monitor initClient holds, so the scan never sees the
                    // list half changed; the copy is then walked without the lock.
                    synchronized (DtlsService.this) {
                        clients = new ArrayList<>(dtlsClientList);
                    }
                    LogUtils.showLog("dtlsClient write " + msg + " " + item.getHost() + " " + item.getDTLSPort());
                    for (int i = 0; i < clients.size(); i++) {
                        LogUtils.showLog("dtlsClient status " + clients.get(i).getStatus());
                        if (clients.get(i).getImei().equals(item.getImei())) {
                            try {
                                String hexString = stringToHexString(msg);
                                // The same frame as in sendSSDPMulticast, in upper case;
                                // hexStr2Bytes reads either case, so the bytes match. The length
                                // counts UTF-8 bytes, not chars: one three-byte character gives
                                // six hex digits and length 0003.
                                String hex = "A0" + String.format("%04x", hexString.length() / 2) + hexString.toUpperCase() + "A1";
                                byte[] buffer = hexStr2Bytes(hex);
                                clients.get(i).writeBytes(buffer);
                                // For any status other than 2, this pool thread sleeps one to two
                                // seconds after writing, holding one of the five threads for that
                                // time.
                                if (clients.get(i).getStatus() != 2){
                                    Thread.sleep(randomNumber(1000, 2000));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.showLog("sendData error");
                                LogUtils.showGGQ("==DEBUG=ERROR=>");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only one listener is kept, and setting a new one replaces the old. With none set, device
     * messages, errors and found hosts are dropped.
     */
    OnReadListener onReadListener;

    /**
     * 设置数据回调
     *
     * @param onReadListener
     */
    public void setOnReadListener(OnReadListener onReadListener) {
        this.onReadListener = onReadListener;
    }

    /**
     * Reads one client in a loop until the thread is interrupted, the client's version is below
     * 2.0, or a password mismatch ends it.
     */
    class DTLSThread extends Thread {

        MyDTLSClient client;

        // failed reads in a row, per device
        int readErrorCount = 0;

        public DTLSThread(MyDTLSClient client) {
            this.client = client;
        }

        @Override
        public void run() {
            super.run();
            while (!Thread.currentThread().isInterrupted()) {
                LogUtils.showGGQ("dtls read start " + client.getStatus());
                // A client with no DTLSClient, or with a version under 2.0, ends the thread at
                // once without reading.
                if (client.dtlsClient != null && client.dtlsClient.getVersion() >= 2.0f) {
                    String message = client.read();
                    LogUtils.showGGQ("dtls read end " + message);
                    if (client.getStatus() == 4) {
                        //密码不匹配
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getImei().equals(client.getImei())) {
                                passwordError(dataList.get(i));
                            }
                        }
                        // a later initClient for this imei makes a new client with the new password
                        synchronized (DtlsService.this) {
                            // The client is closed only if this thread removed it, so a client
                            // already taken out by close or onDestroy is not closed a second time
                            // here.
                            if (dtlsClientList.remove(client)) {
                                client.close();
                            }
                        }
                        return;
                    }
                    // "false" marks a failed read. With status 2 nothing is done and the loop
                    // reads again at once; otherwise the client reconnects and the thread sleeps
                    // one to two seconds. The count resets only on a good read, so from the fifth
                    // failure in a row on, every failure (the fifth, the sixth and so on) sends a
                    // timeout message.
                    if (message.equals("false")) {
                        if (client.getStatus() != 2) {
                            readErrorCount++;
                            client.reConnect();
                            try {
                                Thread.sleep(randomNumber(1000, 2000));
                            } catch (InterruptedException e) {
                                // Restores the flag that the interrupted sleep cleared, so the
                                // loop condition stops the thread.
                                Thread.currentThread().interrupt();
                                e.printStackTrace();
                                LogUtils.showGGQ("==DEBUG=ERROR=>");
                            }
                            if (readErrorCount >= readErrorMax) {
                                Map<String, Object> dict = new HashMap<>();
                                dict.put("cmd", "timeout");
                                dict.put("data", "timeout");
                                dict.put("imei", client.getImei());
                                if (onReadListener != null) {
                                    onReadListener.onRead(new Gson().toJson(dict));
                                }
                            }
                        }
                    } else {
                        readErrorCount = 0;
                        if (onReadListener != null) {
                            onReadListener.onRead(message);
                        }
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Writes two lowercase hex digits per UTF-8 byte: "A" gives "41", and a character of three
     * bytes gives six digits.
     */
    public static String stringToHexString(String str) {
        String result = "";
        for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
            result += String.format("%02x", b & 0xff);
        }
        return result;
    }

    /**
     * Spaces are removed, then each pair is parsed as "0x" plus two digits; an odd trailing digit
     * is dropped. Byte.decode accepts only 0x00 to 0x7f, so every pair from 0x80 up, including the
     * A0 and A1 markers, goes through the catch: 0xa0 is 160 as an int and -96 as a byte. A
     * non-hex pair makes Integer.decode throw out of this method.
     */
    public static byte[] hexStr2Bytes(String src) {
        src = src.trim().replaceAll(" ", "");
        final byte[] b = new byte[src.length() / 2];

        for (int i = 0; i < b.length; i++) {
            String subStr = "0x" + src.substring(i * 2, i * 2 + 1) + src.substring(i * 2 + 1, i * 2 + 2);
            try {
                b[i] = Byte.decode(subStr).byteValue();
            } catch (Exception e) {
                int temp = Integer.decode(subStr).intValue();
                b[i] = (byte) temp;
                LogUtils.showGGQ("==DEBUG=ERROR=>");
            }
        }
        return b;
    }


}
