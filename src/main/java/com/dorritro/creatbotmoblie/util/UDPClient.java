/*
 * Sends and receives text over one UDP socket, using hex-built frames that start with A0 and end
 * with A1. getInstance hands out one shared instance created with no destination, so it needs the
 * send overload that takes a host and port. The two-argument constructor instead fixes the
 * destination used by send(msg) and reconnect. Sends run on a five-thread pool, while receive
 * blocks the caller. getAddress and getPort describe the packet receive got last.
 */
package com.dorritro.creatbotmoblie.util;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UDPClient {

    private static final String TAG = "UDPClient";
    /**
     * Five threads, so messages sent in quick succession are not guaranteed to leave in order.
     */
    ExecutorService singleThreadExecutor = Executors.newFixedThreadPool(5);
    private DatagramSocket mSocket;
    private InetAddress host;
    private int port;
    private DatagramPacket receivePacket;
    /**
     * Receive buffer size; longer datagrams are truncated to 512 bytes.
     */
    private static final int MAX_PACKET_SIZE = 512; //单个包最大长度
    private static UDPClient mSocketClient;


    /**
     * Lazily creates the shared instance, whose socket is bound to any free local port.
     */
    public static UDPClient getInstance() {
        if (mSocketClient == null) {
            synchronized (UDPClient.class) {
                mSocketClient = new UDPClient();
            }
        }
        return mSocketClient;
    }


    public UDPClient() {
        try {
            // A failure is only printed, which leaves mSocket null.
            this.mSocket = new DatagramSocket();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves ip once here, so an unknown host throws from the constructor.
     */
    public UDPClient(String ip, Integer port) throws IOException {
        this.host = InetAddress.getByName(ip);
        this.port = port;
        this.mSocket = new DatagramSocket();

    }

    public void send(String msg) {

        this.singleThreadExecutor.execute(() -> {
            try {
                String message = stringToHexString(msg).toUpperCase();
                // This overload has no length field. The frame is A0, the payload hex, then A1, so
                // "hi" becomes the four bytes A0 68 69 A1.
                String out = "A0" + message + "A1";
                byte[] data = hexStr2Bytes(out);
                DatagramPacket datagramPacket = new DatagramPacket(data, data.length, host, port);
                mSocket.send(datagramPacket);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });


    }

    /**
     * shutdownNow interrupts running sends and drops queued ones. Afterwards send(msg, host, port)
     * returns quietly, because it checks isShutdown.
     */
    public void stopAll() {
        try {
            if (singleThreadExecutor != null) {
                singleThreadExecutor.shutdownNow();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void send(String msg, String host, Integer port) {
        try {

            if (!this.singleThreadExecutor.isShutdown()) {
                this.singleThreadExecutor.execute(new Runnable() {
                    /*
                     * @改变 a0+16进制(语言长度)+16进制(语言)+a1
                     *
                     * */
                    @Override
                    public void run() {
                        // An empty host ends the task without sending, and port is only checked
                        // through its string form.
                        if (host == null || host.length() <= 0 || port.toString().length() <= 0) {
                            return;
                        }
                        String text = msg;
                        String textHex = stringToHexString(text);
                        // The frame is a0, the four-digit byte count, the payload hex, then a1.
                        // Letter case does not matter once the text is converted to bytes.
                        String packetHex = "a0" + String.format("%04x", textHex.length() / 2) + textHex.toUpperCase() + "a1";
                        byte[] data = hexStr2Bytes(packetHex);
                        DatagramPacket datagramPacket = null;
                        try {
                            // The host is resolved on the pool thread for every send, so the
                            // lookup does not block the caller.
                            datagramPacket = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
                        } catch (UnknownHostException e) {
                            Log.e(TAG, "run: " + e.toString());
                            return;
                        }
                        try {
                            mSocket.send(datagramPacket);
                        } catch (IOException e) {
                            Log.e(TAG, "run: " + e.toString());
                        }
                    }
                });
            }

        } catch (Exception e) {

        }

    }

    /**
     * Blocks the calling thread until a datagram arrives, and stores the packet for getAddress and
     * getPort.
     */
    public String receive() {
        byte[] message = new byte[MAX_PACKET_SIZE];
        receivePacket = new DatagramPacket(message, message.length);
        String msg = null;
        try {
            mSocket.receive(receivePacket);
            // Strips the three header bytes and the trailing byte, matching the frame that has the
            // length field. A failed socket read leaves msg null.
            msg = new String(receivePacket.getData(), 3, receivePacket.getLength() - 4, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return msg;
    }



    public String getAddress() {
        // Valid only after receive has run. getHostName may do a reverse DNS lookup and block.
        return receivePacket.getAddress().getHostName();
    }

    public int getPort() {
        return receivePacket.getPort();
    }

    public void disconnect() {
        try {
            mSocket.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * connect limits the socket to host and port. On the instance from getInstance host was never
     * set, and any exception is only printed.
     */
    public void reconnect() {
        try {
            mSocket.connect(host, port);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the state set by reconnect and disconnect, not whether any peer is reachable.
     */
    public boolean isConnected() {
        return mSocket.isConnected();
    }


    /**
     * Closing the shared socket affects every user of getInstance, and later sends fail and are
     * logged.
     */
    public void close() {
        mSocket.close();
    }


    /**
     * 字符串转换成十六进制字符串
     *
     * @param str 　待转换的ASCII字符串
     * @return String 各字符的十六进制拼接，无分隔符，如: [616C6B]
     */
    public static String stringToHexString(String str) {
        String hexString = "";

        // Two lowercase hex digits per UTF-8 byte, so "alk" gives 616c6b.
        for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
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
                // Bytes above 0x7f overflow Byte.decode and go through the int fallback, so 0xA1
                // becomes byte -95.
                b[i] = Byte.decode(f);
            } catch (Exception e) {
                b[i] = (byte) (Integer.decode(f) & 0xFF);
            }
        }
        return b;
    }

}
