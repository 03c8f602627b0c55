/*
 * Stand-in for the Go side of gomobile package dalvovik (its libgojni.so is not to be had): the Go
 * DTLSClient object that every native method of dalvovik.DTLSClient works on, written from the
 * callers (service/DtlsService, util/v2/MyDTLSClient). It hands on to BouncyCastle's bctls: DTLS 1.2
 * with a pre-shared key over UDP to the printer's ip:port; the key is the device password (UTF-8),
 * the identity is PSK_IDENTITY.
 *
 * Objects live in a table under reference numbers (newRef / ref), as gomobile keeps Go objects for
 * their Java handles. Status, as DtlsService reads it: 0 new, 1 connecting (MyDTLSClient sets it
 * before reConnect), 2 connected, 3 no connection (printer silent, gone or closed the link),
 * 4 password mismatch (the printer answered but the handshake failed on the key).
 *
 * init and reConnect run the handshake and return when it is done (at most HANDSHAKE_TIMEOUT_MS).
 * write/writeBytes send one DTLS record while connected (write frames its text first, writeBytes
 * sends the caller's bytes as they are). read blocks until the printer sends a frame and returns its
 * JSON (frame: 0xA0, 2-byte big-endian length, text, 0xA1), or "false" at once when not connected
 * and when the link fails. After close the client sends nothing, reads "false" and does not
 * reconnect.
 */
package go.dalvovik;

import org.bouncycastle.tls.AlertDescription;
import org.bouncycastle.tls.CipherSuite;
import org.bouncycastle.tls.DTLSClientProtocol;
import org.bouncycastle.tls.DTLSTransport;
import org.bouncycastle.tls.PSKTlsClient;
import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.TlsFatalAlert;
import org.bouncycastle.tls.TlsFatalAlertReceived;
import org.bouncycastle.tls.TlsTimeoutException;
import org.bouncycastle.tls.UDPTransport;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Client {

    public static final long STATUS_NEW = 0;
    public static final long STATUS_CONNECTING = 1;
    public static final long STATUS_CONNECTED = 2;
    public static final long STATUS_NO_CONNECTION = 3;
    public static final long STATUS_PASSWORD_MISMATCH = 4;

    public static final String PSK_IDENTITY = "Client_identity";
    public static final int HANDSHAKE_TIMEOUT_MS = 5000;

    private static final int MTU = 1500;
    private static final int RECEIVE_WAIT_MS = 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<Integer, Client> REFS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_REF = new AtomicInteger(1);

    /** Makes a new client and returns its reference number. */
    public static int newRef() {
        int ref = NEXT_REF.getAndIncrement();
        REFS.put(ref, new Client());
        return ref;
    }

    /** The client under a reference number. */
    public static Client ref(int ref) {
        Client c = REFS.get(ref);
        if (c == null) {
            throw new IllegalStateException("no dalvovik object " + ref);
        }
        return c;
    }

    private volatile String ip = "";
    private volatile long port;
    private volatile String password = "";
    private volatile String imei = "";
    private volatile String uuid = "";
    private volatile float version;
    private volatile long status = STATUS_NEW;

    private volatile boolean closed;
    private volatile DatagramSocket socket;
    private volatile DTLSTransport transport;

    private final Object connectLock = new Object();
    private final Object sendLock = new Object();
    private final Object readLock = new Object();
    private final ArrayDeque<String> received = new ArrayDeque<>();
    private final ByteArrayOutputStream partial = new ByteArrayOutputStream();

    public void init(String ip, long port, String password, String imei, String uuid, float version) {
        this.ip = ip;
        this.port = port;
        this.password = password;
        this.imei = imei;
        this.uuid = uuid;
        this.version = version;
        connect();
    }

    public void reConnect() {
        if (!closed) {
            connect();
        }
    }

    public void close() {
        closed = true;
        synchronized (connectLock) {
            drop();
        }
    }

    public boolean write(String data) {
        return send(frame(data));
    }

    public void writeBytes(byte[] data) {
        send(data);
    }

    public String read() {
        synchronized (readLock) {
            while (true) {
                String next = received.poll();
                if (next != null) {
                    return next;
                }
                DTLSTransport t = transport;
                if (closed || t == null || status != STATUS_CONNECTED) {
                    return "false";
                }
                try {
                    byte[] buf = new byte[t.getReceiveLimit()];
                    int n = t.receive(buf, 0, buf.length, RECEIVE_WAIT_MS);
                    if (n >= 0) {
                        unframe(buf, n);
                    }
                } catch (IOException e) {
                    lost(t);
                    return "false";
                }
            }
        }
    }

    private boolean send(byte[] data) {
        DTLSTransport t = transport;
        if (closed || t == null || status != STATUS_CONNECTED || data == null) {
            return false;
        }
        try {
            synchronized (sendLock) {
                t.send(data, 0, data.length);
            }
            return true;
        } catch (IOException e) {
            lost(t);
            return false;
        }
    }

    /** The link t failed: unless a reconnect has already replaced it, the client is not connected. */
    private void lost(DTLSTransport t) {
        if (t == transport && status == STATUS_CONNECTED) {
            status = STATUS_NO_CONNECTION;
        }
    }

    private void connect() {
        synchronized (connectLock) {
            drop();
            if (closed) {
                return;
            }
            status = STATUS_CONNECTING;
            PskClient tls = new PskClient(password);
            DatagramSocket s = null;
            try {
                s = new DatagramSocket();
                s.connect(InetAddress.getByName(ip), (int) port);
                socket = s;
                DTLSTransport t = new DTLSClientProtocol().connect(tls, new UDPTransport(s, MTU));
                synchronized (readLock) {
                    received.clear();
                    partial.reset();
                }
                transport = t;
                status = closed ? status : STATUS_CONNECTED;
            } catch (IOException | RuntimeException e) {
                if (s != null) {
                    s.close();
                }
                socket = null;
                status = tls.answered && keyRefused(e) ? STATUS_PASSWORD_MISMATCH : STATUS_NO_CONNECTION;
            }
        }
    }

    /**
     * With a wrong key the printer can't read the client's Finished message: DTLS drops such records
     * without a word, so the handshake runs out of time after the printer has answered; a printer
     * that alerts instead names the failure.
     */
    private static boolean keyRefused(Exception e) {
        if (e instanceof TlsTimeoutException) {
            return true;
        }
        short alert = -1;
        if (e instanceof TlsFatalAlertReceived) {
            alert = ((TlsFatalAlertReceived) e).getAlertDescription();
        } else if (e instanceof TlsFatalAlert) {
            alert = ((TlsFatalAlert) e).getAlertDescription();
        }
        return alert == AlertDescription.decrypt_error || alert == AlertDescription.bad_record_mac
                || alert == AlertDescription.handshake_failure || alert == AlertDescription.unknown_psk_identity;
    }

    private void drop() {
        DTLSTransport t = transport;
        transport = null;
        if (t != null) {
            try {
                t.close();
            } catch (IOException ignored) {
                // the socket goes below anyway
            }
        }
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }

    static byte[] frame(String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[body.length + 4];
        out[0] = (byte) 0xA0;
        out[1] = (byte) (text.length() >> 8);
        out[2] = (byte) text.length();
        System.arraycopy(body, 0, out, 3, body.length);
        out[out.length - 1] = (byte) 0xA1;
        return out;
    }

    /**
     * Collects whole frames from the record: the JSON between 0xA0 plus its 2-byte length and the
     * closing 0xA1; a frame split over records is joined first.
     */
    private void unframe(byte[] buf, int n) {
        partial.write(buf, 0, n);
        byte[] b = partial.toByteArray();
        int i = 0;
        while (i < b.length) {
            if ((b[i] & 0xff) != 0xA0) {
                i++;
                continue;
            }
            int end = i + 3;
            while (end < b.length && (b[end] & 0xff) != 0xA1) {
                end++;
            }
            if (end >= b.length) {
                break;
            }
            received.add(new String(b, i + 3, end - i - 3, StandardCharsets.UTF_8));
            i = end + 1;
        }
        partial.reset();
        if (i < b.length) {
            partial.write(b, i, b.length - i);
        }
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getPort() {
        return port;
    }

    public void setPort(long port) {
        this.port = port;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    /** DTLS 1.2 client with the device password as pre-shared key. */
    private static final class PskClient extends PSKTlsClient {
        volatile boolean answered;

        PskClient(String password) {
            super(new BcTlsCrypto(RANDOM), PSK_IDENTITY.getBytes(StandardCharsets.UTF_8),
                    (password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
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

        @Override
        public void notifyServerVersion(ProtocolVersion serverVersion) throws IOException {
            super.notifyServerVersion(serverVersion);
            answered = true;
        }
    }
}
