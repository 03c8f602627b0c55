// Stand-in printer (a device that can't be had here), written from the app's requests: the simulated machine.
package standin.printer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

/**
 * The machine behind the API: Klipper-style state (klippy state, heaters, fans, LED, filament sensors,
 * toolhead, gcode_move, print job, save_variables, config with macros) and a clock that moves it on.
 * Every method locks this object; {@link #tick()} is called every {@link #TICK_MS} by the server.
 * Times shown to the app (durations, drying time) are simulated seconds: real time times
 * {@link #setTimeScale(double) time scale}.
 */
public final class Printer {
    /** Events the server turns into WebSocket notifications. Called with this object locked. */
    interface Listener {
        void klippyStateChanged(String state);

        void powerChanged(boolean on);

        void gcodeResponse(String line);
    }

    static final long TICK_MS = 100;
    static final double AMBIENT = 25.0;
    static final String GCODES_PATH = "/home/printer/printer_data/gcodes/";

    /** One heater object (extruder, extruder1, heater_bed, heater_generic chamber, heater_filament_chamber). */
    static final class Heater {
        final String object;
        final String name;
        final double maxTemp;
        final double tau;
        double temperature = AMBIENT;
        double target;
        double power;
        // extruders only
        double minExtrudeTemp = 170;
        double pressureAdvance = 0.04;
        double smoothTime = 0.04;
        // heater_filament_chamber only: the drying timer (simulated seconds)
        double dryDuration;
        double dryRemaining;

        Heater(String object, String name, double maxTemp, double tau) {
            this.object = object;
            this.name = name;
            this.maxTemp = maxTemp;
            this.tau = tau;
        }
    }

    /** The file being printed. */
    static final class PrintJob {
        final String filename;
        final byte[] data;
        int position;
        double totalDuration;
        double printDuration;
        double filamentUsed;
        boolean extruded;
        Integer totalLayer;
        Integer currentLayer;
        /** Heater waited for by M109/M190/TEMPERATURE_WAIT in the file, or null. */
        GcodeRunner.Wait waiting;
        final Deque<String> pending = new ArrayDeque<>();

        PrintJob(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    final GcodeFiles files;
    final GcodeRunner gcode;
    private Listener listener;

    // machine
    String softwareVersion = "3.1.0";
    boolean power = true;
    String klippyState = "ready";
    String stateMessage = "Printer is ready";
    private long readyAtMillis;
    long startupDelayMillis = 2000;

    // clock
    private double timeScale = 1.0;
    private double eventTime = 1000.0;
    private long lastTickNanos = System.nanoTime();
    double printBytesPerSecond = 1000;

    final LinkedHashMap<String, Heater> heaters = new LinkedHashMap<>();
    final LinkedHashMap<String, Double> fans = new LinkedHashMap<>();
    final double[] led = new double[4];
    /** sensor object name -> {enabled, filament_detected} */
    final LinkedHashMap<String, boolean[]> sensors = new LinkedHashMap<>();
    final LinkedHashMap<String, Object> saveVariables = new LinkedHashMap<>();

    // toolhead and gcode_move
    final double[] position = new double[4];
    final double[] base = new double[4];
    final double[] axisMin = {-2, -2, -1, 0};
    final double[] axisMax = {400, 300, 300, 0};
    String homedAxes = "";
    String activeExtruder = "extruder";
    double maxVelocity = 300;
    double maxAccel = 3000;
    double squareCornerVelocity = 5;
    double minimumCruiseRatio = 0.5;
    double speedFactor = 1.0;
    double extrudeFactor = 1.0;
    double speed = 25;
    boolean absoluteCoordinates = true;
    boolean absoluteExtrude = true;
    double printTime;

    // print
    String printState = "standby";
    String printMessage = "";
    PrintJob job;
    String displayMessage = null;

    /** Parsed printer.cfg: section -> option -> raw text. */
    final LinkedHashMap<String, LinkedHashMap<String, String>> config = new LinkedHashMap<>();
    /** The configfile status, built once per config change (it is large and never changes otherwise). */
    private JSONObject configfileCache;
    /** Macro name (upper case) -> section name ("gcode_macro NAME"). */
    final LinkedHashMap<String, String> macros = new LinkedHashMap<>();

    private final Deque<JSONObject> gcodeStore = new ArrayDeque<>();
    static final int GCODE_STORE_MAX = 1000;

    Printer(GcodeFiles files) {
        this.files = files;
        this.gcode = new GcodeRunner(this);
        heaters.put("extruder", new Heater("extruder", "extruder", 450, 6));
        heaters.put("extruder1", new Heater("extruder1", "extruder1", 450, 6));
        heaters.put("heater_bed", new Heater("heater_bed", "heater_bed", 140, 12));
        heaters.put("heater_generic chamber", new Heater("heater_generic chamber", "chamber", 70, 30));
        heaters.put("heater_filament_chamber", new Heater("heater_filament_chamber", "heater_filament_chamber", 80, 20));
        fans.put("fan", 0.0);
        fans.put("fan_generic Air_filter_fan", 0.0);
        sensors.put("filament_switch_sensor extruder", new boolean[]{true, true});
        sensors.put("filament_switch_sensor extruder1", new boolean[]{true, true});
        led[3] = 1.0;
        saveVariables.put("interior_lighting", 1.0);
        saveVariables.put("filament_chamber_auto_cool", false);
        buildConfig();
    }

    synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------------------------ config

    private void buildConfig() {
        section("printer", "kinematics", "cartesian", "max_velocity", "300", "max_accel", "3000",
                "square_corner_velocity", "5.0", "minimum_cruise_ratio", "0.5", "max_z_velocity", "15");
        section("stepper_x", "step_pin", "PB13", "position_endstop", "0", "position_min", "-2", "position_max", "400",
                "homing_speed", "50");
        section("stepper_y", "step_pin", "PB10", "position_endstop", "0", "position_min", "-2", "position_max", "300",
                "homing_speed", "50");
        section("stepper_z", "step_pin", "PB0", "position_endstop", "0", "position_min", "-1", "position_max", "300",
                "homing_speed", "8");
        section("extruder", "step_pin", "PB3", "nozzle_diameter", "0.400", "filament_diameter", "1.750",
                "heater_pin", "PA1", "sensor_type", "PT1000", "sensor_pin", "PC0", "min_temp", "0", "max_temp", "450",
                "min_extrude_temp", "170", "pressure_advance", "0.04", "pressure_advance_smooth_time", "0.04");
        section("extruder1", "step_pin", "PB4", "nozzle_diameter", "0.400", "filament_diameter", "1.750",
                "heater_pin", "PA2", "sensor_type", "PT1000", "sensor_pin", "PC1", "min_temp", "0", "max_temp", "450",
                "min_extrude_temp", "170", "pressure_advance", "0.04", "pressure_advance_smooth_time", "0.04");
        section("heater_bed", "heater_pin", "PA3", "sensor_type", "NTC 100K MGB18-104F39050L32", "sensor_pin", "PC2",
                "min_temp", "0", "max_temp", "140");
        section("heater_generic chamber", "heater_pin", "PA4", "sensor_type", "NTC 100K MGB18-104F39050L32",
                "sensor_pin", "PC3", "min_temp", "0", "max_temp", "70", "control", "pid");
        section("heater_filament_chamber", "heater_pin", "PA5", "sensor_type", "NTC 100K MGB18-104F39050L32",
                "sensor_pin", "PC4", "min_temp", "0", "max_temp", "80");
        section("fan", "pin", "PA8", "max_power", "1.0");
        section("fan_generic Air_filter_fan", "pin", "PA9", "max_power", "1.0");
        section("led Interior_lighting", "white_pin", "PA10", "initial_WHITE", "1.0");
        section("filament_switch_sensor extruder", "switch_pin", "PC5", "pause_on_runout", "True");
        section("filament_switch_sensor extruder1", "switch_pin", "PC6", "pause_on_runout", "True");
        section("save_variables", "filename", "~/printer_data/config/variables.cfg");
        section("virtual_sdcard", "path", "~/printer_data/gcodes");
        section("pause_resume");
        section("display_status");
        section("idle_timeout", "timeout", "1800");
        macro("PRINT_START", "Heat and home before a print",
                "{% set BED = params.BED|default(60)|float %}\n"
                        + "{% set EXTRUDER = params.EXTRUDER|default(210)|float %}\n"
                        + "{% set CHAMBER = params.CHAMBER|default(0)|float %}\n"
                        + "M140 S{BED}\nM104 S{EXTRUDER}\nM141 S{CHAMBER}\nG28\nM190 S{BED}\nM109 S{EXTRUDER}");
        macro("PRINT_END", "Cool down and park after a print",
                "M104 T0 S0\nM104 T1 S0\nM140 S0\nM141 S0\nM107\nG91\nG1 Z5 F600\nG90\nM84");
        macro("PAUSE", "Pause the running print", "BASE_PAUSE\nM117 Paused");
        config.get("gcode_macro PAUSE").put("rename_existing", "BASE_PAUSE");
        config.get("gcode_macro PAUSE").put("variable_last_extruder_temp", "0");
        macro("RESUME", "Resume the paused print", "BASE_RESUME\nM117 Printing");
        config.get("gcode_macro RESUME").put("rename_existing", "BASE_RESUME");
        macro("CANCEL_PRINT", "Cancel the running print", "TURN_OFF_HEATERS\nM107\nBASE_CANCEL_PRINT");
        config.get("gcode_macro CANCEL_PRINT").put("rename_existing", "BASE_CANCEL_PRINT");
        macro("PREHEAT", "Heat nozzle, bed and chamber",
                "{% set EXTRUDER = params.EXTRUDER|default(200)|float %}\n"
                        + "{% set BED = params.BED|default(60)|float %}\n"
                        + "{% set CHAMBER = params.CHAMBER|default(0)|float %}\n"
                        + "M104 S{EXTRUDER}\nM140 S{BED}\nM141 S{CHAMBER}");
        macro("LOAD_FILAMENT", "Heat the active nozzle and load filament",
                "{% set TEMP = params.TEMP|default(220)|float %}\n"
                        + "{% set LENGTH = params.LENGTH|default(50)|float %}\n"
                        + "M109 S{TEMP}\nM83\nG1 E{LENGTH} F300\nM82");
        macro("UNLOAD_FILAMENT", "Heat the active nozzle and unload filament",
                "{% set TEMP = params.TEMP|default(220)|float %}\n"
                        + "{% set LENGTH = params.LENGTH|default(60)|float %}\n"
                        + "M109 S{TEMP}\nM83\nG1 E-{LENGTH} F1200\nM82");
        macro("DRY_FILAMENT", "Dry filament in the filament chamber",
                "{% set TEMP = params.TEMP|default(55)|float %}\n"
                        + "{% set TIME = params.TIME|default(14400)|int %}\n"
                        + "SET_HEATER_TEMPERATURE HEATER=heater_filament_chamber TARGET={TEMP} TIME={TIME}");
        macro("_HOME", "Home all axes", "G28");
    }

    private void section(String name, String... kv) {
        LinkedHashMap<String, String> s = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            s.put(kv[i], kv[i + 1]);
        }
        config.put(name, s);
    }

    private void macro(String name, String description, String gcode) {
        configfileCache = null;
        section("gcode_macro " + name, "description", description, "gcode", "\n" + gcode);
        macros.put(name.toUpperCase(Locale.ROOT), "gcode_macro " + name);
    }

    // ------------------------------------------------------------------ clock

    synchronized void tick() {
        long now = System.nanoTime();
        double dt = (now - lastTickNanos) / 1e9 * timeScale;
        lastTickNanos = now;
        if (dt <= 0) {
            return;
        }
        if (dt > 5 * timeScale) {
            dt = 5 * timeScale;
        }
        eventTime += dt;
        if ("startup".equals(klippyState) && power && System.currentTimeMillis() >= readyAtMillis) {
            setKlippy("ready", "Printer is ready");
        }
        for (Heater h : heaters.values()) {
            stepHeater(h, dt);
        }
        if ("printing".equals(printState) && job != null) {
            stepPrint(dt);
        }
    }

    private void stepHeater(Heater h, double dt) {
        if (h.dryRemaining > 0) {
            h.dryRemaining = Math.max(0, h.dryRemaining - dt);
            if (h.dryRemaining == 0) {
                h.target = 0;
                h.dryDuration = 0;
            }
        }
        double goal = h.target > 0 ? h.target : AMBIENT;
        double tau = h.target > 0 ? h.tau : h.tau * 2;
        // Unlike Klipper, which reads its temperatures from a sensor, each heater here closes part
        // of the gap to its goal on every tick. A heater with no target drifts back to 25 °C with
        // tau doubled. For an extruder (tau 6) heating over dt = 6 simulated seconds, 1 − e^−1 ≈
        // 63% of the gap is closed, so 25 → 200 lands near 135.6. Once within 0.05 of the goal, it
        // snaps onto it.
        double t = h.temperature + (goal - h.temperature) * (1 - Math.exp(-dt / tau));
        if (Math.abs(goal - t) < 0.05) {
            t = goal;
        }
        h.temperature = t;
        if (h.target > 0) {
            // Power here is a formula of the gap, not Klipper's PID or watermark output. For an
            // extruder (maxTemp 450, so 675 below) with target 200 at 190: 10/15 ≈ 0.667 plus
            // 175/675 ≈ 0.259 gives 0.926. At the target it holds at 0.259, and any gap above
            // about 11 °C clamps it to 1.
            double p = (h.target - t) / 15.0 + (h.target - AMBIENT) / (h.maxTemp * 1.5);
            h.power = Math.max(0, Math.min(1, p));
        } else {
            h.power = 0;
        }
    }

    private void stepPrint(double dt) {
        PrintJob j = job;
        j.totalDuration += dt;
        if (j.extruded) {
            j.printDuration += dt;
        }
        printTime += dt;
        if (runout()) {
            return;
        }
        if (j.waiting != null) {
            if (!gcode.reached(j.waiting)) {
                return;
            }
            j.waiting = null;
        }
        double budget = printBytesPerSecond * dt;
        while (budget > 0 && "printing".equals(printState) && job == j) {
            String line;
            if (!j.pending.isEmpty()) {
                line = j.pending.pollFirst();
                budget -= line.length() + 1;
            } else {
                if (j.position >= j.data.length) {
                    finishPrint("complete", "");
                    return;
                }
                int end = j.position;
                while (end < j.data.length && j.data[end] != '\n') {
                    end++;
                }
                line = new String(j.data, j.position, end - j.position, java.nio.charset.StandardCharsets.UTF_8);
                budget -= end - j.position + 1;
                j.position = Math.min(j.data.length, end + 1);
            }
            try {
                GcodeRunner.Result r = gcode.execLine(line, true);
                for (String resp : r.responses) {
                    respond(resp);
                }
                if (!r.expanded.isEmpty()) {
                    for (int i = r.expanded.size() - 1; i >= 0; i--) {
                        j.pending.addFirst(r.expanded.get(i));
                    }
                }
                if (r.wait != null && !gcode.reached(r.wait)) {
                    j.waiting = r.wait;
                    return;
                }
            } catch (GcodeRunner.GcodeException e) {
                respond("!! " + e.getMessage());
                finishPrint("error", e.getMessage());
                return;
            }
        }
    }

    /** Pauses on a missing filament when the active extruder's sensor is enabled (pause_on_runout). */
    private boolean runout() {
        boolean[] s = sensors.get("filament_switch_sensor " + activeExtruder);
        if (s != null && s[0] && !s[1]) {
            respond("// Filament Sensor " + activeExtruder + ": filament not detected");
            pausePrint();
            return true;
        }
        return false;
    }

    void finishPrint(String state, String message) {
        printState = state;
        printMessage = message == null ? "" : message;
        if (job != null) {
            job.waiting = null;
            job.pending.clear();
        }
        displayMessage = null;
    }

    // ------------------------------------------------------------------ state changes

    void setKlippy(String state, String message) {
        boolean changed = !state.equals(klippyState);
        klippyState = state;
        stateMessage = message;
        if (changed && listener != null) {
            listener.klippyStateChanged(state);
        }
    }

    /** M112 / POST /printer/emergency_stop: Klipper shuts down, heaters off, a running print fails. */
    public synchronized void emergencyStop(String why) {
        if (!power || "disconnected".equals(klippyState)) {
            return;
        }
        allHeatersOff();
        for (Map.Entry<String, Double> f : fans.entrySet()) {
            f.setValue(0.0);
        }
        if ("printing".equals(printState) || "paused".equals(printState)) {
            finishPrint("error", why);
        }
        homedAxes = "";
        setKlippy("shutdown", why + "\nOnce the underlying issue is corrected, use the\n"
                + "\"FIRMWARE_RESTART\" command to reset the firmware, reload the\nconfig, and restart the host software.\n"
                + "Printer is shutdown");
    }

    /**
     * FIRMWARE_RESTART / POST /printer/firmware_restart: Klipper reconnects, goes through startup, then
     * ready after {@link #setStartupDelayMillis}.
     */
    public synchronized void firmwareRestart() {
        if (!power) {
            return;
        }
        allHeatersOff();
        resetMotion();
        if ("printing".equals(printState) || "paused".equals(printState)) {
            finishPrint("error", "Klipper restarted");
        }
        printState = "standby";
        printMessage = "";
        job = null;
        setKlippy("disconnected", "Klippy Disconnected");
        startup();
    }

    private void startup() {
        readyAtMillis = System.currentTimeMillis() + startupDelayMillis;
        setKlippy("startup", "Printer is not ready\nThe klippy host software is attempting to connect.  Please\n"
                + "retry in a few moments.");
    }

    private void resetMotion() {
        Arrays.fill(position, 0);
        Arrays.fill(base, 0);
        homedAxes = "";
        activeExtruder = "extruder";
        speedFactor = 1;
        extrudeFactor = 1;
        absoluteCoordinates = true;
        absoluteExtrude = true;
        for (Map.Entry<String, Double> f : fans.entrySet()) {
            f.setValue(0.0);
        }
    }

    void allHeatersOff() {
        for (Heater h : heaters.values()) {
            h.target = 0;
            h.dryRemaining = 0;
            h.dryDuration = 0;
        }
    }

    /** Device power "Printer": off -> klippy disconnected; on -> startup -> ready. */
    public synchronized void setPower(boolean on) {
        if (on == power) {
            return;
        }
        power = on;
        if (listener != null) {
            listener.powerChanged(on);
        }
        if (!on) {
            allHeatersOff();
            resetMotion();
            if ("printing".equals(printState) || "paused".equals(printState)) {
                finishPrint("error", "Printer powered off");
            }
            setKlippy("disconnected", "Klippy Disconnected");
        } else {
            printState = "standby";
            printMessage = "";
            job = null;
            startup();
        }
    }

    // ------------------------------------------------------------------ print control

    /** Starts printing a file of the gcodes root, as POST /printer/print/start does. */
    public synchronized void startPrint(String filename) throws GcodeRunner.GcodeException {
        requireReady();
        if ("printing".equals(printState) || "paused".equals(printState)) {
            throw new GcodeRunner.GcodeException("SD busy");
        }
        String rel = GcodeFiles.normalize(filename);
        byte[] data = files.read(rel);
        if (data == null) {
            throw new GcodeRunner.GcodeException("Unable to open file \"" + rel + "\"");
        }
        job = new PrintJob(rel, data);
        printState = "printing";
        printMessage = "";
        files.markPrintStarted(rel, System.currentTimeMillis() / 1000.0);
        respond("// File opened:" + rel + " Size:" + data.length);
        respond("// File selected");
    }

    public synchronized void pausePrint() {
        if ("printing".equals(printState)) {
            printState = "paused";
            respond("// Print paused");
        }
    }

    public synchronized void resumePrint() {
        if ("paused".equals(printState)) {
            printState = "printing";
            respond("// Print resumed");
        }
    }

    public synchronized void cancelPrint() {
        if ("printing".equals(printState) || "paused".equals(printState)) {
            finishPrint("cancelled", "");
            respond("// Print cancelled");
        }
    }

    void requireReady() throws GcodeRunner.GcodeException {
        if (!"ready".equals(klippyState)) {
            String first = stateMessage.split("\n")[0];
            throw new GcodeRunner.GcodeException(first);
        }
    }

    // ------------------------------------------------------------------ gcode store

    /** Records a command or a response in the gcode store; responses also go out as notify_gcode_response. */
    synchronized void store(String message, String type) {
        JSONObject e = new JSONObject();
        e.put("message", message);
        e.put("time", epoch(System.currentTimeMillis() / 1000.0));
        e.put("type", type);
        gcodeStore.addLast(e);
        while (gcodeStore.size() > GCODE_STORE_MAX) {
            gcodeStore.removeFirst();
        }
    }

    synchronized void respond(String line) {
        store(line, "response");
        if (listener != null) {
            listener.gcodeResponse(line);
        }
    }

    // ------------------------------------------------------------------ status objects

    synchronized List<String> objectList() {
        List<String> list = new ArrayList<>(Arrays.asList("webhooks", "configfile", "heaters", "gcode_move",
                "idle_timeout", "pause_resume", "print_stats", "virtual_sdcard", "display_status", "system_stats",
                "save_variables", "motion_report", "toolhead"));
        list.addAll(heaters.keySet());
        list.addAll(fans.keySet());
        list.add("led Interior_lighting");
        list.addAll(sensors.keySet());
        list.addAll(macros.values());
        return list;
    }

    synchronized double eventTime() {
        return round(eventTime, 6);
    }

    /**
     * The status of one object (all fields, or only those named), or null if there is no such object.
     * The result is shared for "configfile": read it, don't change it.
     */
    synchronized JSONObject status(String object, List<String> fields) {
        JSONObject s = fullStatus(object);
        if (s == null || fields == null || fields.isEmpty()) {
            return s;
        }
        JSONObject f = new JSONObject();
        for (String k : fields) {
            if (s.containsKey(k)) {
                f.put(k, s.get(k));
            }
        }
        return f;
    }

    private JSONObject fullStatus(String name) {
        // other spellings of the chamber heater that some of the app's queries use
        String object = "heater_chamber".equals(name) || "heater_generic_chamber".equals(name) ? "heater_generic chamber" : name;
        JSONObject s = new JSONObject();
        Heater h = heaters.get(object);
        if (h != null) {
            s.put("temperature", round(h.temperature, 2));
            s.put("target", round(h.target, 2));
            s.put("power", round(h.power, 3));
            if (object.startsWith("extruder")) {
                s.put("can_extrude", h.temperature >= h.minExtrudeTemp);
                s.put("pressure_advance", h.pressureAdvance);
                s.put("smooth_time", h.smoothTime);
                s.put("motion_queue", null);
            }
            if ("heater_filament_chamber".equals(object)) {
                JSONObject auto = new JSONObject();
                auto.put("remaining_time", (long) Math.ceil(h.dryRemaining));
                auto.put("set_duration", (long) h.dryDuration);
                s.put("auto_turnoff", auto);
            }
            return s;
        }
        if (fans.containsKey(object)) {
            s.put("speed", round(fans.get(object), 4));
            s.put("rpm", null);
            return s;
        }
        if (sensors.containsKey(object)) {
            boolean[] v = sensors.get(object);
            s.put("filament_detected", v[1]);
            s.put("enabled", v[0]);
            return s;
        }
        if (object.startsWith("gcode_macro ") && macros.containsValue(object)) {
            for (Map.Entry<String, String> e : config.get(object).entrySet()) {
                if (e.getKey().startsWith("variable_")) {
                    s.put(e.getKey().substring("variable_".length()), GcodeRunner.literalOrText(e.getValue()));
                }
            }
            return s;
        }
        switch (object) {
            case "webhooks":
                s.put("state", klippyState);
                s.put("state_message", stateMessage);
                return s;
            case "configfile":
                if (configfileCache != null) {
                    return configfileCache;
                }
                configfileCache = s;
                s.put("config", configJson(false));
                s.put("settings", configJson(true));
                s.put("save_config_pending", false);
                s.put("save_config_pending_items", new JSONObject());
                s.put("warnings", new JSONArray());
                return s;
            case "heaters":
                JSONArray names = new JSONArray();
                names.addAll(heaters.keySet());
                s.put("available_heaters", names);
                s.put("available_sensors", names.clone());
                s.put("available_monitors", new JSONArray());
                return s;
            case "gcode_move":
                s.put("speed_factor", round(speedFactor, 4));
                s.put("speed", round(speed, 3));
                s.put("extrude_factor", round(extrudeFactor, 4));
                s.put("absolute_coordinates", absoluteCoordinates);
                s.put("absolute_extrude", absoluteExtrude);
                // homing_origin is always zeros here, while in Klipper SET_GCODE_OFFSET moves it.
                // gcode_position instead comes from position minus base.
                s.put("homing_origin", vec(new double[4]));
                s.put("position", vec(position));
                double[] g = new double[4];
                for (int i = 0; i < 4; i++) {
                    g[i] = position[i] - base[i];
                }
                s.put("gcode_position", vec(g));
                return s;
            case "toolhead":
                s.put("homed_axes", homedAxes);
                s.put("axis_minimum", vec(axisMin));
                s.put("axis_maximum", vec(axisMax));
                s.put("print_time", round(printTime, 3));
                // stalls is fixed at 0, and estimated_print_time is the same number as print_time.
                // In Klipper, estimated_print_time follows the MCU clock, while print_time is the
                // end of the planned move queue and usually runs ahead of it.
                s.put("stalls", 0);
                s.put("estimated_print_time", round(printTime, 3));
                s.put("extruder", activeExtruder);
                s.put("position", vec(position));
                s.put("max_velocity", maxVelocity);
                s.put("max_accel", maxAccel);
                s.put("minimum_cruise_ratio", minimumCruiseRatio);
                s.put("square_corner_velocity", squareCornerVelocity);
                return s;
            case "motion_report":
                s.put("live_position", vec(position));
                // Both velocities are fixed at 0, and live_position is the commanded position.
                // Klipper samples these values from the steppers as the toolhead moves.
                s.put("live_velocity", 0.0);
                s.put("live_extruder_velocity", 0.0);
                return s;
            case "idle_timeout":
                // The state here follows print_stats alone and is never "Idle". Klipper's
                // idle_timeout reports "Printing" whenever commands keep the toolhead busy, and
                // "Idle" once the configured timeout passes without activity.
                s.put("state", "printing".equals(printState) ? "Printing" : "Ready");
                s.put("printing_time", job == null ? 0.0 : round(job.totalDuration, 2));
                return s;
            case "pause_resume":
                s.put("is_paused", "paused".equals(printState));
                return s;
            case "print_stats":
                s.put("filename", job == null ? "" : job.filename);
                s.put("total_duration", job == null ? 0.0 : round(job.totalDuration, 2));
                s.put("print_duration", job == null ? 0.0 : round(job.printDuration, 2));
                s.put("filament_used", job == null ? 0.0 : round(job.filamentUsed, 2));
                s.put("state", printState);
                s.put("message", printMessage);
                JSONObject info = new JSONObject();
                info.put("total_layer", job == null ? null : job.totalLayer);
                info.put("current_layer", job == null ? null : job.currentLayer);
                s.put("info", info);
                return s;
            case "virtual_sdcard":
                s.put("file_path", job == null ? null : GCODES_PATH + job.filename);
                s.put("progress", job == null || job.data.length == 0 ? 0.0 : round((double) job.position / job.data.length, 4));
                s.put("is_active", "printing".equals(printState));
                s.put("file_position", job == null ? 0 : job.position);
                s.put("file_size", job == null ? 0 : job.data.length);
                return s;
            case "display_status":
                // Klipper's display_status progress takes the value of the last M73 when one was
                // sent. Here it is always file position over file size, the same figure as
                // virtual_sdcard.
                s.put("progress", job == null || job.data.length == 0 ? 0.0 : round((double) job.position / job.data.length, 4));
                s.put("message", displayMessage);
                return s;
            case "system_stats":
                // sysload and memavail are fixed numbers here, and cputime is the simulated
                // seconds the clock has run since the start, because eventTime begins at 1000.
                // Klipper reports the host's load average, its available memory and the process's
                // CPU time.
                s.put("sysload", 0.12);
                s.put("cputime", round(eventTime - 1000, 3));
                s.put("memavail", 512000);
                return s;
            case "save_variables":
                s.put("variables", new JSONObject(saveVariables));
                return s;
            case "led Interior_lighting":
                JSONArray color = new JSONArray();
                color.add(vec(led));
                s.put("color_data", color);
                return s;
            default:
                return null;
        }
    }

    private JSONObject configJson(boolean settings) {
        JSONObject out = new JSONObject();
        for (Map.Entry<String, LinkedHashMap<String, String>> sec : config.entrySet()) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, String> e : sec.getValue().entrySet()) {
                if (settings) {
                    o.put(e.getKey().toLowerCase(Locale.ROOT), settingValue(e.getValue()));
                } else {
                    o.put(e.getKey(), e.getValue());
                }
            }
            out.put(settings ? sec.getKey().toLowerCase(Locale.ROOT) : sec.getKey(), o);
        }
        return out;
    }

    private static Object settingValue(String raw) {
        String t = raw.trim();
        if ("True".equals(t) || "False".equals(t)) {
            return Boolean.valueOf(t.toLowerCase(Locale.ROOT));
        }
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return raw.startsWith("\n") ? raw.substring(1) : raw;
        }
    }

    static JSONArray vec(double[] v) {
        JSONArray a = new JSONArray();
        for (double d : v) {
            a.add(round(d, 4));
        }
        return a;
    }

    /** Epoch seconds as a plain decimal (no exponent in the JSON). */
    static java.math.BigDecimal epoch(double seconds) {
        return java.math.BigDecimal.valueOf(Math.round(seconds * 1000)).movePointLeft(3);
    }

    static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    // ------------------------------------------------------------------ accessors for tests and the server

    public synchronized String getKlippyState() {
        return klippyState;
    }

    /** Klippy state without a power change: ready, startup, shutdown, error or disconnected (sends the notification). */
    public synchronized void setKlippyState(String state, String message) {
        if ("startup".equals(state)) {
            startup();
        } else {
            setKlippy(state, message != null ? message : "ready".equals(state) ? "Printer is ready" : "Printer is " + state);
        }
    }

    public synchronized String getStateMessage() {
        return stateMessage;
    }

    public synchronized boolean isPowerOn() {
        return power;
    }

    public synchronized boolean isKlippyConnected() {
        return power && !"disconnected".equals(klippyState);
    }

    /** Real-time delay from startup to ready (power on, FIRMWARE_RESTART). */
    public synchronized void setStartupDelayMillis(long ms) {
        startupDelayMillis = ms;
    }

    /** Simulated seconds per real second (temperatures, drying, printing). */
    public synchronized void setTimeScale(double scale) {
        timeScale = scale;
    }

    public synchronized double getTimeScale() {
        return timeScale;
    }

    /** File bytes a print advances per simulated second. */
    public synchronized void setPrintBytesPerSecond(double rate) {
        printBytesPerSecond = rate;
    }

    /** Heater object names: extruder, extruder1, heater_bed, "heater_generic chamber", heater_filament_chamber. */
    public synchronized double getTemperature(String heater) {
        return heater(heater).temperature;
    }

    public synchronized void setTemperature(String heater, double temperature) {
        heater(heater).temperature = temperature;
    }

    public synchronized double getTarget(String heater) {
        return heater(heater).target;
    }

    public synchronized void setTarget(String heater, double target) {
        heater(heater).target = target;
    }

    public synchronized double getPressureAdvance(String extruder) {
        return heater(extruder).pressureAdvance;
    }

    public synchronized double getSmoothTime(String extruder) {
        return heater(extruder).smoothTime;
    }

    /** Drying timer of heater_filament_chamber: {set_duration, remaining_time} in simulated seconds. */
    public synchronized double[] getDryingTimer() {
        Heater h = heaters.get("heater_filament_chamber");
        return new double[]{h.dryDuration, h.dryRemaining};
    }

    private Heater heater(String name) {
        Heater h = heaters.get(name);
        if (h == null) {
            throw new IllegalArgumentException("no heater object " + name);
        }
        return h;
    }

    /** Fan objects: "fan", "fan_generic Air_filter_fan"; speed 0..1. */
    public synchronized double getFanSpeed(String fan) {
        Double v = fans.get(fan);
        if (v == null) {
            throw new IllegalArgumentException("no fan object " + fan);
        }
        return v;
    }

    /** White channel of "led Interior_lighting" (0..1). */
    public synchronized double getLedWhite() {
        return led[3];
    }

    /** Sensor objects: "filament_switch_sensor extruder" / "... extruder1". */
    public synchronized boolean isSensorEnabled(String sensor) {
        return sensors.get(sensor)[0];
    }

    public synchronized void setSensorEnabled(String sensor, boolean enabled) {
        sensors.get(sensor)[0] = enabled;
    }

    public synchronized boolean isFilamentDetected(String sensor) {
        return sensors.get(sensor)[1];
    }

    public synchronized void setFilamentDetected(String sensor, boolean detected) {
        sensors.get(sensor)[1] = detected;
    }

    public synchronized Object getSaveVariable(String name) {
        return saveVariables.get(name);
    }

    public synchronized void setSaveVariable(String name, Object value) {
        saveVariables.put(name, value);
    }

    public synchronized double[] getToolheadPosition() {
        return position.clone();
    }

    public synchronized String getHomedAxes() {
        return homedAxes;
    }

    public synchronized String getActiveExtruder() {
        return activeExtruder;
    }

    public synchronized double getSpeedFactor() {
        return speedFactor;
    }

    public synchronized double getExtrudeFactor() {
        return extrudeFactor;
    }

    /** {max_velocity, max_accel, square_corner_velocity, minimum_cruise_ratio} */
    public synchronized double[] getVelocityLimits() {
        return new double[]{maxVelocity, maxAccel, squareCornerVelocity, minimumCruiseRatio};
    }

    /** print_stats.state: standby, printing, paused, complete, cancelled or error. */
    public synchronized String getPrintState() {
        return printState;
    }

    public synchronized String getPrintFilename() {
        return job == null ? "" : job.filename;
    }

    /** virtual_sdcard progress 0..1. */
    public synchronized double getProgress() {
        return job == null || job.data.length == 0 ? 0 : (double) job.position / job.data.length;
    }

    public synchronized double getPrintDuration() {
        return job == null ? 0 : job.printDuration;
    }

    /** Runs a script as if sent by POST /printer/gcode/script (lands in the gcode store); returns its responses. */
    public List<String> runGcode(String script) throws GcodeRunner.GcodeException {
        return gcode.runScript(script);
    }

    /** The gcode store, oldest first: {message, time, type}. */
    public synchronized List<JSONObject> getGcodeStore(int count) {
        List<JSONObject> all = new ArrayList<>(gcodeStore);
        int from = count <= 0 ? 0 : Math.max(0, all.size() - count);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : all.subList(from, all.size())) {
            out.add(e.clone());
        }
        return out;
    }

    public synchronized void clearGcodeStore() {
        gcodeStore.clear();
    }

    /** A copy of a config section (e.g. "gcode_macro PREHEAT"), or null. */
    public synchronized Map<String, String> getConfigSection(String section) {
        LinkedHashMap<String, String> s = config.get(section);
        return s == null ? null : new LinkedHashMap<>(s);
    }

    /** Adds or replaces a macro shown in configfile.config and printer.objects.list. */
    public synchronized void putMacro(String name, String description, String gcode) {
        macro(name, description, gcode);
    }
}
