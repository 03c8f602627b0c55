// Stand-in old printer (a device that can't be had here), written from the app's requests: the machine it runs.
package standin.oldprinter;

/**
 * What the printer's commands move and its SYN reports: four heaters (nozzles E0/E1, bed, chamber)
 * whose temperatures move toward their targets, the head position, fans, and a print that runs
 * through a file of the USB disk. tick() advances it; time runs timeScale times faster than the
 * clock. Print states as the app reads them: 0 idle, 1 printing, 2 paused, 3 finished.
 * All access is under the machine's lock.
 */
final class Machine {
    static final int E0 = 0;
    static final int E1 = 1;
    static final int BED = 2;
    static final int CHAMBER = 3;
    static final String[] HEATER_KEYS = {"E0", "E1", "bed", "chamber"};
    static final double AMBIENT = 25;
    /** Degrees per second toward a higher target, and back toward a lower one. */
    static final double HEAT_RATE = 8;
    static final double COOL_RATE = 4;
    static final double SIZE_X = 300;
    static final double SIZE_Y = 300;
    static final double SIZE_Z = 300;

    final double[] current = {AMBIENT, AMBIENT, AMBIENT, AMBIENT};
    final int[] target = new int[4];
    final int[] maxTemp = {420, 420, 120, 70};
    int nozzles = 2;

    double x;
    double y;
    double z;
    boolean relative;

    int printSta;
    UsbDisk.Entry job;
    double jobSeconds;
    int feedRate = 100;
    int flowE0 = 100;
    int flowE1 = 100;
    int fanAir;
    int fanCool;
    boolean light = true;

    double timeScale = 1;

    synchronized void tick(double realSeconds) {
        double dt = realSeconds * timeScale;
        for (int i = 0; i < 4; i++) {
            if (i == E1 && nozzles < 2) {
                continue;
            }
            double goal = target[i] > 0 ? target[i] : AMBIENT;
            if (current[i] < goal) {
                current[i] = Math.min(goal, current[i] + HEAT_RATE * dt);
            } else {
                current[i] = Math.max(goal, current[i] - COOL_RATE * dt);
            }
        }
        if (printSta == 1 && job != null) {
            jobSeconds = Math.min(job.seconds, jobSeconds + dt * feedRate / 100.0);
            z = Math.round(job.height * progress() / 100.0 * 100) / 100.0;
            if (jobSeconds >= job.seconds) {
                printSta = 3;
                fanCool = 0;
                for (int i = 0; i < 4; i++) {
                    target[i] = 0;
                }
            }
        }
    }

    synchronized double progress() {
        if (job == null || job.seconds <= 0) {
            return printSta == 3 ? 100 : 0;
        }
        return Math.min(100, jobSeconds * 100.0 / job.seconds);
    }

    /** A temperature as the app reads it: an integer string ("-1" for a missing second nozzle). */
    synchronized String currentText(int heater) {
        if (heater == E1 && nozzles < 2) {
            return "-1";
        }
        return Long.toString(Math.round(current[heater]));
    }

    synchronized String targetText(int heater) {
        return Integer.toString(target[heater]);
    }

    synchronized void setTarget(int heater, int t) {
        if (heater == E1 && nozzles < 2) {
            return;
        }
        target[heater] = Math.max(0, Math.min(t, maxTemp[heater]));
    }

    synchronized void home(boolean hx, boolean hy, boolean hz) {
        if (printSta == 1) {
            return;
        }
        if (hx) {
            x = 0;
        }
        if (hy) {
            y = 0;
        }
        if (hz) {
            z = 0;
        }
    }

    /** A move: relative (jog) by the given amounts, or absolute to them. */
    synchronized void move(Double dx, Double dy, Double dz, boolean rel) {
        if (printSta == 1) {
            return;
        }
        if (dx != null) {
            x = clamp((rel ? x : 0) + dx, SIZE_X);
        }
        if (dy != null) {
            y = clamp((rel ? y : 0) + dy, SIZE_Y);
        }
        if (dz != null) {
            z = clamp((rel ? z : 0) + dz, SIZE_Z);
        }
    }

    private static double clamp(double v, double max) {
        return Math.max(0, Math.min(max, v));
    }

    /** Starts a print of a file (when idle or finished); targets as a slicer's start code sets them. */
    synchronized boolean startPrint(UsbDisk.Entry file) {
        if (printSta == 1 || printSta == 2 || file == null || file.folder) {
            return false;
        }
        job = file;
        jobSeconds = 0;
        printSta = 1;
        z = 0;
        fanCool = 100;
        if (target[E0] == 0) {
            setTarget(E0, 210);
        }
        if (target[BED] == 0) {
            setTarget(BED, 60);
        }
        return true;
    }

    synchronized void pause() {
        if (printSta == 1) {
            printSta = 2;
        }
    }

    synchronized void resume() {
        if (printSta == 2) {
            printSta = 1;
        }
    }

    synchronized void cancel() {
        if (printSta != 0) {
            printSta = 0;
            job = null;
            jobSeconds = 0;
            fanCool = 0;
            for (int i = 0; i < 4; i++) {
                target[i] = 0;
            }
        }
    }

    /** Runs G-code lines as the app sends them (GCO): G28, G90/G91, G0/G1, M104/M109, M140/M190, M141, M106/M107. */
    synchronized void gcode(String text) {
        if (text == null) {
            return;
        }
        for (String raw : text.split("[\\r\\n]+")) {
            String line = raw.replaceAll(";.*$", "").trim().toUpperCase();
            if (line.isEmpty()) {
                continue;
            }
            String[] w = line.split("\\s+");
            switch (w[0]) {
                case "G28": {
                    boolean hx = has(w, 'X');
                    boolean hy = has(w, 'Y');
                    boolean hz = has(w, 'Z');
                    if (!hx && !hy && !hz) {
                        hx = hy = hz = true;
                    }
                    home(hx, hy, hz);
                    break;
                }
                case "G90":
                    relative = false;
                    break;
                case "G91":
                    relative = true;
                    break;
                case "G0":
                case "G1":
                    move(value(w, 'X'), value(w, 'Y'), value(w, 'Z'), relative);
                    break;
                case "M104":
                case "M109": {
                    Double s = value(w, 'S');
                    Double t = value(w, 'T');
                    if (s != null) {
                        setTarget(t != null && t.intValue() == 1 ? E1 : E0, s.intValue());
                    }
                    break;
                }
                case "M140":
                case "M190": {
                    Double s = value(w, 'S');
                    if (s != null) {
                        setTarget(BED, s.intValue());
                    }
                    break;
                }
                case "M141": {
                    Double s = value(w, 'S');
                    if (s != null) {
                        setTarget(CHAMBER, s.intValue());
                    }
                    break;
                }
                case "M106": {
                    Double s = value(w, 'S');
                    fanCool = (int) Math.round((s == null ? 255 : s) * 100 / 255);
                    break;
                }
                case "M107":
                    fanCool = 0;
                    break;
                default:
                    break;
            }
        }
    }

    private static boolean has(String[] words, char letter) {
        for (int i = 1; i < words.length; i++) {
            if (!words[i].isEmpty() && words[i].charAt(0) == letter) {
                return true;
            }
        }
        return false;
    }

    private static Double value(String[] words, char letter) {
        for (int i = 1; i < words.length; i++) {
            if (words[i].length() > 1 && words[i].charAt(0) == letter) {
                try {
                    return Double.parseDouble(words[i].substring(1));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
