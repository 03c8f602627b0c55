// Stand-in old printer (a device that can't be had here), written from the app's requests: its SSDP answer.
package standin.oldprinter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;
import java.nio.charset.StandardCharsets;

/**
 * Listens on 239.255.255.250:1900 (bound to the group address, joined on the loopback interface,
 * where the route for 224.0.0.0/4 sends the app's multicast; shared with other printers through
 * SO_REUSEADDR) and answers an M-SEARCH for
 * urn:dorritro-com:device:3dprinter:1 (or ssdp:all) with the NOTIFY-style text DtlsService and
 * NettyDiscoverer read: NT, USN = IMEI, DevName-, DevModel- and DevProtocolVer-dorritro-com. The
 * answer goes unicast to the asker from the DTLS socket, whose address and port the app keeps as
 * the printer's host and DTLS port.
 */
final class SsdpLink {
    static final String GROUP = "239.255.255.250";
    static final int PORT = 1900;
    static final String ST = "urn:dorritro-com:device:3dprinter:1";

    private final OldPrinter printer;
    private final DtlsLink dtls;
    private DatagramChannel channel;
    private volatile boolean running;

    SsdpLink(OldPrinter printer, DtlsLink dtls) {
        this.printer = printer;
        this.dtls = dtls;
    }

    void start() throws IOException {
        DatagramChannel ch = DatagramChannel.open(StandardProtocolFamily.INET);
        ch.setOption(StandardSocketOptions.SO_REUSEADDR, true);
        ch.bind(new InetSocketAddress(GROUP, PORT));
        try {
            ch.join(InetAddress.getByName(GROUP), NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()));
        } catch (IOException | UnsupportedOperationException e) {
            ch.close();
            throw new IOException("cannot join " + GROUP + " on loopback: " + e.getMessage(), e);
        }
        channel = ch;
        running = true;
        Thread t = new Thread(this::loop, "oldprinter-" + printer.getAddress() + "-ssdp");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        running = false;
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private void loop() {
        ByteBuffer buf = ByteBuffer.allocate(4096);
        while (running) {
            try {
                buf.clear();
                SocketAddress from = channel.receive(buf);
                if (from == null) {
                    continue;
                }
                buf.flip();
                String msg = StandardCharsets.UTF_8.decode(buf).toString();
                if (matches(msg)) {
                    byte[] data = response().getBytes(StandardCharsets.UTF_8);
                    dtls.sendPlain(data, from);
                    printer.log("ssdp: answered M-SEARCH from " + from);
                }
            } catch (ClosedChannelException e) {
                return;
            } catch (IOException e) {
                if (running) {
                    printer.log("ssdp: " + e.getMessage());
                }
            }
        }
    }

    /** An M-SEARCH whose ST is this printer's type (the app's text lacks the closing blank line). */
    static boolean matches(String msg) {
        if (!msg.startsWith("M-SEARCH")) {
            return false;
        }
        for (String line : msg.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("ST")) {
                String st = line.substring(colon + 1).trim();
                return st.equals(ST) || st.equalsIgnoreCase("ssdp:all");
            }
        }
        return false;
    }

    String response() {
        return "NOTIFY * HTTP/1.1\r\n"
                + "HOST: " + GROUP + ":" + PORT + "\r\n"
                + "CACHE-CONTROL: max-age=1800\r\n"
                + "NT: " + ST + "\r\n"
                + "NTS: ssdp:alive\r\n"
                + "SERVER: standin-oldprinter/1.0\r\n"
                + "USN: " + printer.getImei() + "\r\n"
                + "DevName-dorritro-com: " + printer.getName() + "\r\n"
                + "DevModel-dorritro-com: " + printer.getModel() + "\r\n"
                + "DevProtocolVer-dorritro-com: " + printer.getVersion() + "\r\n"
                + "\r\n";
    }
}
