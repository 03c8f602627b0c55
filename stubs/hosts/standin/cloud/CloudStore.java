// Stand-in for the vendor's cloud server (not served), written from the app's requests: the
// in-memory state behind it (users, sessions, e-mail codes, devices per user, push tokens,
// device messages, system notifications, app version) and the checks each request goes through.
package standin.cloud;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class CloudStore {

    // Reply codes of the account API (Qry.aspx). The app reads 1 as done, 6 and 7 as "log in
    // again", 8 as "device already added" (silent) and toasts msg_N for the others.
    static final int OK = 1;
    static final int WRONG_PASSWORD = 2;
    static final int NO_ACCOUNT = 3;
    static final int ACCOUNT_EXISTS = 4;
    static final int BAD_CODE = 5;
    static final int INVALID_SESSION = 6;
    static final int LOGGED_OUT = 7;
    static final int DEVICE_ADDED = 8;
    static final int BAD_REQUEST = 9;

    static final String KLIPPER = "Klipper";
    static final String MARLIN = "Marlin";

    /** A refused request: the reply code and its text. */
    static final class Reject extends Exception {
        final int code;

        Reject(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        final String id;
        final String email;
        String pwdMd5;
        final LinkedHashSet<String> devices = new LinkedHashSet<>();
        final Set<Long> readNotifications = new HashSet<>();

        User(String id, String email, String pwdMd5) {
            this.id = id;
            this.email = email;
            this.pwdMd5 = pwdMd5;
        }
    }

    static final class Session {
        final String id;
        final String userId;
        final String terminal;
        long expiresAt;
        /** null while the session is live; otherwise why it ended. */
        String ended;
        /** The account itself is gone (code 6 rather than 7). */
        boolean accountGone;

        Session(String id, String userId, String terminal, long expiresAt) {
            this.id = id;
            this.userId = userId;
            this.terminal = terminal;
            this.expiresAt = expiresAt;
        }
    }

    static final class EmailCode {
        final String code;
        final String reason;
        final long expiresAt;

        EmailCode(String code, String reason, long expiresAt) {
            this.code = code;
            this.reason = reason;
            this.expiresAt = expiresAt;
        }
    }

    static final class Device {
        final String wifiId;
        String pwd;
        /** Set through setPrinterType; null means "judge by the serial". */
        String type;
        boolean cameraReady = true;

        Device(String wifiId) {
            this.wifiId = wifiId;
        }

        String printerType() {
            if (type != null) {
                return type;
            }
            return DIGITS.matcher(wifiId).matches() ? MARLIN : KLIPPER;
        }
    }

    static final class Message {
        final long id;
        final String userId;
        final String wifiId;
        final String title;
        final String content;
        final String time;
        boolean read;

        Message(long id, String userId, String wifiId, String title, String content, String time) {
            this.id = id;
            this.userId = userId;
            this.wifiId = wifiId;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    static final class Notification {
        final long id;
        final String title;
        final String description;
        final String pushTime;
        String linkUrl;
        /** null: shown whatever the language asked for. */
        final String language;

        Notification(long id, String title, String description, String pushTime, String linkUrl, String language) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.pushTime = pushTime;
            this.linkUrl = linkUrl;
            this.language = language;
        }
    }

    static final class Token {
        final long deviceId;
        final String token;
        String userId;
        String platform;
        String deviceModel;
        String language;

        Token(long deviceId, String token) {
            this.deviceId = deviceId;
            this.token = token;
        }
    }

    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final Pattern MD5_HEX = Pattern.compile("^[0-9a-fA-F]{1,32}$");
    static final Pattern DIGITS = Pattern.compile("^\\d+$");
    static final Pattern SERIAL = Pattern.compile("^[A-Za-z0-9_-]{1,64}$");

    private final SecureRandom random = new SecureRandom();

    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, User> usersByEmail = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, EmailCode> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();

    long sessionTtlMillis = Duration.ofHours(24).toMillis();
    long codeTtlMillis = Duration.ofMinutes(10).toMillis();

    String version = "0.0.0";
    String versionLog = "";
    boolean versionForced = false;

    private long nextMessageId = 1;
    private long nextNotificationId = 1;
    private long nextTokenDeviceId = 1;

    // ---- helpers ----

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The app sends BigInteger hex (leading zeros dropped); compare on that form. */
    static String normMd5(String md5) {
        String s = md5.trim().toLowerCase(Locale.ROOT);
        int i = 0;
        while (i < s.length() - 1 && s.charAt(i) == '0') {
            i++;
        }
        return s.substring(i);
    }

    static String normEmail(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    static boolean luhn(String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    static String require(Map<String, String> p, String key) throws Reject {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Reject(BAD_REQUEST, "missing " + key);
        }
        return v.trim();
    }

    private String checkedEmail(Map<String, String> p) throws Reject {
        String email = normEmail(require(p, "email"));
        if (!EMAIL.matcher(email).matches()) {
            throw new Reject(BAD_REQUEST, "invalid e-mail address");
        }
        return email;
    }

    private static String checkedMd5(Map<String, String> p, String key) throws Reject {
        String md5 = require(p, key);
        if (!MD5_HEX.matcher(md5).matches()) {
            throw new Reject(BAD_REQUEST, "invalid " + key);
        }
        return normMd5(md5);
    }

    private String newUserId() {
        String id;
        do {
            id = randomHex(8);
        } while (usersById.containsKey(id));
        return id;
    }

    // ---- users ----

    synchronized String addUser(String email, String pwdMd5) {
        String e = normEmail(email);
        User u = usersByEmail.get(e);
        if (u != null) {
            u.pwdMd5 = normMd5(pwdMd5);
            return u.id;
        }
        u = new User(newUserId(), e, normMd5(pwdMd5));
        usersById.put(u.id, u);
        usersByEmail.put(e, u);
        return u.id;
    }

    synchronized String userIdOf(String email) {
        User u = usersByEmail.get(normEmail(email));
        return u == null ? null : u.id;
    }

    private void removeUser(User u) {
        usersById.remove(u.id);
        usersByEmail.remove(u.email);
        messages.removeIf(m -> m.userId.equals(u.id));
        tokens.values().removeIf(t -> u.id.equals(t.userId));
        for (Session s : sessions.values()) {
            if (s.userId.equals(u.id) && s.ended == null) {
                s.ended = "account deleted";
                s.accountGone = true;
            }
        }
    }

    // ---- sessions ----

    private void endSessions(String userId, String reason, String onlyTerminal) {
        for (Session s : sessions.values()) {
            if (s.userId.equals(userId) && s.ended == null
                    && (onlyTerminal == null || onlyTerminal.equals(s.terminal))) {
                s.ended = reason;
            }
        }
    }

    synchronized int endSessions(String userId) {
        int n = 0;
        for (Session s : sessions.values()) {
            if (s.userId.equals(userId) && s.ended == null) {
                s.ended = "ended by the server";
                n++;
            }
        }
        return n;
    }

    /** The live session named by the cookie, or the code the app reads as "log in again". */
    synchronized Session session(String sid) throws Reject {
        if (sid == null || sid.isEmpty()) {
            throw new Reject(INVALID_SESSION, "not logged in");
        }
        Session s = sessions.get(sid);
        if (s == null) {
            throw new Reject(INVALID_SESSION, "session invalid, please log in");
        }
        if (s.accountGone || !usersById.containsKey(s.userId)) {
            throw new Reject(INVALID_SESSION, "account invalid");
        }
        if (s.ended != null) {
            throw new Reject(LOGGED_OUT, "logged out (" + s.ended + "), please log in again");
        }
        if (System.currentTimeMillis() > s.expiresAt) {
            s.ended = "expired";
            throw new Reject(LOGGED_OUT, "session expired, please log in again");
        }
        return s;
    }

    /** Session plus the checks on the userId / terminalID a request carries. */
    synchronized Session session(String sid, Map<String, String> p) throws Reject {
        Session s = session(sid);
        String userId = p.get("userId");
        if (userId != null && !userId.isEmpty() && !userId.equals(s.userId)) {
            throw new Reject(INVALID_SESSION, "account does not match the session");
        }
        String terminal = p.get("terminalID");
        if (terminal != null && !terminal.isEmpty() && !s.terminal.isEmpty() && !terminal.equals(s.terminal)) {
            throw new Reject(INVALID_SESSION, "session belongs to another terminal");
        }
        return s;
    }

    synchronized int liveSessions(String userId) {
        long t = System.currentTimeMillis();
        int n = 0;
        for (Session s : sessions.values()) {
            if (s.userId.equals(userId) && s.ended == null && t <= s.expiresAt) {
                n++;
            }
        }
        return n;
    }

    // ---- account actions ----

    synchronized Session login(Map<String, String> p) throws Reject {
        String email = checkedEmail(p);
        String md5 = checkedMd5(p, "pwdMD5");
        User u = usersByEmail.get(email);
        if (u == null) {
            throw new Reject(NO_ACCOUNT, "account not registered");
        }
        if (!u.pwdMd5.equals(md5)) {
            throw new Reject(WRONG_PASSWORD, "wrong password");
        }
        String terminal = p.getOrDefault("terminalID", "").trim();
        if (!terminal.isEmpty()) {
            // One session per account and terminal: the older one reads as logged out.
            endSessions(u.id, "logged in again", terminal);
        }
        Session s = new Session(randomHex(16), u.id, terminal, System.currentTimeMillis() + sessionTtlMillis);
        sessions.put(s.id, s);
        return s;
    }

    /** Returns the code it made; the caller prints it where a user reads it. */
    synchronized String getCode(Map<String, String> p) throws Reject {
        String email = checkedEmail(p);
        String reason = require(p, "reason");
        boolean exists = usersByEmail.containsKey(email);
        if ("regUser".equals(reason)) {
            if (exists) {
                throw new Reject(ACCOUNT_EXISTS, "account already registered");
            }
        } else if ("resetPWD".equals(reason)) {
            if (!exists) {
                throw new Reject(NO_ACCOUNT, "account not registered");
            }
        } else {
            throw new Reject(BAD_REQUEST, "unknown reason " + reason);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(email, new EmailCode(code, reason, System.currentTimeMillis() + codeTtlMillis));
        lastCodes.put(email, code);
        return code;
    }

    private void useCode(String email, String reason, Map<String, String> p) throws Reject {
        String given = require(p, "code");
        EmailCode c = codes.get(email);
        if (c == null || !c.reason.equals(reason) || !c.code.equals(given)) {
            throw new Reject(BAD_CODE, "verification code wrong");
        }
        if (System.currentTimeMillis() > c.expiresAt) {
            codes.remove(email);
            throw new Reject(BAD_CODE, "verification code expired");
        }
        codes.remove(email);
    }

    synchronized String regUser(Map<String, String> p) throws Reject {
        String email = checkedEmail(p);
        String md5 = checkedMd5(p, "pwdMD5");
        if (usersByEmail.containsKey(email)) {
            throw new Reject(ACCOUNT_EXISTS, "account already registered");
        }
        useCode(email, "regUser", p);
        User u = new User(newUserId(), email, md5);
        usersById.put(u.id, u);
        usersByEmail.put(email, u);
        return u.id;
    }

    synchronized void resetPwd(Map<String, String> p) throws Reject {
        String email = checkedEmail(p);
        String md5 = checkedMd5(p, "pwdMD5");
        User u = usersByEmail.get(email);
        if (u == null) {
            throw new Reject(NO_ACCOUNT, "account not registered");
        }
        useCode(email, "resetPWD", p);
        u.pwdMd5 = md5;
        endSessions(u.id, "password reset", null);
    }

    synchronized void changePwd(Session s, Map<String, String> p) throws Reject {
        String old = checkedMd5(p, "oldPwdMD5");
        String md5 = checkedMd5(p, "pwdMD5");
        User u = usersById.get(s.userId);
        if (!u.pwdMd5.equals(old)) {
            throw new Reject(WRONG_PASSWORD, "wrong password");
        }
        u.pwdMd5 = md5;
        endSessions(u.id, "password changed", null);
    }

    synchronized void delUser(Session s, Map<String, String> p) throws Reject {
        String md5 = checkedMd5(p, "pwdMD5");
        User u = usersById.get(s.userId);
        if (!u.pwdMd5.equals(md5)) {
            throw new Reject(WRONG_PASSWORD, "wrong password");
        }
        removeUser(u);
    }

    synchronized void refresh(Session s) {
        s.expiresAt = System.currentTimeMillis() + sessionTtlMillis;
    }

    synchronized void logout(Session s) {
        s.ended = "logout";
    }

    // ---- devices ----

    private static String checkedSerial(Map<String, String> p) throws Reject {
        String wifiId = require(p, "wifiId");
        if (DIGITS.matcher(wifiId).matches()) {
            // Module serials: 15 digits passing the Luhn check.
            if (wifiId.length() != 15 || wifiId.equals("000000000000000") || !luhn(wifiId)) {
                throw new Reject(BAD_REQUEST, "invalid device serial");
            }
        } else if (!SERIAL.matcher(wifiId).matches()) {
            throw new Reject(BAD_REQUEST, "invalid device serial");
        }
        return wifiId;
    }

    private static String checkedDevicePwd(String wifiId, Map<String, String> p) throws Reject {
        String pwd = p.get("wifiPwd");
        pwd = pwd == null ? "" : pwd.trim();
        boolean module = DIGITS.matcher(wifiId).matches();
        if (module ? pwd.length() < 4 || pwd.length() > 8 : pwd.isEmpty() || pwd.length() > 64) {
            throw new Reject(BAD_REQUEST, "invalid device password");
        }
        return pwd;
    }

    synchronized List<Device> list(Session s) {
        List<Device> out = new ArrayList<>();
        for (String id : usersById.get(s.userId).devices) {
            out.add(devices.get(id));
        }
        return out;
    }

    synchronized void addDevice(String userId, Map<String, String> p) throws Reject {
        String wifiId = checkedSerial(p);
        String pwd = checkedDevicePwd(wifiId, p);
        User u = usersById.get(userId);
        if (u.devices.contains(wifiId)) {
            throw new Reject(DEVICE_ADDED, "device already added");
        }
        devices.computeIfAbsent(wifiId, Device::new).pwd = pwd;
        u.devices.add(wifiId);
    }

    synchronized void delDevice(Session s, Map<String, String> p) throws Reject {
        String wifiId = require(p, "wifiId");
        User u = usersById.get(s.userId);
        if (!u.devices.remove(wifiId)) {
            throw new Reject(BAD_REQUEST, "device not in this account");
        }
    }

    synchronized void chgWifiPwd(Session s, Map<String, String> p) throws Reject {
        String wifiId = require(p, "wifiId");
        User u = usersById.get(s.userId);
        if (!u.devices.contains(wifiId)) {
            throw new Reject(BAD_REQUEST, "device not in this account");
        }
        devices.get(wifiId).pwd = checkedDevicePwd(wifiId, p);
    }

    synchronized List<String> ownersOf(String wifiId) {
        List<String> out = new ArrayList<>();
        for (User u : usersById.values()) {
            if (u.devices.contains(wifiId)) {
                out.add(u.id);
            }
        }
        return out;
    }

    /** The device whose camMd5(imei + ":" + pwd) is md5, or null. */
    synchronized Device cameraOf(String md5) {
        if (md5 == null) {
            return null;
        }
        for (Device d : devices.values()) {
            if (d.pwd != null && !ownersOf(d.wifiId).isEmpty()
                    && md5.equalsIgnoreCase(CloudServer.md5Hex(d.wifiId + ":" + d.pwd))) {
                return d;
            }
        }
        return null;
    }

    // ---- push ----

    synchronized Token putToken(String userId, String fcmToken, String platform, String model, String language) {
        Token t = tokens.get(fcmToken);
        if (t == null) {
            t = new Token(nextTokenDeviceId++, fcmToken);
            tokens.put(fcmToken, t);
        }
        t.userId = userId;
        t.platform = platform;
        t.deviceModel = model;
        t.language = language;
        return t;
    }

    synchronized List<Token> tokensOf(String userId) {
        List<Token> out = new ArrayList<>();
        for (Token t : tokens.values()) {
            if (userId.equals(t.userId)) {
                out.add(t);
            }
        }
        return out;
    }

    /** The language of the user's newest token, or null when no token came in. */
    synchronized String languageOf(String userId) {
        String lang = null;
        for (Token t : tokens.values()) {
            if (userId.equals(t.userId) && t.language != null) {
                lang = t.language;
            }
        }
        return lang;
    }

    static boolean shownIn(Notification n, String language) {
        return n.language == null || language == null || language.isEmpty() || n.language.equalsIgnoreCase(language);
    }

    synchronized Message addMessage(String userId, String wifiId, String title, String content) {
        Message m = new Message(nextMessageId++, userId, wifiId, title, content, now());
        messages.add(m);
        return m;
    }

    synchronized Notification addNotification(String title, String description, String language, String linkUrl) {
        Notification n = new Notification(nextNotificationId++, title, description, now(), linkUrl, language);
        notifications.add(n);
        return n;
    }

    synchronized List<Message> messagesOf(String userId) {
        List<Message> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).userId.equals(userId)) {
                out.add(messages.get(i));
            }
        }
        return out;
    }

    synchronized List<Notification> notificationsFor(String language) {
        List<Notification> out = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            if (shownIn(notifications.get(i), language)) {
                out.add(notifications.get(i));
            }
        }
        return out;
    }

    synchronized Notification notification(long id) {
        for (Notification n : notifications) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    synchronized boolean readMessage(String userId, long id) {
        for (Message m : messages) {
            if (m.id == id && m.userId.equals(userId)) {
                m.read = true;
                return true;
            }
        }
        return false;
    }

    synchronized boolean readNotification(String userId, long id) {
        if (notification(id) == null) {
            return false;
        }
        usersById.get(userId).readNotifications.add(id);
        return true;
    }

    synchronized long readAllMessages(String userId) {
        long n = 0;
        for (Message m : messages) {
            if (m.userId.equals(userId) && !m.read) {
                m.read = true;
                n++;
            }
        }
        return n;
    }

    synchronized long readAllNotifications(String userId) {
        Set<Long> read = usersById.get(userId).readNotifications;
        long n = 0;
        for (Notification x : notifications) {
            if (read.add(x.id)) {
                n++;
            }
        }
        return n;
    }

    synchronized long unreadMessages(String userId) {
        long n = 0;
        for (Message m : messages) {
            if (m.userId.equals(userId) && !m.read) {
                n++;
            }
        }
        return n;
    }

    synchronized long unreadNotifications(String userId) {
        User u = usersById.get(userId);
        if (u == null) {
            return 0;
        }
        String lang = languageOf(userId);
        long n = 0;
        for (Notification x : notifications) {
            if (shownIn(x, lang) && !u.readNotifications.contains(x.id)) {
                n++;
            }
        }
        return n;
    }
}
