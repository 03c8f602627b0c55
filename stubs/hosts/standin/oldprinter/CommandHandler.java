// Stand-in old printer (a device that can't be had here), written from the app's requests: its commands.
package standin.oldprinter;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The one command handler behind UDP (v1), DTLS (v2.x) and MQTT. A request is the app's envelope
 * {"cmd","data","imei","uuid","ver"}; the replies go back the way the request came. Every reply is
 * {"cmd","data","imei","uuid","ver"} with uuid the user in control ("" for none) and ver the printer's
 * protocol version, as util/v2/PrintUtils, ControlActivity, DiskViewActivity, SettingActivity2 and
 * AddLocalDeviceActivity2 read them:
 * <ul>
 * <li>SCA -> ACK, data = name (discovery, UDP v1)</li>
 * <li>SYN -> SYN: below 2.1 the text "curT0,curT1,curBed,curChamber,T0,T1,bed,chamber,z,percent,status,insert",
 * from 2.1 on an object {state, tempCurrent, tempTarget, pos, fan, print}</li>
 * <li>PWD "VERIFY,pwd" -> OK or ERROR (wrong password); "CHANGE,new" -> OK (new password 4 to 8
 * characters, no comma) or INCORRECT (refused; the old password stays); anything else -> INCORRECT</li>
 * <li>CMD PAUSE / RESUME / CANCEL / FILE,row; MOVE {x|y|z: 0 home, else jog}; TEMP {E0|E1|bed|chamber};
 * GCO G-code; VEW 0/1/2/3 -> VEW listing: these need the control right. The first user to send one
 * takes it and keeps it while sending them (it lapses after the control timeout); another user gets
 * WAIT, data = seconds until it lapses</li>
 * <li>CAM OPEN -> CAM, data = stream URL (http://ADDRESS[:PORT]/Cam), or FULL when the viewers are
 * at the limit; CAM CLOSE[,url] frees the viewer's place</li>
 * </ul>
 */
final class CommandHandler {
    private final OldPrinter printer;

    CommandHandler(OldPrinter printer) {
        this.printer = printer;
    }

    /** The replies to one request text; an unreadable or unknown request gets none. */
    List<JSONObject> handle(String text, String via) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject req;
        try {
            req = JSON.parseObject(text);
        } catch (RuntimeException e) {
            printer.log(via + ": unreadable " + text);
            return out;
        }
        if (req == null) {
            return out;
        }
        String cmd = req.getString("cmd");
        String uuid = req.getString("uuid");
        if (uuid == null) {
            uuid = "";
        }
        Object rawData = req.get("data");
        String data = rawData == null ? "" : rawData.toString();
        printer.record(via, cmd, data, uuid);
        if (cmd == null) {
            return out;
        }
        switch (cmd) {
            case "SCA": {
                JSONObject ack = new JSONObject();
                ack.put("cmd", "ACK");
                ack.put("data", printer.getName());
                ack.put("imei", printer.getImei());
                out.add(ack);
                break;
            }
            case "SYN":
                out.add(reply("SYN", syn()));
                break;
            case "PWD":
                out.add(reply("PWD", pwd(data)));
                break;
            case "CAM":
                cam(data, uuid, out);
                break;
            case "CMD":
            case "MOVE":
            case "TEMP":
            case "GCO":
            case "VEW": {
                int wait = printer.takeControl(uuid);
                if (wait > 0) {
                    out.add(reply("WAIT", wait));
                    break;
                }
                control(cmd, rawData, data, out);
                break;
            }
            default:
                break;
        }
        return out;
    }

    JSONObject reply(String cmd, Object data) {
        JSONObject r = new JSONObject();
        r.put("cmd", cmd);
        r.put("data", data);
        r.put("imei", printer.getImei());
        r.put("uuid", printer.getController());
        r.put("ver", printer.getVersion());
        return r;
    }

    Object syn() {
        Machine m = printer.machine();
        synchronized (m) {
            if (printer.getVersion() < 2.1f) {
                return String.join(",",
                        m.currentText(Machine.E0), m.currentText(Machine.E1), m.currentText(Machine.BED),
                        m.currentText(Machine.CHAMBER), m.targetText(Machine.E0), m.targetText(Machine.E1),
                        m.targetText(Machine.BED), m.targetText(Machine.CHAMBER),
                        String.format(Locale.ROOT, "%.2f", m.z), String.format(Locale.ROOT, "%.1f", m.progress()),
                        Integer.toString(m.printSta), printer.isInserted() ? "1" : "0");
            }
            JSONObject state = new JSONObject();
            state.put("printSta", Integer.toString(m.printSta));
            state.put("light", m.light ? "1" : "0");
            state.put("activeT", "0");
            JSONObject cur = new JSONObject();
            JSONObject tgt = new JSONObject();
            for (int i = 0; i < 4; i++) {
                cur.put(Machine.HEATER_KEYS[i], m.currentText(i));
                tgt.put(Machine.HEATER_KEYS[i], m.targetText(i));
            }
            JSONObject pos = new JSONObject();
            pos.put("x", String.format(Locale.ROOT, "%.2f", m.x));
            pos.put("y", String.format(Locale.ROOT, "%.2f", m.y));
            pos.put("z", String.format(Locale.ROOT, "%.2f", m.z));
            JSONObject fan = new JSONObject();
            fan.put("air", Integer.toString(m.fanAir));
            fan.put("cool", Integer.toString(m.fanCool));
            fan.put("sink", m.current[Machine.E0] > 50 ? "100" : "0");
            JSONObject print = new JSONObject();
            print.put("taskPct", String.format(Locale.ROOT, "%.1f", m.progress()));
            print.put("taskTime", Long.toString(Math.round(m.jobSeconds)));
            print.put("taskName", m.job == null ? "" : m.job.name);
            print.put("feedRate", Integer.toString(m.feedRate));
            print.put("flowRate_E0", Integer.toString(m.flowE0));
            print.put("flowRate_E1", Integer.toString(m.flowE1));
            JSONObject o = new JSONObject();
            o.put("state", state);
            o.put("tempCurrent", cur);
            o.put("tempTarget", tgt);
            o.put("pos", pos);
            o.put("fan", fan);
            o.put("print", print);
            return o;
        }
    }

    /** The LWT data for a state ("login"/"logout"), shaped by version as PrintUtils.updateLWTData reads it. */
    Object lwt(String state) {
        float ver = printer.getVersion();
        JSONObject o = new JSONObject();
        Machine m = printer.machine();
        if (ver >= 2.1f && ver < 3f) {
            o.put("model", printer.getModel());
            o.put("name", printer.getName());
            o.put("firmware", printer.getFirmware());
            o.put("firmwareLCD", printer.getFirmware());
            o.put("state", state);
            o.put("nozzle", Integer.toString(m.nozzles));
            o.put("heatBed", "1");
            o.put("heatChamber", "1");
            o.put("camera", "1");
            o.put("WiFi", "1");
            o.put("wlan_mac", printer.mac(0x02));
            o.put("lan_mac", printer.mac(0x03));
            JSONObject max = new JSONObject();
            for (int i = 0; i < 4; i++) {
                max.put(Machine.HEATER_KEYS[i], Integer.toString(m.maxTemp[i]));
            }
            o.put("maxTemp", max);
        } else if (ver >= 3f) {
            o.put("name", printer.getName());
            o.put("local_ip", printer.getAddress());
            o.put("state", state);
            o.put("nozzle", Integer.toString(m.nozzles));
            o.put("heatBed", "1");
            o.put("heatChamber", "1");
            o.put("camera", "1");
            o.put("maxTemp", Integer.toString(m.maxTemp[Machine.E0]));
        } else {
            o.put("name", printer.getName());
            o.put("model", printer.getModel());
            o.put("state", state);
        }
        return o;
    }

    private String pwd(String data) {
        int comma = data.indexOf(',');
        String op = comma < 0 ? data : data.substring(0, comma);
        String value = comma < 0 ? null : data.substring(comma + 1);
        if ("VERIFY".equals(op) && value != null) {
            return value.equals(printer.getPassword()) ? "OK" : "ERROR";
        }
        if ("CHANGE".equals(op) && value != null) {
            if (value.length() < 4 || value.length() > 8 || value.contains(",")) {
                return "INCORRECT";
            }
            printer.changePassword(value);
            return "OK";
        }
        return "INCORRECT";
    }

    private void cam(String data, String uuid, List<JSONObject> out) {
        if (data.startsWith("OPEN")) {
            out.add(reply("CAM", printer.openCamera(uuid) ? printer.getCameraUrl() : "FULL"));
        } else if (data.startsWith("CLOSE")) {
            printer.closeCamera(uuid);
        }
    }

    private void control(String cmd, Object rawData, String data, List<JSONObject> out) {
        Machine m = printer.machine();
        switch (cmd) {
            case "CMD":
                if (data.equals("PAUSE")) {
                    m.pause();
                } else if (data.equals("RESUME")) {
                    m.resume();
                } else if (data.equals("CANCEL")) {
                    m.cancel();
                } else if (data.startsWith("FILE,") && printer.isInserted()) {
                    try {
                        UsbDisk.Entry e = printer.disk().open(Integer.parseInt(data.substring(5).trim()));
                        if (e != null && !e.folder) {
                            m.startPrint(e);
                        }
                    } catch (NumberFormatException ignored) {
                        // not a row
                    }
                }
                break;
            case "MOVE": {
                JSONObject o = object(rawData);
                if (o == null) {
                    break;
                }
                Double dx = number(o, "x");
                Double dy = number(o, "y");
                Double dz = number(o, "z");
                boolean home = (dx == null || dx == 0) && (dy == null || dy == 0) && (dz == null || dz == 0);
                if (home) {
                    m.home(dx != null, dy != null, dz != null);
                } else {
                    m.move(dx, dy, dz, true);
                }
                break;
            }
            case "TEMP": {
                JSONObject o = object(rawData);
                if (o == null) {
                    break;
                }
                for (int i = 0; i < 4; i++) {
                    Double t = number(o, Machine.HEATER_KEYS[i]);
                    if (t != null) {
                        m.setTarget(i, t.intValue());
                    }
                }
                break;
            }
            case "GCO":
                m.gcode(data);
                break;
            case "VEW":
                if (printer.isInserted()) {
                    printer.disk().view(data);
                    out.add(reply("VEW", printer.disk().listing()));
                } else {
                    out.add(reply("VEW", "0,0,0,"));
                }
                break;
            default:
                break;
        }
    }

    private static JSONObject object(Object raw) {
        if (raw instanceof JSONObject) {
            return (JSONObject) raw;
        }
        try {
            return raw == null ? null : JSON.parseObject(raw.toString());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Double number(JSONObject o, String key) {
        Object v = o.get(key);
        if (v == null) {
            return null;
        }
        try {
            return Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
