/*
 * Produces a per-install device identifier that always starts with "a". A readable Wi-Fi MAC
 * yields "awifi" plus the MAC. Otherwise getUUID supplies a random UUID kept in the private
 * "sysCacheMap" preferences, giving "aid" plus that UUID, and later calls return the same UUID.
 */
package com.dorritro.creatbotmoblie.util.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.blankj.utilcode.util.StringUtils;

import java.util.UUID;

public class MyPhoneUtils {

    public static String getDeviceId(Context context1) {
        StringBuilder builder = new StringBuilder();
        builder.append("a"); //前缀字母a

        try {
            //wifi mac地址
            WifiManager wifi = (WifiManager) context1.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String wifiMac = info.getMacAddress();
            LogUtils.showLog("wifiMac " + wifiMac);
            // Empty MACs and any MAC containing "00:00:00:00" are rejected, so for example
            // "02:00:00:00:00:00" falls through to the UUID path.
            if (!StringUtils.isEmpty(wifiMac) && !wifiMac.contains("00:00:00:00")) {
                builder.append("wifi");
                builder.append(wifiMac);
                LogUtils.showLog("getDeviceId : " + builder.toString());
                return builder.toString();
            }

            //如果上面都没有获取到，则生成uuid
            String uuid = getUUID(context1);
            if (!StringUtils.isEmpty(uuid)) {
                builder.append("id");
                builder.append(uuid);
                LogUtils.showLog(builder.toString());
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Each append happens only just before a return, so here the builder still holds just
            // "a" and the result becomes "aid" plus the UUID.
            builder.append("id").append(getUUID(context1));
        }

        LogUtils.showLog(builder.toString());
        return builder.toString();
    }

    public static String getUUID(Context context1) {
        SharedPreferences mShare = context1.getSharedPreferences("sysCacheMap", Context.MODE_PRIVATE);
        String uuid = "";
        if (mShare != null) {
            uuid = mShare.getString("uuid", "");
        }
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor mEdit = mShare.edit();
            mEdit.putString("uuid", uuid);
            // commit writes synchronously, so the new UUID is stored before it is returned and
            // later calls reuse it.
            mEdit.commit();
        }
        LogUtils.showLog("getUUID : " + uuid);

        return uuid;
    }
}
