/*
 * Turns printer names and model keys into display data, and keeps a list of DeviceItem records in
 * step with JSON messages from the device service. getTypeByName reduces a free-form name to a
 * model key. getBaseInfo, getImageByName and getDeviceModel use that key for non-Klipper devices,
 * and the stored model for Klipper devices, to pick temperature limits and icons. updateDataToList
 * parses each message and passes it to the timeout, LWT, SYN and PWD handlers in that order; each
 * handler acts only when "cmd" matches its own command. The handlers share the item's
 * passwordStatus (0 logged out, 1 logged in, 2 password rejected), the connect flag and the
 * local/remote online flags, and getView reads these to draw a row and decide what a tap does.
 */
package com.dorritro.creatbotmoblie.util.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dorritro.creatbotmoblie.MyApplication;
import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.data.bean.LWTDataV2;
import com.dorritro.creatbotmoblie.data.bean.LWTDataV3;
import com.dorritro.creatbotmoblie.data.bean.SYNDataV2;
import com.dorritro.creatbotmoblie.data.db.AppDatabase;
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem;
import com.dorritro.creatbotmoblie.databinding.MainDeviceItemBinding;
import com.dorritro.creatbotmoblie.service.ServiceType;
import com.dorritro.creatbotmoblie.ui.control.ControlActivity;
import com.dorritro.creatbotmoblie.ui.v2.SettingActivity2;
import com.dorritro.creatbotmoblie.util.ACache;
import com.dorritro.creatbotmoblie.util.UserUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * Holds no state of its own; every member is static and works on the DeviceItem objects passed in.
 */
public class PrintUtils {
    /**
     * Removes underscores, lowercases the name, then tests substrings in a fixed order where the
     * first match wins, so a longer name must be tested before any shorter one it contains.
     * Example: "D600_Pro_2_HS" becomes "d600pro2hs", which matches "d600pro2hs" before "d600pro2",
     * "d600pro" or "d600" and returns "d600_pro_2_hs". An unmatched name returns "".
     */
    public static String getTypeByName(String name) {
        // A null or empty name gives "", which getImageByName turns into the generic icon and the
        // base-info switches leave at the -1 limits.
        if (name == null || TextUtils.isEmpty(name)) return "";
        String printType = name;
        printType = printType.replace("_", "");
        printType = printType.toLowerCase();
        com.dorritro.creatbotmoblie.v3.utils.LogUtils.logGGQ("机型：" + printType);

        String type = "";
        // "f160peek" also contains "f160", so this test must stay ahead of the plain F160 test.
        if (printType.contains("F160PEEK".toLowerCase())) {
            type = "f160_peek";
        } else if (printType.contains("F160".toLowerCase())) {
            type = "f160";
        } else if (printType.contains("D600Pro3HS".toLowerCase())) {
            type = "d600_pro_3_hs";
        } else if (printType.contains("D600Pro2HS".toLowerCase())) {
            type = "d600_pro_2_hs";
        } else if (printType.contains("D600Pro2".toLowerCase())) {
            type = "d600_pro_2";
        } else if (printType.contains("D600Pro".toLowerCase())) {
            type = "d600_pro";
        } else if (printType.contains("D600SE".toLowerCase())) {
            type = "d600_se";
        } else if (printType.contains("D600".toLowerCase())) {
            type = "d600";
        } else if (printType.contains("D400 HS".toLowerCase())) {
            type = "d400_hs";
        } else if (printType.contains("D400".toLowerCase())) {
            type = "d400";
        } else if (printType.contains("D800Ultra".toLowerCase())) {
            type = "d800_ultra";
        }  else if (printType.contains("D1200Ultra".toLowerCase())) {
            type = "d1200_ultra";
        } else if (printType.contains("F430 NX".toLowerCase())) {
            type = "f430_nx";
        } else if (printType.contains("F430NX".toLowerCase())) {
            type = "f430_nx";
        } else if (printType.contains("F430Plus".toLowerCase())) {
            type = "f430_plus";
        } else if (printType.contains("F430".toLowerCase())) {
            type = "f430";
        } else if (printType.contains("F1000".toLowerCase())) {
            type = "f1000";
        } else if (printType.contains("F200".toLowerCase())) {
            type = "f200";
        } else if (printType.contains("PEEK-300".toLowerCase()) || printType.contains("PEEK_300".toLowerCase()) || printType.contains("PEEK300".toLowerCase())) {
            type = "peek_300";
        } else if (printType.contains("PEEK-250".toLowerCase()) || printType.contains("PEEK_250".toLowerCase()) || printType.contains("PEEK250".toLowerCase())) {
            type = "peek_250";
        } else if (printType.contains("D1000ProHS".toLowerCase())) {
            type = "d1000_pro_hs";
        } else if (printType.contains("D1000HS".toLowerCase())) {
            type = "d1000_hs";
        } else if (printType.contains("D1000".toLowerCase())) {
            type = "d1000";
        } else if (printType.contains("P800".toLowerCase())) {
            type = "p800";
        } else if (printType.contains("D800".toLowerCase())) {
            type = "d800";
        } else if (printType.contains("LT100".toLowerCase())) {
            type = "lt100";
        } else if (printType.contains("D1200".toLowerCase())) {
            type = "d1200";
        } else if (printType.contains("P1000".toLowerCase())) {
            type = "p1000";
        } else if (printType.contains("P1600".toLowerCase())) {
            type = "p1600";
        }
        return type;
    }

    /**
     * Klipper devices switch on the model already stored on the item, which the LWT handler sets;
     * others derive the key from the alias through getTypeByName. The two tables are separate and
     * do not agree for every key, so a change to one model's limits has to be made in each table
     * where it is wanted.
     */
    public static PrintBaseInfo getBaseInfo(String mAlias, DeviceItem item) {
        if (item.isKlipper()) {
            return getKlipperBaseInfo(mAlias, item);
        } else {
            return getMoonrakerBaseInfo(mAlias, item);
        }
    }

    /**
     * Looks up nozzle count and maximum nozzle, bed and fan values for the key built from the
     * alias. Example: alias "F430 NX" gives "f430 nx", which matches the spaced NX test and
     * returns "f430_nx", so this yields 2, 450, 140, 70.
     */
    private static PrintBaseInfo getMoonrakerBaseInfo(String mAlias, DeviceItem item) {
        PrintBaseInfo baseInfo = new PrintBaseInfo();
        String printType = getTypeByName(mAlias);
        // -1 marks limits the app doesn't know: a model without a case below keeps them.
        baseInfo.penCount = -1;
        baseInfo.penMax = -1;
        baseInfo.bedMax = -1;
        baseInfo.windMax = -1;
        LogUtils.showGGQ("机型printType：" + printType);
        // Switching on a String is safe here because getTypeByName returns "" rather than null.
        switch (printType) {
            case "f160_peek":
                baseInfo.penCount = 1;
                baseInfo.penMax = 450;
                baseInfo.bedMax = 150;
                baseInfo.windMax = 70;
                break;
            case "d400_hs":
            case "d400":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 60;
                break;
            case "d600":
            case "d600_pro_2":
            case "d600_pro_2_hs":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 70;
                break;
            case "d1000_hs":
            case "d1000_pro_hs":
            case "d1000_pro":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 120;
                baseInfo.windMax = 80;
                break;
            case "f430_plus":
            case "f430_nx":
            case "nx":
                baseInfo.penCount = 2;
                baseInfo.penMax = 450;
                baseInfo.bedMax = 140;
                baseInfo.windMax = 70;
                break;
            case "d1200_ultra":
            case "d1200Ultra":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 120;
                baseInfo.windMax = 80;
                break;
            case "d1000":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 60;
                break;
            case "d1200":
                baseInfo.penCount = 2;
                baseInfo.penMax = 480;
                baseInfo.bedMax = 150;
                baseInfo.windMax = 90;
                break;
            case "lt100":
                baseInfo.penCount = 2;
                baseInfo.penMax = 480;
                baseInfo.bedMax = 120;
                baseInfo.windMax = 80;
                break;
            case "p1000":
            case "p800":
                baseInfo.penCount = 1;
                baseInfo.penMax = 400;
                baseInfo.bedMax = 110;
                baseInfo.windMax = 70;
                break;
            case "peek_300":
                baseInfo.penCount = 2;
                baseInfo.penMax = 480;
                baseInfo.bedMax = 200;
                baseInfo.windMax = 120;
                break;
            case "peek_250":
                baseInfo.penCount = 1;
                baseInfo.penMax = 480;
                baseInfo.bedMax = 200;
                baseInfo.windMax = 200;
                break;
            case "d800":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 150;
                baseInfo.windMax = 100;
                break;
            case "f200":
                baseInfo.penCount = 1;
                baseInfo.penMax = 260;
                baseInfo.bedMax = 150;
                // A 0 here is a known value, no fan limit for this model, and is distinct from the
                // -1 unknown default.
                baseInfo.windMax = 0;
                break;
            case "d800_ultra":
            case "d800Ultra":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 120;
                baseInfo.windMax = 80;
                break;
            case "f160":
                baseInfo.penCount = 1;
                baseInfo.penMax = 260;
                baseInfo.bedMax = 150;
                baseInfo.windMax = 0;
                break;
            case "f430":
                baseInfo.penCount = 2;
                baseInfo.penMax = 450;
                baseInfo.bedMax = 140;
                baseInfo.windMax = 70;
                break;
            case "d600_se":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 70;
                break;
            case "d600_pro_3_hs":
            case "d600_pro3_hs":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 120;
                baseInfo.windMax = 80;
                break;
            case "d600_pro":
            case "d600_pro2":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 70;
                break;
            case "p1600":
                baseInfo.penCount = 1;
                baseInfo.penMax = 400;
                baseInfo.bedMax = 120;
                baseInfo.windMax = 60;
                break;
        }
        return baseInfo;
    }

    /**
     * Reads the key straight from item.getModel(), so the model must be non-null when this runs; a
     * switch on a null String throws. Some keys carry different numbers than the alias table, for
     * example d1000_hs has bedMax 100 here and 120 there.
     */
    private static PrintBaseInfo getKlipperBaseInfo(String mAlias, DeviceItem item) {
        PrintBaseInfo baseInfo = new PrintBaseInfo();
        String typeModel = item.getModel();
        // -1 marks limits the app doesn't know: a model without a case below keeps them.
        baseInfo.penCount = -1;
        baseInfo.penMax = -1;
        baseInfo.bedMax = -1;
        baseInfo.windMax = -1;
        LogUtils.showGGQ("==getKlipperBaseInfo==" + typeModel);
        // The model string must match a case exactly, including underscores and case; any other
        // string keeps all four -1 values.
        switch (typeModel) {
            case "f160_peek":
                baseInfo.penCount = 1;
                baseInfo.penMax = 450;
                baseInfo.bedMax = 150;
                baseInfo.windMax = 70;
                break;
            case "d400_hs":
            case "d400":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 70;
                break;
            case "d600":
            case "d600_pro_2":
            case "d600_pro_2_hs":
            case "d600_pro2":
            case "d600_pro2_hs" :
            case "d600_pro":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 70;
                break;
            case "d1000_hs":
            case "d1000_pro_hs":
            case "d1000_pro":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 60;
                break;
            case "f430_plus":
            case "f430_nx":
            case "nx":
            case "f430":
                baseInfo.penCount = 2;
                baseInfo.penMax = 450;
                baseInfo.bedMax = 140;
                baseInfo.windMax = 70;
                break;
            case "d1200_ultra":
            case "d1200Ultra":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 70;
                break;
            case "d1000":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 60;
                break;
            case "d1200":
                baseInfo.penCount = 2;
                baseInfo.penMax = 480;
                baseInfo.bedMax = 150;
                baseInfo.windMax = 90;
                break;
            case "lt100":
                baseInfo.penCount = 2;
                baseInfo.penMax = 480;
                baseInfo.bedMax = 120;
                baseInfo.windMax = 80;
                break;
            case "p1000":
            case "p800":
                baseInfo.penCount = 1;
                baseInfo.penMax = 400;
                baseInfo.bedMax = 110;
                baseInfo.windMax = 70;
                break;
            case "peek_300":
                baseInfo.penCount = 2;
                baseInfo.penMax = 480;
                baseInfo.bedMax = 200;
                baseInfo.windMax = 120;
                break;
            case "peek_250":
                baseInfo.penCount = 1;
                baseInfo.penMax = 480;
                baseInfo.bedMax = 200;
                baseInfo.windMax = 200;
                break;
            case "d800":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 150;
                baseInfo.windMax = 100;
                break;
            case "d800Ultra":
            case "d800_ultra":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 70;
                break;
            case "f200":
                baseInfo.penCount = 1;
                baseInfo.penMax = 260;
                baseInfo.bedMax = 150;
                baseInfo.windMax = 0;
                break;
            case "f160":
                baseInfo.penCount = 1;
                baseInfo.penMax = 260;
                baseInfo.bedMax = 150;
                baseInfo.windMax = 0;
                break;
            case "d600_se":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 100;
                baseInfo.windMax = 70;
                break;
            case "d600_pro_3_hs":
            case "d600_pro3_hs":
                baseInfo.penCount = 2;
                baseInfo.penMax = 420;
                baseInfo.bedMax = 120;
                baseInfo.windMax = 80;
                break;
            case "p1600":
                baseInfo.penCount = 1;
                baseInfo.penMax = 400;
                baseInfo.bedMax = 120;
                baseInfo.windMax = 60;
                break;
        }
        return baseInfo;
    }

    /**
     * Klipper devices use the stored model and others use the key derived from the name, the same
     * rule as getDeviceModel. Example: a non-Klipper "D1200" gives "d1200", which shares the
     * ic_dev_d400 icon. A Klipper model "d600_pro2" picks ic_dev_d600_pro2.
     */
    public static int getImageByName(boolean isRemote, boolean isKlipper ,String name, String model, String imei) {
        String printType = model;
        if (!isKlipper) {
            printType = getTypeByName(name);
        }

        // No recognised model: generic icon, remote devices get their own
        int image = R.drawable.ic_dev_0;
        if (isRemote) {
            image = R.drawable.ic_dev_1;
        }
        // A non-Klipper name that getTypeByName does not recognise ends here with the generic icon
        // chosen above.
        if (printType.isEmpty()) {
            return image;
        }
        LogUtils.showGGQ("getImageByName:" + imei + "=" + printType);
        switch (printType) {
            case "f160":
            case "f200":
            case "f160_peek":
                image = R.drawable.ic_dev_f160;
                break;
            case "f430nx":
            case "nx":
            case "f430_plus":
            case "f430_nx":
                image = R.drawable.ic_dev_f430_nx;
                break;
            case "f430":
                image = R.drawable.ic_dev_f430;
                break;
            case "d400":
            case "d400_hs":
            case "d1200":
            case "lt100":
            case "p1000":
            case "p1600":
                image = R.drawable.ic_dev_d400;
                break;
            case "d600":
            case "d600_pro":
            case "d600_se":
                image = R.drawable.ic_dev_d600_pro;
                break;
            case "d600_pro_2":
            case "d600pro2hs":
            case "d600pro2":
            case "d600_pro2":
            case "d600_pro_2_hs":
                image = R.drawable.ic_dev_d600_pro2;
                break;
            case "d600_pro_3_hs":
            case "d600_pro3_hs":
                image = R.drawable.ic_dev_d600_pro3_hs;
                break;
            case "d800Ultra":
            case "d800_ultra":
            case "d800":
                image = R.drawable.ic_dev_d800_ultra;
                break;
            case "d1200_ultra":
            case "d1200Ultra":
                image = R.drawable.ic_dev_d1200_ultra;
                break;
            case "d1000_pro_hs":
            case "d1000_pro":
                image = R.drawable.ic_dev_d1000_pro_hs;
                break;
            case "d1000":
            case "d1000_hs":
                image = R.drawable.ic_dev_d1000_hs;
                break;
            case "p800":
                image = R.drawable.ic_dev_p800;
                break;
            case "peek_300":
                image = R.drawable.ic_dev_peek_300;
                break;
            case "peek_250":
                image = R.drawable.ic_dev_peek_250;
                break;
            default:
                // A key with no icon of its own, such as "f1000", falls back to the same generic
                // icon as an empty key.
                image = isRemote ? R.drawable.ic_dev_1 : R.drawable.ic_dev_0;
                break;
        }
        return image;
    }

    /**
     * Maps the printer status code to display text; any code other than "0" to "3" yields "". The
     * code comes from the SYN handler's printSta or comma field 10, and a null code would throw in
     * the switch.
     */
    public static String getStatusText(Context ctx,String status) {
        String des = "";
        switch (status) {
            case "0":
                des = ctx.getString(R.string.state_0);
                break;
            case "1":
                des = ctx.getString(R.string.state_1);
                break;
            case "2":
                des = ctx.getString(R.string.pause);
                break;
            case "3":
                des= ctx.getString(R.string.Print_finished);
                break;
        }
        return des;
    }

    /**
     * Entry point for one raw service message. Text that fastjson cannot parse is dropped
     * silently, and a message with no or empty "data" is ignored. All four handlers are then
     * called, and each one returns at once unless "cmd" names its command, so at most one of them
     * changes the list.
     */
    public static void updateDataToList(ServiceType serviceType, String dataString, List<DeviceItem> dList) {
        LogUtils.showLog("updateDataToList:" + serviceType.name());
        JSONObject dataJson;
        try {
            dataJson = JSON.parseObject(dataString);
        } catch (Exception e) {
            return;
        }
        // "data" is read here only as a presence check; each handler reads it again in its own
        // format.
        String data = dataJson.getString("data");
        if (data == null || data.length() == 0) {
            return;
        }

        updateTimeoutData(dataJson, dList);
        updateLWTData(dataJson, dList);
        updateSYNData(serviceType, dataJson, dList);
        updatePWDData(dataJson, dList);
    }

    /**
     * Every list entry whose imei matches is logged out through setStatus, which clears the online
     * flag for its local or remote side. The connect flag is not changed here, and getView's
     * online label reads connect.
     */
    private static void updateTimeoutData(JSONObject dataJson, List<DeviceItem> dList) {
        if (!dataJson.getString("cmd").equals("timeout")) {
            return;
        }
        LogUtils.showLog("updateTimeoutData " + dataJson);
        for (int i = 0; i < dList.size(); i++) {
            DeviceItem deviceItem = dList.get(i);
            if (deviceItem.getImei().equals(dataJson.getString("imei"))) {
                deviceItem.passwordStatus = 0;
                setStatus(deviceItem, "logout");
            }
        }
    }

    /**
     * A reply containing "OK" logs the device in. A reply containing "ERROR" or "INCORRECT" also
     * marks it online but sets passwordStatus to 2, which getView shows as a red password state
     * and which blocks the row's tap.
     */
    private static void updatePWDData(JSONObject dataJson, List<DeviceItem> mList) {
        if (!dataJson.getString("cmd").equals("PWD")) {
            return;
        }
        LogUtils.showLog("updatePWDData " + dataJson);
        for (int i=0;i< mList.size(); i++) {
            DeviceItem deviceItem =  mList.get(i);
            if (deviceItem.getImei().equals(dataJson.getString("imei"))) {
                if (dataJson.getString("data").contains("OK")) {
                    deviceItem.passwordStatus = 1;
                    setStatus(deviceItem, "login");
                }
                if (dataJson.getString("data").contains("ERROR") || dataJson.getString("data").contains("INCORRECT")) {
                    // setStatus("login") sets passwordStatus to 1, so the 2 must be assigned after
                    // this call or it would be overwritten.
                    setStatus(deviceItem, "login");
                    deviceItem.passwordStatus = 2;
                    // it answered, so it is reachable; the SYNs that would say so stop while its password is wrong
                    deviceItem.setConnect(true);
                }
            }
        }
    }

    /**
     * Only "login" and "logout" do anything; any other state string, such as an LWT state that is
     * neither, leaves the item as it was. Which online flag changes depends on isRemote, which
     * getView sets from the list the row is drawn in.
     */
    private static void setStatus(DeviceItem deviceItem, String state) {
        if (state.equals("logout")) {
            deviceItem.passwordStatus =0;
            if(deviceItem.isRemote()){
                deviceItem.setRemoteOnline(false);
            }else {
                deviceItem.setLocalOnline(false);
            }
        }
        if (state.equals("login")) {
            deviceItem.passwordStatus =1;

            if(deviceItem.isRemote()){
                deviceItem.setRemoteOnline(true);
            }else {
                deviceItem.setLocalOnline(true);
            }

        }
    }

    /**
     * SYN is the device heartbeat, and its format depends on "ver". At 2.1 or above, data "0" is a
     * bare heartbeat with no telemetry, and any other data is JSON read into SYNDataV2. Below 2.1,
     * data is a comma-separated list. Every form marks the matching item connected, resets its
     * retry count, logs it in and recomputes permissions from "uuid".
     */
    private static void updateSYNData(ServiceType serviceType, JSONObject dataJson, List<DeviceItem> mList) {
        LogUtils.showLog("updateSYNData:" + serviceType.name());
        if (!dataJson.getString("cmd").equals("SYN")) {
            return;
        }
        float ver = dataJson.getFloat("ver");
        String data = dataJson.getString("data");
        if (dataJson.isEmpty()) {
            return;
        }
        if (ver>= 2.1f) {
            if (TextUtils.equals("0", data)) {
                for (int i=0;i<mList.size();i++) {
                    DeviceItem item = mList.get(i);
                    if (item.getImei().equals(dataJson.getString("imei"))) {
                        item.setConnect(true);
                        item.setRetryCount(0);
                        item.passwordStatus =1;
                        setStatus(item,"login");
                        String curruuid = UserUtils.getLogin_uuid();
                        // A non-empty uuid in the message that differs from this app's login uuid
                        // means another user holds the device, so control permission is off. An
                        // empty uuid or the user's own uuid turns it on.
                        if (!dataJson.getString("uuid").isEmpty() && !dataJson.getString("uuid").equals(curruuid)) {   //已经被限制
                            item.setPermissions(false);
                        } else {
                            item.setPermissions(true);
                        }
                        // The bare heartbeat carries no insert field, so the value from an older
                        // comma-separated message is cleared here.
                        item.setInsert("");
                    }
                }
            } else {
                // A null result, such as from data that holds no object, drops the whole message
                // before any item is touched.
                SYNDataV2 synDataV2 = GsonUtils.fromJson(data, SYNDataV2.class);
                if (synDataV2 == null) {
                    return;
                }
                // The sections are read once outside the loop. Any section missing from the
                // message leaves the item's earlier values unchanged, so a partial update changes
                // only what it contains.
                final SYNDataV2.TempCurrent tempCurrent = synDataV2.tempCurrent;
                final SYNDataV2.TempTarget tempTarget = synDataV2.tempTarget;
                final SYNDataV2.Pos pos = synDataV2.pos;
                final SYNDataV2.Fan fan = synDataV2.fan;
                final SYNDataV2.State state = synDataV2.state;
                final SYNDataV2.Print print = synDataV2.print;
                for (int i=0;i<mList.size();i++) {
                    DeviceItem item = mList.get(i);
                    if (item.getImei().equals(dataJson.getString("imei"))) {
                        item.setConnect(true);
                        item.setRetryCount(0);
                        item.passwordStatus =1;
                        setStatus(item,"login");
                        
                        String curruuid = UserUtils.getLogin_uuid();
                        if (!dataJson.getString("uuid").isEmpty() && !dataJson.getString("uuid").equals(curruuid)) {   //已经被限制
                            item.setPermissions(false);
                        } else {
                            item.setPermissions(true);
                        }
                        if (tempCurrent != null) {
                            item.setCurT0(tempCurrent.E0);
                            item.setCurT1(tempCurrent.E1);
                            item.setCurrentBadTemperature(tempCurrent.bed);
                            item.setCurrentChamberTemperature(tempCurrent.chamber);
                        }
                        if (tempTarget != null) {
                            item.setT0(tempTarget.E0);
                            item.setT1(tempTarget.E1);
                            item.setTargetBadTemperature(tempTarget.bed);
                            item.setTargetChamberTemperature(tempTarget.chamber);
                        }
                        if (pos != null) {
                            item.setZ(pos.z);
                        }
                        if (print != null) {
                            item.setPercent(print.taskPct);
                        }
                        if (state != null) {
                            item.setStatus(state.printSta);
                        }
                        if (fan != null) {
                            item.setCool(fan.cool);
                        }
                        // Insert is cleared for the JSON form as well, since only the
                        // comma-separated form carries it.
                        item.setInsert("");
                    }
                }
            }
        } else {
            // Field layout: 0-3 are current E0, E1, bed and chamber; 4-7 are their targets; 8 is
            // z; 9 is percent; 10 is status; 11 is insert. Example:
            // "205,0,60,0,210,0,60,0,1.2,35,1,0" sets curT0 to "205", percent to "35" and status
            // to "1", which getStatusText shows as state_1.
            String[] split = data.split(",");
            for (int i=0;i<mList.size();i++) {
                DeviceItem item = mList.get(i);
                if (item.getImei().equals(dataJson.getString("imei"))) {
                    item.setConnect(true);
                    item.setRetryCount(0);
                    item.passwordStatus =1;
                    setStatus(item,"login");
                    LogUtils.showGGQ("状态====》"+item.getImei()+"=="+item.passwordStatus+"==="+item.isConnect());
                    ACache.get(MyApplication.getContext());
                    String synuuid = UserUtils.getLogin_uuid();
                    if (!dataJson.getString("uuid").isEmpty() && !dataJson.getString("uuid").equals(synuuid)) {   //已经被限制
                        item.setPermissions(false);
                    } else {
                        item.setPermissions(true);
                    }
                    // With fewer than 12 fields the item is still marked connected and its
                    // permissions are updated, but every telemetry value keeps its old reading.
                    if (split.length >= 12) {
                        item.setCurT0(split[0]);
                        item.setCurT1(split[1]);
                        item.setCurrentBadTemperature(split[2]);
                        item.setCurrentChamberTemperature(split[3]);
                        item.setT0(split[4]);
                        item.setT1(split[5]);
                        item.setTargetBadTemperature(split[6]);
                        item.setTargetChamberTemperature(split[7]);
                        item.setZ(split[8]);
                        item.setPercent(split[9]);
                        item.setStatus(split[10]);
                        item.setInsert(split[11]);
                    }
                }
            }
        }
    }

    /**
     * LWT carries the device's identity and its login state. Versions from 2.1 up to but not
     * including 3.0 use LWTDataV2, including firmware, MACs and maximum temperatures. From 3.0 the
     * LWTDataV3 form gives name, features and local IP. Anything below 2.1 is plain JSON with
     * name, model and state. Each branch passes its state to setStatus and stores the name through
     * UserUtils.setDeviceName.
     */
    private static void updateLWTData(JSONObject dataJson, List<DeviceItem> dList) {
        if (!dataJson.getString("cmd").equals("LWT")) {
            return;
        }
        String imei = dataJson.getString("imei");
        float ver = dataJson.getFloat("ver");
        String data = dataJson.getString("data");
        if (ver  >= 2.1f && ver < 3.0) {
            LWTDataV2 lwtDataV2 = GsonUtils.fromJson(data, LWTDataV2.class);
            String state = lwtDataV2.state;
            LWTDataV2.MaxTemp maxTemp = lwtDataV2.maxTemp;
            for (int i=0;i<dList.size();i++) {
                DeviceItem item = dList.get(i);
                if (item.getImei().equals(imei)) {
                    item.setVersion(ver);
                    item.setState(state);
                    item.setModel(lwtDataV2.model);
                    item.setName(lwtDataV2.name);
                    item.setFirmware(lwtDataV2.firmware);
                    item.setFirmwareLCD(lwtDataV2.firmwareLCD);
                    item.setNozzle(lwtDataV2.nozzle);
                    item.setHeatBed(lwtDataV2.heatBed);
                    item.setHeatChamber(lwtDataV2.heatChamber);
                    item.setCamera(lwtDataV2.camera);
                    item.setWiFi(lwtDataV2.WiFi);
                    item.setWlan_mac(lwtDataV2.wlan_mac);
                    item.setLan_mac(lwtDataV2.lan_mac);
                    // Maximum temperatures are written only when the message has them, so a
                    // message without them keeps the item's earlier limits.
                    if (maxTemp != null) {
                        item.setMaxE0(maxTemp.E0);
                        item.setMaxE1(maxTemp.E1);
                        item.setMaxBed(maxTemp.bed);
                        item.setMaxChamber(maxTemp.chamber);
                    }
                    
                    setStatus(item, state);
                    UserUtils.setDeviceName(item.getImei(), lwtDataV2.name); // 更新数据
                }
            }
        } else if (ver >= 3f) {
            LWTDataV3 lwtDataV3 = GsonUtils.fromJson(data, LWTDataV3.class);
            String state = lwtDataV3.state;
            for (int i=0;i<dList.size();i++) {
                DeviceItem item = dList.get(i);
                if (item.getImei().equals(imei)) {
                    item.setVersion(ver);
                    item.setState(state);
                    item.setName(lwtDataV3.name);
                    // The V3 form sends no model, so the key comes from the name. For example, a
                    // name containing "F430NX" becomes "f430_nx", and the icon and Klipper
                    // base-info switches then match on that.
                    item.setModel(getTypeByName(lwtDataV3.name));
                    item.setNozzle(lwtDataV3.nozzle);
                    item.setHeatBed(lwtDataV3.heatBed);
                    item.setHeatChamber(lwtDataV3.heatChamber);
                    item.setCamera(lwtDataV3.camera);
                    item.setPingIp(lwtDataV3.local_ip);

                    setStatus(item, state);
                    UserUtils.setDeviceName(item.getImei(), lwtDataV3.name); // 更新数据
                }
            }
        } else {
            for (int i=0;i<dList.size();i++) {
                DeviceItem item = dList.get(i);
                if (item.getImei().equals(imei)) {
                    // The legacy data is parsed inside the loop, once for each item whose imei
                    // matches.
                    JSONObject jsonObject = JSON.parseObject(data);
                    item.setVersion(ver);
                    String name = jsonObject.getString("name");
                    item.setName(name);
                    item.setModel(jsonObject.getString("model"));
                    setStatus(item, jsonObject.getString("state"));
                    UserUtils.setDeviceName(item.getImei(), name); // 更新数据

                }
            }
        }
    }

    /**
     * Binds one device row for a list adapter and reuses the binding stored in the recycled view's
     * tag. It also writes the remote flag onto the item, which setStatus later reads to choose
     * which online flag to change. Password state 2 overrides the online label; otherwise the
     * label and status text follow the connect flag.
     */
    public static View getView(int position, View convertView, Activity activity, List<DeviceItem> dataList, boolean remote) {
        MainDeviceItemBinding binding;
        // A new view stores its binding as the tag, so a later call with this view can cast the
        // tag back without inflating again.
        if (convertView == null) {
            binding = MainDeviceItemBinding.inflate(LayoutInflater.from(activity));
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (MainDeviceItemBinding) convertView.getTag();
        }
        DeviceItem item = dataList.get(position);
        item.setRemote(remote);

        // 使用Binding设置设备信息

        if (StringUtils.isEmpty(item.getName())) {
            // An item with no name yet, for example before its LWT has arrived, shows the unknown
            // label.
            binding.mainDeviceItemName.setText(StringUtils.getString(R.string.unknown));
        } else {
            binding.mainDeviceItemName.setText(item.getName());
        }
        binding.mainDeviceItemImage.setImageResource(getImageByName(remote, item.isKlipper(), item.getName(), item.getModel(), item.getImei()));

        // 设置在线状态和设备状态
        if (item.passwordStatus == 2) {

            binding.mainDeviceItemIsOnline.setText(R.string.offline);
            binding.mainDeviceItemIsOnline.setSelected(false);
            binding.mainDeviceItemStatus.setText(R.string.state_2);
            binding.mainDeviceItemStatus.setTextColor(Color.RED);
        } else {
            // The colour is reset because a recycled row may still carry the red from a
            // password-rejected item.
            binding.mainDeviceItemStatus.setTextColor(0xFF666666);
            binding.mainDeviceItemIsOnline.setText(item.isConnect() ? R.string.online : R.string.offline);
            binding.mainDeviceItemIsOnline.setSelected(item.isConnect() ? true : false);

            if (!item.isConnect()) {
                binding.mainDeviceItemStatus.setText(R.string.state_3);
            } else {
                binding.mainDeviceItemStatus.setText(getStatusText(activity, item.getStatus()));
            }
        }
        // 设置点击事件
        binding.layout.setOnClickListener(v -> {
            // passwordStatus 0 means logged out or timed out, so the tap shows the offline toast
            // instead of opening control.
            if (item.passwordStatus == 0) {
                MyUtils.showToast(activity, StringUtils.getString(R.string.The_device_is_offline));
                return;
            }

            // State 2, a rejected password, blocks control and repeats the password-state text as
            // a toast.
            if (item.passwordStatus == 2) {
                MyUtils.showToast(activity, R.string.state_2);
                return;
            }

            // jump to control activity
            activity.startActivity(new Intent(activity, ControlActivity.class).putExtra("model", GsonUtils.toJson(item, DeviceItem.class)));
        });

        // The settings screen opens whatever the password state. The item is serialised with
        // fastjson under "myParam", unlike the Gson JSON sent to ControlActivity, so each
        // receiving screen must parse with the matching library.
        binding.mainDeviceItemMore.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(activity, SettingActivity2.class);
            intent.putExtra("myParam", JSON.toJSONString(item));
            activity.startActivity(intent);
        });
        return convertView;
    }

    /**
     * Inserts one default "PLA" preheat entry keyed by the user uuid followed by the imei, so each
     * user and device pair gets its own row. The insert runs on the io scheduler without a result
     * callback, so the caller cannot tell when or whether it finished.
     */
    public static void addPreSetting(String imei) {
        AppDatabase.getInstance(MyApplication.getContext())
                .preheatSettingsDao()
                .insertPreheatSettings(new PreheatSettingsItem("PLA", 210, 210, 45, 50, UserUtils.getUuid() + imei,false))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Applies the same key rule as getImageByName: a Klipper device's stored model, or otherwise
     * the key derived from its name, which is "" when the name is not recognised.
     */
    public static String getDeviceModel(DeviceItem device) {
        if (device.isKlipper()) {
            return device.getModel();
        } else {
            return PrintUtils.getTypeByName(device.getName());
        }
    }
}
