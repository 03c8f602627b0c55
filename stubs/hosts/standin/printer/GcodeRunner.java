// Stand-in printer (a device that can't be had here), written from the app's requests: its G-code interpreter.
package standin.printer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson2.JSON;

/**
 * Runs G-code against a {@link Printer} the way Klipper answers it: the commands the app sends (G28,
 * G0/G1, G90/G91, M82/M83, T0/T1, M104/M109, M140/M190, M141, M106/M107, M220/M221, M112,
 * SET_HEATER_TEMPERATURE, SET_FAN_SPEED, SET_LED, SET_FILAMENT_SENSOR, SET_VELOCITY_LIMIT,
 * SET_PRESSURE_ADVANCE, SAVE_VARIABLE ...), the config's gcode_macro templates
 * ({@code params.NAME|default(V)|float}), and Klipper's error texts for unknown commands, unhomed or
 * out-of-range moves and cold extrusion.
 */
public final class GcodeRunner {
    /** A G-code error; its message is what Klipper would answer (and what the API returns). */
    public static final class GcodeException extends Exception {
        private static final long serialVersionUID = 1L;

        public GcodeException(String message) {
            super(message);
        }
    }

    /** A temperature wait (M109, M190, M191, TEMPERATURE_WAIT). */
    static final class Wait {
        final String heater;
        final double min;
        final double max;

        Wait(String heater, double min, double max) {
            this.heater = heater;
            this.min = min;
            this.max = max;
        }
    }

    /** What one line did: responses, a wait, and the lines a macro expanded to (run next). */
    static final class Result {
        final List<String> responses = new ArrayList<>();
        final List<String> expanded = new ArrayList<>();
        Wait wait;
    }

    private static final Pattern TRADITIONAL = Pattern.compile("[A-Z][0-9]+(\\.[0-9]+)?");
    private static final Pattern EXTENDED_PARAM = Pattern.compile("(\\S+?)=(\"[^\"]*\"|\\S*)");
    private static final Pattern SET = Pattern.compile("\\{%-?\\s*set\\s+(\\w+)\\s*=\\s*(.*?)\\s*-?%}");
    private static final Pattern EXPR = Pattern.compile("\\{([^{}%][^{}]*)}");
    /**
     * The stub gives up on a temperature wait after this limit, while Klipper's M109, M190 and
     * TEMPERATURE_WAIT keep waiting until the target is reached or the printer shuts down.
     */
    private static final long SCRIPT_WAIT_LIMIT_MS = 30 * 60 * 1000L;

    private final Printer p;
    private final ReentrantLock scriptLock = new ReentrantLock(true);

    GcodeRunner(Printer printer) {
        this.p = printer;
    }

    // ------------------------------------------------------------------ scripts from the API

    /**
     * Runs a script as POST /printer/gcode/script does: it goes into the gcode store as a command,
     * runs line by line (waits block), and every response is stored and pushed. On the first error
     * the store gets "!! message" and the error is thrown.
     */
    List<String> runScript(String script) throws GcodeException {
        scriptLock.lock();
        try {
            p.store(script, "command");
            List<String> out = new ArrayList<>();
            Deque<String> lines = new ArrayDeque<>();
            Collections.addAll(lines, script.split("\n"));
            int executed = 0;
            while (!lines.isEmpty()) {
                String line = lines.pollFirst();
                Wait wait;
                synchronized (p) {
                    try {
                        Result r = execLine(line, false);
                        for (String resp : r.responses) {
                            p.respond(resp);
                            out.add(resp);
                        }
                        for (int i = r.expanded.size() - 1; i >= 0; i--) {
                            lines.addFirst(r.expanded.get(i));
                        }
                        wait = r.wait;
                    } catch (GcodeException e) {
                        p.respond("!! " + e.getMessage().replace("\n", "\n!! "));
                        throw e;
                    }
                }
                if (++executed > 10000) {
                    throw new GcodeException("Script too long");
                }
                if (wait != null) {
                    await(wait);
                }
            }
            return out;
        } finally {
            scriptLock.unlock();
        }
    }

    private void await(Wait wait) throws GcodeException {
        long deadline = System.currentTimeMillis() + SCRIPT_WAIT_LIMIT_MS;
        while (true) {
            synchronized (p) {
                if (!"ready".equals(p.klippyState)) {
                    String msg = p.stateMessage.split("\n")[0];
                    p.respond("!! " + msg);
                    throw new GcodeException(msg);
                }
                if (reached(wait)) {
                    return;
                }
            }
            if (System.currentTimeMillis() > deadline) {
                throw new GcodeException("Timeout waiting for " + wait.heater);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new GcodeException("Interrupted");
            }
        }
    }

    boolean reached(Wait w) {
        Printer.Heater h = p.heaters.get(w.heater);
        return h == null || (h.temperature >= w.min && h.temperature <= w.max);
    }

    // ------------------------------------------------------------------ one line (caller holds the printer lock)

    Result execLine(String raw, boolean fromFile) throws GcodeException {
        Result r = new Result();
        String line = stripComment(raw).trim();
        if (line.isEmpty()) {
            return r;
        }
        if (line.startsWith("N") && line.length() > 1 && Character.isDigit(line.charAt(1))) {
            line = line.replaceFirst("^N\\d+\\s*", "");
            int star = line.indexOf('*');
            if (star >= 0) {
                line = line.substring(0, star).trim();
            }
        }
        String[] parts = line.split("\\s+", 2);
        String cmd = parts[0].toUpperCase(Locale.ROOT);
        String rest = parts.length > 1 ? parts[1] : "";
        Map<String, String> params = parseParams(cmd, rest);

        if (!"ready".equals(p.klippyState) && !cmd.equals("FIRMWARE_RESTART") && !cmd.equals("RESTART")
                && !cmd.equals("STATUS") && !cmd.equals("HELP") && !cmd.equals("M115")) {
            throw new GcodeException(p.stateMessage.split("\n")[0]);
        }
        String section = p.macros.get(cmd);
        if (section != null) {
            r.expanded.addAll(render(section, params));
            return r;
        }
        String builtin = renamedBuiltin(cmd);
        if (builtin != null) {
            cmd = builtin;
        }
        run(cmd, rest, params, line, fromFile, r);
        return r;
    }

    private void run(String cmd, String rest, Map<String, String> params, String line, boolean fromFile, Result r)
            throws GcodeException {
        switch (cmd) {
            case "G0":
            case "G1":
                move(params, line, fromFile);
                break;
            case "G28":
                home(params);
                break;
            case "G90":
                p.absoluteCoordinates = true;
                break;
            case "G91":
                p.absoluteCoordinates = false;
                break;
            case "M82":
                p.absoluteExtrude = true;
                break;
            case "M83":
                p.absoluteExtrude = false;
                break;
            case "G92":
                // A G92 that names no axis changes nothing here, whereas Klipper's G92 without
                // arguments sets all four base positions to the current position.
                for (int i = 0; i < 4; i++) {
                    String k = "XYZE".substring(i, i + 1);
                    if (params.containsKey(k)) {
                        p.base[i] = p.position[i] - num(params, k, 0, line);
                    }
                }
                break;
            // These return at once in the stub: G4 ignores P where Klipper dwells for P
            // milliseconds, M400 does not wait for queued moves to finish, and M73 drops the
            // progress that Klipper's display status would record.
            case "G4":
            case "G21":
            case "M400":
            case "M73":
                break;
            case "M18":
            case "M84":
                p.homedAxes = "";
                break;
            case "T0":
                activate("extruder");
                break;
            case "T1":
                activate("extruder1");
                break;
            case "ACTIVATE_EXTRUDER":
                activate(required(params, "EXTRUDER", line));
                break;
            case "M104":
            case "M109": {
                String ext = params.containsKey("T") ? toolFromIndex(params.get("T")) : p.activeExtruder;
                double s = num(params, "S", 0, line);
                setTarget(ext, s);
                if (cmd.equals("M109") && s > 0) {
                    r.wait = new Wait(ext, s - 1, s + 1);
                }
                break;
            }
            case "M140":
            case "M190": {
                double s = num(params, "S", 0, line);
                setTarget("heater_bed", s);
                if (cmd.equals("M190") && s > 0) {
                    r.wait = new Wait("heater_bed", s - 1, s + 1);
                }
                break;
            }
            case "M141":
            case "M191": {
                double s = num(params, "S", 0, line);
                setTarget("heater_generic chamber", s);
                if (cmd.equals("M191") && s > 0) {
                    r.wait = new Wait("heater_generic chamber", s - 1, s + 1);
                }
                break;
            }
            case "SET_HEATER_TEMPERATURE": {
                String obj = heaterObject(required(params, "HEATER", line));
                double t = num(params, "TARGET", 0, line);
                setTarget(obj, t);
                Printer.Heater h = p.heaters.get(obj);
                if ("heater_filament_chamber".equals(obj)) {
                    double time = num(params, "TIME", 0, line);
                    if (t > 0 && time > 0) {
                        h.dryDuration = time;
                        h.dryRemaining = time;
                    } else {
                        h.dryDuration = 0;
                        h.dryRemaining = 0;
                    }
                }
                break;
            }
            case "TEMPERATURE_WAIT": {
                String obj = heaterObject(required(params, "SENSOR", line));
                double min = num(params, "MINIMUM", Double.NEGATIVE_INFINITY, line);
                double max = num(params, "MAXIMUM", Double.POSITIVE_INFINITY, line);
                if (!params.containsKey("MINIMUM") && !params.containsKey("MAXIMUM")) {
                    throw new GcodeException("Error on '" + line + "': missing MINIMUM or MAXIMUM.");
                }
                r.wait = new Wait(obj, min, max);
                break;
            }
            case "TURN_OFF_HEATERS":
                p.allHeatersOff();
                break;
            case "M106": {
                double s = num(params, "S", 255, line);
                p.fans.put("fan", clamp(s / 255.0) * maxPower("fan"));
                break;
            }
            case "M107":
                p.fans.put("fan", 0.0);
                break;
            case "SET_FAN_SPEED": {
                String name = required(params, "FAN", line);
                String obj = "fan_generic " + name;
                if (!p.fans.containsKey(obj)) {
                    throw new GcodeException("The value '" + name + "' is not valid for FAN");
                }
                p.fans.put(obj, clamp(num(params, "SPEED", 0, line)) * maxPower(obj));
                break;
            }
            case "SET_LED": {
                String name = required(params, "LED", line);
                if (!"Interior_lighting".equals(name)) {
                    throw new GcodeException("The value '" + name + "' is not valid for LED");
                }
                String[] ch = {"RED", "GREEN", "BLUE", "WHITE"};
                double[] v = new double[4];
                for (int i = 0; i < 4; i++) {
                    v[i] = num(params, ch[i], 0, line);
                    if (v[i] < 0 || v[i] > 1) {
                        throw new GcodeException("Error on '" + line + "': " + ch[i] + " must have maximum of 1.0");
                    }
                }
                System.arraycopy(v, 0, p.led, 0, 4);
                // the firmware keeps the light state in save_variables, where the app reads it back
                p.saveVariables.put("interior_lighting", v[3]);
                break;
            }
            case "SET_FILAMENT_SENSOR": {
                String name = required(params, "SENSOR", line);
                boolean[] s = p.sensors.get("filament_switch_sensor " + name);
                if (s == null) {
                    throw new GcodeException("The value '" + name + "' is not valid for SENSOR");
                }
                s[0] = num(params, "ENABLE", 1, line) != 0;
                break;
            }
            case "QUERY_FILAMENT_SENSOR": {
                String name = required(params, "SENSOR", line);
                boolean[] s = p.sensors.get("filament_switch_sensor " + name);
                if (s == null) {
                    throw new GcodeException("The value '" + name + "' is not valid for SENSOR");
                }
                r.responses.add("// Filament Sensor " + name + ": filament " + (s[1] ? "detected" : "not detected"));
                break;
            }
            case "SET_VELOCITY_LIMIT": {
                boolean any = false;
                if (params.containsKey("VELOCITY")) {
                    p.maxVelocity = positive(params, "VELOCITY", line);
                    any = true;
                }
                if (params.containsKey("ACCEL")) {
                    p.maxAccel = positive(params, "ACCEL", line);
                    any = true;
                }
                if (params.containsKey("SQUARE_CORNER_VELOCITY")) {
                    p.squareCornerVelocity = Math.max(0, num(params, "SQUARE_CORNER_VELOCITY", 0, line));
                    any = true;
                }
                if (params.containsKey("MINIMUM_CRUISE_RATIO")) {
                    double v = num(params, "MINIMUM_CRUISE_RATIO", 0, line);
                    if (v < 0 || v >= 1) {
                        throw new GcodeException("Error on '" + line + "': MINIMUM_CRUISE_RATIO must be below 1.0");
                    }
                    p.minimumCruiseRatio = v;
                    any = true;
                }
                if (params.containsKey("ACCEL_TO_DECEL")) {
                    any = true;
                }
                if (!any) {
                    r.responses.add(String.format(Locale.ROOT,
                            "// max_velocity: %.6f\n// max_accel: %.6f\n// minimum_cruise_ratio: %.6f\n// square_corner_velocity: %.6f",
                            p.maxVelocity, p.maxAccel, p.minimumCruiseRatio, p.squareCornerVelocity));
                }
                break;
            }
            case "M204":
                // Only S is read here. Klipper's M204 also accepts P and T together and uses the
                // smaller of the two.
                if (params.containsKey("S")) {
                    p.maxAccel = positive(params, "S", line);
                }
                break;
            case "M220":
                p.speedFactor = positive(params, "S", 100, line) / 100.0;
                break;
            case "M221":
                p.extrudeFactor = positive(params, "S", 100, line) / 100.0;
                break;
            case "SET_PRESSURE_ADVANCE": {
                String ext = params.containsKey("EXTRUDER") ? params.get("EXTRUDER") : p.activeExtruder;
                Printer.Heater h = p.heaters.get(ext);
                if (h == null || !ext.startsWith("extruder")) {
                    throw new GcodeException("The value '" + ext + "' is not valid for EXTRUDER");
                }
                if (params.containsKey("ADVANCE")) {
                    double v = num(params, "ADVANCE", 0, line);
                    if (v < 0) {
                        throw new GcodeException("Error on '" + line + "': ADVANCE must have minimum of 0.0");
                    }
                    h.pressureAdvance = v;
                }
                if (params.containsKey("SMOOTH_TIME")) {
                    double v = num(params, "SMOOTH_TIME", 0, line);
                    if (v < 0 || v > 0.2) {
                        throw new GcodeException("Error on '" + line + "': SMOOTH_TIME must have maximum of 0.2");
                    }
                    h.smoothTime = v;
                }
                r.responses.add(String.format(Locale.ROOT, "// pressure_advance: %.6f\n// pressure_advance_smooth_time: %.6f",
                        h.pressureAdvance, h.smoothTime));
                break;
            }
            case "SAVE_VARIABLE": {
                String name = required(params, "VARIABLE", line).toLowerCase(Locale.ROOT);
                String value = required(params, "VALUE", line);
                p.saveVariables.put(name, literal(value));
                break;
            }
            case "SET_PRINT_STATS_INFO":
                if (p.job != null) {
                    if (params.containsKey("TOTAL_LAYER")) {
                        p.job.totalLayer = (int) num(params, "TOTAL_LAYER", 0, line);
                    }
                    if (params.containsKey("CURRENT_LAYER")) {
                        p.job.currentLayer = (int) num(params, "CURRENT_LAYER", 0, line);
                    }
                }
                break;
            // Object exclusion is ignored, so no objects are recorded and no moves are skipped,
            // unlike Klipper's exclude_object module.
            case "EXCLUDE_OBJECT_DEFINE":
            case "EXCLUDE_OBJECT_START":
            case "EXCLUDE_OBJECT_END":
                break;
            case "SDCARD_PRINT_FILE":
                p.startPrint(required(params, "FILENAME", line));
                break;
            case "PAUSE":
                if ("paused".equals(p.printState)) {
                    r.responses.add("// Print already paused");
                } else {
                    p.pausePrint();
                }
                break;
            case "RESUME":
                if (!"paused".equals(p.printState)) {
                    r.responses.add("// Print is not paused, resume aborted");
                } else {
                    p.resumePrint();
                }
                break;
            // The stub does nothing here, while Klipper's CLEAR_PAUSE clears the paused state
            // without resuming the print.
            case "CLEAR_PAUSE":
                break;
            case "CANCEL_PRINT":
                p.cancelPrint();
                break;
            case "SDCARD_RESET_FILE":
                if (!"printing".equals(p.printState)) {
                    p.job = null;
                    p.printState = "standby";
                }
                break;
            case "M112":
                p.emergencyStop("Shutdown due to M112 command");
                break;
            case "FIRMWARE_RESTART":
            case "RESTART":
                p.firmwareRestart();
                break;
            case "STATUS":
                r.responses.add("// Klipper state: " + Character.toUpperCase(p.klippyState.charAt(0)) + p.klippyState.substring(1));
                break;
            case "HELP":
                // HELP answers with a fixed list and no descriptions, while Klipper lists every
                // registered command with its help text.
                r.responses.add("// Available extended commands:\n// ACTIVATE_EXTRUDER\n// FIRMWARE_RESTART\n// SAVE_VARIABLE\n"
                        + "// SET_FAN_SPEED\n// SET_FILAMENT_SENSOR\n// SET_HEATER_TEMPERATURE\n// SET_LED\n"
                        + "// SET_PRESSURE_ADVANCE\n// SET_VELOCITY_LIMIT\n// STATUS\n// TEMPERATURE_WAIT\n// TURN_OFF_HEATERS");
                break;
            case "M114": {
                double[] g = new double[4];
                for (int i = 0; i < 4; i++) {
                    g[i] = p.position[i] - p.base[i];
                }
                r.responses.add(String.format(Locale.ROOT, "X:%.3f Y:%.3f Z:%.3f E:%.3f", g[0], g[1], g[2], g[3]));
                break;
            }
            case "M105": {
                Printer.Heater e0 = p.heaters.get("extruder");
                Printer.Heater e1 = p.heaters.get("extruder1");
                Printer.Heater b = p.heaters.get("heater_bed");
                r.responses.add(String.format(Locale.ROOT, "ok T0:%.1f /%.1f T1:%.1f /%.1f B:%.1f /%.1f",
                        e0.temperature, e0.target, e1.temperature, e1.target, b.temperature, b.target));
                break;
            }
            case "M115":
                r.responses.add("FIRMWARE_NAME:Klipper FIRMWARE_VERSION:" + p.softwareVersion);
                break;
            case "M117":
                p.displayMessage = rest.isEmpty() ? null : rest;
                break;
            case "M118":
                r.responses.add("echo: " + rest);
                break;
            case "RESPOND":
                r.responses.add("echo: " + unquote(params.getOrDefault("MSG", "")));
                break;
            default:
                throw new GcodeException("Unknown command:\"" + cmd + "\"");
        }
    }

    // ------------------------------------------------------------------ commands

    private void move(Map<String, String> params, String line, boolean fromFile) throws GcodeException {
        double[] np = p.position.clone();
        boolean relative = !p.absoluteCoordinates;
        for (int i = 0; i < 3; i++) {
            String k = "XYZ".substring(i, i + 1);
            if (params.containsKey(k)) {
                double v = num(params, k, 0, line);
                np[i] = relative ? p.position[i] + v : v + p.base[i];
            }
        }
        double de = 0;
        if (params.containsKey("E")) {
            double v = num(params, "E", 0, line);
            de = (relative || !p.absoluteExtrude) ? v : v + p.base[3] - p.position[3];
            np[3] = p.position[3] + de;
        }
        if (params.containsKey("F")) {
            double f = num(params, "F", 0, line);
            if (f <= 0) {
                throw new GcodeException("Invalid speed in '" + line + "'");
            }
            p.speed = f / 60.0;
        }
        String pos = String.format(Locale.ROOT, "%.3f %.3f %.3f [%.3f]", np[0], np[1], np[2], np[3]);
        for (int i = 0; i < 3; i++) {
            if (np[i] != p.position[i]) {
                if (p.homedAxes.indexOf("xyz".charAt(i)) < 0) {
                    throw new GcodeException("Must home axis first: " + pos);
                }
                if (np[i] < p.axisMin[i] || np[i] > p.axisMax[i]) {
                    throw new GcodeException("Move out of range: " + pos);
                }
            }
        }
        if (de != 0) {
            Printer.Heater ext = p.heaters.get(p.activeExtruder);
            if (ext.temperature < ext.minExtrudeTemp) {
                throw new GcodeException("Extrude below minimum temp\nSee the 'min_extrude_temp' config option for details");
            }
        }
        System.arraycopy(np, 0, p.position, 0, 4);
        if (fromFile && p.job != null && de > 0) {
            p.job.filamentUsed += de * p.extrudeFactor;
            p.job.extruded = true;
        }
    }

    private void home(Map<String, String> params) {
        boolean any = params.containsKey("X") || params.containsKey("Y") || params.containsKey("Z");
        StringBuilder homed = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            char axis = "xyz".charAt(i);
            boolean now = !any || params.containsKey(String.valueOf(Character.toUpperCase(axis)));
            if (now) {
                // Homing sets each homed axis to 0 in the stub, where Klipper sets it to that
                // axis's configured position_endstop.
                p.position[i] = 0;
                p.base[i] = 0;
            }
            if (now || p.homedAxes.indexOf(axis) >= 0) {
                homed.append(axis);
            }
        }
        p.homedAxes = homed.toString();
    }

    private void activate(String extruder) throws GcodeException {
        if (!p.heaters.containsKey(extruder) || !extruder.startsWith("extruder")) {
            throw new GcodeException("Unknown extruder '" + extruder + "'");
        }
        p.activeExtruder = extruder;
    }

    private String toolFromIndex(String t) throws GcodeException {
        switch (t.trim()) {
            case "0":
                return "extruder";
            case "1":
                return "extruder1";
            default:
                throw new GcodeException("Invalid extruder index T" + t);
        }
    }

    private void setTarget(String object, double target) throws GcodeException {
        Printer.Heater h = p.heaters.get(object);
        if (target != 0 && (target < 0 || target > h.maxTemp)) {
            throw new GcodeException(String.format(Locale.ROOT, "Requested temperature (%.1f) out of range (%.1f:%.1f)",
                    target, 0.0, h.maxTemp));
        }
        h.target = target;
    }

    private String heaterObject(String name) throws GcodeException {
        for (Printer.Heater h : p.heaters.values()) {
            if (h.name.equalsIgnoreCase(name) || h.object.equalsIgnoreCase(name)) {
                return h.object;
            }
        }
        if ("heater_chamber".equalsIgnoreCase(name) || "heater_generic_chamber".equalsIgnoreCase(name)) {
            return "heater_generic chamber";
        }
        throw new GcodeException("The value '" + name + "' is not valid for HEATER");
    }

    private double maxPower(String fanObject) {
        Map<String, String> sec = p.config.get(fanObject);
        try {
            return sec == null ? 1.0 : Double.parseDouble(sec.getOrDefault("max_power", "1.0"));
        } catch (NumberFormatException e) {
            return 1.0;
        }
    }

    // ------------------------------------------------------------------ macros

    private String renamedBuiltin(String cmd) {
        for (String section : p.macros.values()) {
            String renamed = p.config.get(section).get("rename_existing");
            if (renamed != null && renamed.equalsIgnoreCase(cmd)) {
                return section.substring("gcode_macro ".length()).toUpperCase(Locale.ROOT);
            }
        }
        return null;
    }

    private List<String> render(String section, Map<String, String> params) throws GcodeException {
        Map<String, String> sec = p.config.get(section);
        String template = sec.getOrDefault("gcode", "");
        Map<String, Object> vars = new HashMap<>();
        for (Map.Entry<String, String> e : sec.entrySet()) {
            if (e.getKey().startsWith("variable_")) {
                vars.put(e.getKey().substring("variable_".length()), literalOrText(e.getValue()));
            }
        }
        List<String> out = new ArrayList<>();
        for (String raw : template.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            Matcher set = SET.matcher(line);
            if (set.matches()) {
                vars.put(set.group(1), eval(set.group(2), params, vars, section));
                continue;
            }
            Matcher m = EXPR.matcher(line);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                m.appendReplacement(sb, Matcher.quoteReplacement(str(eval(m.group(1), params, vars, section))));
            }
            m.appendTail(sb);
            String rendered = sb.toString().trim();
            if (!rendered.isEmpty()) {
                out.add(rendered);
            }
        }
        return out;
    }

    private Object eval(String expr, Map<String, String> params, Map<String, Object> vars, String section)
            throws GcodeException {
        String[] parts = expr.split("\\|");
        String head = parts[0].trim();
        Object v;
        if (head.startsWith("params.")) {
            v = params.get(head.substring("params.".length()).toUpperCase(Locale.ROOT));
        } else if (vars.containsKey(head)) {
            v = vars.get(head);
        } else {
            v = literalOrText(head);
        }
        for (int i = 1; i < parts.length; i++) {
            String f = parts[i].trim();
            try {
                if (f.startsWith("default(") && f.endsWith(")")) {
                    if (v == null) {
                        v = literalOrText(f.substring("default(".length(), f.length() - 1).trim());
                    }
                } else if (f.equals("float")) {
                    v = v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v).trim());
                } else if (f.equals("int")) {
                    v = v instanceof Number ? ((Number) v).longValue() : (long) Double.parseDouble(String.valueOf(v).trim());
                } else if (f.equals("string")) {
                    v = str(v);
                } else if (f.equals("lower")) {
                    v = str(v).toLowerCase(Locale.ROOT);
                } else if (f.equals("upper")) {
                    v = str(v).toUpperCase(Locale.ROOT);
                } else {
                    throw new GcodeException("Error evaluating '" + section + ":gcode': no filter named '" + f + "'");
                }
            } catch (NumberFormatException e) {
                throw new GcodeException("Error evaluating '" + section + ":gcode': could not convert string to "
                        + f + ": '" + v + "'");
            }
        }
        if (v == null) {
            throw new GcodeException("Error evaluating '" + section + ":gcode': '" + head + "' is undefined");
        }
        return v;
    }

    static Object literalOrText(String s) {
        try {
            return literal(s);
        } catch (GcodeException e) {
            return s;
        }
    }

    private static String str(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v ? "True" : "False";
        }
        return String.valueOf(v);
    }

    /** A Python literal as SAVE_VARIABLE and macro variables read it. */
    static Object literal(String s) throws GcodeException {
        String t = s.trim();
        switch (t) {
            case "True":
                return true;
            case "False":
                return false;
            case "None":
                return null;
            default:
                break;
        }
        if (t.length() >= 2 && (t.startsWith("'") && t.endsWith("'") || t.startsWith("\"") && t.endsWith("\""))) {
            return t.substring(1, t.length() - 1);
        }
        try {
            if (t.matches("[-+]?\\d+")) {
                return Long.parseLong(t);
            }
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            // not a number
        }
        if (t.startsWith("[") || t.startsWith("{")) {
            try {
                return JSON.parse(t.replace('\'', '"'));
            } catch (RuntimeException e) {
                // fall through
            }
        }
        throw new GcodeException("Unable to parse '" + s + "' as a literal");
    }

    // ------------------------------------------------------------------ parsing helpers

    private static String stripComment(String line) {
        int semi = line.indexOf(';');
        return semi >= 0 ? line.substring(0, semi) : line;
    }

    private static Map<String, String> parseParams(String cmd, String rest) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rest.isEmpty()) {
            return params;
        }
        if (TRADITIONAL.matcher(cmd).matches()) {
            for (String tok : rest.trim().split("\\s+")) {
                if (!tok.isEmpty()) {
                    int eq = tok.indexOf('=');
                    if (eq > 0) {
                        params.put(tok.substring(0, eq).toUpperCase(Locale.ROOT), tok.substring(eq + 1));
                    } else {
                        params.put(tok.substring(0, 1).toUpperCase(Locale.ROOT), tok.substring(1));
                    }
                }
            }
            return params;
        }
        Matcher m = EXTENDED_PARAM.matcher(rest);
        while (m.find()) {
            params.put(m.group(1).toUpperCase(Locale.ROOT), m.group(2));
        }
        // a lone "S200" style argument, as the app sends to one-parameter macros
        for (String tok : rest.trim().split("\\s+")) {
            if (!tok.isEmpty() && tok.indexOf('=') < 0 && Character.isLetter(tok.charAt(0)) && tok.length() > 1) {
                params.putIfAbsent(tok.substring(0, 1).toUpperCase(Locale.ROOT), tok.substring(1));
            }
        }
        return params;
    }

    private static String required(Map<String, String> params, String key, String line) throws GcodeException {
        String v = params.get(key);
        if (v == null || v.isEmpty()) {
            throw new GcodeException("Error on '" + line + "': missing " + key);
        }
        return unquote(v);
    }

    private static String unquote(String v) {
        return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
    }

    private static double num(Map<String, String> params, String key, double dflt, String line) throws GcodeException {
        String v = params.get(key);
        if (v == null || v.isEmpty()) {
            return dflt;
        }
        try {
            return Double.parseDouble(unquote(v));
        } catch (NumberFormatException e) {
            throw new GcodeException("Error on '" + line + "': unable to parse " + v);
        }
    }

    private static double positive(Map<String, String> params, String key, String line) throws GcodeException {
        return positive(params, key, 0, line);
    }

    private static double positive(Map<String, String> params, String key, double dflt, String line) throws GcodeException {
        double v = num(params, key, dflt, line);
        if (v <= 0) {
            throw new GcodeException("Error on '" + line + "': " + key + " must be above 0.0");
        }
        return v;
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }
}
