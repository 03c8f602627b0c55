/*
 * Stores user identity and per-device connection details in the default MMKV store. getUuid uses
 * the login id when one is stored, and otherwise a local id that is generated once and kept.
 * setLoginUUID and setGuest keep the guest flag and the login id consistent with each other.
 * Device values use keys that append the imei to a fixed prefix, and ICE server JSON is cached
 * along with a time value.
 */
package com.dorritro.creatbotmoblie.util;

import com.blankj.utilcode.util.StringUtils;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.tencent.mmkv.MMKV;

import java.util.UUID;

public class UserUtils {
    /**
     * Obtained when the class loads, so MMKV must already be initialised the first time this class
     * is used.
     */
    private static MMKV kv = MMKV.defaultMMKV();
    ACache mCache = ACache.get(MyApplication.getContext());

    public static String getlocalUUID() {
        String localuid = kv.decodeString("local_uuid", "");
        if (StringUtils.isEmpty(localuid)) {
            // Cuts a random UUID to 15 characters: eight hex digits, a dash, four hex digits, a
            // dash and one more hex digit. The id is stored, so later calls return the same one.
            localuid = UUID.randomUUID().toString().substring(0, 15);
            kv.encode("local_uuid", localuid);
        }
        return localuid;
    }

    public static String getLogin_uuid() {
        String login_uuid = kv.decodeString("login_uuid", "");
        return login_uuid;
    }

    /**
     * A non-empty id turns guest mode off, while an empty id leaves the guest flag as it is.
     */
    public static void setLoginUUID(String userid) {
        kv.encode("login_uuid", userid);
        if (!StringUtils.isEmpty(userid)) {
            setGuest(false);
        }
    }

    /**
     * Turning guest on clears the login id. The calls between the two setters stop there, because
     * setLoginUUID("") does not call back and setGuest(false) clears nothing.
     */
    public static void setGuest(boolean guest) {
        kv.encode("guest", guest);
        if (guest) {
            setLoginUUID("");
        }
    }

    public static boolean isGuest() {
        boolean guest = kv.decodeBool("guest", false);
        return guest;
    }

    /**
     * The login id takes priority over the local id; isLogin uses the same non-empty test.
     */
    public static String getUuid() {
        String login_uuid = getLogin_uuid();
        if (login_uuid != null && !(login_uuid.isEmpty()))
            return login_uuid;
        else
            return getlocalUUID();
    }

    public static boolean isLogin() {
        String login_uuid = getLogin_uuid();
        return login_uuid != null && !(login_uuid.isEmpty());
    }

    /**
     * Null arguments are ignored, so passing null cannot remove a stored name.
     */
    public static void setDeviceName(String imei, String name) {
        if (imei != null && name != null) {
            kv.encode("deviceName_" + imei, name);
        }

    }


    public static String getDeviceName(String imei) {
        // A null imei or an unknown device gives the empty string.
        return imei != null ? kv.getString("deviceName_" + imei, "") : "";
    }

    public static void setNickname(String imei, String name) {
        if (imei != null && name != null) {
            kv.encode("nickName_" + imei, name);
        }

    }

    public static String getNickname(String imei) {
        return imei != null ? kv.getString("nickName_" + imei, "") : "";
    }

    public static void setDeviceHost(String imei, String host) {
        if (imei != null && host != null) {
            kv.encode("deviceHost_" + imei, host);
        }
    }

    public static String getDeviceHost(String imei) {
        return imei != null ? kv.getString("deviceHost_" + imei, "") : "";
    }

    public static void setDevicePort(String imei, int port) {
        if (imei != null) {
            kv.encode("devicePort_" + imei, port);
        }
    }

    /**
     * A value of 0 means no port is stored for that imei.
     */
    public static int getDevicePort(String imei) {
        return imei != null ? kv.getInt("devicePort_" + imei, 0) : 0;
    }

    /**
     * Saves the item's host and port under its imei and returns the same item, without touching
     * the name or nickname.
     */
    public static DeviceItem buildDevice(DeviceItem item) {
        setDeviceHost(item.getImei(), item.getHost());
        setDevicePort(item.getImei(), item.getPort());
        return item;
    }

    public static void setIceServersTime(Long time) {
        kv.encode("iceServersTime", time);
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public static long getIceServersTime() {
        return kv.getLong("iceServersTime", 0);
    }

    public static void setIceServersJson(String json) {
        kv.encode("iceServersJson", json);
    }

    public static String getIceServersJson() {
        return kv.getString("iceServersJson", "");
    }
}
