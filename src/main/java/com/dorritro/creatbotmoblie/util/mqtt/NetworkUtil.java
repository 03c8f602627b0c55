/*
 * Static helpers over ConnectivityManager that report whether the active network is available,
 * optionally requiring it to be Wi-Fi. connectServer uses the form that accepts any network.
 */
package com.dorritro.creatbotmoblie.util.mqtt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    private NetworkUtil() {
    }

    /**
     * 判断当前网络是否可用
     *
     * @param checkWifi true(判断WiFi)
     */
    public static boolean hasNetWorkStatus(Context context, boolean checkWifi) {
        NetworkInfo activeNetwork = getActiveNetwork(context);
        if (activeNetwork == null) {
            return false;
        }
        // Without the Wi-Fi check, any available network counts. With it, an available network of
        // another type, such as mobile data, returns false.
        if (!checkWifi) {
            return activeNetwork.isAvailable();
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return activeNetwork.isAvailable();
        }
        return false;
    }

    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return null;
        }
        return connMgr.getActiveNetworkInfo();
    }
}
