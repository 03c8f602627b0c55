// Stand-in printer (a device that can't be had here), written from the app's requests: its SSDP answer on the LAN.
package standin.printer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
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
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Listens on 239.255.255.250:1900 (bound to the group address, joined on the loopback interface, where
 * the route for 224.0.0.0/4 sends the app's multicast) and answers an
 * M-SEARCH for urn:dorritro-com:device:3dprinter:2 (or ssdp:all) with a unicast "HTTP/1.1 200 OK"
 * carrying USN: uuid:IMEI::upnp:rootdevice::urn:dorritro-com:device:3dprinter:2, DEVICE-NAME,
 * DEVICE-MODEL and LOCATION, sent from a socket bound to the printer's own address, since the app takes
 * the printer's host from the reply's sender. Several printers (one per 127.0.0.x) share port 1900 through SO_REUSEADDR.
 */
final class SsdpResponder {
    static final String GROUP = "239.255.255.250";
    static final int PORT = 1900;
    static final String ST = "urn:dorritro-com:device:3dprinter:2";

    private final PrinterServer server;
    private DatagramChannel channel;
    private Thread thread;
    private volatile boolean running;

    SsdpResponder(PrinterServer server) {
        this.server = server;
    }

    synchronized void start() throws IOException {
        if (running) {
            return;
        }
        DatagramChannel ch = DatagramChannel.open(StandardProtocolFamily.INET);
        ch.setOption(StandardSocketOptions.SO_REUSEADDR, true);
        ch.bind(new InetSocketAddress(GROUP, PORT));
        try {
            ch.join(InetAddress.getByName(GROUP), NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()));
        } catch (IOException | UnsupportedOperationException e) {
            server.log("ssdp: cannot join " + GROUP + " on loopback: " + e.getMessage());
        }
        channel = ch;
        running = true;
        thread = new Thread(this::loop, "ssdp-" + server.getAddress());
        thread.setDaemon(true);
        thread.start();
    }

    synchronized void stop() {
        running = false;
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            channel = null;
        }
    }

    private void loop() {
        DatagramChannel ch = channel;
        ByteBuffer buf = ByteBuffer.allocate(4096);
        while (running) {
            try {
                buf.clear();
                SocketAddress from = ch.receive(buf);
                if (from == null) {
                    continue;
                }
                buf.flip();
                String msg = StandardCharsets.UTF_8.decode(buf).toString();
                if (matches(msg) && server.isHostOnline()) {
                    answer((InetSocketAddress) from);
                }
            } catch (ClosedChannelException e) {
                return;
            } catch (IOException e) {
                if (running) {
                    server.log("ssdp: " + e.getMessage());
                }
            }
        }
    }

    /** An M-SEARCH whose ST is this printer's type (the app's text may lack the closing blank line). */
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
        String host = server.getAddress();
        String location = "http://" + host + (server.getPort() == 80 ? "" : ":" + server.getPort()) + "/";
        return "HTTP/1.1 200 OK\r\n"
                + "CACHE-CONTROL: max-age=1800\r\n"
                + "DATE: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)) + "\r\n"
                + "EXT:\r\n"
                + "LOCATION: " + location + "\r\n"
                + "SERVER: Linux/6.1 UPnP/1.1 standin-printer/1.0\r\n"
                + "ST: " + ST + "\r\n"
                + "USN: uuid:" + server.getImei() + "::upnp:rootdevice::" + ST + "\r\n"
                + "DEVICE-NAME: " + server.getName() + "\r\n"
                + "DEVICE-MODEL: " + server.getModel() + "\r\n"
                + "\r\n";
    }

    private void answer(InetSocketAddress to) {
        byte[] data = response().getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(server.getAddress(), 0))) {
            s.send(new DatagramPacket(data, data.length, to));
            server.log("ssdp: answered M-SEARCH from " + to);
        } catch (IOException e) {
            server.log("ssdp: cannot answer " + to + ": " + e.getMessage());
        }
    }
}
