// Stand-in for the vendor's cloud server (not served), written from the app's requests: the
// STUN/TURN address its ICE list names (UDP, 127.0.0.1, same port number as the HTTP server).
// Binding requests get the sender's address back (RFC 5389); any other request (a TURN Allocate)
// gets an error reply at once, so a client gives up the relay quickly and keeps its host
// candidates.
package standin.cloud;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class StunResponder implements Runnable {

    private static final int MAGIC = 0x2112A442;

    private final DatagramSocket socket;
    private final Thread thread;

    StunResponder(int port) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread = new Thread(this, "cloud-stun");
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                byte[] out = answer(ByteBuffer.wrap(in.getData(), in.getOffset(), in.getLength()), in);
                if (out != null) {
                    socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    CloudServer.log("stun: " + e);
                }
            }
        }
    }

    private static byte[] answer(ByteBuffer req, DatagramPacket from) {
        if (req.remaining() < 20) {
            return null;
        }
        int type = req.getShort() & 0xffff;
        req.getShort();
        int cookie = req.getInt();
        byte[] tid = new byte[12];
        req.get(tid);
        if ((type & 0xc000) != 0 || (type & 0x0110) != 0) {
            return null; // not a STUN request
        }
        int method = type & 0x3eef;
        ByteBuffer attrs = ByteBuffer.allocate(256);
        int replyType;
        if (method == 0x0001 && from.getAddress().getAddress().length == 4) {
            replyType = method | 0x0100;
            byte[] addr = from.getAddress().getAddress();
            int port = from.getPort();
            // MAPPED-ADDRESS, for clients of the older form
            attrs.putShort((short) 0x0001).putShort((short) 8).put((byte) 0).put((byte) 1)
                    .putShort((short) port).put(addr);
            // XOR-MAPPED-ADDRESS
            int ip = ByteBuffer.wrap(addr).getInt();
            attrs.putShort((short) 0x0020).putShort((short) 8).put((byte) 0).put((byte) 1)
                    .putShort((short) (port ^ (MAGIC >>> 16))).putInt(ip ^ MAGIC);
        } else {
            replyType = method | 0x0110;
            byte[] reason = "Insufficient Capacity".getBytes(StandardCharsets.US_ASCII);
            int len = 4 + reason.length;
            attrs.putShort((short) 0x0009).putShort((short) len).putShort((short) 0)
                    .put((byte) 5).put((byte) 8).put(reason);
            while (attrs.position() % 4 != 0) {
                attrs.put((byte) 0);
            }
        }
        ByteBuffer out = ByteBuffer.allocate(20 + attrs.position());
        out.putShort((short) replyType).putShort((short) attrs.position()).putInt(cookie).put(tid);
        out.put(attrs.array(), 0, attrs.position());
        return out.array();
    }
}
