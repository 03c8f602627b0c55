/*
 * Shared helpers for merging device lists by IMEI, hashing text with MD5, showing styled toasts,
 * and showing the session dialogs that send the user back to login. The two dialog methods differ
 * only in their message. Both clear the cached password when OK is pressed and reset the activity
 * stack to LoginActivity.
 */
package com.dorritro.creatbotmoblie.util.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.ui.login.LoginActivity;
import com.dorritro.creatbotmoblie.util.ACache;
import com.dorritro.creatbotmoblie.util.UserUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUtils {

    /**
     * Merges both lists into one map keyed by IMEI. Database items go in first. A network item
     * with a matching IMEI copies its password and the current user UUID onto the database item,
     * and unmatched network items are added as they are. For IMEIs A,B in the database and B,C
     * from the network, the result holds A, the updated B and C. Items sharing an IMEI within one
     * list collapse to the last one, and the output order follows the HashMap, not the inputs.
     */
    public static List<DeviceItem> combinedData(List<DeviceItem> list_network_devices, List<DeviceItem> list_in_db) {
        Map<String, DeviceItem> listMap = new HashMap<>();
        for (int i = 0; i < list_in_db.size(); i++) {
            DeviceItem deviceItem = list_in_db.get(i);
            listMap.put(deviceItem.getImei(), deviceItem);
        }
        for (int i = 0; i < list_network_devices.size(); i++) {
            DeviceItem deviceItem = list_network_devices.get(i);
            DeviceItem deviceItemIn = listMap.get(deviceItem.getImei());
            if (deviceItemIn != null) {
                deviceItemIn.setPwd(deviceItem.getPwd());
                deviceItemIn.setUuid(UserUtils.getUuid());
                deviceItemIn.setImei(deviceItem.getImei());
                listMap.put(deviceItemIn.getImei(), deviceItemIn);
            } else {//本地没有的设备直接加入
                listMap.put(deviceItem.getImei(), deviceItem);
            }
        }

        List<DeviceItem> deviceItems = new ArrayList<DeviceItem>() {{
            addAll(listMap.values());
        }};
        return deviceItems;
    }

    //计算字符串的MD5，返回16进制字符串
    public static String md5Str(String msg) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] digest = md.digest(msg.getBytes("utf-8"));
            //转为16进制，参数1表示此数为正数
            BigInteger bigInteger = new BigInteger(1, digest);
            // BigInteger drops leading zeros, so a digest starting with byte 0x0a gives 31 hex
            // digits instead of 32; on any exception the method returns null.
            result = bigInteger.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Overload for a string resource id; both overloads use a dark background, white text and
     * centred placement.
     */
    public static void showToast(Context context, int msg) {
        ToastUtils.make()
                .setBgColor(context.getColor(R.color.black_333))
                .setTextColor(context.getColor(R.color.white))
                .setGravity(Gravity.CENTER, 0, 0)
                .show(msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.make()
                .setBgColor(context.getColor(R.color.black_333))
                .setTextColor(context.getColor(R.color.white))
                .setGravity(Gravity.CENTER, 0, 0)
                .show(msg);
    }

    public static void showGoLogin(Activity context) {
        if (context == null) {
            return;
        }
        ACache mCache = ACache.get(context);
        // The dialog cannot be dismissed by back or by an outside touch, so the only way to leave
        // it is the OK button.
        new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.title)
                .setMessage(R.string.account)
                .setCancelable(false)
                .setNegativeButton(android.R.string.ok, (dialog, which) -> {
                    mCache.put("password", "");
                    LogUtils.showLog("base service activity clear password");
                    //跳转到登录界面登录
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                    // Finishing every other activity means back navigation cannot return to
                    // screens from the ended session.
                    ActivityUtils.finishOtherActivities(LoginActivity.class);
                })
                .show();
    }

    public static void showAccountInvalid(Activity context) {
        if (context == null) {
            return;
        }
        ACache mCache = ACache.get(context);
        new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.title)
                .setMessage(R.string.account_fail)
                .setCancelable(false)
                .setNegativeButton(android.R.string.ok, (dialog, which) -> {
                    mCache.put("password", "");
                    LogUtils.showLog("base service activity clear password");
                    //跳转到登录界面登录
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                    ActivityUtils.finishOtherActivities(LoginActivity.class);
                })
                .show();
    }

}
