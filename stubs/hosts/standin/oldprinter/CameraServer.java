// Stand-in old printer (a device that can't be had here), written from the app's requests: its camera.
package standin.oldprinter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The URL a CAM OPEN reply gives (Constant.VIDEOURL: http://ADDRESS/Cam), which ControlActivity loads
 * in its WebView: /Cam is a page showing /Cam/stream, an MJPEG stream (multipart/x-mixed-replace),
 * and /Cam/snapshot is one JPEG. Frames are drawn from the machine: a bar per heater (current
 * temperature, target mark) and the print progress, with a dot that moves so a live picture shows.
 */
final class CameraServer {
    static final String BOUNDARY = "frame";
    static final long FRAME_MS = 250;

    private final OldPrinter printer;
    private HttpServer server;
    private ExecutorService workers;
    private volatile boolean running;

    CameraServer(OldPrinter printer) {
        this.printer = printer;
    }

    void start() throws IOException {
        try {
            server = HttpServer.create(new InetSocketAddress(printer.getAddress(), printer.configuredCameraPort()), 16);
        } catch (IOException e) {
            throw new IOException("cannot bind camera " + printer.getAddress() + ":" + printer.configuredCameraPort()
                    + ": " + e.getMessage(), e);
        }
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "oldprinter-" + printer.getAddress() + "-camera");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(workers);
        server.createContext("/Cam", this::handle);
        running = true;
        server.start();
    }

    void stop() {
        running = false;
        if (server != null) {
            server.stop(0);
        }
        if (workers != null) {
            workers.shutdownNow();
        }
    }

    int localPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/Cam") || path.equals("/Cam/")) {
                byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + printer.getName()
                        + "</title><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                        + "<body style=\"margin:0;background:#000\"><img src=\"/Cam/stream\" style=\"width:100%\">"
                        + "</body></html>").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, page.length);
                ex.getResponseBody().write(page);
            } else if (path.equals("/Cam/snapshot")) {
                byte[] jpeg = frame();
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, jpeg.length);
                ex.getResponseBody().write(jpeg);
            } else if (path.equals("/Cam/stream")) {
                ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=" + BOUNDARY);
                ex.getResponseHeaders().set("Cache-Control", "no-cache");
                ex.sendResponseHeaders(200, 0);
                OutputStream out = ex.getResponseBody();
                while (running) {
                    byte[] jpeg = frame();
                    out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length
                            + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(jpeg);
                    out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    try {
                        Thread.sleep(FRAME_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            } else {
                byte[] msg = "not found".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(404, msg.length);
                ex.getResponseBody().write(msg);
            }
        } catch (IOException e) {
            // the viewer went away
        }
    }

    private byte[] frame() {
        Machine m = printer.machine();
        double[] cur = new double[4];
        double[] tgt = new double[4];
        double[] max = new double[4];
        double progress;
        synchronized (m) {
            for (int i = 0; i < 4; i++) {
                cur[i] = m.current[i];
                tgt[i] = m.target[i];
                max[i] = m.maxTemp[i];
            }
            progress = m.progress();
        }
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x1c, 0x1e, 0x22));
        g.fillRect(0, 0, 320, 240);
        for (int i = 0; i < 4; i++) {
            int x = 30 + i * 70;
            int full = 150;
            int c = (int) (full * Math.min(1, cur[i] / max[i]));
            int t = (int) (full * Math.min(1, tgt[i] / max[i]));
            g.setColor(new Color(0x44, 0x48, 0x50));
            g.fillRect(x, 30, 34, full);
            g.setColor(tgt[i] > 0 ? new Color(0xe6, 0x5c, 0x2e) : new Color(0x3c, 0x8e, 0xe0));
            g.fillRect(x, 30 + full - c, 34, c);
            if (t > 0) {
                g.setColor(Color.WHITE);
                g.fillRect(x - 4, 30 + full - t, 42, 2);
            }
        }
        g.setColor(new Color(0x44, 0x48, 0x50));
        g.fillRect(30, 200, 260, 12);
        g.setColor(new Color(0x4c, 0xaf, 0x50));
        g.fillRect(30, 200, (int) (260 * progress / 100), 12);
        long tick = System.currentTimeMillis() / FRAME_MS;
        g.setColor(Color.WHITE);
        g.fillOval(300 - (int) (tick % 12) * 2, 8, 8, 8);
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
