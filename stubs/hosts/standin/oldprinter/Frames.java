// Stand-in old printer (a device that can't be had here), written from the app's requests: its local frame.
package standin.oldprinter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local frame (UdpService, UDPClient, DtlsService, NettyDiscoverer): byte 0xA0, the text's
 * length in chars as 2 bytes big-endian, the text one byte per char, byte 0xA1. The app writes each
 * char as unpadded hex, which only holds for ASCII, and its readers drop 3 leading and 1 trailing
 * byte; so what the printer sends is kept ASCII (JSON escapes \\uXXXX for anything else).
 */
final class Frames {
    private Frames() {
    }

    static byte[] frame(String text) {
        String ascii = ascii(text);
        byte[] body = ascii.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream(body.length + 4);
        out.write(0xA0);
        out.write(ascii.length() >> 8);
        out.write(ascii.length());
        out.write(body, 0, body.length);
        out.write(0xA1);
        return out.toByteArray();
    }

    /** Non-ASCII chars as JSON escapes (the printer's texts are JSON, where that is the same text). */
    static String ascii(String text) {
        StringBuilder sb = null;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                if (sb != null) {
                    sb.append(c);
                }
                continue;
            }
            if (sb == null) {
                sb = new StringBuilder(text.length() + 16).append(text, 0, i);
            }
            sb.append(String.format("\\u%04x", (int) c));
        }
        return sb == null ? text : sb.toString();
    }

    /**
     * The texts of the frames in a datagram or DTLS record. Besides the framed form this takes the
     * length-less form of UDPClient.send(String) (0xA0, text, 0xA1).
     */
    static List<String> unframe(byte[] b, int off, int len) {
        List<String> out = new ArrayList<>();
        int i = off;
        int end = off + len;
        while (i < end) {
            if ((b[i] & 0xff) != 0xA0) {
                i++;
                continue;
            }
            int close = i + 1;
            while (close < end && (b[close] & 0xff) != 0xA1) {
                close++;
            }
            if (close >= end) {
                break;
            }
            int start = i + 3;
            if (close - i - 1 >= 1 && b[i + 1] == '{') {
                start = i + 1;
            }
            if (start <= close) {
                out.add(new String(b, start, close - start, StandardCharsets.UTF_8));
            }
            i = close + 1;
        }
        return out;
    }
}
