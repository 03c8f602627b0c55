/*
 * Joins a UDP multicast group and exchanges framed text messages with it. The constructor binds to
 * the given port, joins the group and at once starts receive. The receive loop holds one thread of
 * the five-thread pool until the socket throws, while send frames each message and sends it on
 * another pool thread. Each received message goes out as a map of address, port and text, both to
 * subject and, through postValue, to the LiveData from getResult. close leaves the group, closes
 * the socket and shuts the pool, after which send and receive do nothing.
 */
package com.dorritro.creatbotmoblie.util;

import androidx.lifecycle.MutableLiveData;

import com.dorritro.creatbotmoblie.util.v2.LogUtils;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Multicast {

    private static final String TAG = "Multicast";
    MulticastSocket mSocket = null;
    /**
     * Receive buffer used by the receive loop; datagrams longer than 1024 bytes are truncated.
     */
    byte[] inBuff = new byte[1024];
    private MutableLiveData<Map> result = new MutableLiveData<>();
    public PublishSubject<Map> subject = PublishSubject.create();
    ExecutorService singleThreadExecutor = Executors.newFixedThreadPool(5);
    private InetAddress remoteIP;
    private Integer remotePort;


    public Multicast(String remoteIP, Integer remotePort) throws IOException {
        this.remoteIP = InetAddress.getByName(remoteIP);
        this.remotePort = remotePort;
        // Binds to the same port used as the send destination, so this instance listens on the
        // port it sends to.
        this.mSocket = new MulticastSocket(this.remotePort);
        // Passing true asks the system to disable loopback, so this host's own group sends are not
        // meant to come back to it.
        this.mSocket.setLoopbackMode(true);
        this.mSocket.joinGroup(this.remoteIP);
        // Listening starts at construction, so results can arrive before any send.
        this.receive();
    }

    public MutableLiveData<Map> getResult() {
        return this.result;
    }

    public void send(String msg) {
        // Once close has shut the pool, the message is dropped without notice.
        if (!this.singleThreadExecutor.isShutdown()) {
            this.singleThreadExecutor.execute(new Runnable() {
                    /*
                     * @改变 a0+16进制(语言长度)+16进制(语言)+a1
                     *
                     * */
                @Override
                public void run() {
                    String text = msg;
                    String textHex = stringToHexString(text);
                    // The frame is a0, then the payload byte count as four hex digits, then the
                    // payload hex, then a1. For example, "hi" becomes a0 0002 6869 a1, which is
                    // six bytes.
                    String packetHex = "a0" + String.format("%04x", textHex.length() / 2) + textHex + "a1";
                    byte[] data = hexStr2Bytes(packetHex);
                    DatagramPacket datagramPacket = new DatagramPacket(data, data.length, remoteIP, remotePort.intValue());

                    try {
                        LogUtils.showLog("sendGClientSCA start");
                        mSocket.send(datagramPacket);
                        LogUtils.showLog("sendGClientSCA success");
                    } catch (IOException e) {
                        LogUtils.showLog("sendGClientSCA send fail");
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    public void receive() {
        if (!this.singleThreadExecutor.isShutdown()) {
            this.singleThreadExecutor.execute(() -> {
                try {
                    DatagramPacket inPacket = new DatagramPacket(inBuff, inBuff.length);

                    while (true) {
                        // 阻塞管道，直到收到消息
                        mSocket.receive(inPacket);
                        // Frames shorter than four bytes carry no payload and are skipped.
                        if (inPacket.getLength() < 4) {
                            continue;
                        }
                        // Skips the three header bytes (a0 and the two length bytes) and the
                        // trailing a1. For the six-byte frame of "hi" that is offset 3 and length
                        // 2. The length field itself is never read.
                        String msg = new String(inPacket.getData(), 3, inPacket.getLength() - 4, StandardCharsets.UTF_8);
                        // 获取接收数据的远程Host地址
                        String host = inPacket.getAddress().getHostAddress();
                        // 获取接束数据的远程主机的端口号
                        int port = inPacket.getPort();
                        Map<String, Object> map = new HashMap<>();
                        map.put("address", host);
                        map.put("port", port);
                        map.put("msg", msg);
                        LogUtils.showLog("udp service gClient subject Multicast udp receive :" + map);
                        // Subject observers run synchronously on this pool thread, while postValue
                        // hands the same map to LiveData observers on the main thread.
                        subject.onNext(map);
                        result.postValue(map);

                    }

                } catch (Exception e) {
                    // Any exception ends the loop for good, including the one thrown when close
                    // shuts the socket during a blocking receive.
                    e.printStackTrace();
                }
            });
        }

    }

    public void close() {
        try {
            // If leaveGroup throws, the socket close is skipped, but the pool is still shut down.
            mSocket.leaveGroup(this.remoteIP);
            mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        singleThreadExecutor.shutdown();
    }

    /**
     * 字符串转换成十六进制字符串
     *
     * @param str 　待转换的ASCII字符串
     * @return String 各字节(UTF-8)的十六进制拼接，无分隔符，如: [616C6B]
     */
    public static String stringToHexString(String str) {
        String hexString = "";

        for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
            // Two lowercase hex digits per UTF-8 byte, so é gives c3a9, and multibyte text counts
            // every byte.
            hexString = hexString + String.format("%02x", b & 0xFF);
        }
        return hexString;
    }


    /**
     * 十六进制字符串转换成字节数组
     *
     * @param hexStr Byte字符串(Byte之间无分隔符 如:[616C6B])
     * @return byte[] 对应的字节数组
     */
    public static byte[] hexStr2Bytes(String hexStr) {
        // An odd-length string loses its last character, since the array holds length / 2 bytes.
        hexStr = hexStr.trim().replaceAll(" ", "");
        byte[] b = new byte[hexStr.length() / 2];
        String strPre = "0x";
        String strSub1 = null;
        String strSub2 = null;
        String f = null;
        for (int i = 0; i < b.length; i++) {
            strSub1 = hexStr.substring(i * 2, i * 2 + 1);
            strSub2 = hexStr.substring(i * 2 + 1, i * 2 + 2);
            f = strPre + strSub1 + strSub2;
            try {
                // Byte.decode rejects values above 0x7f, such as 0xa0, which is 160. The fallback
                // decodes it as an int and narrows it to the same bit pattern, byte -96.
                b[i] = Byte.decode(f);
            } catch (Exception e) {
                b[i] = (byte) (Integer.decode(f) & 0xFF);
            }
        }
        return b;
    }

}
