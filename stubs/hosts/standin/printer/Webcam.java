// Stand-in printer (a device that can't be had here), written from the app's requests: its webcam placeholder.
package standin.printer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * What /server/webcams/list points at: /webcam/?action=stream (an MJPEG stream the HTTP front sends
 * frame by frame), /webcam/?action=snapshot (one JPEG) and /webcam/ (a page showing the stream). The
 * frames are drawn from the printer's state: a bar per heater (current and target) and the print
 * progress, so a moving picture shows the printer is alive. No text is drawn (no fonts needed).
 */
final class Webcam {
    static final String BOUNDARY = "frame";
    static final long FRAME_MS = 200;

    private Webcam() {
    }

    static byte[] page() {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Camera</title>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body style=\"margin:0;background:#000\"><img src=\"/webcam/?action=stream\" style=\"width:100%\">"
                + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] frame(Printer p) {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x20, 0x22, 0x26));
        g.fillRect(0, 0, 320, 240);
        double[][] heaters;
        double progress;
        String state;
        long tick = System.currentTimeMillis() / FRAME_MS;
        synchronized (p) {
            heaters = new double[p.heaters.size()][];
            int i = 0;
            for (Printer.Heater h : p.heaters.values()) {
                heaters[i++] = new double[]{h.temperature, h.target, h.maxTemp};
            }
            progress = p.getProgress();
            state = p.getPrintState();
        }
        for (int i = 0; i < heaters.length; i++) {
            int x = 20 + i * 58;
            int full = 150;
            int cur = (int) (full * Math.min(1, heaters[i][0] / heaters[i][2]));
            int tgt = (int) (full * Math.min(1, heaters[i][1] / heaters[i][2]));
            g.setColor(new Color(0x40, 0x44, 0x4c));
            g.fillRect(x, 30, 30, full);
            g.setColor(heaters[i][1] > 0 ? new Color(0xe0, 0x5a, 0x2c) : new Color(0x3a, 0x8d, 0xde));
            g.fillRect(x, 30 + full - cur, 30, cur);
            if (tgt > 0) {
                g.setColor(Color.WHITE);
                g.fillRect(x - 3, 30 + full - tgt, 36, 2);
            }
        }
        g.setColor(new Color(0x40, 0x44, 0x4c));
        g.fillRect(20, 200, 280, 14);
        g.setColor("printing".equals(state) ? new Color(0x4c, 0xaf, 0x50) : new Color(0x9e, 0x9e, 0x9e));
        g.fillRect(20, 200, (int) (280 * progress), 14);
        g.setColor(Color.WHITE);
        g.fillOval(300 - (int) (tick % 10) * 2, 8, 8, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
