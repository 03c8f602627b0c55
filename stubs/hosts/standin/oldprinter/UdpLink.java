// Stand-in old printer (a device that can't be had here), written from the app's requests: its plain UDP (v1).
package standin.oldprinter;

import com.alibaba.fastjson2.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;

/**
 * A v1 printer's UDP: a socket joined to 234.5.6.7:15070 (bound to the group address, so unicast to
 * port 15070 still reaches only the app) that answers SCA with ACK, and the command socket on
 * ADDRESS:PORT that sends that ACK (the app takes host and port from it), takes the commands and
 * answers each to its sender. Messages the printer starts (LWT, WAIT) go to the group, where the
 * app's UdpService listens. Several printers share the group port through SO_REUSEADDR.
 */
final class UdpLink {
    static final String GROUP = "234.5.6.7";
    static final int GROUP_PORT = 15070;

    private final OldPrinter printer;
    private MulticastSocket socket;
    private DatagramChannel group;
    private volatile boolean running;

    UdpLink(OldPrinter printer) {
        this.printer = printer;
    }

    void start() throws IOException {
        MulticastSocket s = new MulticastSocket(null);
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(printer.getAddress(), printer.configuredPort()));
        socket = s;
        DatagramChannel g = DatagramChannel.open(StandardProtocolFamily.INET);
        g.setOption(StandardSocketOptions.SO_REUSEADDR, true);
        try {
            g.bind(new InetSocketAddress(GROUP, GROUP_PORT));
        } catch (IOException e) {
            g.close();
            s.close();
            throw new IOException("cannot bind " + GROUP + ":" + GROUP_PORT + ": " + e.getMessage(), e);
        }
        join(g, InetAddress.getByName(GROUP));
        group = g;
        running = true;
        Thread t1 = new Thread(this::commandLoop, "oldprinter-" + printer.getAddress() + "-udp");
        t1.setDaemon(true);
        t1.start();
        Thread t2 = new Thread(this::groupLoop, "oldprinter-" + printer.getAddress() + "-udp-group");
        t2.setDaemon(true);
        t2.start();
    }

    /** Joins the group on the loopback interface, where the route for 224.0.0.0/4 sends the app's multicast. */
    private void join(DatagramChannel ch, InetAddress groupAddress) throws IOException {
        try {
            ch.join(groupAddress, NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()));
        } catch (IOException | UnsupportedOperationException e) {
            throw new IOException("cannot join " + groupAddress.getHostAddress() + " on loopback: " + e.getMessage(), e);
        }
    }

    void stop() {
        running = false;
        if (group != null) {
            try {
                group.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        if (socket != null) {
            socket.close();
        }
    }

    int localPort() {
        return socket.getLocalPort();
    }

    /** A message the printer starts, to the group. */
    void push(JSONObject msg) {
        send(msg.toJSONString(), new InetSocketAddress(GROUP, GROUP_PORT));
    }

    private void send(String text, SocketAddress to) {
        byte[] data = Frames.frame(text);
        try {
            socket.send(new DatagramPacket(data, data.length, to));
        } catch (IOException e) {
            if (running) {
                printer.log("udp: cannot send to " + to + ": " + e.getMessage());
            }
        }
    }

    private void commandLoop() {
        byte[] buf = new byte[4096];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                for (String text : Frames.unframe(p.getData(), p.getOffset(), p.getLength())) {
                    for (JSONObject reply : printer.handler().handle(text, "udp")) {
                        send(reply.toJSONString(), p.getSocketAddress());
                    }
                }
            } catch (IOException e) {
                if (running) {
                    printer.log("udp: " + e.getMessage());
                }
            }
        }
    }

    /** Only discovery is answered on the group; the app's own group messages are not for the printer. */
    private void groupLoop() {
        ByteBuffer buf = ByteBuffer.allocate(4096);
        while (running) {
            try {
                buf.clear();
                SocketAddress from = group.receive(buf);
                if (from == null) {
                    continue;
                }
                buf.flip();
                byte[] b = new byte[buf.remaining()];
                buf.get(b);
                for (String text : Frames.unframe(b, 0, b.length)) {
                    if (!text.contains("\"SCA\"")) {
                        continue;
                    }
                    for (JSONObject reply : printer.handler().handle(text, "udp-group")) {
                        send(reply.toJSONString(), from);
                    }
                }
            } catch (ClosedChannelException e) {
                return;
            } catch (IOException e) {
                if (running) {
                    printer.log("udp group: " + e.getMessage());
                }
            }
        }
    }
}
