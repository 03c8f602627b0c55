// Stand-in old printer (a device that can't be had here), written from the app's requests: its DTLS (v2.x).
package standin.oldprinter;

import com.alibaba.fastjson2.JSONObject;

import org.bouncycastle.tls.CipherSuite;
import org.bouncycastle.tls.DTLSServerProtocol;
import org.bouncycastle.tls.DTLSTransport;
import org.bouncycastle.tls.DatagramTransport;
import org.bouncycastle.tls.PSKTlsServer;
import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.TlsPSKIdentityManager;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A v2.x printer's DTLS server on ADDRESS:PORT (BouncyCastle bctls, DTLS 1.2, PSK cipher suites).
 * The key is the printer's password at the time of the handshake; the identity must be
 * "Client_identity" or the printer's IMEI. With a wrong key the client's Finished can't be read and
 * is dropped, so the handshake never completes and the app's client reports a password mismatch.
 * One UDP socket serves every app: datagrams are sorted by sender into sessions, each a DTLS
 * connection of its own; a ClientHello from a new sender starts one. Inside, each DTLS record carries
 * one frame (see {@link Frames}) both ways. The same socket sends the SSDP replies.
 */
final class DtlsLink {
    static final int MTU = 1500;
    static final int HANDSHAKE_TIMEOUT_MS = 10_000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final OldPrinter printer;
    private final Map<SocketAddress, Session> sessions = new ConcurrentHashMap<>();
    private DatagramSocket socket;
    private volatile boolean running;

    DtlsLink(OldPrinter printer) {
        this.printer = printer;
    }

    void start() throws IOException {
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(printer.getAddress(), printer.configuredPort()));
        socket = s;
        running = true;
        Thread t = new Thread(this::receiveLoop, "oldprinter-" + printer.getAddress() + "-dtls");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        running = false;
        for (Session s : new ArrayList<>(sessions.values())) {
            s.close();
        }
        if (socket != null) {
            socket.close();
        }
    }

    int localPort() {
        return socket.getLocalPort();
    }

    /** Sends from the DTLS socket (the SSDP reply, whose sender port is the DTLS port). */
    void sendPlain(byte[] data, SocketAddress to) throws IOException {
        socket.send(new DatagramPacket(data, data.length, to));
    }

    /** A message the printer starts, to every connected app. */
    void push(JSONObject msg) {
        for (Session s : sessions.values()) {
            s.sendText(msg.toJSONString());
        }
    }

    /** Apps connected now. */
    int sessionCount() {
        int n = 0;
        for (Session s : sessions.values()) {
            if (s.dtls != null) {
                n++;
            }
        }
        return n;
    }

    private void receiveLoop() {
        byte[] buf = new byte[MTU + 64];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                byte[] data = new byte[p.getLength()];
                System.arraycopy(p.getData(), p.getOffset(), data, 0, data.length);
                SocketAddress from = p.getSocketAddress();
                Session s = sessions.get(from);
                if (isClientHello(data) && (s == null || s.dtls != null)) {
                    if (s != null) {
                        s.close();
                    }
                    s = new Session(from);
                    sessions.put(from, s);
                    s.start();
                }
                if (s != null) {
                    s.inbox.offer(data);
                }
            } catch (IOException e) {
                if (running) {
                    printer.log("dtls: " + e.getMessage());
                }
            }
        }
    }

    /** A DTLS handshake record (type 22) of epoch 0 holding a ClientHello (type 1). */
    private static boolean isClientHello(byte[] d) {
        return d.length > 13 && d[0] == 22 && d[3] == 0 && d[4] == 0 && d[13] == 1;
    }

    /** One app's DTLS connection over the shared socket. */
    private final class Session implements DatagramTransport {
        final SocketAddress peer;
        final LinkedBlockingQueue<byte[]> inbox = new LinkedBlockingQueue<>();
        final Object sendLock = new Object();
        volatile DTLSTransport dtls;
        volatile boolean closed;

        Session(SocketAddress peer) {
            this.peer = peer;
        }

        void start() {
            Thread t = new Thread(this::run, "oldprinter-" + printer.getAddress() + "-dtls-" + peer);
            t.setDaemon(true);
            t.start();
        }

        private void run() {
            try {
                DTLSServerProtocol protocol = new DTLSServerProtocol();
                protocol.setVerifyRequests(false);
                DTLSTransport t = protocol.accept(new PskServer(), this);
                if (closed) {
                    t.close();
                    return;
                }
                dtls = t;
                printer.log("dtls: " + peer + " connected");
                byte[] buf = new byte[t.getReceiveLimit()];
                while (!closed) {
                    int n = t.receive(buf, 0, buf.length, 1000);
                    if (n < 0) {
                        continue;
                    }
                    for (String text : Frames.unframe(buf, 0, n)) {
                        for (JSONObject reply : printer.handler().handle(text, "dtls")) {
                            sendText(reply.toJSONString());
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                if (!closed && running) {
                    printer.log("dtls: " + peer + " " + (dtls == null ? "handshake failed" : "ended") + ": " + e);
                }
            } finally {
                close();
            }
        }

        void sendText(String text) {
            DTLSTransport t = dtls;
            if (t == null || closed) {
                return;
            }
            byte[] data = Frames.frame(text);
            try {
                synchronized (sendLock) {
                    t.send(data, 0, data.length);
                }
            } catch (IOException e) {
                printer.log("dtls: cannot send to " + peer + ": " + e.getMessage());
            }
        }

        @Override
        public int getReceiveLimit() {
            return MTU - 28;
        }

        @Override
        public int getSendLimit() {
            return MTU - 28;
        }

        @Override
        public int receive(byte[] buf, int off, int len, int waitMillis) throws IOException {
            if (closed) {
                throw new SocketException("session closed");
            }
            byte[] d;
            try {
                d = inbox.poll(Math.max(waitMillis, 1), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new SocketException("interrupted");
            }
            if (d == null) {
                return -1;
            }
            int n = Math.min(len, d.length);
            System.arraycopy(d, 0, buf, off, n);
            return n;
        }

        @Override
        public void send(byte[] buf, int off, int len) throws IOException {
            socket.send(new DatagramPacket(buf, off, len, peer));
        }

        @Override
        public void close() {
            if (closed) {
                return;
            }
            closed = true;
            sessions.remove(peer, this);
            DTLSTransport t = dtls;
            if (t != null) {
                try {
                    synchronized (sendLock) {
                        t.close();
                    }
                } catch (IOException ignored) {
                    // going anyway
                }
            }
        }
    }

    /** DTLS 1.2 server whose pre-shared key is the printer's password. */
    private final class PskServer extends PSKTlsServer {
        PskServer() {
            super(new BcTlsCrypto(RANDOM), new TlsPSKIdentityManager() {
                @Override
                public byte[] getHint() {
                    return null;
                }

                @Override
                public byte[] getPSK(byte[] identity) {
                    String id = new String(identity, StandardCharsets.UTF_8);
                    if (!id.equals(OldPrinter.PSK_IDENTITY) && !id.equals(printer.getImei())) {
                        printer.log("dtls: unknown identity " + id);
                        return null;
                    }
                    return printer.getPassword().getBytes(StandardCharsets.UTF_8);
                }
            });
        }

        @Override
        protected ProtocolVersion[] getSupportedVersions() {
            return ProtocolVersion.DTLSv12.only();
        }

        @Override
        protected int[] getSupportedCipherSuites() {
            return new int[]{CipherSuite.TLS_PSK_WITH_AES_128_CCM_8, CipherSuite.TLS_PSK_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA256};
        }

        @Override
        public int getHandshakeTimeoutMillis() {
            return HANDSHAKE_TIMEOUT_MS;
        }
    }
}
