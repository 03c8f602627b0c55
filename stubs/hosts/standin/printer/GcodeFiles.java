// Stand-in printer (a device that can't be had here), written from the app's requests: its "gcodes" file root.
package standin.printer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

/**
 * The printer's "gcodes" root, in memory: files by path relative to the root ("cube.gcode",
 * "parts/bracket.gcode"), directories, Moonraker-style metadata read from each G-code file's comments
 * (slicer, estimated_time, gcode_start_byte/gcode_end_byte, thumbnails ...), and the thumbnails the
 * file embeds ("; thumbnail begin WxH LEN" blocks), stored as ".thumbs/NAME-WxH.png" beside it.
 */
public final class GcodeFiles {
    static final String ROOT = "gcodes";
    private static final long DISK_TOTAL = 30L * 1024 * 1024 * 1024;

    private static final class Entry {
        byte[] data;
        double modified;
        JSONObject metadata;
        Double printStartTime;
        String jobId;
    }

    private final TreeMap<String, Entry> files = new TreeMap<>();
    private final TreeSet<String> dirs = new TreeSet<>();
    private int jobs;

    /** A root with two sample prints: cube.gcode and parts/bracket.gcode. */
    public static GcodeFiles withSamples() {
        GcodeFiles f = new GcodeFiles();
        f.put("cube.gcode", sample("cube", 20, 100, new Color(0x3a, 0x8d, 0xde)));
        f.put("parts/bracket.gcode", sample("bracket", 30, 60, new Color(0xe0, 0x8a, 0x2c)));
        return f;
    }

    /** Path relative to the root: drops a leading "/" and "gcodes/"; rejects "..". */
    static String normalize(String path) {
        String p = path == null ? "" : path.trim().replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.equals(ROOT)) {
            return "";
        }
        if (p.startsWith(ROOT + "/")) {
            p = p.substring(ROOT.length() + 1);
        }
        p = p.replaceAll("/+", "/");
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        for (String part : p.split("/")) {
            if (part.equals("..")) {
                throw new IllegalArgumentException("invalid path " + path);
            }
        }
        return p;
    }

    private static String parent(String rel) {
        int slash = rel.lastIndexOf('/');
        return slash < 0 ? "" : rel.substring(0, slash);
    }

    private static String name(String rel) {
        return rel.substring(rel.lastIndexOf('/') + 1);
    }

    /** Stores a file (replacing one of the same path); a .gcode file gets metadata and thumbnails. */
    public synchronized void put(String path, byte[] data) {
        String rel = normalize(path);
        if (rel.isEmpty()) {
            throw new IllegalArgumentException("empty file name");
        }
        Entry e = new Entry();
        e.data = data;
        e.modified = System.currentTimeMillis() / 1000.0;
        e.jobId = null;
        files.put(rel, e);
        for (String d = parent(rel); !d.isEmpty(); d = parent(d)) {
            dirs.add(d);
        }
        if (rel.toLowerCase(Locale.ROOT).endsWith(".gcode")) {
            e.metadata = analyse(rel, data);
        }
    }

    public synchronized byte[] read(String path) {
        Entry e = files.get(normalize(path));
        return e == null ? null : e.data;
    }

    public synchronized boolean delete(String path) {
        return files.remove(normalize(path)) != null;
    }

    public synchronized void mkdir(String path) {
        String rel = normalize(path);
        for (String d = rel; !d.isEmpty(); d = parent(d)) {
            dirs.add(d);
        }
    }

    /** Every file path, thumbnails included. */
    public synchronized List<String> list() {
        return new ArrayList<>(files.keySet());
    }

    synchronized boolean isDirectory(String path) {
        String rel = normalize(path);
        return rel.isEmpty() || dirs.contains(rel);
    }

    synchronized double modified(String path) {
        Entry e = files.get(normalize(path));
        return e == null ? 0 : e.modified;
    }

    synchronized void markPrintStarted(String path, double time) {
        Entry e = files.get(normalize(path));
        if (e != null) {
            e.printStartTime = time;
            e.jobId = String.format(Locale.ROOT, "%06X", ++jobs);
        }
    }

    /** GET /server/files/metadata: null if the file is unknown or not G-code. */
    public synchronized JSONObject metadata(String path) {
        String rel = normalize(path);
        Entry e = files.get(rel);
        if (e == null || e.metadata == null) {
            return null;
        }
        JSONObject m = e.metadata.clone();
        m.put("size", e.data.length);
        m.put("modified", Printer.epoch(e.modified));
        m.put("print_start_time", e.printStartTime == null ? null : Printer.epoch(e.printStartTime));
        m.put("job_id", e.jobId);
        m.put("filename", rel);
        return m;
    }

    /** GET /server/files/directory: null if there is no such directory. */
    public synchronized JSONObject directory(String path, boolean extended) {
        String rel = normalize(path);
        if (!rel.isEmpty() && !dirs.contains(rel)) {
            return null;
        }
        String prefix = rel.isEmpty() ? "" : rel + "/";
        JSONArray dirList = new JSONArray();
        for (String d : dirs) {
            if (d.startsWith(prefix) && d.indexOf('/', prefix.length()) < 0 && d.length() > prefix.length()) {
                JSONObject o = new JSONObject();
                o.put("modified", Printer.epoch(newest(d)));
                // Every directory gets a fixed size of 4096, and every directory and file here
                // gets fixed "rw" permissions. Moonraker reads the size from the file system and
                // sets permissions by whether each path can be written.
                o.put("size", 4096);
                o.put("permissions", "rw");
                o.put("dirname", name(d));
                dirList.add(o);
            }
        }
        JSONArray fileList = new JSONArray();
        long used = 0;
        for (Map.Entry<String, Entry> f : files.entrySet()) {
            used += f.getValue().data.length;
            String k = f.getKey();
            if (k.startsWith(prefix) && k.indexOf('/', prefix.length()) < 0) {
                JSONObject o = new JSONObject();
                if (extended && f.getValue().metadata != null) {
                    o.putAll(metadata(k));
                }
                o.put("modified", Printer.epoch(f.getValue().modified));
                o.put("size", f.getValue().data.length);
                o.put("permissions", "rw");
                o.put("filename", name(k));
                fileList.add(o);
            }
        }
        JSONObject usage = new JSONObject();
        // The totals here come from a fixed 30 GiB and the summed byte lengths of every stored
        // entry, thumbnails included; Moonraker reports the real total, used and free space of the
        // disk that holds the root.
        usage.put("total", DISK_TOTAL);
        usage.put("used", used);
        usage.put("free", DISK_TOTAL - used);
        JSONObject root = new JSONObject();
        root.put("name", ROOT);
        root.put("permissions", "rw");
        JSONObject out = new JSONObject();
        out.put("dirs", dirList);
        out.put("files", fileList);
        out.put("disk_usage", usage);
        out.put("root_info", root);
        return out;
    }

    private double newest(String dir) {
        double t = 0;
        for (Map.Entry<String, Entry> f : files.entrySet()) {
            if (f.getKey().startsWith(dir + "/")) {
                t = Math.max(t, f.getValue().modified);
            }
        }
        return t == 0 ? System.currentTimeMillis() / 1000.0 : t;
    }

    // ------------------------------------------------------------------ metadata

    private static final Pattern THUMB_BEGIN = Pattern.compile(";\\s*thumbnail(?:_PNG)? begin (\\d+)x(\\d+)\\s+(\\d+)");
    private static final Pattern GENERATED = Pattern.compile(";\\s*generated by\\s+(\\S+(?: \\S+)*?)\\s+(v?\\d[\\w.\\-+]*)",
            Pattern.CASE_INSENSITIVE);

    private JSONObject analyse(String rel, byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8);
        JSONObject m = new JSONObject();
        m.put("uuid", UUID.nameUUIDFromBytes(data).toString());
        m.put("slicer", "Unknown");
        m.put("slicer_version", null);

        JSONArray thumbs = new JSONArray();
        String dir = parent(rel);
        String base = name(rel).replaceFirst("\\.[^.]*$", "");
        int start = -1;
        int end = -1;
        int offset = 0;
        double maxZ = 0;
        Integer layers = null;
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int lineEnd = offset + line.getBytes(StandardCharsets.UTF_8).length + (i < lines.length - 1 ? 1 : 0);
            String code = line.contains(";") ? line.substring(0, line.indexOf(';')).trim() : line.trim();
            if (!code.isEmpty()) {
                if (start < 0) {
                    start = offset;
                }
                end = lineEnd;
                Matcher z = Pattern.compile("^G[01]\\b.*\\bZ([-\\d.]+)").matcher(code.toUpperCase(Locale.ROOT));
                if (z.find()) {
                    try {
                        maxZ = Math.max(maxZ, Double.parseDouble(z.group(1)));
                    } catch (NumberFormatException ignored) {
                        // not a number
                    }
                }
                Matcher tl = Pattern.compile("TOTAL_LAYER=(\\d+)").matcher(code.toUpperCase(Locale.ROOT));
                if (tl.find()) {
                    layers = Integer.parseInt(tl.group(1));
                }
            } else {
                Matcher tb = THUMB_BEGIN.matcher(line);
                if (tb.find()) {
                    StringBuilder b64 = new StringBuilder();
                    int j = i + 1;
                    while (j < lines.length && !lines[j].contains("thumbnail end")) {
                        b64.append(lines[j].replaceFirst("^;\\s*", "").trim());
                        j++;
                    }
                    try {
                        byte[] png = Base64.getDecoder().decode(b64.toString());
                        String thumbName = ".thumbs/" + base + "-" + tb.group(1) + "x" + tb.group(2) + ".png";
                        storeThumb(dir.isEmpty() ? thumbName : dir + "/" + thumbName, png);
                        JSONObject t = new JSONObject();
                        t.put("width", Integer.parseInt(tb.group(1)));
                        t.put("height", Integer.parseInt(tb.group(2)));
                        t.put("size", png.length);
                        t.put("relative_path", thumbName);
                        thumbs.add(t);
                    } catch (IllegalArgumentException ignored) {
                        // broken thumbnail block: left out
                    }
                    int skipped = 0;
                    for (int k = i + 1; k <= j && k < lines.length; k++) {
                        skipped += lines[k].getBytes(StandardCharsets.UTF_8).length + 1;
                    }
                    offset = lineEnd + skipped;
                    i = j;
                    continue;
                }
                Matcher g = GENERATED.matcher(line);
                if (g.find()) {
                    m.put("slicer", g.group(1));
                    m.put("slicer_version", g.group(2));
                }
                comment(m, line, "estimated printing time", "estimated_time");
                comment(m, line, "filament used \\[mm\\]", "filament_total");
                comment(m, line, "filament used \\[g\\]", "filament_weight_total");
                comment(m, line, "filament_type", "filament_type");
                comment(m, line, "filament_settings_id", "filament_name");
                comment(m, line, "layer_height", "layer_height");
                comment(m, line, "first_layer_height", "first_layer_height");
                comment(m, line, "first_layer_temperature", "first_layer_extr_temp");
                comment(m, line, "first_layer_bed_temperature", "first_layer_bed_temp");
                comment(m, line, "chamber_temperature", "chamber_temp");
                comment(m, line, "nozzle_diameter", "nozzle_diameter");
                comment(m, line, "object_height", "object_height");
            }
            offset = lineEnd;
        }
        if (!m.containsKey("object_height")) {
            m.put("object_height", Printer.round(maxZ, 3));
        }
        if (layers != null) {
            m.put("layer_count", layers);
        }
        thumbs.sort((a, b) -> Integer.compare(((JSONObject) a).getIntValue("width"), ((JSONObject) b).getIntValue("width")));
        if (!thumbs.isEmpty()) {
            // a file without thumbnails has no "thumbnails" key, which the app checks for
            m.put("thumbnails", thumbs);
        }
        m.put("gcode_start_byte", Math.max(start, 0));
        m.put("gcode_end_byte", Math.max(end, 0));
        return m;
    }

    private void storeThumb(String rel, byte[] png) {
        Entry e = new Entry();
        e.data = png;
        e.modified = System.currentTimeMillis() / 1000.0;
        files.put(rel, e);
        for (String d = parent(rel); !d.isEmpty(); d = parent(d)) {
            dirs.add(d);
        }
    }

    private static void comment(JSONObject m, String line, String key, String field) {
        Matcher c = Pattern.compile(";\\s*" + key + "(?:\\s*\\([^)]*\\))?\\s*[=:]\\s*(.+)$").matcher(line.trim());
        if (!c.find() || m.containsKey(field)) {
            return;
        }
        String v = c.group(1).trim();
        if (field.equals("estimated_time")) {
            m.put(field, duration(v));
            return;
        }
        if (field.equals("filament_type") || field.equals("filament_name")) {
            m.put(field, v.replace("\"", ""));
            return;
        }
        try {
            m.put(field, Double.parseDouble(v.split("[,\\s]")[0]));
        } catch (NumberFormatException e) {
            m.put(field, v);
        }
    }

    private static double duration(String v) {
        Matcher d = Pattern.compile("(\\d+)\\s*([dhms])").matcher(v);
        double total = 0;
        boolean any = false;
        while (d.find()) {
            any = true;
            int n = Integer.parseInt(d.group(1));
            switch (d.group(2)) {
                case "d":
                    total += n * 86400;
                    break;
                case "h":
                    total += n * 3600;
                    break;
                case "m":
                    total += n * 60;
                    break;
                default:
                    total += n;
            }
        }
        if (!any) {
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return total;
    }

    // ------------------------------------------------------------------ sample prints

    /** A square tube print with embedded 32x32 and 300x300 PNG thumbnails. */
    static byte[] sample(String name, int sizeMm, int layers, Color color) {
        StringBuilder g = new StringBuilder();
        g.append("; generated by StandIn Slicer 1.0\n;\n");
        for (int px : new int[]{32, 300}) {
            String b64 = Base64.getEncoder().encodeToString(thumbnail(px, color));
            g.append("; thumbnail begin ").append(px).append('x').append(px).append(' ').append(b64.length()).append('\n');
            for (int i = 0; i < b64.length(); i += 76) {
                g.append("; ").append(b64, i, Math.min(b64.length(), i + 76)).append('\n');
            }
            g.append("; thumbnail end\n;\n");
        }
        double layerHeight = 0.2;
        double side = sizeMm;
        double perLayer = 4 * side * 0.0416 + 8 * side * 0.0416;
        double filament = perLayer * layers;
        int seconds = layers * 6 + 60;
        g.append(String.format(Locale.ROOT, "; estimated printing time (normal mode) = %dm %ds\n", seconds / 60, seconds % 60));
        g.append(String.format(Locale.ROOT, "; filament used [mm] = %.2f\n", filament));
        g.append(String.format(Locale.ROOT, "; filament used [g] = %.2f\n", filament * 0.00298));
        g.append("; filament_type = PLA\n; filament_settings_id = \"Generic PLA\"\n");
        g.append("; layer_height = 0.2\n; first_layer_height = 0.2\n; nozzle_diameter = 0.4\n");
        g.append("; first_layer_temperature = 210\n; first_layer_bed_temperature = 60\n");
        g.append(String.format(Locale.ROOT, "; object_height = %.1f\n", layers * layerHeight));
        g.append("; object: ").append(name).append("\n\n");
        g.append("PRINT_START BED=60 EXTRUDER=210\n");
        g.append("SET_PRINT_STATS_INFO TOTAL_LAYER=").append(layers).append('\n');
        g.append("G90\nM83\nM106 S0\n");
        double x0 = 150 - side / 2;
        double y0 = 150 - side / 2;
        for (int l = 1; l <= layers; l++) {
            g.append(";LAYER_CHANGE\n");
            g.append("SET_PRINT_STATS_INFO CURRENT_LAYER=").append(l).append('\n');
            g.append(String.format(Locale.ROOT, "G1 Z%.2f F600\n", l * layerHeight));
            if (l == 3) {
                g.append("M106 S255\n");
            }
            g.append(String.format(Locale.ROOT, "G1 X%.2f Y%.2f F9000\n", x0, y0));
            double e = side * 0.0416;
            g.append(String.format(Locale.ROOT, "G1 X%.2f Y%.2f E%.4f F3000\n", x0 + side, y0, e));
            g.append(String.format(Locale.ROOT, "G1 X%.2f Y%.2f E%.4f\n", x0 + side, y0 + side, e));
            g.append(String.format(Locale.ROOT, "G1 X%.2f Y%.2f E%.4f\n", x0, y0 + side, e));
            g.append(String.format(Locale.ROOT, "G1 X%.2f Y%.2f E%.4f\n", x0, y0, e));
            for (int k = 1; k <= 8; k++) {
                double y = y0 + side * k / 9.0;
                boolean even = k % 2 == 0;
                g.append(String.format(Locale.ROOT, "G1 X%.2f Y%.2f F9000\nG1 X%.2f Y%.2f E%.4f F4500\n",
                        even ? x0 + side : x0, y, even ? x0 : x0 + side, y, e));
            }
        }
        g.append("PRINT_END\n; end of print\n");
        return g.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A PNG of a shaded box in the given colour. */
    static byte[] thumbnail(int size, Color color) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gr = img.createGraphics();
        gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        double s = size / 100.0;
        Polygon top = poly(s, 50, 15, 85, 32, 50, 49, 15, 32);
        Polygon left = poly(s, 15, 32, 50, 49, 50, 88, 15, 71);
        Polygon right = poly(s, 50, 49, 85, 32, 85, 71, 50, 88);
        gr.setColor(color.brighter());
        gr.fillPolygon(top);
        gr.setColor(color);
        gr.fillPolygon(left);
        gr.setColor(color.darker());
        gr.fillPolygon(right);
        gr.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Polygon poly(double s, int... xy) {
        Polygon p = new Polygon();
        for (int i = 0; i < xy.length; i += 2) {
            p.addPoint((int) Math.round(xy[i] * s), (int) Math.round(xy[i + 1] * s));
        }
        return p;
    }

    /** Content types for downloads. */
    static String contentType(String rel) {
        String n = rel.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gcode") || n.endsWith(".txt") || n.endsWith(".cfg") || n.endsWith(".log")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    static Map<String, Object> uploadItem(String rel, long size, double modified) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("path", rel);
        item.put("root", ROOT);
        item.put("modified", Printer.epoch(modified));
        item.put("size", size);
        item.put("permissions", "rw");
        return item;
    }
}
